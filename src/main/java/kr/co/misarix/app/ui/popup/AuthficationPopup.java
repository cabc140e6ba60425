/*
 * A dialog that asks for a numeric code and checks it against securityNo. When confirm is pressed
 * with a matching code, mSelectListItemListener receives a CommonItemDao whose type is the entered
 * text. Short or wrong input shows an alert for three seconds. The close and cancel buttons hide
 * the soft keyboard and dismiss the dialog. The caller must set securityNo and the listener before
 * the user confirms.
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

public class AuthficationPopup extends BaseDialog {
    
    /**
     * This listener is notified only on a match. If it is null, a correct code has no visible
     * effect.
     */
    public SelectListItemListener mSelectListItemListener;
    
    private Button btn_cancel;
    private Button btn_confirm;
    private ImageButton btn_header_close;
    private EditText et_number;
    private TextView tv_alert;
    
    /**
     * This value is read in onCreate, so it must be set before the dialog is first shown.
     */
    public float dimAmount = 0.5f;
    
    private View.OnClickListener mOkClickListener;
    private Context mContext;
    
    /**
     * The expected code. It stays 0 until the caller sets it.
     */
    public int securityNo;
    
    public AuthficationPopup(Context context, View.OnClickListener okClickListener) {
        super(context, R.style.AppTheme_Dialog);
        mContext = context;
        mOkClickListener = okClickListener;
    }
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
    
        // The fresh LayoutParams replace the window attributes, so the activity behind is dimmed
        // by dimAmount; 0.5 dims it halfway.
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = dimAmount;
        getWindow().setAttributes(lpWindow);
        setContentView(R.layout.popup_authfication);
    
    
        et_number = (EditText) findViewById(R.id.et_number);
        tv_alert = (TextView) findViewById(R.id.tv_alert);
    
        btn_header_close = (ImageButton) findViewById(R.id.btn_header_close);
        btn_header_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The keyboard is hidden before dismissing so it does not stay open over the
                    // activity. A failure here is caught so dismiss still runs.
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_number.getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismiss();
            }
        });
    
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_number.getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismiss();
            }
        });
    
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length check counts the untrimmed text. "  12" has length 4 and passes, and
                // it is then trimmed to 12 for the comparison.
                if (et_number.getText().toString().length() < 4) {
                    failNumber();
                    return;
                }
            
                // The comparison is numeric, so "0123" matches a securityNo of 123. parseInt needs
                // the trimmed text to be an integer within int range.
                if (securityNo == Integer.parseInt(et_number.getText().toString().trim())) {
                    if (mSelectListItemListener != null) {
                        CommonItemDao dao = new CommonItemDao();
                        // The listener receives the raw, untrimmed text, not the parsed number.
                        dao.type = et_number.getText().toString();
                        mSelectListItemListener.onSelectItem(dao);
                    }
                } else {
                    failNumber();
                }
            }
        });
    }
    
    /**
     * The alert is hidden 3000 ms later on the current thread's looper. Each call posts its own
     * hide, so the earliest pending hide ends the alert.
     */
    public void failNumber() {
        tv_alert.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_alert.setVisibility(View.GONE);
            }
        }, 3000);
    }
}
