/*
 * Shows the line items and total of one repair record, taken from
 * DataShareUtils.MAINTENANCE_HISTORY_DAO. onCreate sets up the header and list, titles the screen
 * with the record's organisation name, writes its date as Korean year-month-day text, then calls
 * requestData. requestData posts the customer id, phone number, dateid and slipno to the inout
 * detail URL. On result code 1000 it fills mData, inflates one row per item into contentGroup and
 * shows the summed amount. The shared record must be set before this screen starts, because both
 * onCreate and requestData read it.
 */
package kr.co.misarix.app.ui.myyk.equipment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import kr.co.misarix.app.base.utils.DataShareUtils;
import kr.co.misarix.app.ui.myyk.adapter.InoutDetailListAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

//설비수리이력 상세내역 화면
public class EquipmentInoutHistoryPopupActivity extends BaseActivity {

    private TextView tv_navigation_title, tv_date, tv_totalPrice, tv_status;
    private ImageButton btn_navigation_back;
    private ListView listView;
    /**
     * Items parsed from the response; the same list backs mAdapter and drives the rows built by
     * hand in contentGroup, and it is only appended to inside the success callback.
     */
    private ArrayList<InoutDetailItemDao> mData;
    private InoutDetailListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonUtils.log(getClass());
        START_ANIMATION = false;
        addActivity();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_auth_equipment_inout_popup);

        //navigation
        tv_navigation_title = (TextView)findViewById(R.id.tv_navigation_title);
        // This resource title is overwritten further down with the shared record's organisation
        // name.
        tv_navigation_title.setText(getString(R.string.text_maintenance_history_title));
        btn_navigation_back = (ImageButton)findViewById(R.id.btn_navigation_back);
        btn_navigation_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        tv_date = (TextView)findViewById(R.id.tv_date);
        tv_totalPrice = (TextView)findViewById(R.id.tv_totalPrice);
        tv_status = (TextView)findViewById(R.id.tv_status);
        // Status stays hidden here; only the date, total and item rows are shown.
        tv_status.setVisibility(View.GONE);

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

        // Replaces the resource title set above, so the organisation name is what the user sees.
        tv_navigation_title.setText(DataShareUtils.MAINTENANCE_HISTORY_DAO.orgNmKor);

        String date = DataShareUtils.MAINTENANCE_HISTORY_DAO.dateid;
        // A null or empty dateid is shown as a single dash and skips the reformatting below.
        if(date == null || "".equals(date)) {
            date = "-";
        }
        if(!"-".equals(date)) {
            // A dashed value is read as YYYY-MM-DD, with the month at characters 5–6 and the day
            // at 8–9; a plain value is read as YYYYMMDD, with the month at 4–5 and the day at 6–7.
            // parseInt drops leading zeros, so month 07 and day 09 display as 7월 and 9일 after the
            // four-digit year.
            if(date.contains("-")) {
                date = date.substring(0, 4) + "년 " + Integer.parseInt(date.substring(5, 7)) + "월 " + Integer.parseInt(date.substring(8, 10)) + "일";
            } else {
                date = date.substring(0, 4) + "년 " + Integer.parseInt(date.substring(4, 6)) + "월 " + Integer.parseInt(date.substring(6, 8)) + "일";
            }
        }
        tv_date.setText(date);

        // Runs last because the callback writes into the views and mData prepared above.
        requestData();
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly without calling super; the no-network popup also leaves
        // through here.
        finish();
    }

    private void requestData() {


        // With no connection, no request is sent; an alert with text_alert_3 is shown, and its
        // button dismisses it and leaves the screen through onBackPressed.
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

        // Every callback path hides this dialog: both failure overloads and, before any parsing,
        // the success path.
        showLoadingDialog();
        Http http = new Http();

        //요청 파라미터 세팅
        HashMap<String, String> params = new HashMap<>();
        params.put("customerId", mShared.getPreferences(BaseConst.SPC_CUSTOMER_ID));
        params.put("phoneNo", mShared.getPreferences(BaseConst.SPC_CUSTOMER_PHONE));
        // dateid and slipno from the shared record select which slip's details come back; customer
        // id and phone come from saved preferences.
        params.put("dateid", DataShareUtils.MAINTENANCE_HISTORY_DAO.dateid);
        params.put("slipno", DataShareUtils.MAINTENANCE_HISTORY_DAO.slipno);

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

                    // Only 1000 counts as success; any other code shows the server's message in an
                    // alert and leaves the list and total untouched.
                    if (resultCode == 1000) {

                        JSONArray detailListArray = json.getJSONArray("detailList");
                        int len = detailListArray.length();
                        long totalPrice = 0;
                        // An empty detailList adds no rows and leaves the total at 0.
                        for(int i=0; i<len; i++) {
                            JSONObject detailListObj = detailListArray.getJSONObject(i);
                            InoutDetailItemDao tempDao = new InoutDetailItemDao();
                            // A missing field falls back to an empty string, which the display
                            // loop below turns into "-".
                            tempDao.nameid = CommonUtils.getJsonValue(detailListObj, "nameid", "");
                            tempDao.qtyid = CommonUtils.getJsonValue(detailListObj, "qtyid", "");
                            tempDao.priceid = CommonUtils.getJsonValue(detailListObj, "priceid", "");
                            tempDao.amount = CommonUtils.getJsonValue(detailListObj, "amount", "");
                            // The total is the sum of each row's amount, and a missing value
                            // counts as 0. A non-numeric value throws, and the outer catch then
                            // skips every row and the total.
                            totalPrice += Long.parseLong(CommonUtils.getJsonValue(detailListObj, "amount", "0"));
                            mData.add(tempDao);
                        }

                        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        LinearLayout contentGroup = (LinearLayout) findViewById(R.id.contentGroup);
                        // Counts rows so the loop can alternate stripes and recognise the last
                        // row.
                        int innerPosition = 0;
                        for(InoutDetailItemDao tempDao : mData) {
                            LinearLayout itemLayout = (LinearLayout)inflater.inflate(R.layout.item_inout_list, null, false);
                            LinearLayout itemGroup = (LinearLayout)itemLayout.findViewById(R.id.itemGroup);
                            TextView tv_name = (TextView) itemLayout.findViewById(R.id.tv_name);
                            TextView tv_price = (TextView) itemLayout.findViewById(R.id.tv_price);
                            TextView tv_amount = (TextView) itemLayout.findViewById(R.id.tv_amount);
                            TextView tv_count = (TextView) itemLayout.findViewById(R.id.tv_count);
                            View bottomGap = itemLayout.findViewById(R.id.bottomGap);

                            // Even positions get a white background and odd ones light grey, so
                            // rows 0, 1 and 2 are white, grey and white.
                            if(innerPosition % 2 == 0) {
                                itemGroup.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            } else {
                                itemGroup.setBackgroundColor(Color.parseColor("#F5F5F5"));
                            }

                            String name = tempDao.nameid;
                            if(name == null || "".equals(name)){
                                name = "-";
                            }

                            tv_name.setText(name);

                            String price = tempDao.priceid;
                            if(price == null || "".equals(price)){
                                price = "-";
                            }
                            try {
                                // If formatting throws, the unformatted text (for example "-") is
                                // shown without the 원 suffix; the amount below is handled the same
                                // way.
                                price = CommonUtils.getDecimalFormat(price) + "원";
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            tv_price.setText(price);

                            String count = tempDao.qtyid;
                            // A quantity of "0" is shown as "-", the same as a missing one.
                            if(count == null || "".equals(count) || "0".equals(count)){
                                count = "-";
                            }

                            tv_count.setText(count);

                            String amount = tempDao.amount;
                            if(amount == null || "".equals(amount)){
                                amount = "-";
                            }
                            try {
                                amount = CommonUtils.getDecimalFormat(amount) + "원";
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            tv_amount.setText(amount);

                            // Only the last row hides its bottom gap: with 3 rows, positions 0 and
                            // 1 keep it and position 2 hides it.
                            if(innerPosition == mData.size() - 1) {
                                bottomGap.setVisibility(View.GONE);
                            } else {
                                bottomGap.setVisibility(View.VISIBLE);
                            }

                            contentGroup.addView(itemLayout);
                            innerPosition++;
                        }

                        // The summed amounts are formatted with the 원 suffix; rows with amounts
                        // 1000 and 2500 give a total of 3500 before formatting.
                        tv_totalPrice.setText(CommonUtils.getDecimalFormat("" + totalPrice) + "원");
                        // The list view is sized from its adapter's rows, and then the adapter is
                        // refreshed; both steps work from the mData filled above.
                        CommonUtils.setListViewHeightBasedOnChildren(listView);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        openAlertPopup(message, null);
                    }


                } catch (Exception e) {
                    // A malformed response or a missing code, message or detailList ends up here;
                    // the error is only printed and the screen keeps what it already showed.
                    e.printStackTrace();
                }

            }


        }, BaseConst.getURL(BaseConst.URL_INOUT_DETAIL), HttpBaseService.getJsonString(params));

    }

}
