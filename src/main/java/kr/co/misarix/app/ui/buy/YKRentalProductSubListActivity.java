/*
 * Shows the products of one maker and lets the user open the phone dialer for a fixed number.
 * onCreate reads code, name and type from the launching intent, sets the title, binds the adapter
 * to mData and calls requestData once. requestData sends makerNo and type as a JSON body to the
 * product-list URL and, on success, appends one ProductItemDao per entry and refreshes the list.
 * The request button starts a CALL_PHONE permission check whose result goes to
 * phoneCallPermissionListener: a grant leads to a confirmation popup that opens the dialer, a
 * denial to a popup that opens this app's settings.
 */
package kr.co.misarix.app.ui.buy;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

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
import kr.co.misarix.app.ui.buy.adapter.BuyYKRentalProductSubListAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class YKRentalProductSubListActivity extends BaseActivity {

    /**
     * Maker number from the "code" extra; it stays empty when that extra is absent and is then
     * sent as an empty makerNo.
     */
    private String mCode = "";
    private String mName = "";
    /**
     * Stays 0 without extras; the maker list screen passes 1.
     */
    private int mType = 0;

    private LinearLayout infoGroup;
    private ListView listView;

    private ArrayList<ProductItemDao> mData;
    private BuyYKRentalProductSubListAdapter mAdapter;

    private TextView tv_navigation_title;
    private ImageButton btn_navigation_back;
    private ImageButton btn_scroll_top;
    private Button btn_request;
    /**
     * Number shown in the call popup and put into the tel: URI; the popup is opened only while
     * this is non-empty.
     */
    private String mTel = "1500-0000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonUtils.log(getClass());

        addActivity();

        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_buy_product_rental_sub_list);

        // The three extras are read only when "code" is present; otherwise all three fields keep
        // their defaults and the title below is blank.
        if (getIntent().hasExtra("code")) {
            mCode = getIntent().getStringExtra("code");
            mName = getIntent().getStringExtra("name");
            mType = getIntent().getIntExtra("type", 0);

        }

        tv_navigation_title = (TextView)findViewById(R.id.tv_navigation_title);
        tv_navigation_title.setText(mName);

        btn_navigation_back = (ImageButton)findViewById(R.id.btn_navigation_back);
        btn_navigation_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ImageButton btn_navigation_home = (ImageButton)findViewById(R.id.btn_navigation_home);
        btn_navigation_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIApplication.gotoHome(getApplicationContext());
            }
        });

        //infoGroup
        infoGroup = (LinearLayout)findViewById(R.id.infoGroup);

        listView = (ListView)findViewById(R.id.listView);
        mData = new ArrayList<ProductItemDao>();
        // The adapter is handed mData itself, so appending to mData followed by
        // notifyDataSetChanged is how parsed rows appear.
        mAdapter = new BuyYKRentalProductSubListAdapter(getApplicationContext(), R.layout.item_ykrental_product_sub_list, mData);
        listView.setAdapter(mAdapter);
        // Row taps have no effect on this screen; both callbacks are empty.
        mAdapter.mSelectListItemListener = new SelectListItemListener() {
            @Override
            public void onSelectItem(CommonItemDao item) {

            }

            @Override
            public void onSelectItem(String text) {}
        };

        btn_scroll_top = (ImageButton)findViewById(R.id.btn_scroll_top);
        // Hidden at start and shown only once a successful response yields at least one row.
        btn_scroll_top.setVisibility(View.GONE);
        btn_scroll_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.smoothScrollToPosition(0);
            }
        });

        btn_request = (Button)findViewById(R.id.btn_request);
        btn_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Asks for CALL_PHONE. The result arrives in phoneCallPermissionListener: granted
                // leads to the call popup, denied leads to the settings popup.
                TedPermission.with(YKRentalProductSubListActivity.this)
                        .setPermissionListener(phoneCallPermissionListener)
                        .setPermissions(Manifest.permission.CALL_PHONE)
                        .check();
            }
        });

        // Runs once, after the adapter and the scroll button exist, since the success callback
        // updates both.
        requestData();
    }

    private void requestData() {

        // Offline, no request is sent; the alert's button dismisses it and leaves the screen
        // through onBackPressed.
        if(!mConnection.isConnectingToInternet()) {
            openAlertPopup(getString(R.string.text_alert_3)
                    , new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mAlertPopup.dismiss();
                            onBackPressed();
                        }
                    }, false);
            return;
        }

        // Each callback path hides this dialog: both failure methods and the start of the success
        // method.
        showLoadingDialog();

        Http http = new Http();
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("makerNo", mCode);
        // The map becomes the JSON request body; for example mCode "7" and mType 1 give makerNo
        // "7" and type "1", since the int is turned into a string here.
        params.put("type", mType + "");

        http.requestDataWithLaw(new RequestListener() {
            @Override
            public void onRequestFail() {
                // On failure only the dialog is hidden; the list, infoGroup and the scroll button
                // keep their current state.
                hiddenLoadingDialog();
            }

            @Override
            public void onRequestFail(int errorCode) {
                hiddenLoadingDialog();

            }

            @Override
            public void onRequestSuccess(String result) {
                CommonUtils.log(result);

                hiddenLoadingDialog();

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");

                    // Rows are parsed only when code is 1000; any other code leaves the screen
                    // unchanged, and message is read but never shown.
                    if(1000 == code) {
                        JSONArray productList = jsonObject.getJSONArray("productList");
                        int i = 0;
                        int listCount = productList.length();
                        for(i = 0; i < listCount;i++) {

                            JSONObject json = productList.getJSONObject(i);

                            ProductItemDao dao = new ProductItemDao();
                            // These four keys are required. A missing one throws, which ends
                            // parsing of the whole list in the catch below; the catch refreshes
                            // the list with the rows added before it.
                            dao.no = json.getString("no");
                            dao.modelName = json.getString("modelName");
                            dao.imageNameM = json.getString("imageNameM");
                            dao.introduce = json.getString("introduce");
                            // Each fieldN and fieldNVal key, for N from 1 to 10, is checked on its
                            // own, so a row may carry a label without its value or the reverse; a
                            // key that is absent leaves that dao field untouched by this code.
                            if(json.has("field1")) {
                                dao.field1 = json.getString("field1");
                            }
                            if(json.has("field1Val")) {
                                dao.field1Val = json.getString("field1Val");
                            }
                            if(json.has("field2")) {
                                dao.field2 = json.getString("field2");
                            }
                            if(json.has("field2Val")) {
                                dao.field2Val = json.getString("field2Val");
                            }

                            if(json.has("field3")) {
                                dao.field3 = json.getString("field3");
                            }
                            if(json.has("field3Val")) {
                                dao.field3Val = json.getString("field3Val");
                            }

                            if(json.has("field4")) {
                                dao.field4 = json.getString("field4");
                            }
                            if(json.has("field4Val")) {
                                dao.field4Val = json.getString("field4Val");
                            }

                            if(json.has("field5")) {
                                dao.field5 = json.getString("field5");
                            }
                            if(json.has("field5Val")) {
                                dao.field5Val = json.getString("field5Val");
                            }

                            if(json.has("field6")) {
                                dao.field6 = json.getString("field6");
                            }
                            if(json.has("field6Val")) {
                                dao.field6Val = json.getString("field6Val");
                            }




                            if(json.has("field7")) {
                                dao.field7 = json.getString("field7");
                            }
                            if(json.has("field7Val")) {
                                dao.field7Val = json.getString("field7Val");
                            }

                            if(json.has("field8")) {
                                dao.field8 = json.getString("field8");
                            }
                            if(json.has("field8Val")) {
                                dao.field8Val = json.getString("field8Val");
                            }

                            if(json.has("field9")) {
                                dao.field9 = json.getString("field9");
                            }
                            if(json.has("field9Val")) {
                                dao.field9Val = json.getString("field9Val");
                            }

                            if(json.has("field10")) {
                                dao.field10 = json.getString("field10");
                            }
                            if(json.has("field10Val")) {
                                dao.field10Val = json.getString("field10Val");
                            }


                            // Rows are appended in server order, matching the positions the
                            // adapter uses.
                            mData.add(dao);
                        }
                        mAdapter.notifyDataSetChanged();

                        // The empty-state view and the scroll button are toggled together: zero
                        // rows show infoGroup and hide the button, one or more rows do the
                        // opposite.
                        if(mData.size() == 0) {
                            infoGroup.setVisibility(View.VISIBLE);
                            btn_scroll_top.setVisibility(View.GONE);
                        }
                        else {
                            infoGroup.setVisibility(View.GONE);
                            btn_scroll_top.setVisibility(View.VISIBLE);
                        }
                    }
                }
                catch(Exception e) {
                    // A missing code, message or productList lands here before any row is added,
                    // so infoGroup and the scroll button keep their current visibility.
                    e.printStackTrace();
                    mAdapter.notifyDataSetChanged();
                }
            }
        }, BaseConst.getURL(BaseConst.URL_MAIN_PRODUCT_LIST), HttpBaseService.getJsonString(params));
    }

    /**
     * Receives the result of the CALL_PHONE check started by btn_request; each outcome opens a
     * two-button popup through openPopup.
     */
    PermissionListener phoneCallPermissionListener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            CommonUtils.log(" 권한있음 ");

            // With an empty mTel a grant opens no popup.
            if("".equals(mTel)) {

            }
            else {
                // The message is formatted with mTel; the first listener only dismisses, the
                // second dismisses and then opens the dialer.
                openPopup(getString(R.string.text_com_3)
                        , getString(R.string.text_ykused_20, mTel)
                        , new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mCustomPopup.dismiss();
                            }
                        }
                        , new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mCustomPopup.dismiss();

                                try {
                                    String uri = "tel:" + mTel;
                                    // ACTION_DIAL opens the dialer with the number filled in,
                                    // leaving the user to place the call.
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                                catch(Exception e) {
                                    // Reached when no app can handle the dial intent; the failure
                                    // is only logged.
                                    CommonUtils.log("엑티비티 을(를) 시작할 수 없습니다.");
                                }
                            }
                        }, getString(R.string.text_com_2), getString(R.string.text_com_1));
            }

        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            // Shown when CALL_PHONE is denied; the first listener only dismisses, the second opens
            // this app's settings page.
            openPopup(getString(R.string.text_com_3)
                    , getString(R.string.text_alert_12)
                    , new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCustomPopup.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCustomPopup.dismiss();

                            try {

                                // The package: URI built from getPackageName points the details
                                // screen at this app.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + getPackageName()));
                                // NEW_TASK opens settings in a separate task, while NO_HISTORY and
                                // EXCLUDE_FROM_RECENTS keep that screen out of the back stack and
                                // the recent apps list once the user leaves it.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                                startActivityForResult(intent, 48);
                            }
                            catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                                // Fall back to the general app list when the details screen is unavailable
                                Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                // Same flags as the first attempt, so the fallback screen behaves
                                // the same way.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                                startActivityForResult(intent, 48);
                            }
                        }
                    }, getString(R.string.text_com_11), getString(R.string.text_com_13));
        }
    };
}
