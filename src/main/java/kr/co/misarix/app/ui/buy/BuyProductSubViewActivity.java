/*
 * Shows one product's detail screen and lets the user either jump to branch search or send an
 * inquiry about it. onCreate reads the product and maker codes from the launching Intent, wires
 * the buttons, then calls requestData, which fetches the product and builds the photo, spec rows,
 * introduction and image list from the reply. The request button's path depends on mPcode: makers
 * "1" and "2" open SearchBranchActivity, any other value opens a QuestionPopup whose "SEND"
 * selection leads to requestSendData. mQuestionPopup is shared state: requestSendData reads the
 * entered name, number and comment from it and shows it again when sending fails.
 */
package kr.co.misarix.app.ui.buy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.misarix.app.R;
import kr.co.misarix.app.base.BaseActivity;
import kr.co.misarix.app.base.BaseConst;
import kr.co.misarix.app.base.UIApplication;
import kr.co.misarix.app.base.dao.CommonItemDao;
import kr.co.misarix.app.base.dao.ProductItemDao;
import kr.co.misarix.app.base.http.Http;
import kr.co.misarix.app.base.http.HttpBaseService;
import kr.co.misarix.app.base.listener.RequestListener;
import kr.co.misarix.app.base.listener.SelectListItemListener;
import kr.co.misarix.app.base.utils.CommonUtils;
import kr.co.misarix.app.ui.popup.QuestionPopup;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen state lives in fields set once in onCreate, plus mData and the spec and photo rows filled
 * by the one detail request.
 */
public class BuyProductSubViewActivity extends BaseActivity {

    private TextView tv_navigation_title;
    private ImageButton btn_navigation_back;

    private ImageView iv_photo;
    private LinearLayout specGroup;

    private TextView tv_introduce;
    private LinearLayout photoGroup;

    private Button btn_request;

    /**
     * Built only when the detail reply has code 1000; it stays null if the request fails or the
     * reply cannot be parsed.
     */
    private ProductItemDao mData;

    private NestedScrollView scrollView;
    private ImageButton btn_scroll_top;

    /**
     * At most one popup is kept; each tap on the request button dismisses the previous one and
     * replaces it.
     */
    private QuestionPopup mQuestionPopup;

    /**
     * Chooses the request button's behaviour and is sent as "makerNo" with an inquiry; it stays ""
     * when the Intent has no "pcode" extra, which leads to the inquiry path.
     */
    private String mPcode = "";
    /**
     * Sent as "no" when loading the detail and as "machineCd" with an inquiry, so the same value
     * identifies the product in both requests.
     */
    private String mCode = "";
    private String mName = "";
    /**
     * Sent with the detail request as text, so a type of 3 goes out as "3".
     */
    private int mType = 0;
    /**
     * Only the value "R" matters: it hides the request button.
     */
    private String mFrom = "";

    /**
     * Order matters here: views and listeners are set up before requestData runs, because its
     * reply writes straight into iv_photo, specGroup, tv_introduce and photoGroup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonUtils.log(getClass());

        addActivity();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_buy_product_sub_view);

        // code, name, type and from are read only together, when "code" is present; otherwise all
        // four keep their defaults and the title is empty.
        if(getIntent().hasExtra("code")){
            mCode = getIntent().getStringExtra("code");
            mName = getIntent().getStringExtra("name");
            mType = getIntent().getIntExtra("type", 0);
            mFrom = getIntent().getStringExtra("from");
        }

        // pcode is read on its own, so a caller can pass it without "code" and the reverse.
        if(getIntent().hasExtra("pcode")){
            mPcode = getIntent().getStringExtra("pcode");
        }

        tv_navigation_title     = (TextView) findViewById(R.id.tv_navigation_title);
        tv_navigation_title.setText(mName);

        btn_navigation_back     = (ImageButton) findViewById(R.id.btn_navigation_back);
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

        iv_photo    = (ImageView) findViewById(R.id.iv_photo);
        specGroup   = (LinearLayout) findViewById(R.id.specGroup);

        tv_introduce= (TextView) findViewById(R.id.tv_introduce);
        photoGroup  = (LinearLayout) findViewById(R.id.photoGroup);

        btn_request = (Button) findViewById(R.id.btn_request);

        scrollView  = (NestedScrollView) findViewById(R.id.scrollView);
        btn_scroll_top  = (ImageButton) findViewById(R.id.btn_scroll_top);
        btn_scroll_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // smoothScrollTo animates to the top, and fullScroll with FOCUS_UP also moves
                // focus upward so the view stays at the top.
                scrollView.smoothScrollTo(0, 0);
                scrollView.fullScroll(View.FOCUS_UP);
            }
        });

        // The branch taken here matches the label set just before requestData: makers "1" and "2"
        // keep the layout's label, every other maker gets the inquiry title.
        btn_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Makers "1" and "2" go to branch search, others open the inquiry popup
                if("1".equals(mPcode) || "2".equals(mPcode)){
                    try {
                        Intent intent = new Intent();
                        intent.setClass(getApplicationContext(), SearchBranchActivity.class);
                        // SINGLE_TOP stops a second copy of the search screen being stacked when
                        // it is already on top.
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    } catch (Exception e) {
                        CommonUtils.log(SearchBranchActivity.class.getSimpleName() + " 을(를) 시작할 수 없습니다.");
                    }
                }else{
                    // Dismissing first keeps a repeated tap from leaving an older popup on screen
                    // under the new one.
                    if (mQuestionPopup != null) mQuestionPopup.dismiss();
                    mQuestionPopup = new QuestionPopup(BuyProductSubViewActivity.this,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }
                    );
                    // Only the CommonItemDao overload does anything; selections delivered as a
                    // plain String are ignored.
                    mQuestionPopup.mSelectListItemListener = new SelectListItemListener() {
                        @Override
                        public void onSelectItem(String obj) {

                        }

                        @Override
                        public void onSelectItem(CommonItemDao obj) {
                            // Any type other than "SEND" is ignored, so the popup stays open.
                            if ("SEND".equals(obj.type)){

                                // Checking the connection before dismissing keeps the popup and
                                // what was typed on screen while the offline alert is shown.
                                if (!mConnection.isConnectingToInternet()) {
                                    openAlertPopup(getString(R.string.text_alert_3), null);
                                    return;
                                }

                                String name   = mQuestionPopup.getName();
                                String number = mQuestionPopup.getNumber();

                                // Trimming means a name or number of only spaces counts as empty;
                                // the comment field is not required.
                                if ("".equals(name.trim()) || "".equals(number.trim())){
                                    openAlertPopup(getString(R.string.text_question_7), null);
                                    return;
                                }

                                // The popup is dismissed but stays assigned, because
                                // requestSendData still reads the name, number and comment from it
                                // after this point, and shows it again if the inquiry fails.
                                mQuestionPopup.dismiss();

                                requestSendData();
                            }
                        }
                    };
                    mQuestionPopup.show();
                }
            }
        });

        // Hiding happens after the listener is set, so the button is simply not reachable when the
        // screen is opened with from "R".
        if ("R".equals(mFrom)) btn_request.setVisibility(View.GONE);

        if(!"1".equals(mPcode) && !"2".equals(mPcode)){
            btn_request.setText(getString(R.string.text_question_title));
        }

        // The detail is loaded exactly once per activity creation, which is what keeps specGroup
        // and photoGroup from getting duplicate rows.
        requestData();
    }


    /**
     * Posts the product code and type to the product-detail URL and, on code 1000, fills mData and
     * builds the screen from it; every other outcome leaves the layout as inflated.
     */
    private void requestData() {
        if (!mConnection.isConnectingToInternet()) {
            // Without a connection nothing is requested: the alert's button closes it and leaves
            // the screen, since there is no detail to show.
            openAlertPopup(getString(R.string.text_alert_3), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAlertPopup.dismiss();
                    onBackPressed();
                }
            }, false);
            return;
        }

        // The loading dialog is hidden in all three callbacks, so every path out of the request
        // clears it.
        showLoadingDialog();
        Http http = new Http();

        HashMap<String, String> map = new HashMap<>();
        map.put("no",   mCode);
        map.put("type", mType+"");

        // Both failure callbacks only hide the loading dialog; the user sees an empty detail
        // screen with no message.
        http.requestDataWithLaw(new RequestListener() {
            @Override
            public void onRequestFail() {
                hiddenLoadingDialog();
            }

            @Override
            public void onRequestFail(int errorCode) {
                hiddenLoadingDialog();
            }

            @Override
            public void onRequestSuccess(String response) {
                CommonUtils.log(response);
                hiddenLoadingDialog();

                try {
                    JSONObject obj = new JSONObject(response);
                    int code = obj.getInt("code");
                    // The message is read but not used; a reply without "message" still throws and
                    // ends in the catch, so nothing is drawn.
                    obj.getString("message");
                    // Any code other than 1000 is ignored silently, leaving the screen empty.
                    if (1000 == code) {

                        JSONObject productInfo = obj.getJSONObject("productList");

                        // no, modelName, imageNameM, introduce and imageList are required:
                        // getString or getJSONArray throws if one is missing, and because this
                        // happens before any view is touched, a bad reply shows nothing rather
                        // than half a screen.
                        mData = new ProductItemDao();
                        mData.no = productInfo.getString("no");
                        mData.modelName  = productInfo.getString("modelName");
                        mData.imageNameM = productInfo.getString("imageNameM");
                        mData.introduce  = productInfo.getString("introduce");

                        // Image URLs are copied in array order, so photoGroup shows them in the
                        // order the server lists them.
                        JSONArray imageListArray = productInfo.getJSONArray("imageList");
                        mData.imageList = new ArrayList<>();
                        for (int i=0; i<imageListArray.length(); i++){
                            mData.imageList.add(imageListArray.getString(i));
                        }

                        // The ten label/value pairs are optional: each is copied only when its key
                        // exists, otherwise the field keeps whatever ProductItemDao starts with.
                        if (productInfo.has("field1"))   mData.field1    = productInfo.getString("field1");
                        if (productInfo.has("field1Val"))mData.field1Val = productInfo.getString("field1Val");
                        if (productInfo.has("field2"))   mData.field2    = productInfo.getString("field2");
                        if (productInfo.has("field2Val"))mData.field2Val = productInfo.getString("field2Val");
                        if (productInfo.has("field3"))   mData.field3    = productInfo.getString("field3");
                        if (productInfo.has("field3Val"))mData.field3Val = productInfo.getString("field3Val");
                        if (productInfo.has("field4"))   mData.field4    = productInfo.getString("field4");
                        if (productInfo.has("field4Val"))mData.field4Val = productInfo.getString("field4Val");
                        if (productInfo.has("field5"))   mData.field5    = productInfo.getString("field5");
                        if (productInfo.has("field5Val"))mData.field5Val = productInfo.getString("field5Val");
                        if (productInfo.has("field6"))   mData.field6    = productInfo.getString("field6");
                        if (productInfo.has("field6Val"))mData.field6Val = productInfo.getString("field6Val");
                        if (productInfo.has("field7"))   mData.field7    = productInfo.getString("field7");
                        if (productInfo.has("field7Val"))mData.field7Val = productInfo.getString("field7Val");
                        if (productInfo.has("field8"))   mData.field8    = productInfo.getString("field8");
                        if (productInfo.has("field8Val"))mData.field8Val = productInfo.getString("field8Val");
                        if (productInfo.has("field9"))   mData.field9    = productInfo.getString("field9");
                        if (productInfo.has("field9Val"))mData.field9Val = productInfo.getString("field9Val");
                        if (productInfo.has("field10"))   mData.field10    = productInfo.getString("field10");
                        if (productInfo.has("field10Val"))mData.field10Val = productInfo.getString("field10Val");

                        // Glide loads the main image asynchronously, so the spec rows below may
                        // appear before the photo does.
                        Glide.with(BuyProductSubViewActivity.this).load(mData.imageNameM).into(iv_photo);

                        TextView     tv_name;
                        TextView     tv_value;
                        ImageView    iv_img;

                        LinearLayout group;
                        // One inflater is reused for every spec row and photo row built below.
                        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                        // A row is added only when the label is neither "" nor the text "null"; a
                        // JSON null read with getString arrives as "null", so such labels are
                        // skipped too. The value is not checked, so a label with an empty value
                        // still gets a row.
                        if (!"".equals(mData.field1) && !"null".equals(mData.field1)) {
                            // Inflating without a parent drops the layout params on the row's
                            // root, so addView gives it the LinearLayout defaults.
                            group = (LinearLayout) inflater.inflate(R.layout.inc_product_detail_info, null, false);
                            tv_name = (TextView) group.findViewById(R.id.tv_name);
                            tv_value = (TextView) group.findViewById(R.id.tv_value);
                            tv_name.setText(mData.field1);
                            tv_value.setText(mData.field1Val);
                            // specGroup is never cleared. Rows are added once because requestData
                            // runs only from onCreate, in the order field1 to field10.
                            specGroup.addView(group);
                        }
                        if (!"".equals(mData.field2) && !"null".equals(mData.field2)) {
                            group = (LinearLayout) inflater.inflate(R.layout.inc_product_detail_info, null, false);
                            tv_name = (TextView) group.findViewById(R.id.tv_name);
                            tv_value = (TextView) group.findViewById(R.id.tv_value);
                            tv_name.setText(mData.field2);
                            tv_value.setText(mData.field2Val);
                            specGroup.addView(group);
                        }
                        if (!"".equals(mData.field3) && !"null".equals(mData.field3)) {
                            group = (LinearLayout) inflater.inflate(R.layout.inc_product_detail_info, null, false);
                            tv_name = (TextView) group.findViewById(R.id.tv_name);
                            tv_value = (TextView) group.findViewById(R.id.tv_value);
                            tv_name.setText(mData.field3);
                            tv_value.setText(mData.field3Val);
                            specGroup.addView(group);
                        }
                        if (!"".equals(mData.field4) && !"null".equals(mData.field4)) {
                            group = (LinearLayout) inflater.inflate(R.layout.inc_product_detail_info, null, false);
                            tv_name = (TextView) group.findViewById(R.id.tv_name);
                            tv_value = (TextView) group.findViewById(R.id.tv_value);
                            tv_name.setText(mData.field4);
                            tv_value.setText(mData.field4Val);
                            specGroup.addView(group);
                        }
                        if (!"".equals(mData.field5) && !"null".equals(mData.field5)) {
                            group = (LinearLayout) inflater.inflate(R.layout.inc_product_detail_info, null, false);
                            tv_name = (TextView) group.findViewById(R.id.tv_name);
                            tv_value = (TextView) group.findViewById(R.id.tv_value);
                            tv_name.setText(mData.field5);
                            tv_value.setText(mData.field5Val);
                            specGroup.addView(group);
                        }
                        if (!"".equals(mData.field6) && !"null".equals(mData.field6)) {
                            group = (LinearLayout) inflater.inflate(R.layout.inc_product_detail_info, null, false);
                            tv_name = (TextView) group.findViewById(R.id.tv_name);
                            tv_value = (TextView) group.findViewById(R.id.tv_value);
                            tv_name.setText(mData.field6);
                            tv_value.setText(mData.field6Val);
                            specGroup.addView(group);
                        }
                        if (!"".equals(mData.field7) && !"null".equals(mData.field7)) {
                            group = (LinearLayout) inflater.inflate(R.layout.inc_product_detail_info, null, false);
                            tv_name = (TextView) group.findViewById(R.id.tv_name);
                            tv_value = (TextView) group.findViewById(R.id.tv_value);
                            tv_name.setText(mData.field7);
                            tv_value.setText(mData.field7Val);
                            specGroup.addView(group);
                        }
                        if (!"".equals(mData.field8) && !"null".equals(mData.field8)) {
                            group = (LinearLayout) inflater.inflate(R.layout.inc_product_detail_info, null, false);
                            tv_name = (TextView) group.findViewById(R.id.tv_name);
                            tv_value = (TextView) group.findViewById(R.id.tv_value);
                            tv_name.setText(mData.field8);
                            tv_value.setText(mData.field8Val);
                            specGroup.addView(group);
                        }
                        if (!"".equals(mData.field9) && !"null".equals(mData.field9)) {
                            group = (LinearLayout) inflater.inflate(R.layout.inc_product_detail_info, null, false);
                            tv_name = (TextView) group.findViewById(R.id.tv_name);
                            tv_value = (TextView) group.findViewById(R.id.tv_value);
                            tv_name.setText(mData.field9);
                            tv_value.setText(mData.field9Val);
                            specGroup.addView(group);
                        }
                        if (!"".equals(mData.field10) && !"null".equals(mData.field10)) {
                            group = (LinearLayout) inflater.inflate(R.layout.inc_product_detail_info, null, false);
                            tv_name = (TextView) group.findViewById(R.id.tv_name);
                            tv_value = (TextView) group.findViewById(R.id.tv_value);
                            tv_name.setText(mData.field10);
                            tv_value.setText(mData.field10Val);
                            specGroup.addView(group);
                        }

                        // The introduction is set after the spec rows but independently of them,
                        // so it shows even when no field label passes the check.
                        tv_introduce.setText(mData.introduce);

                        // An empty image list adds nothing to photoGroup; each URL otherwise gets
                        // its own inflated row and its own Glide load.
                        if (mData.imageList.size() > 0){
                            for (String image: mData.imageList){
                                group = (LinearLayout) inflater.inflate(R.layout.inc_product_photo, null, false);
                                iv_img = (ImageView) group.findViewById(R.id.iv_photo);

                                Glide.with(BuyProductSubViewActivity.this).load(image).into(iv_img);
                                photoGroup.addView(group);
                            }
                        }

                    }
                } catch (Exception e) {
                    // Any JSON error stops building at that point; views already added stay, and
                    // the user gets no message.
                    e.printStackTrace();
                }


            }

        }, BaseConst.getURL(BaseConst.URL_MAIN_PRODUCT_DETAIL), HttpBaseService.getJsonString(map));
    }

    /**
     * Posts the inquiry for the current maker and product to the inquiry URL, taking the customer
     * fields from mQuestionPopup, which must therefore already exist and hold the entered values.
     */
    private void requestSendData() {
        if (!mConnection.isConnectingToInternet()) {
            openAlertPopup(getString(R.string.text_alert_3), null);
        }

        showLoadingDialog();
        Http http = new Http();

        HashMap<String, String> map = new HashMap<>();
        // The two codes come from the Intent and the three customer values from the popup as they
        // are at this moment, untrimmed, even though the blank check used trimmed copies.
        map.put("makerNo",      mPcode);
        map.put("machineCd",    mCode);
        map.put("customerNm",   mQuestionPopup.getName());
        map.put("phoneNo",      mQuestionPopup.getNumber());
        map.put("desc",         mQuestionPopup.getComment());

        // The request reports back through exactly one of these three callbacks, and each hides
        // the loading dialog first.
        http.requestDataWithLaw(new RequestListener() {
            // A failure opens the popup again with what was entered, and says the inquiry was not
            // sent.
            @Override
            public void onRequestFail() {
                hiddenLoadingDialog();
                mQuestionPopup.show();
                openAlertPopup(getString(R.string.text_question_9), null);
            }

            @Override
            public void onRequestFail(int errorCode) {
                hiddenLoadingDialog();
                mQuestionPopup.show();
                openAlertPopup(getString(R.string.text_question_9), null);
            }

            @Override
            public void onRequestSuccess(String response) {
                CommonUtils.log(response);
                hiddenLoadingDialog();

                try {
                    // A reply with code 1000 shows the success text; any other code shows the
                    // server's own message and does not reopen the popup, so what was typed is not
                    // shown again.
                    JSONObject obj = new JSONObject(response);
                    int code = obj.getInt("code");
                    String message = obj.getString("message");
                    if (1000 == code) {
                        openAlertPopup(getString(R.string.text_question_8), null);
                    } else { // 정상 응답이 아닐 시 처리
                        openAlertPopup(message, null);
                    }
                } catch (Exception e) {
                    // A reply that cannot be parsed is treated like a failed request: the popup
                    // comes back with its contents and the not-sent alert is shown.
                    e.printStackTrace();
                    mQuestionPopup.show();
                    openAlertPopup(getString(R.string.text_question_9), null);
                }
            }

        }, BaseConst.getURL(BaseConst.URL_MAIN_INQUIRY), HttpBaseService.getJsonString(map));
    }



}
