package kr.co.misarix.app.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;

import kr.co.misarix.app.R;
import kr.co.misarix.app.base.BaseDialog;
import kr.co.misarix.app.base.dao.CommonItemDao;
import kr.co.misarix.app.base.dao.NoticeItemDao;
import kr.co.misarix.app.base.listener.SelectListItemListener;

/**
 * 공지사항 상세 팝업
 */
public class NoticePopup extends BaseDialog {

    /**
     * 화면 밝기 설정값
     */
    public float dimAmount = 0.5f;

    private View.OnClickListener mOkClickListener;

    /**
     * 확인,닫기 버튼
     */
    private Button btn_confirm;
    private ImageButton btn_header_close;

    /**
     * 웹뷰
     */
    private WebView webView;

    public SelectListItemListener mSelectListItemListener;

    private TextView tv_date;

    /**
     * Must be set before show(), because onCreate reads nCreateTime and nContent from it.
     */
    public NoticeItemDao mDao;
    /**
     * Sent back as text on confirm, for example 3 becomes "3".
     */
    public int index = 0;

    /**
     * @param okClickListener 확인 클릭 이벤트
     */
    public NoticePopup(final Context context, final View.OnClickListener okClickListener) {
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
        getWindow().setAttributes(lpWindow);

        setContentView(R.layout.popup_notice);

        /**
         * 닫기 버튼
         */
        btn_header_close = findViewById(R.id.btn_header_close);
        btn_header_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                dismiss();
            }
        });

        /**
         * 확인 버튼
         */
        btn_confirm = findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Confirm does not dismiss the popup. Closing is left to the listener, and with no
                // listener the tap does nothing.
                if (mSelectListItemListener != null) {
                    CommonItemDao dao = new CommonItemDao();
                    dao.type = index + "";
                    mSelectListItemListener.onSelectItem(dao);
                }
            }
        });

        tv_date = findViewById(R.id.tv_date);
        // A null mDao throws here, before the content is loaded.
        tv_date.setText(mDao.nCreateTime);

        /**
         * 웹뷰에 콘텐츠 내용 출력
         */
        webView = findViewById(R.id.webView);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);                        // 자바스크립트 새창 띄우기(멀티뷰) 허용 여부
        webView.getSettings().setAllowFileAccess(false);                    // 파일 접근 허용 여부
        webView.getSettings().setLoadWithOverviewMode(true);                // 화면 사이즈 맞추기 허용 여부
        webView.getSettings().setUseWideViewPort(true);                    // 메타태그(viewport) 허용 여부
        webView.getSettings().setSupportMultipleWindows(true);                // 다중 윈도우 허용 여부
        webView.getSettings().setDomStorageEnabled(true); //로컬스토리지 사용여부
        webView.getSettings().setSupportZoom(false);    // 화면 줌 허용 여부
        webView.getSettings().setBuiltInZoomControls(false);    // 화면 확대 축소 허용 여부
        webView.getSettings().setDisplayZoomControls(false);    // 안드로이드 위젯 확대/축소 버튼 보여주기 여부
        webView.getSettings().setLoadsImagesAutomatically(true);    // 웹사이트 내 리소스를 자동으로 로드하는지 여부
        webView.getSettings().setAllowContentAccess(true);        // 컨텐츠 Provider에 접근 허용 여부
        webView.getSettings().setAppCacheEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);

        /**
         * 웹뷰 소프트웨어 레이어 사용
         */
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        /**
         * 웹뷰 글자 사이즈 고정
         */
        webView.getSettings().setMinimumFontSize(40);

        // The initial scale is given in percent.
        webView.setInitialScale(1);

        // Only API levels above ICE_CREAM_SANDWICH get this. 200 draws text at twice its normal
        // size.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            webView.getSettings().setTextZoom(200);
        }

        // The page starts with a 320 px viewport. Once the page and its images have loaded, the
        // script widens it to the widest image, so an 800 px image gives "width = 800". Narrower
        // images keep 320. jQuery comes from the network, so offline the viewport stays at 320.
        String data =
                "<html>" +
                        "<head>" +
                        "<meta name=\"viewport\" content=\"width = 320\"/>" +
                        "<script src=\"https://code.jquery.com/jquery-1.12.4.min.js\" integrity=\"sha256-ZosEbRLbNQzLpnKIkEdrPv7lOy9C27hHQ+Xp8a4MxAQ=\" crossorigin=\"anonymous\"></script>" +
                        "<script>" +
                        "$(window).on(\"load\",function(){" +
                        "var maxWidth = 320;" +
                        "$(\"img\").each(function(i){" +
                        "if(maxWidth<$(this).width()){" +
                        "maxWidth=$(this).width();" +
                        "}" +
                        "});" +
                        "$(\"meta\").attr(\"content\",\"width = \"+maxWidth);" +
                        "});" +
                        "</script>" +
                        "</head>" +
                        "<body style=\"margin:0;\">"
        ;
        // nContent is inserted as raw HTML. A null value appends the text "null".
        data = data + mDao.nContent;
        data = data + "</body></html>";

        // No base URL is given, so relative links in the content have nothing to resolve against.
        // The page goes in base64 and names its charset, so '%', '#' and Korean text reach the page
        // as written.
        webView.loadData(Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "text/html; charset=utf-8", "base64");

    }
}
