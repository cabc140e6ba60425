/*
 * Shows one notice that was picked earlier and stored in
 * DataShareUtils.shared().NOTICE_SELECT_ITEM. onCreate sets up the navigation bar and puts the
 * item's title and date into text views. It then wraps the item's HTML content in a page with a
 * viewport-resizing script and loads that page into the WebView as base64 data. requestData checks
 * connectivity, shows a loading dialog and posts the item's index, customer id and phone number as
 * JSON. Every callback hides the dialog again.
 */
package kr.co.misarix.app.ui.notice;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import kr.co.misarix.app.R;
import kr.co.misarix.app.base.BaseActivity;
import kr.co.misarix.app.base.BaseConst;
import kr.co.misarix.app.base.UIApplication;
import kr.co.misarix.app.base.http.Http;
import kr.co.misarix.app.base.http.HttpBaseService;
import kr.co.misarix.app.base.listener.RequestListener;
import kr.co.misarix.app.base.utils.CommonUtils;
import kr.co.misarix.app.base.utils.DataShareUtils;

import org.json.JSONObject;

public class NoticeViewActivity extends BaseActivity {
    private TextView tv_title;
    private TextView tv_date;
    private WebView webView;
    
    private Button btn_cancel;
    private TextView tv_navigation_title;
    private ImageButton btn_navigation_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonUtils.log(getClass());
        addActivity();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_notice_view);
    
        tv_navigation_title = (TextView) findViewById(R.id.tv_navigation_title);
        tv_navigation_title.setText(getString(R.string.text_notice_title));
    
        btn_navigation_back = (ImageButton) findViewById(R.id.btn_navigation_back);
        btn_navigation_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    
        ImageButton btn_navigation_home = (ImageButton) findViewById(R.id.btn_navigation_home);
        btn_navigation_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIApplication.gotoHome(getApplicationContext());
            }
        });
    
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_date = (TextView) findViewById(R.id.tv_date);
    
        // NOTICE_SELECT_ITEM must be set before this activity is created, or these reads throw
        // NullPointerException.
        tv_title.setText(DataShareUtils.shared().NOTICE_SELECT_ITEM.nNm);
        tv_date.setText(DataShareUtils.shared().NOTICE_SELECT_ITEM.nCreateTime);
    
        webView = (WebView) findViewById(R.id.webView);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // JavaScript must be on because the wrapped page runs a jQuery script that rewrites the
        // viewport width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(false);
        // Wide viewport mode makes the WebView honour the page's meta viewport width, and overview
        // mode zooms out so that width fits the screen.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        // With a transparent background, the layout behind the WebView shows around and under the
        // notice content.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.getSettings().setMinimumFontSize(40);
    
        webView.setInitialScale(1);
        // setTextZoom needs API 14 (ICE_CREAM_SANDWICH). The test is ">", so API 14 itself also skips it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Text zoom is a percentage, so 200 draws text at twice its default size.
            webView.getSettings().setTextZoom(200);
        }
    
        // Widen the viewport to the widest image in the notice content
        String html = "<html><head><meta name=\"viewport\" content=\"width = 320\"/><script src=\"https://code.jquery.com/jquery-1.12.4.min.js\" integrity=\"sha256-ZosEbRLbNQzLpnKIkEdrPv7lOy9C27hHQ+Xp8a4MxAQ=\" crossorigin=\"anonymous\"></script><script>$(window).on(\"load\",function(){var maxWidth = 320;$(\"img\").each(function(i){if(maxWidth<$(this).width()){maxWidth=$(this).width();}});$(\"meta\").attr(\"content\",\"width = \"+maxWidth);});</script></head><body style=\"margin:0;\">" + DataShareUtils.shared().NOTICE_SELECT_ITEM.nContent;
        // nContent is inserted unescaped, so any markup in it is rendered as part of the page
        // body.
        html = html + "</body></html>";
        // With the "base64" encoding, loadData no longer needs characters such as '#' or '%'
        // escaped, and the UTF-8 bytes of non-ASCII text arrive unchanged. NO_WRAP keeps the
        // encoded string free of line breaks.
        webView.loadData(Base64.encodeToString(html.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "text/html; charset=utf-8", "base64");
    
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        // The bottom cancel button does the same as the navigation back button.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    
    /**
     * When offline, this shows an alert whose button closes the alert and then leaves the
     * activity. No request is sent in that case.
     */
    private void requestData() {
        if (!mConnection.isConnectingToInternet()) {
            openAlertPopup(getString(R.string.text_alert_3), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAlertPopup.dismiss();
                    onBackPressed();
                }
            }, false);
            return;
        }
    
        // Each of the three callbacks below hides this dialog, so it closes on failure as well as
        // on success.
        showLoadingDialog();
    
        Http http = new Http();
    
        HashMap<String, String> params = new HashMap<>();
        params.put("nIdx", DataShareUtils.shared().NOTICE_SELECT_ITEM.nIdx);
        params.put("customerId", DataShareUtils.shared().NOTICE_SELECT_ITEM.customerId);
        params.put("phoneNo", DataShareUtils.shared().NOTICE_SELECT_ITEM.phoneNo);
    
        http.requestDataWithLaw(new RequestListener() {
            @Override
            public void onRequestFail() {
                hiddenLoadingDialog();
            }
        
            @Override
            public void onRequestFail(int err) {
                hiddenLoadingDialog();
            }
        
            @Override
            public void onRequestSuccess(String response) {
                CommonUtils.log(response);
                hiddenLoadingDialog();
                // A response that is not JSON, or that lacks "code" or "message", is caught here
                // and only printed. The two values are read but not stored.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    jsonObject.getInt("code");
                    jsonObject.getString("message");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, BaseConst.getURL(BaseConst.URL_MAIN_NOTICE_VIEW), HttpBaseService.getJsonString(params));
    }
}
