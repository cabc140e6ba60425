/*
 * Offers a spinner of sub-area names built from the list given to the constructor, in a dimmed
 * dialog. Spinner positions follow list order, so the confirm listener can map sp_sub_area's
 * selected position back to the matching SubAreaItemDao. Cancel and close both dismiss. Confirm is
 * shown only when a listener is supplied and never dismisses by itself.
 */
package kr.co.misarix.app.ui.popup;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;

import java.util.ArrayList;

import kr.co.misarix.app.R;
import kr.co.misarix.app.base.BaseDialog;
import kr.co.misarix.app.base.dao.SubAreaItemDao;

/**
 *
 * 서브지역 선택 팝업
 */
public class SelectSubAreaPopup extends BaseDialog {

	/**
	 * 화면 밝기 설정값
	 */
	public float dimAmount  = 0.5f;
	/**
	 * Read once in onCreate, so it must be set before the dialog is first shown to take effect.
	 */
	public boolean mCancelable = true;
	/**
	 * Context
	 */
	private Context mContext;
	
	private View.OnClickListener mConfirmClickListener;
	private ArrayList<SubAreaItemDao> mSubAreaList;
	/**
	 * 확인,취소,닫기 버튼
	 */
	private Button btn_confirm,
	 btn_cancel;
	private ImageButton btn_header_close;
	/**
	 * Public so the confirm listener can read the selection, e.g. position 2 is the third item of
	 * the list.
	 */
	public Spinner sp_sub_area;

	public SelectSubAreaPopup(final Context context, ArrayList<SubAreaItemDao> list, final View.OnClickListener confirmClickListener) {
		super(context, R.style.AppTheme_Dialog);
		
		mContext = context;
		
		mConfirmClickListener = confirmClickListener;

		mSubAreaList = list;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setCancelable(mCancelable);

		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = dimAmount;
		getWindow().setAttributes(lpWindow);

		setContentView(R.layout.popup_select_subarea);

		btn_header_close = findViewById(R.id.btn_header_close);
		btn_confirm = findViewById(R.id.btn_confirm);
		btn_cancel = findViewById(R.id.btn_cancel);
		sp_sub_area = findViewById(R.id.sp_sub_area);

		// With no listener the button is hidden, leaving cancel and close as the only actions. The
		// listener is attached directly, so it receives the confirm button as its view.
		if (mConfirmClickListener == null) {
			btn_confirm.setVisibility(View.GONE);
		} else {
			btn_confirm.setVisibility(View.VISIBLE);
			btn_confirm.setOnClickListener(mConfirmClickListener);
		}
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				dismiss();
			}
		});
		
		btn_header_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				dismiss();
			}
		});


		ArrayList<String> arrayData = new ArrayList<>();

		// The list must not be null, or this loop throws; an empty list gives an empty spinner.
		for ( SubAreaItemDao dao : mSubAreaList) {
			arrayData.add(dao.subAreaNm);
		}

		ArrayAdapter spinnerArrayAdapter = new ArrayAdapter<String>(mContext, R.layout.support_simple_spinner_dropdown_item, arrayData);
		sp_sub_area.setAdapter(spinnerArrayAdapter);

	}

}
