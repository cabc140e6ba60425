/*
 * Shows a dimmed, cancelable dialog with one email field and a hidden alert text. Close and cancel
 * hide the keyboard and dismiss. Confirm checks the text with CommonUtils.checkEmail and either
 * flashes the alert for three seconds or hands the address to mSelectListItemListener inside a
 * CommonItemDao. A valid confirm leaves the dialog open, so closing it is left to the listener.
 */
package kr.co.misarix.app.ui.popup;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import kr.co.misarix.app.R;
import kr.co.misarix.app.base.BaseDialog;
import kr.co.misarix.app.base.dao.CommonItemDao;
import kr.co.misarix.app.base.listener.SelectListItemListener;
import kr.co.misarix.app.base.utils.CommonUtils;

/**
 *
 * 이메일 입력 팝업
 */
public class GPSRegistPopup extends BaseDialog {

	/**
	 * 화면 밝기 설정값
	 */
	public float dimAmount  = 0.5f;

	/**
	 * Context
	 */
	private Context mContext;
	
	private View.OnClickListener mOkClickListener;
	
	/**
	 * 확인,취소,닫기 버튼
	 */
	private Button btn_confirm,
	 btn_cancel;
	private ImageButton btn_header_close;

	/**
	 * Public so the caller can set it before confirm is pressed; while it is null, a valid address
	 * is accepted but goes nowhere.
	 */
	public SelectListItemListener mSelectListItemListener;

	private EditText et_email;
	private TextView tv_alert;
	
	public GPSRegistPopup(final Context context, final View.OnClickListener okClickListener) {
		super(context, R.style.AppTheme_Dialog);
		
		mContext = context;
		
		mOkClickListener = okClickListener;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setCancelable(true);

		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		// dimAmount is read only here, so a new value must be set before the dialog is first
		// shown.
		lpWindow.dimAmount = dimAmount;
		getWindow().setAttributes(lpWindow);

		setContentView(R.layout.popup_gps_regist);

		et_email = findViewById(R.id.et_email);
		tv_alert = findViewById(R.id.tv_alert);
		
		btn_header_close = findViewById(R.id.btn_header_close);
		btn_header_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
		        try {
		            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		            // Runs before dismiss, while the field's window is still attached; any failure
		            // is only printed, so the dialog still closes.
		            imm.hideSoftInputFromWindow(et_email.getWindowToken(), 0);
		        } catch (Exception e){
		            e.printStackTrace();
		        }
				
				dismiss();
			}
		});
		
		btn_cancel = findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
		        try {
		            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		            imm.hideSoftInputFromWindow(et_email.getWindowToken(), 0);
		        } catch (Exception e){
		            e.printStackTrace();
		        }
				
				dismiss();
			}
		});
		
		btn_confirm = findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				// An empty field fails here without reaching checkEmail; text rejected by
				// checkEmail fails the same way, and both show the same alert.
				if ( et_email.getText().toString().length() == 0
					|| !CommonUtils.checkEmail(et_email.getText().toString())) {
					failEmail();
					return;
				}
				
				if (mSelectListItemListener != null) {
					CommonItemDao dao = new CommonItemDao();
					dao.type = et_email.getText().toString();
					mSelectListItemListener.onSelectItem(dao);
				}

			}
		});

	}

	/**
	 * Each call posts its own hide after 3000 ms on a Handler bound to the calling thread's
	 * looper. So two failures 2 s apart hide the alert 1 s after the second one.
	 */
	public void failEmail(){
		tv_alert.setVisibility(View.VISIBLE);
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				tv_alert.setVisibility(View.GONE);
			}
		},3000);
	}
	
}
