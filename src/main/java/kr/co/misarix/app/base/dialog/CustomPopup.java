/*
 * Shows a dialog with a header title, a close button, a message area and optional confirm and
 * cancel buttons. The constructors store the title, message, listeners and button names, and
 * onCreate applies them once. Each button appears only when its listener is given, while the
 * header close button always just dismisses. The message comes from either a plain string or a
 * SpannableStringBuilder, and which one is used depends on which of the two is set.
 */
package kr.co.misarix.app.base.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import kr.co.misarix.app.R;
import kr.co.misarix.app.base.BaseDialog;

public class CustomPopup extends BaseDialog {

    private String mTitle = "";
    private String mBody = "";
    /**
     * mBody holds plain text and mMessage holds styled text; mBody defaults to empty and becomes
     * null only through the title-only constructor.
     */
    private SpannableStringBuilder mMessage;

    private String mConfirmName = "";
    private String mCancelName = "";

    /**
     * 터치 및 백버튼시 다이얼로그 종료 여부
     */
    public boolean mCancelable = true;

    public float dimAmount = 0.5f;

    private ImageButton btn_header_close;
    private TextView tv_header_title;
    private TextView tv_message;
    private Button btn_confirm;
    private Button btn_cancel;

    private View.OnClickListener mConfirmClickListener;
    private View.OnClickListener mCancelClickListener;

    /**
     * Leaves the title empty, so the header title is hidden, and only the confirm button is shown.
     */
    public CustomPopup(Context context, View.OnClickListener confirmListener) {
        super(context, R.style.AppTheme_Dialog);
        this.mConfirmClickListener = confirmListener;
    }

    /**
     * Sets mBody to null, which sends onCreate down the append path; with no mMessage set,
     * tv_message keeps its layout text.
     */
    public CustomPopup(Context context, String title, View.OnClickListener confirmListener) {
        super(context, R.style.AppTheme_Dialog);
        this.mConfirmClickListener = confirmListener;
        this.mTitle = title;
        this.mBody = null;
    }

    /**
     * No cancel listener is set here, so the cancel button stays hidden.
     */
    public CustomPopup(Context context, String title, View.OnClickListener confirmListener, String cancelName) {
        super(context, R.style.AppTheme_Dialog);
        this.mConfirmClickListener = confirmListener;
        this.mTitle = title;
        this.mCancelName = cancelName;
    }

    /**
     * mBody stays empty, so onCreate skips it and shows the styled message instead.
     */
    public CustomPopup(Context context, String title, SpannableStringBuilder message, View.OnClickListener cancelListener, View.OnClickListener confirmListener, String cancelName, String confirmName) {
        super(context, R.style.AppTheme_Dialog);
        this.mCancelClickListener = cancelListener;
        this.mConfirmClickListener = confirmListener;
        this.mTitle = title;
        this.mMessage = message;
        this.mCancelName = cancelName;
        this.mConfirmName = confirmName;
    }

    public CustomPopup(Context context, String title, String message, View.OnClickListener confirmListener) {
        super(context, R.style.AppTheme_Dialog);
        this.mConfirmClickListener = confirmListener;
        this.mTitle = title;
        this.mBody = message;
    }

    public CustomPopup(Context context, String title, String message, View.OnClickListener cancelListener, View.OnClickListener confirmListener) {
        super(context, R.style.AppTheme_Dialog);
        this.mCancelClickListener = cancelListener;
        this.mConfirmClickListener = confirmListener;
        this.mTitle = title;
        this.mBody = message;
    }

    public CustomPopup(Context context, String title, String message, View.OnClickListener cancelListener, View.OnClickListener confirmListener, String cancelName, String confirmName) {
        super(context, R.style.AppTheme_Dialog);
        this.mCancelClickListener = cancelListener;
        this.mConfirmClickListener = confirmListener;
        this.mTitle = title;
        this.mBody = message;
        this.mCancelName = cancelName;
        this.mConfirmName = confirmName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCancelable(mCancelable);

        // Same dim setup as the alert dialog: the fresh params keep only the dim flag and its
        // amount.
        WindowManager.LayoutParams wm = new WindowManager.LayoutParams();
        wm.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        wm.dimAmount = dimAmount;
        getWindow().setAttributes(wm);
        setContentView(R.layout.popup_common);

        btn_header_close = findViewById(R.id.btn_header_close);
        tv_header_title = findViewById(R.id.tv_header_title);
        tv_message = findViewById(R.id.tv_message);

        btn_confirm = findViewById(R.id.btn_confirm);
        btn_cancel = findViewById(R.id.btn_cancel);

        tv_header_title.setText(mTitle);

        // Only an exactly empty title hides the title view; the text is set first in either case.
        if (mTitle.equals("")) {
            tv_header_title.setVisibility(View.GONE);
        }

        // A null listener hides the matching button entirely. If neither listener is given, the
        // header close button is the only button that leaves the dialog, apart from the back key
        // or an outside touch while it is cancelable.
        if (mConfirmClickListener == null) {
            btn_confirm.setVisibility(View.GONE);
        } else {
            btn_confirm.setVisibility(View.VISIBLE);
            btn_confirm.setOnClickListener(mConfirmClickListener);
        }

        if (mCancelClickListener == null) {
            btn_cancel.setVisibility(View.GONE);
        } else {
            btn_cancel.setVisibility(View.VISIBLE);
            btn_cancel.setOnClickListener(mCancelClickListener);
        }

        // The close button never calls the confirm or cancel listeners.
        btn_header_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // When mBody is set, a non-empty body is shown first and a non-null mMessage then
        // overwrites it, so the styled text wins if both are given.
        if (mBody != null) {
            if (!"".equals(mBody)) tv_message.setText(mBody);
            if (mMessage != null) tv_message.setText(mMessage);
        } else {
            // With mBody null, the styled message is appended to whatever text the layout already
            // holds rather than replacing it.
            if (mMessage != null) tv_message.append(mMessage);
        }

        // An empty or null name keeps the layout's default button label.
        if (mConfirmName != null && !"".equals(mConfirmName)) {
            btn_confirm.setText(mConfirmName);
        }

        if (mCancelName != null && !"".equals(mCancelName)) {
            btn_cancel.setText(mCancelName);
        }
    }
}
