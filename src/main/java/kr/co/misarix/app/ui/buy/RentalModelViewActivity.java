/*
 * Shows one rental product's details. onCreate reads code, name, type and from from the intent,
 * wires the header, scroll-to-top and request buttons, then calls requestData once. requestData
 * posts the code and type to the product-detail endpoint. On a reply with code 1000 it copies the
 * product into mData, loads the main image, inflates one spec row per non-empty field name from
 * field1 to field10 into specGroup, sets the introduction text and appends one photo view per URL
 * in imageList to photoGroup. Any other code shows the reply's message in an alert.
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
import kr.co.misarix.app.base.dao.ProductItemDao;
import kr.co.misarix.app.base.http.Http;
import kr.co.misarix.app.base.http.HttpBaseService;
import kr.co.misarix.app.base.listener.RequestListener;
import kr.co.misarix.app.base.utils.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class RentalModelViewActivity extends BaseActivity{
    /**
     * Defaults used when the intent has no "code" extra; requestData then sends an empty no and
     * type "0".
     */
    private String mCode = "";
    private String mName = "";
    private int mType = 0;
    /**
     * Only the value "R" matters: it hides the request button in onCreate.
     */
    private String mFrom = "";

    private ImageButton btn_header_close;
    private TextView tv_title;
    private ImageView iv_photo;
    private LinearLayout specGroup;
    private TextView tv_introduce;
    private LinearLayout photoGroup;
    /**
     * Filled by onRequestSuccess from productList; null until a reply with code 1000 arrives.
     */
    private ProductItemDao mData;
    private Button btn_request;
    private ImageButton btn_scroll_top;
    private NestedScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonUtils.log(getClass());
        addActivity();
        START_ANIMATION = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_rental_model_view);

        // All four extras are read only when "code" is present, so an intent carrying just name or
        // type is ignored and the defaults stay.
        if(getIntent().hasExtra("code")){
            mCode = getIntent().getStringExtra("code");
            mName = getIntent().getStringExtra("name");
            mType = getIntent().getIntExtra("type", 0);
            mFrom = getIntent().getStringExtra("from");
        }

        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText(mName);
        btn_header_close = (ImageButton) findViewById(R.id.btn_header_close);
        btn_header_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        iv_photo = (ImageView)findViewById(R.id.iv_photo);
        specGroup = (LinearLayout)findViewById(R.id.specGroup);
        tv_introduce = (TextView)findViewById(R.id.tv_introduce);
        photoGroup = (LinearLayout)findViewById(R.id.photoGroup);
        btn_request = (Button)findViewById(R.id.btn_request);
        scrollView = (NestedScrollView)findViewById(R.id.scrollView);
        btn_scroll_top = (ImageButton)findViewById(R.id.btn_scroll_top);
        btn_scroll_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // smoothScrollTo starts an animated scroll to the top, and fullScroll(FOCUS_UP)
                // also moves to the top while giving focus to the topmost focusable view.
                scrollView.smoothScrollTo(0, 0);
                scrollView.fullScroll(View.FOCUS_UP);
            }
        });
        btn_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent();
                    // SINGLE_TOP reuses a SearchBranchActivity already at the top of the task
                    // instead of stacking a second one; a failure to start is only logged.
                    intent.setClass(getApplicationContext(), SearchBranchActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } catch (Exception e) {
                    CommonUtils.log(SearchBranchActivity.class.getSimpleName() + " 을(를) 시작할 수 없습니다.");
                }
            }
        });

        // When opened with from "R", the request button is removed from the layout (GONE, not just
        // invisible), so the screen only displays the product.
        if("R".equals(mFrom)){
            btn_request.setVisibility(View.GONE);
        }

        requestData();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Posts {"no": mCode, "type": mType as text} to the product-detail URL; for example code "P10"
     * with type 2 sends {"no":"P10","type":"2"}. Offline it shows only an alert whose button
     * closes the screen. The loading dialog shown before the request is hidden in each callback.
     */
    private void requestData(){
        if(! mConnection.isConnectingToInternet()){
            openAlertPopup(getString(R.string.text_alert_3), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAlertPopup.dismiss();
                    onBackPressed();
                }
            }, false);
            return;
        }

        showLoadingDialog();
        Http http = new Http();
        HashMap<String, String> json_body = new HashMap<>();
        json_body.put("no", mCode);
        // mType + "" turns the int into its decimal text, because the body map holds only strings.
        json_body.put("type", mType + "");

        http.requestDataWithLaw(new RequestListener() {
            @Override
            public void onRequestFail() {
                // Failures only hide the loading dialog; no message is shown and the page stays
                // empty apart from the title.
                hiddenLoadingDialog();
            }

            @Override
            public void onRequestFail(int responseCode) {
                hiddenLoadingDialog();
            }

            @Override
            public void onRequestSuccess(String result) {
                CommonUtils.log(result);
                hiddenLoadingDialog();

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt throws if code is missing or cannot be read as a number, which lands
                    // in the catch. message is read before the branch so the alert below can use
                    // it.
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");

                    // 1000 marks success; any other code skips all drawing and goes to the alert
                    // branch.
                    if(1000 == code) {
                        JSONObject product = jsonObject.getJSONObject("productList");

                        mData = new ProductItemDao();
                        // no, modelName, imageNameM, introduce and imageList are required. A
                        // missing one throws before any view is touched, and mData keeps only the
                        // fields copied so far.
                        mData.no = product.getString("no");
                        mData.modelName = product.getString("modelName");
                        mData.imageNameM = product.getString("imageNameM");
                        mData.introduce = product.getString("introduce");
                        JSONArray imageList = product.getJSONArray("imageList");
                        mData.imageList = new ArrayList<>();
                        // Copies the image URLs in server order, so the photo views later follow
                        // that order; an empty array gives an empty list and no photo views.
                        for(int i=0; i< imageList.length(); i++){
                            mData.imageList.add(imageList.getString(i));
                        }

                        // The ten name/value pairs are optional. A key the reply lacks is not
                        // assigned here, so that field keeps whatever value ProductItemDao starts
                        // it with.
                        if(product.has("field1")) mData.field1 = product.getString("field1");
                        if(product.has("field1Val")) mData.field1Val = product.getString("field1Val");
                        if(product.has("field2")) mData.field2 = product.getString("field2");
                        if(product.has("field2Val")) mData.field2Val = product.getString("field2Val");
                        if(product.has("field3")) mData.field3 = product.getString("field3");
                        if(product.has("field3Val")) mData.field3Val = product.getString("field3Val");
                        if(product.has("field4")) mData.field4 = product.getString("field4");
                        if(product.has("field4Val")) mData.field4Val = product.getString("field4Val");
                        if(product.has("field5")) mData.field5 = product.getString("field5");
                        if(product.has("field5Val")) mData.field5Val = product.getString("field5Val");
                        if(product.has("field6")) mData.field6 = product.getString("field6");
                        if(product.has("field6Val")) mData.field6Val = product.getString("field6Val");
                        if(product.has("field7")) mData.field7 = product.getString("field7");
                        if(product.has("field7Val")) mData.field7Val = product.getString("field7Val");
                        if(product.has("field8")) mData.field8 = product.getString("field8");
                        if(product.has("field8Val")) mData.field8Val = product.getString("field8Val");
                        if(product.has("field9")) mData.field9 = product.getString("field9");
                        if(product.has("field9Val")) mData.field9Val = product.getString("field9Val");
                        if(product.has("field10")) mData.field10 = product.getString("field10");
                        if(product.has("field10Val")) mData.field10Val = product.getString("field10Val");


                        Glide.with(RentalModelViewActivity.this)
                                .load(mData.imageNameM)
                                .into(iv_photo)
                        ;

                        // ll, tv_name and tv_value are reused across the blocks below; every block
                        // inflates a fresh row, so the reuse only saves declarations.
                        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                        LinearLayout ll = null;
                        TextView tv_name = null;
                        TextView tv_value = null;

                        // A row appears only when the field name is neither empty nor the text
                        // "null". The second check matters because org.json getString turns a JSON
                        // null into the string "null", so {"field1": null} is skipped. Example:
                        // field1 "Color" with field1Val "White" adds a row reading Color / White.
                        // If field2 is empty and field3 is set, the rows shown are 1 then 3 with
                        // no gap.
                        if(! "".equals(mData.field1) && ! "null".equals(mData.field1)){
                            // Inflating with a null parent and attachToRoot false means the row
                            // root's layout parameters from XML are not applied; addView gives it
                            // the default parameters of specGroup.
                            ll = (LinearLayout)inflater.inflate(R.layout.inc_product_detail_info, null, false);
                            tv_name = (TextView)ll.findViewById(R.id.tv_name);
                            tv_value = (TextView)ll.findViewById(R.id.tv_value);
                            tv_name.setText(mData.field1);
                            // Only the name is checked; the value is shown as it was stored, so ""
                            // or "null" appear as is.
                            tv_value.setText(mData.field1Val);
                            // Rows are appended in field order from 1 to 10, and specGroup is never
                            // cleared. This relies on requestData running once, from onCreate.
                            specGroup.addView(ll);
                        }
                        if(! "".equals(mData.field2) && ! "null".equals(mData.field2)){
                            ll = (LinearLayout)inflater.inflate(R.layout.inc_product_detail_info, null, false);
                            tv_name = (TextView)ll.findViewById(R.id.tv_name);
                            tv_value = (TextView)ll.findViewById(R.id.tv_value);
                            tv_name.setText(mData.field2);
                            tv_value.setText(mData.field2Val);
                            specGroup.addView(ll);
                        }
                        if(! "".equals(mData.field3) && ! "null".equals(mData.field3)){
                            ll = (LinearLayout)inflater.inflate(R.layout.inc_product_detail_info, null, false);
                            tv_name = (TextView)ll.findViewById(R.id.tv_name);
                            tv_value = (TextView)ll.findViewById(R.id.tv_value);
                            tv_name.setText(mData.field3);
                            tv_value.setText(mData.field3Val);
                            specGroup.addView(ll);
                        }
                        if(! "".equals(mData.field4) && ! "null".equals(mData.field4)){
                            ll = (LinearLayout)inflater.inflate(R.layout.inc_product_detail_info, null, false);
                            tv_name = (TextView)ll.findViewById(R.id.tv_name);
                            tv_value = (TextView)ll.findViewById(R.id.tv_value);
                            tv_name.setText(mData.field4);
                            tv_value.setText(mData.field4Val);
                            specGroup.addView(ll);
                        }
                        if(! "".equals(mData.field5) && ! "null".equals(mData.field5)){
                            ll = (LinearLayout)inflater.inflate(R.layout.inc_product_detail_info, null, false);
                            tv_name = (TextView)ll.findViewById(R.id.tv_name);
                            tv_value = (TextView)ll.findViewById(R.id.tv_value);
                            tv_name.setText(mData.field5);
                            tv_value.setText(mData.field5Val);
                            specGroup.addView(ll);
                        }
                        if(! "".equals(mData.field6) && ! "null".equals(mData.field6)){
                            ll = (LinearLayout)inflater.inflate(R.layout.inc_product_detail_info, null, false);
                            tv_name = (TextView)ll.findViewById(R.id.tv_name);
                            tv_value = (TextView)ll.findViewById(R.id.tv_value);
                            tv_name.setText(mData.field6);
                            tv_value.setText(mData.field6Val);
                            specGroup.addView(ll);
                        }
                        if(! "".equals(mData.field7) && ! "null".equals(mData.field7)){
                            ll = (LinearLayout)inflater.inflate(R.layout.inc_product_detail_info, null, false);
                            tv_name = (TextView)ll.findViewById(R.id.tv_name);
                            tv_value = (TextView)ll.findViewById(R.id.tv_value);
                            tv_name.setText(mData.field7);
                            tv_value.setText(mData.field7Val);
                            specGroup.addView(ll);
                        }
                        if(! "".equals(mData.field8) && ! "null".equals(mData.field8)){
                            ll = (LinearLayout)inflater.inflate(R.layout.inc_product_detail_info, null, false);
                            tv_name = (TextView)ll.findViewById(R.id.tv_name);
                            tv_value = (TextView)ll.findViewById(R.id.tv_value);
                            tv_name.setText(mData.field8);
                            tv_value.setText(mData.field8Val);
                            specGroup.addView(ll);
                        }
                        if(! "".equals(mData.field9) && ! "null".equals(mData.field9)){
                            ll = (LinearLayout)inflater.inflate(R.layout.inc_product_detail_info, null, false);
                            tv_name = (TextView)ll.findViewById(R.id.tv_name);
                            tv_value = (TextView)ll.findViewById(R.id.tv_value);
                            tv_name.setText(mData.field9);
                            tv_value.setText(mData.field9Val);
                            specGroup.addView(ll);
                        }
                        if(! "".equals(mData.field10) && ! "null".equals(mData.field10)){
                            ll = (LinearLayout)inflater.inflate(R.layout.inc_product_detail_info, null, false);
                            tv_name = (TextView)ll.findViewById(R.id.tv_name);
                            tv_value = (TextView)ll.findViewById(R.id.tv_value);
                            tv_name.setText(mData.field10);
                            tv_value.setText(mData.field10Val);
                            specGroup.addView(ll);
                        }

                        // introduce is required above, so here it always holds the reply's text,
                        // which is "null" when the JSON value was null.
                        tv_introduce.setText(mData.introduce);

                        if(mData.imageList.size() > 0){
                            for(String url : mData.imageList){
                                // Each URL gets its own inflated photo view, appended to
                                // photoGroup in list order. R.id.iv_photo is looked up inside the
                                // row, so it finds the row's image view rather than the main
                                // photo.
                                ll = (LinearLayout)inflater.inflate(R.layout.inc_product_photo, null, false);
                                ImageView iv_item = (ImageView) ll.findViewById(R.id.iv_photo);
                                // Each load is a separate Glide request with default options,
                                // unlike the company screen. Loads finish asynchronously, so
                                // images may appear in any order, though the views keep list
                                // order.
                                Glide.with(RentalModelViewActivity.this)
                                        .load(url)
                                        .into(iv_item)
                                ;

                                photoGroup.addView(ll);
                            }
                        }


                    }else{
                        // The screen stays open, showing only the title from the intent; unlike
                        // the offline alert, no listener is passed here to call onBackPressed.
                        openAlertPopup(message, null);
                    }
                }catch (Exception e){
                    // Any parse error ends up here and is only printed, so views filled before the
                    // failure stay as they are.
                    e.printStackTrace();
                }

            }
        }, BaseConst.getURL(BaseConst.URL_MAIN_PRODUCT_DETAIL), HttpBaseService.getJsonString(json_body));
    }

}
