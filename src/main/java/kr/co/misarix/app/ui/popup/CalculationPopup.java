/*
 * A dialog for entering an amount, which starts from mInmoney and uses it as the upper limit. On
 * confirm, the trimmed entry is checked to be nonzero and not above mInmoney. The result is
 * reported to mSelectListItemListener as a CommonItemDao with type "Y" or "N". The dialog does not
 * dismiss itself on confirm, so the listener decides what follows. The close and cancel buttons
 * hide the keyboard and dismiss. getInputPrice lets the caller read the entered amount.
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

public class CalculationPopup extends BaseDialog {
    
    public SelectListItemListener mSelectListItemListener;
    
    private Button btn_cancel;
    private Button btn_confirm;
    private ImageButton btn_header_close;
    private EditText et_price;
    private TextView tv_alert;
    
    public float dimAmount = 0.5f;
    
    /**
     * onCreate copies this value into the field, so it must be set before the first show. It must
     * also parse as a long, or confirm throws.
     */
    public String mInmoney = "0";
    
    private View.OnClickListener mOkClickListener;
    private Context mContext;
    
    public CalculationPopup(Context context, View.OnClickListener okClickListener) {
        super(context, R.style.AppTheme_Dialog);
        mContext = context;
        mOkClickListener = okClickListener;
    }
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
    
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = dimAmount;
        getWindow().setAttributes(lpWindow);
        setContentView(R.layout.popup_calculation);
    
        et_price = (EditText) findViewById(R.id.et_price);
        tv_alert = (TextView) findViewById(R.id.tv_alert);
    
    
        et_price.setText(mInmoney);
        // The cursor goes to the end of the prefilled amount so typing appends to it.
        et_price.setSelection(et_price.getText().toString().length());
        
        btn_header_close = (ImageButton) findViewById(R.id.btn_header_close);
        btn_header_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_price.getWindowToken(), 0);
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
                    imm.hideSoftInputFromWindow(et_price.getWindowToken(), 0);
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
                String tempPrice = et_price.getText().toString().trim();

                // An empty field counts as zero, which keeps parseLong from throwing. The amount
                // is then rejected as zero.
                if ("".equals(tempPrice)) {
                    tempPrice = "0";
                }

                // For example, with mInmoney "50000", an entry of 30000 gives "Y", while 60000 or
                // 0 gives "N".
                if (Long.parseLong(mInmoney) >= Long.parseLong(tempPrice) && Long.parseLong(tempPrice) != 0) {
                    CommonItemDao dao = new CommonItemDao();
                    dao.type = "Y";
                    if (mSelectListItemListener != null) {
                        mSelectListItemListener.onSelectItem(dao);
                    }
                } else {
                    CommonItemDao dao = new CommonItemDao();
                    dao.type = "N";
                    if (mSelectListItemListener != null) {
                        mSelectListItemListener.onSelectItem(dao);
                    }
                }
            }
        });
    }
    
    /**
     * Returns the trimmed entry, or "0" when it is empty. The text is not parsed, so non-digit
     * input comes back as typed. This may only be called after onCreate has found et_price.
     */
    public String getInputPrice() {
        String tempPrice = et_price.getText().toString().trim();
        if ("".equals(tempPrice)) {
            tempPrice = "0";
        }
        return tempPrice;
    }
    
    /**
     * Shows the alert and hides it again 3000 ms later via a Handler on the current thread's
     * looper.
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
