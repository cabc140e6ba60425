/*
 * Shows the detail screen for one used product, fetched from the server by the code passed in the
 * launching intent. onCreate reads the intent extras, binds the views and the navigation and
 * scroll-to-top handlers, and then calls requestData. requestData checks connectivity, shows a
 * loading dialog and posts the product number and type as JSON. On a response with code 1000 it
 * parses productInfo into a ProductItemDao, loads the main photo, fills specGroup with label/value
 * rows, sets the description text and appends one view per extra photo to photoGroup.
 */
package kr.co.misarix.app.ui.buy;

import android.annotation.SuppressLint;
import android.content.Context;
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

import java.util.HashMap;

import kr.co.misarix.app.R;
import kr.co.misarix.app.base.BaseActivity;
import kr.co.misarix.app.base.BaseConst;
import kr.co.misarix.app.base.UIApplication;
import kr.co.misarix.app.base.dao.ProductItemDao;
import kr.co.misarix.app.base.http.Http;
import kr.co.misarix.app.base.http.HttpBaseService;
import kr.co.misarix.app.base.listener.RequestListener;
import kr.co.misarix.app.base.utils.CommonUtils;

import org.json.JSONObject;

/**
 * The product identifiers come from the intent and are fixed for the screen's lifetime; the view
 * fields are bound in onCreate before requestData runs, so the response callback can use them.
 */
public class DirectProductSubViewActivity extends BaseActivity {

    /**
     * Sent to the server as the "no" parameter; it stays empty when the intent carries no "code"
     * extra.
     */
    private String mCode = "";
    private String mName = "";
    /**
     * Sent as the "type" parameter in decimal string form; it defaults to 0 when the extra is
     * missing.
     */
    private int mType = 0;

    private ImageButton btn_navigation_back;
    private TextView tv_navigation_title;

    private ImageButton btn_scroll_top;
    private NestedScrollView scrollView;
    private ImageView iv_photo;
    private LinearLayout specGroup;
    private TextView tv_introduce;
    private LinearLayout photoGroup;
    private Button btn_request;
    /**
     * Stays null until a response with code 1000 arrives; it is rebuilt from scratch on each such
     * response.
     */
    private ProductItemDao mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonUtils.log(getClass());
        addActivity();
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.act_buy_product_sub_view);

        // Name and type are read only when "code" is present, so all three keep their defaults
        // together when it is absent.
        if (getIntent().hasExtra("code")) {
            mCode = getIntent().getStringExtra("code");
            mName = getIntent().getStringExtra("name");
            mType = getIntent().getIntExtra("type", 0);
        }

        tv_navigation_title = (TextView) findViewById(R.id.tv_navigation_title);
        // The title is always the fixed string resource; the product name from the intent is not
        // shown here.
        tv_navigation_title.setText(getString(R.string.text_direct_title));
        btn_navigation_back = (ImageButton) findViewById(R.id.btn_navigation_back);
        btn_navigation_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the toolbar back button through the same path as the hardware back key.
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

        iv_photo = findViewById(R.id.iv_photo);
        specGroup = findViewById(R.id.specGroup);
        tv_introduce = findViewById(R.id.tv_introduce);
        photoGroup = findViewById(R.id.photoGroup);
        btn_request = findViewById(R.id.btn_request);

        scrollView = findViewById(R.id.scrollView);
        btn_scroll_top = findViewById(R.id.btn_scroll_top);
        btn_scroll_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // smoothScrollTo animates toward the top, and fullScroll(FOCUS_UP) also moves to
                // the top and focuses from there.
                scrollView.smoothScrollTo(0, 0);
                scrollView.fullScroll(View.FOCUS_UP);
            }
        });
        btn_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Called last so that every view field used by the response callback is already bound.
        requestData();
    }

    /**
     * Loads the product detail once and builds all dynamic content. Every exit path from the
     * network call hides the loading dialog: both failure overloads hide it, and the success path
     * hides it before parsing.
     */
    private void requestData() {
        // When offline, no request is made. Dismissing the alert also closes this screen, since
        // there would be nothing to display.
        if (!mConnection.isConnectingToInternet()) {
            openAlertPopup(getString(R.string.text_alert_3), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAlertPopup.dismiss();
                    onBackPressed();
                }
            }, false);
            // Returning here means showLoadingDialog is never reached, so no loading dialog is
            // left open when offline.
            return;
        }

        showLoadingDialog();

        Http http = new Http();
        HashMap<String, String> sendData = new HashMap<String, String>();
        // HttpBaseService.getJsonString serializes this map as the request body. For example,
        // mCode "123" and mType 2 are sent as no "123" and type "2".
        sendData.put("no", mCode);
        sendData.put("type", mType + "");
        http.requestDataWithLaw(new RequestListener() {
            @Override
            public void onRequestFail() {
                // On failure, the screen stays with its static layout and empty spec and photo
                // groups.
                hiddenLoadingDialog();
            }

            @Override
            public void onRequestFail(int failCode) {
                hiddenLoadingDialog();
            }

            @SuppressLint("StringFormatInvalid")
            @Override
            public void onRequestSuccess(String data) {
                CommonUtils.log(data);
                // The dialog is hidden before parsing, so a JSON error caught below cannot leave
                // it showing.
                hiddenLoadingDialog();
                try {
                    JSONObject object = new JSONObject(data);
                    // getInt and getString throw JSONException when the key is missing; this skips
                    // all UI building and lands in the catch below.
                    int code = object.getInt("code");
                    String message = object.getString("message");
                    // code 1000 정상
                    if (1000 == code) {
                        JSONObject jsonObject = object.getJSONObject("productInfo");

                        mData = new ProductItemDao();
                        // These required keys use getString, which throws if a key is absent.
                        // Under Android's org.json, a JSON null comes back as the literal string
                        // "null", which is why the checks further down compare against "null".
                        mData.modelName = jsonObject.getString("modelName");
                        mData.imageNameM = jsonObject.getString("imageNameM");
                        mData.weight = jsonObject.getString("weight");
                        mData.modelYear = jsonObject.getString("modelYear");
                        mData.usedTime = jsonObject.getString("usedTime");
                        mData.price = jsonObject.getString("price");
                        mData.location = jsonObject.getString("location");
                        mData.register = jsonObject.getString("register");
                        mData.cell = jsonObject.getString("cell");
                        mData.saleCheck = jsonObject.getString("saleCheck");
                        mData.addExplain = jsonObject.getString("addExplain");
                        mData.guarantee = jsonObject.getString("guarantee");
                        // The photo keys are optional: an absent key leaves the DAO's own default
                        // value in the field.
                        if (jsonObject.has("fileNameM")) {
                            mData.fileNameM = jsonObject.getString("fileNameM");
                        }
                        if (jsonObject.has("fileName2M")) {
                            mData.fileName2M = jsonObject.getString("fileName2M");
                        }
                        if (jsonObject.has("fileName3M")) {
                            mData.fileName3M = jsonObject.getString("fileName3M");
                        }
                        if (jsonObject.has("fileName4M")) {
                            mData.fileName4M = jsonObject.getString("fileName4M");
                        }
                        if (jsonObject.has("fileName5M")) {
                            mData.fileName5M = jsonObject.getString("fileName5M");
                        }
                        if (jsonObject.has("fileName6M")) {
                            mData.fileName6M = jsonObject.getString("fileName6M");
                        }
                        if (jsonObject.has("fileName7M")) {
                            mData.fileName7M = jsonObject.getString("fileName7M");
                        }
                        if (jsonObject.has("fileName8M")) {
                            mData.fileName8M = jsonObject.getString("fileName8M");
                        }
                        // Extra photos 2 to 8 go into imageList in order, skipping the literal
                        // "null". For example, 2M "a.jpg", 3M "null", 4M "b.jpg" and the rest
                        // "null" give [a.jpg, b.jpg]. fileNameM is not added because it is the
                        // main photo.
                        if (!"null".equals(mData.fileName2M)) {
                            mData.imageList.add(mData.fileName2M);
                        }
                        if (!"null".equals(mData.fileName3M)) {
                            mData.imageList.add(mData.fileName3M);
                        }
                        if (!"null".equals(mData.fileName4M)) {
                            mData.imageList.add(mData.fileName4M);
                        }
                        if (!"null".equals(mData.fileName5M)) {
                            mData.imageList.add(mData.fileName5M);
                        }
                        if (!"null".equals(mData.fileName6M)) {
                            mData.imageList.add(mData.fileName6M);
                        }
                        if (!"null".equals(mData.fileName7M)) {
                            mData.imageList.add(mData.fileName7M);
                        }
                        if (!"null".equals(mData.fileName8M)) {
                            mData.imageList.add(mData.fileName8M);
                        }

                        // 대표 이미지 처리
                        Glide.with(DirectProductSubViewActivity.this).load(mData.fileNameM).into(iv_photo);

                        // 정보
                        LinearLayout item;
                        TextView tv_name;
                        TextView tv_value;

                        // One inflater is fetched once and reused for every spec row and every
                        // photo view below.
                        LayoutInflater inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );
                        // Each row is inflated without attaching to a parent and is added to
                        // specGroup explicitly afterwards, so the rows appear in the order they
                        // are built.
                        item = (LinearLayout) inflater.inflate(R.layout.inc_product_detail_info, null, false);
                        tv_name = item.findViewById(R.id.tv_name);
                        tv_value = item.findViewById(R.id.tv_value);
                        tv_name.setText(getString(R.string.text_direct_1));
                        // An empty or "null" value shows "-". Otherwise the weight is passed as
                        // the format argument of text_ykused_12 rather than being concatenated.
                        if (!"".equals(mData.weight) && !"null".equals(mData.weight)) {
                            tv_value.setText(getString(R.string.text_ykused_12, mData.weight));
                        } else {
                            tv_value.setText("-");
                        }
                        // Rows are appended, not replaced; specGroup fills only once because
                        // requestData is called only from onCreate.
                        specGroup.addView(item);

                        item = (LinearLayout) inflater.inflate(R.layout.inc_product_detail_info, null, false);
                        tv_name = item.findViewById(R.id.tv_name);
                        tv_value = item.findViewById(R.id.tv_value);
                        tv_name.setText(getString(R.string.text_direct_2));
                        if (!"".equals(mData.modelYear) && !"null".equals(mData.modelYear)) {
                            // The model year gets a unit suffix from text_com_12 appended, with no
                            // format substitution.
                            tv_value.setText(mData.modelYear + getString(R.string.text_com_12));
                        } else {
                            tv_value.setText("-");
                        }
                        specGroup.addView(item);

                        item = (LinearLayout) inflater.inflate(R.layout.inc_product_detail_info, null, false);
                        tv_name = item.findViewById(R.id.tv_name);
                        tv_value = item.findViewById(R.id.tv_value);
                        tv_name.setText(getString(R.string.text_direct_3));
                        if (!"".equals(mData.usedTime) && !"null".equals(mData.usedTime)) {
                            tv_value.setText(mData.usedTime);
                        } else {
                            tv_value.setText("-");
                        }
                        specGroup.addView(item);

                        item = (LinearLayout) inflater.inflate(R.layout.inc_product_detail_info, null, false);
                        tv_name = item.findViewById(R.id.tv_name);
                        tv_value = item.findViewById(R.id.tv_value);
                        tv_name.setText(getString(R.string.text_direct_4));
                        if (!"".equals(mData.price) && !"null".equals(mData.price)) {
                            // The price gets the text_ykused_13 suffix appended, the same way as
                            // the model year.
                            tv_value.setText(mData.price + getString(R.string.text_ykused_13));
                        } else {
                            tv_value.setText("-");
                        }
                        specGroup.addView(item);

                        item = (LinearLayout) inflater.inflate(R.layout.inc_product_detail_info, null, false);
                        tv_name = item.findViewById(R.id.tv_name);
                        tv_value = item.findViewById(R.id.tv_value);
                        tv_name.setText(getString(R.string.text_direct_5));
                        if (!"".equals(mData.location) && !"null".equals(mData.location)) {
                            tv_value.setText(mData.location);
                        } else {
                            tv_value.setText("-");
                        }
                        specGroup.addView(item);

                        item = (LinearLayout) inflater.inflate(R.layout.inc_product_detail_info, null, false);
                        tv_name = item.findViewById(R.id.tv_name);
                        tv_value = item.findViewById(R.id.tv_value);
                        tv_name.setText(getString(R.string.text_direct_6));
                        if (!"".equals(mData.register) && !"null".equals(mData.register)) {
                            tv_value.setText(mData.register);
                        } else {
                            tv_value.setText("-");
                        }
                        specGroup.addView(item);

                        item = (LinearLayout) inflater.inflate(R.layout.inc_product_detail_info, null, false);
                        tv_name = item.findViewById(R.id.tv_name);
                        tv_value = item.findViewById(R.id.tv_value);
                        tv_name.setText(getString(R.string.text_direct_7));
                        if (!"".equals(mData.cell) && !"null".equals(mData.cell)) {
                            tv_value.setText(mData.cell);
                        } else {
                            tv_value.setText("-");
                        }
                        specGroup.addView(item);

                        item = (LinearLayout) inflater.inflate(R.layout.inc_product_detail_info, null, false);
                        tv_name = item.findViewById(R.id.tv_name);
                        tv_value = item.findViewById(R.id.tv_value);
                        tv_name.setText(getString(R.string.text_direct_8));
                        if (!"".equals(mData.saleCheck) && !"null".equals(mData.saleCheck)) {
                            // "1" shows text_ykused_14; any other non-empty, non-"null" value,
                            // such as "0", shows text_ykused_15.
                            if ("1".equals(mData.saleCheck)) {
                                tv_value.setText(getString(R.string.text_ykused_14));
                            } else {
                                tv_value.setText(getString(R.string.text_ykused_15));
                            }
                        } else {
                            tv_value.setText("-");
                        }
                        specGroup.addView(item);

                        // 상세설명
                        tv_introduce.setText(mData.addExplain);

                        if (mData.imageList.size() > 0) {
                            for (String imageUrl : mData.imageList) {
                                // Each extra photo gets its own inflated inc_product_photo. The
                                // iv_photo lookup is scoped to that item, so it finds the item's
                                // image view, not the main photo field.
                                item = (LinearLayout) inflater.inflate(R.layout.inc_product_photo, null, false);
                                ImageView iv_item = item.findViewById(R.id.iv_photo);
                                Glide.with(DirectProductSubViewActivity.this).load(imageUrl).into(iv_item);
                                photoGroup.addView(item);
                            }
                        }
                    }

                } catch (Exception e) {
                    // Any parse or view error is only printed. Rows already added before the error
                    // stay on screen, and nothing tells the user.
                    e.printStackTrace();
                }
            }
        }, BaseConst.getURL(BaseConst.URL_MAIN_USEDPRODUCT_DETAIL), HttpBaseService.getJsonString(sendData));
    }

}
