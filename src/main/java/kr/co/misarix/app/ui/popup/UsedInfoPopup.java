/*
 * Shows a fixed-layout usage-information dialog, dimmed and cancelable. The close button dismisses
 * it. The confirm button only forwards to the listener passed to the constructor, leaving that
 * listener to close the dialog.
 */
package kr.co.misarix.app.ui.popup;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import kr.co.misarix.app.R;
import kr.co.misarix.app.base.BaseDialog;

/**
 * 이용 안내 팝업
 */

public class UsedInfoPopup extends BaseDialog {

    /**
     * 화면 밝기 설정값
     */
    public float dimAmount  = 0.5f;

    private View.OnClickListener mOkClickListener;

    /**
     * 확인,닫기 버튼
     */
    private Button 	btn_confirm;
    private ImageButton btn_header_close;

    public UsedInfoPopup(final Context context, final View.OnClickListener okClickListener) {
        super(context, R.style.AppTheme_Dialog);
        mOkClickListener = okClickListener;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCancelable(true);

        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = dimAmount;
        // dimAmount is taken here, so changing it after the dialog is created has no effect on the
        // dim.
        getWindow().setAttributes(lpWindow);

        setContentView(R.layout.popup_used_info);

        btn_header_close = findViewById(R.id.btn_header_close);
        btn_header_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                dismiss();
            }
        });

        btn_confirm = findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Does nothing without a listener; with one, the call gets null instead of the
                // button, so the listener must not use its view argument.
                if (mOkClickListener != null) {
                    mOkClickListener.onClick(null);
                }
            }
        });

    }

}
