/*
 * Shows the equipment GPS location page in a WebView under a title bar whose menu button closes
 * the screen. An optional "type" intent extra picks the site: "S1", in any letter case, loads the
 * second address, and any other value or no extra loads the first. The page loads once in
 * onCreate.
 */
package kr.co.misarix.app.ui.myyk.equipment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import kr.co.misarix.app.R;
import kr.co.misarix.app.base.BaseActivity;
import kr.co.misarix.app.base.utils.CommonUtils;

/**
 * 장비 GPS 위치
 */
public class EquipmentGPSActivity extends BaseActivity {
    private TextView tv_navigation_title;
    private ImageButton btn_navigation_menu;

    private String mType = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonUtils.log(getClass());
        START_ANIMATION = false;
        addActivity();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_auth_equipment_gps);

        // mType keeps its "" default when the extra is absent, so the toUpperCase call below has a
        // string to work on.
        if (getIntent().hasExtra("type")) {
            mType = getIntent().getStringExtra("type");
        }

        tv_navigation_title = (TextView) findViewById(R.id.tv_navigation_title);
        tv_navigation_title.setText(getString(R.string.text_gps_title));

        btn_navigation_menu = (ImageButton) findViewById(R.id.btn_navigation_menu);
        btn_navigation_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        WebView myWebView = (WebView) findViewById(R.id.webView);
        // The page relies on JavaScript, including scripts that open windows on their own, and the
        // chrome client handles those browser-level events.
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        myWebView.setWebChromeClient(new WebChromeClient());
        myWebView.getSettings().setAllowFileAccessFromFileURLs(true);
        myWebView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        // The upper-casing makes the match case-insensitive, so "s1" and "S1" both select the
        // second site.
        if(!"S1".equals(mType.toUpperCase())) {
            myWebView.loadUrl("https://ymrsac.yanmar.co.jp/SMARTASSIST");
        } else {
            myWebView.loadUrl("http://s1.u-vis.com");
        }

        requestData();
    }

    private void requestData() {
    }
}
