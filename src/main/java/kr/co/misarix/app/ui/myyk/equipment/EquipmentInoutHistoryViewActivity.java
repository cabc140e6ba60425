/*
 * Requests the detail of one repair slip, identified by the dateid and slipno passed in the
 * starting intent. onCreate reads those extras, leaves the title blank, makes the menu button
 * close the screen and backs the list with mAdapter, then calls requestData. requestData sends the
 * customer id, phone number, dateid and slipno to the inout detail URL. When the result code is
 * anything other than 1000, it shows the server's message in an alert.
 */
package kr.co.misarix.app.ui.myyk.equipment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.misarix.app.R;
import kr.co.misarix.app.base.BaseActivity;
import kr.co.misarix.app.base.BaseConst;
import kr.co.misarix.app.base.dao.CommonItemDao;
import kr.co.misarix.app.base.dao.InoutDetailItemDao;
import kr.co.misarix.app.base.http.Http;
import kr.co.misarix.app.base.http.HttpBaseService;
import kr.co.misarix.app.base.listener.RequestListener;
import kr.co.misarix.app.base.listener.SelectListItemListener;
import kr.co.misarix.app.base.utils.CommonUtils;
import kr.co.misarix.app.ui.myyk.adapter.InoutDetailListAdapter;

import org.json.JSONObject;

//수리이력
public class EquipmentInoutHistoryViewActivity extends BaseActivity {

    private TextView tv_navigation_title, tv_date, tv_amount, tv_status;
    private ImageButton btn_navigation_menu;
    private ListView listView;
    private ArrayList<InoutDetailItemDao> mData;
    private InoutDetailListAdapter mAdapter;

    /**
     * Both default to empty strings, and these are what the request sends when the intent carries
     * no dateid extra.
     */
    private String dateid = "", slipno = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonUtils.log(getClass());
        START_ANIMATION = false;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_auth_equipment_inout_view);


        // slipno is read only when dateid is present; if dateid comes without a slipno extra,
        // getStringExtra returns null and that null goes into the request parameters.
        if(getIntent().hasExtra("dateid")) {
            dateid = getIntent().getStringExtra("dateid");
            slipno = getIntent().getStringExtra("slipno");
        }

        //navigation
        tv_navigation_title = (TextView)findViewById(R.id.tv_navigation_title);
        // The title is left blank on this screen.
        tv_navigation_title.setText("");
        btn_navigation_menu = (ImageButton)findViewById(R.id.btn_navigation_menu);
        // This button closes the screen rather than opening a menu.
        btn_navigation_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_date = (TextView)findViewById(R.id.tv_date);
        tv_amount = (TextView)findViewById(R.id.tv_amount);
        tv_status = (TextView)findViewById(R.id.tv_status);

        listView = (ListView) findViewById(R.id.listView);
        mData = new ArrayList<>();
        mAdapter = new InoutDetailListAdapter(this, R.layout.item_inout_list, mData);
        listView.setAdapter(mAdapter);

        mAdapter.mSelectListItemListener = new SelectListItemListener() {
            @Override
            public void onSelectItem(String position) {
                //TODO 항목선택
                try {
                    Integer.parseInt(position);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSelectItem(CommonItemDao item) {

            }

        };


        requestData();
    }

    private void requestData() {


        // With no connection, no request is sent; the alert's button dismisses it and leaves the
        // screen through onBackPressed.
        if(!mConnection.isConnectingToInternet()) {
            openAlertPopup(getString(R.string.text_alert_3), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mAlertPopup.dismiss();
                    onBackPressed();
                }
            }, false);
            return;
        }

        // The loading dialog is hidden in each failure overload and at the start of the success
        // callback.
        showLoadingDialog();
        Http http = new Http();

        //요청 파라미터 세팅
        HashMap<String, String> params = new HashMap<>();
        params.put("customerId", mShared.getPreferences(BaseConst.SPC_CUSTOMER_ID));
        params.put("phoneNo", mShared.getPreferences(BaseConst.SPC_CUSTOMER_PHONE));
        params.put("dateid", dateid);
        params.put("slipno", slipno);

        http.requestDataWithLaw(new RequestListener() {
            @Override
            public void onRequestFail() {
                hiddenLoadingDialog();
            }

            @Override
            public void onRequestFail(int responseCode) {
                hiddenLoadingDialog();
            }

            @Override
            public void onRequestSuccess(String response) {
                CommonUtils.log(response);
                hiddenLoadingDialog();
                try {
                    JSONObject json = new JSONObject(response);
                    int resultCode = json.getInt("code");
                    String message = json.getString("message");

                    // Only a code other than 1000 produces an alert; on 1000 the callback ends
                    // once the dialog is hidden.
                    if (resultCode != 1000) {
                        openAlertPopup(message, null);
                    }


                } catch (Exception e) {
                    // Invalid JSON or a missing code or message is only printed, and no alert is
                    // shown.
                    e.printStackTrace();
                }

            }


        }, BaseConst.getURL(BaseConst.URL_INOUT_DETAIL), HttpBaseService.getJsonString(params));

    }

}
