/*
 * A dimmed information dialog with two actions. The header close button dismisses it. The confirm
 * button calls the caller's listener with a null view and leaves the dialog open, so the listener
 * must dismiss it if needed. dimAmount is read in onCreate, so a change must come before the first
 * show.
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

public class DirectInfoPopup extends BaseDialog {
    
    public float dimAmount = 0.5f;
    
    private View.OnClickListener mOkClickListener;
    private Button btn_confirm;
    private ImageButton btn_header_close;
    
    /**
     * okClickListener may be null, in which case confirm does nothing.
     */
    public DirectInfoPopup(Context context, View.OnClickListener okClickListener) {
        super(context, R.style.AppTheme_Dialog);
        mOkClickListener = okClickListener;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
    
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = dimAmount;
        getWindow().setAttributes(lpWindow);
        setContentView(R.layout.popup_direct_info);
        
        
        btn_header_close = (ImageButton) findViewById(R.id.btn_header_close);
        btn_header_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOkClickListener != null) {
                    // The view argument is null, so the listener must not rely on it.
                    mOkClickListener.onClick(null);
                }
            }
        });
    }
}
