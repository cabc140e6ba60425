/*
 * Collects a name, a number and a comment in a dimmed, cancelable dialog whose window resizes for
 * the keyboard. Confirm does no checks; it only sends a CommonItemDao with type "SEND" to
 * mSelectListItemListener. The listener can then read the typed values back through getName,
 * getNumber and getComment. Close and cancel hide the keyboard and dismiss.
 */
package kr.co.misarix.app.ui.popup;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import kr.co.misarix.app.R;
import kr.co.misarix.app.base.BaseDialog;
import kr.co.misarix.app.base.dao.CommonItemDao;
import kr.co.misarix.app.base.listener.SelectListItemListener;

/**
 *
 * 문의 팝업
 */
public class QuestionPopup extends BaseDialog {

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

	private EditText et_name;
	private EditText et_number;
	private EditText et_comment;

	/**
	 * Public and set by the caller; if it is still null when confirm is pressed, nothing happens
	 * and the dialog stays open.
	 */
	public SelectListItemListener mSelectListItemListener;
	
	public int securityNo;
	
	public QuestionPopup(final Context context, final View.OnClickListener okClickListener) {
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
		lpWindow.dimAmount = dimAmount;
		getWindow().setAttributes(lpWindow);
        // Resizes the window when the keyboard opens, so the three input fields stay reachable.
        // Set after the attributes above, which would otherwise reset it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		setContentView(R.layout.popup_question);

		// The getters below read these views, so they may be called only after onCreate has run;
		// before that the fields are null.
		et_name = findViewById(R.id.et_name);
		et_number = findViewById(R.id.et_number);
		et_comment = findViewById(R.id.et_comment);

		btn_header_close = findViewById(R.id.btn_header_close);
		btn_header_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
                try {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The number field's token serves for all three fields because they share this
                    // dialog's window; failures are printed and dismiss still runs.
                    imm.hideSoftInputFromWindow(et_number.getWindowToken(), 0);
                } catch (Exception e) {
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
                    imm.hideSoftInputFromWindow(et_number.getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
				dismiss();
			}
		});
		
		btn_confirm = findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				doSend();
				
			}
		});
	}

	/**
	 * Each getter returns the current text, possibly empty, every time it is called; nothing is
	 * cached or trimmed.
	 */
	public String getName() {
		return et_name.getText().toString();
	}

	public String getNumber() {
		return et_number.getText().toString();
	}

	public String getComment() {
		return et_comment.getText().toString();
	}

	private void doSend() {
		if (mSelectListItemListener != null) {
			CommonItemDao dao = new CommonItemDao();
			// Only the fixed marker "SEND" is passed; the dao carries none of the entered text.
			dao.type = "SEND";
			mSelectListItemListener.onSelectItem(dao);
		}
	}
}
