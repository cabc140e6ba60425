/*
 * Shows a one-button message dialog over a dimmed background. The constructors only store the
 * settings; onCreate applies them once, fills the message text and wires the confirm button.
 * Fields changed after onCreate has run have no effect. The message can carry one bold span
 * between two character offsets.
 */
package kr.co.misarix.app.base.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import kr.co.misarix.app.R;
import kr.co.misarix.app.base.BaseDialog;

public class AlertPopup extends BaseDialog {

    public float dimAmount = 0.5f;

    /**
     * 터치 및 백버튼시 다이얼로그 종료 여부
     */
    public boolean mCancelable = true;

    /**
     * 다이얼로그 메세지
     */
    public String mMessage = "";

    /**
     * 다이얼로그 특정구간 쓰기
     */
    public int mSpos = 0;
    /**
     * The offsets follow SpannableStringBuilder rules: start is inclusive, end is exclusive, and
     * both must lie within the message length. Both being 0 means no bold.
     */
    public int mEpos = 0;

    private TextView tv_message;
    private Button btn_confirm;

    private View.OnClickListener mOkClickListener;

    public AlertPopup(Context context, View.OnClickListener confirmListener) {
        super(context, R.style.AppTheme_Dialog);
        this.mOkClickListener = confirmListener;
    }

    public AlertPopup(Context context, View.OnClickListener confirmListener, String message, boolean cancelable) {
        super(context, R.style.AppTheme_Dialog);
        this.mOkClickListener = confirmListener;
        this.mMessage = message;
        this.mCancelable = cancelable;
    }

    public AlertPopup(Context context, View.OnClickListener confirmListener, String message, int boldStart, int boldEnd, boolean cancelable) {
        super(context, R.style.AppTheme_Dialog);
        this.mOkClickListener = confirmListener;
        this.mMessage = message;
        this.mCancelable = cancelable;
        this.mSpos = boldStart;
        this.mEpos = boldEnd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With cancelable set to false, neither the back key nor an outside touch closes the
        // dialog.
        setCancelable(mCancelable);

        // A fresh LayoutParams replaces the window's attributes and keeps only the dim flag and
        // its amount; the default dimAmount of 0.5 darkens the screen behind by half.
        WindowManager.LayoutParams wm = new WindowManager.LayoutParams();
        wm.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        wm.dimAmount = dimAmount;
        getWindow().setAttributes(wm);
        setContentView(R.layout.popup_alert);

        tv_message = findViewById(R.id.tv_message);
        btn_confirm = findViewById(R.id.btn_confirm);

        // An empty message leaves the layout's own text in place.
        if (!mMessage.equals("")) {
            if (mSpos == 0 && mEpos == 0) {
                // Turns each two-character sequence of a backslash followed by n into a real line
                // break, so text typed as "A\nB" shows on two lines. The bold path below does not
                // do this, so there a literal backslash-n stays visible.
                mMessage = mMessage.replaceAll("\\\\n", "\n");
                tv_message.setText(mMessage);
            } else {
                SpannableStringBuilder ssb = new SpannableStringBuilder(mMessage);
                // For the message "Total 3 items" with start 6 and end 7, only the "3" turns bold.
                ssb.setSpan(new StyleSpan(Typeface.BOLD), mSpos, mEpos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                tv_message.setText(ssb);
            }
        }

        // Without a listener, the button simply dismisses the dialog.
        if (mOkClickListener == null) {
            btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            // A supplied listener replaces dismissal, so it has to call dismiss itself if the
            // dialog should close.
            btn_confirm.setVisibility(View.VISIBLE);
            btn_confirm.setOnClickListener(mOkClickListener);
        }
    }

}
