/*
 * Shows a customer's maintenance history (job reports) for one machine. When opened with a "code"
 * extra, it loads the history for that body number at once and hides the model picker. Otherwise
 * it first fetches the customer's machines into a spinner and loads history each time a real
 * machine is picked. Both requests go through Http with customerId and phoneNo from shared
 * preferences. They fill two lists the UI reads: mProductData backs the spinner entries after a
 * placeholder, and mData backs the history adapter. Tapping a history row hands that row to
 * EquipmentInoutHistoryPopupActivity through DataShareUtils and intent extras.
 */
package kr.co.misarix.app.ui.myyk.equipment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.misarix.app.R;
import kr.co.misarix.app.base.BaseActivity;
import kr.co.misarix.app.base.BaseConst;
import kr.co.misarix.app.base.UIApplication;
import kr.co.misarix.app.base.dao.CommonItemDao;
import kr.co.misarix.app.base.dao.EquipmentItemDao;
import kr.co.misarix.app.base.dao.MaintenanceHistoryItemDao;
import kr.co.misarix.app.base.http.Http;
import kr.co.misarix.app.base.http.HttpBaseService;
import kr.co.misarix.app.base.listener.RequestListener;
import kr.co.misarix.app.base.listener.SelectListItemListener;
import kr.co.misarix.app.base.utils.CommonUtils;
import kr.co.misarix.app.base.utils.DataShareUtils;
import kr.co.misarix.app.ui.myyk.adapter.MaintenanceHistoryListAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 장비 정비 이력 목록 activity
 */
public class EquipmentMaintenanceHistoryListActivity extends BaseActivity {

    /**
     * Gets each fetched machine's bodyNo in the same order as mProductData.
     */
    private ArrayList<String> mBodyNumber = new ArrayList<>();
    /**
     * Body number sent as bodyNo by requestListData; an empty string means no machine is chosen,
     * and that also decides the startup path at the end of onCreate.
     */
    private String            mCode       = "";

    @Override protected void onCreate(Bundle savedInstanceState) {
        CommonUtils.log(getClass());
        addActivity();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_auth_equipment_maintenance_list);

        // Without the extra, mCode stays empty and the screen starts in picker mode.
        if(getIntent().hasExtra("code")) {
            mCode = getIntent().getStringExtra("code");
        }
        CommonUtils.log("@# mCode : " + mCode);

        tv_navigation_title = (TextView) findViewById(R.id.tv_navigation_title);
        tv_navigation_title.setText(getString(R.string.text_maintenance_history_title));

        btn_navigation_back = (ImageButton) findViewById(R.id.btn_navigation_back);
        btn_navigation_back.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });

        btn_navigation_menu = (ImageButton) findViewById(R.id.btn_navigation_menu);
        btn_navigation_menu.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                UIApplication.gotoHome(getApplicationContext());
            }
        });
        detailGroup = (LinearLayout) findViewById(R.id.detailGroup);
        sp_model = (Spinner)findViewById(R.id.sp_model);
        // This listener uses views, mData and mAdapter that are assigned further down. That works
        // because it can only fire once the spinner has an adapter, which is set in requestData's
        // callback after onCreate has finished.
        sp_model.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder prompt that requestData puts first, not a machine,
                // so picking it resets the screen: the list is emptied, mCode is cleared, the
                // fields show "-", and no request is sent.
                if(position == 0) {
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                    mCode = "";
                    // 모델 정보
                    tv_body_number.setText("-");
                    tv_buy_date.setText("-");
                    tv_cap.setText("-");
                    infoGroup.setVisibility(View.VISIBLE);
                } else {
                    // Clearing before requestListData matters because its callback appends to
                    // mData rather than replacing it.
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                    // Spinner entries are shifted by one because of the placeholder, so position p
                    // maps to mProductData[p - 1]; picking position 2 selects the machine at index
                    // 1.
                    mCode = mProductData.get(position - 1).bodyNo;

                    // 모델 정보
                    tv_body_number.setText(mProductData.get(position - 1).bodyNo);
                    String saledate = mProductData.get(position - 1).saledate;
                    // saledate is read as year, month and day digits in fixed places. The first
                    // four characters are kept as they are, and characters 4–5 and 6–7 go through
                    // Integer.parseInt, so month digits "03" print as 3. The value needs at least
                    // eight digit characters, or substring or parseInt throws here.
                    String date = saledate.substring(0, 4) + "년 " + Integer.parseInt(saledate.substring(4, 6)) + "월 " + Integer.parseInt(saledate.substring(6, 8)) + "일";
                    tv_buy_date.setText(date);

                    // Only an exact "Y" picks text_equipment_11; any other value, including empty,
                    // picks text_equipment_12.
                    if("Y".equals(mProductData.get(position - 1).capUseYn)) {
                        tv_cap.setText(getString(R.string.text_equipment_11));
                    } else {
                        tv_cap.setText(getString(R.string.text_equipment_12));
                    }

                    requestListData();
                }
            }

            @Override public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        tv_body_number = (TextView)findViewById(R.id.tv_body_number);
        tv_buy_date = (TextView)findViewById(R.id.tv_buy_date);
        tv_cap = (TextView)findViewById(R.id.tv_cap);
        infoGroup = (LinearLayout)findViewById(R.id.infoGroup);

        listView = (ListView) findViewById(R.id.listView);
        mProductData = new ArrayList<EquipmentItemDao>();
        mData = new ArrayList<MaintenanceHistoryItemDao>();
        mAdapter =
                new MaintenanceHistoryListAdapter(EquipmentMaintenanceHistoryListActivity.this, R.layout.item_maintenance_history_list, mData);
        listView.setAdapter(mAdapter);
        // Row taps arrive as the position in string form. The outer try absorbs a non-numeric
        // string; the inner one absorbs an out-of-range index or a failed activity start and logs
        // it.
        mAdapter.mSelectListItemListener = new SelectListItemListener() {
            @Override public void onSelectItem(final String position) {
                try {
                    int index = Integer.parseInt(position);
                    try {
                        // The whole row object travels through the static DataShareUtils field,
                        // while the intent carries only the row's slipno, under both the dateid
                        // and slipno keys.
                        DataShareUtils.MAINTENANCE_HISTORY_DAO = mData.get(index);
                        Intent intent = new Intent();
                        intent.putExtra("dateid", mData.get(index).slipno);
                        intent.putExtra("slipno", mData.get(index).slipno);
                        // FLAG_ACTIVITY_SINGLE_TOP reuses the popup if it is already on top of the
                        // task instead of stacking a second copy.
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.setClass(getApplicationContext(), EquipmentInoutHistoryPopupActivity.class);
                        startActivity(intent);
                    } catch(Exception e) {
                        e.printStackTrace();
                        CommonUtils.log(EquipmentInoutHistoryPopupActivity.class.getSimpleName() + " 을(를) 시작할 수 없습니다.");
                    }
                } catch(Exception e) { e.printStackTrace(); }
            }

            @Override public void onSelectItem(CommonItemDao item) {
            }
        };

        btn_scroll_top = (ImageButton)findViewById(R.id.btn_scroll_top);
        btn_scroll_top.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(listView == null) {
                    return;
                }

                try {
                    listView.smoothScrollToPosition(0);
                } catch(Exception e) { e.printStackTrace(); }
            }
        });

        // With a code from the intent, the picker area is hidden and history is requested right
        // away. Otherwise the machine list is fetched first, and history waits for a spinner
        // selection.
        if(!"".equals(mCode)) {
            detailGroup.setVisibility(View.GONE);
            requestListData();
        } else {
            detailGroup.setVisibility(View.VISIBLE);
            requestData();
        }
    }

    /**
     * request machine list
     */
    private void requestData() {
        // When offline, no request is sent; the alert's button closes the popup and leaves the
        // screen through onBackPressed.
        if(!mConnection.isConnectingToInternet()) {
            openAlertPopup(getString(R.string.text_alert_3), new View.OnClickListener() {
                @Override public void onClick(View view) {
                    mAlertPopup.dismiss();
                    onBackPressed();
                }
            }, false);
            return;
        }

        showLoadingDialog();

        Http http = new Http();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("customerId", mShared.getPreferences(BaseConst.SPC_CUSTOMER_ID));
        param.put("phoneNo", mShared.getPreferences(BaseConst.SPC_CUSTOMER_PHONE));

        // Both failure callbacks only hide the loading dialog, so the spinner stays empty and no
        // message is shown.
        http.requestDataWithLaw(new RequestListener() {
            @Override public void onRequestFail() {
                hiddenLoadingDialog();
            }

            @Override public void onRequestFail(int httpStatusCode) {
                hiddenLoadingDialog();
            }

            @Override public void onRequestSuccess(String result) {
                CommonUtils.log(result);
                // The dialog is hidden before parsing, so a parse exception below cannot leave it
                // on screen.
                hiddenLoadingDialog();

                try {
                    JSONObject object = new JSONObject(result);
                    // getInt and getString throw if code or message is missing; the catch below
                    // only prints the stack trace.
                    int code = object.getInt("code");
                    String message = object.getString("message");
                    // 존재하면
                    if(code == 1000) {
                        JSONArray list = object.getJSONArray("machineList");
                        // The array has one slot more than the machine count. Slot 0 holds the
                        // placeholder prompt and machine i goes to slot i + 1 as "codeId(bodyNo)",
                        // so three machines give a four-entry array.
                        String[] array = new String[list.length() + 1];
                        array[0] = getString(R.string.text_maintenance_history_30);
                        for(int i = 0; i < list.length(); i++) {
                            JSONObject obj = list.getJSONObject(i);
                            EquipmentItemDao dao = new EquipmentItemDao();

                            dao.bodyNo = CommonUtils.getJsonValue(obj, "bodyNo", "");                                               // 시판번호
                            dao.codeId = CommonUtils.getJsonValue(obj, "codeId", "");                                               // 모델코드
                            dao.saledate = CommonUtils.getJsonValue(obj, "saledate", "");                                           // 구입일자
                            dao.capUseYn = CommonUtils.getJsonValue(obj, "capUseYn", "");                                           // 적용여부
                            dao.orgNmKor = CommonUtils.getJsonValue(obj, "orgNmKor", "");                                           // 영업소명
                            dao.sarYn = CommonUtils.getJsonValue(obj, "sarYn", "");
                            dao.gpsOpenYn = CommonUtils.getJsonValue(obj, "gpsOpenYn", "");
                            dao.gpsType = CommonUtils.getJsonValue(obj, "gpsType", "");
                            dao.gpsNo = CommonUtils.getJsonValue(obj, "gpsNo", "");
                            dao.gpsOpenDate = CommonUtils.getJsonValue(obj, "gpsOpenDate", "");
                            dao.gpsRemark = CommonUtils.getJsonValue(obj, "gpsRemark", "");

                            array[i + 1] = dao.codeId + "(" + dao.bodyNo + ")";
                            // mProductData is appended to, not cleared; requestData runs once from
                            // onCreate, so the list starts empty.
                            mProductData.add(dao);
                            mBodyNumber.add(dao.bodyNo);
                        }

                        // With no machines, the spinner gets no adapter and infoGroup keeps its
                        // current visibility.
                        if(mProductData.size() != 0) {
                            infoGroup.setVisibility(View.GONE);

                            // The first machine's details are filled in before the adapter is set,
                            // while the spinner itself starts on the placeholder at position 0.
                            tv_body_number.setText(mProductData.get(0).bodyNo);
                            String saledate = mProductData.get(0).saledate;
                            String date = saledate.substring(0, 4) + "년 " + Integer.parseInt(saledate.substring(4, 6)) + "월 " + Integer.parseInt(saledate.substring(6, 8)) + "일";
                            tv_buy_date.setText(date);
                            if("Y".equals(mProductData.get(0).capUseYn)) {
                                tv_cap.setText(getString(R.string.text_equipment_11));
                            } else {
                                tv_cap.setText(getString(R.string.text_equipment_12));
                            }

                            ArrayAdapter adapter = new ArrayAdapter(EquipmentMaintenanceHistoryListActivity.this, R.layout.inc_spinner_dropdown_item, array);
                            sp_model.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                            infoGroup.setVisibility(View.VISIBLE);
                        }
                    } else {
                        openAlertPopup(message, null);
                        infoGroup.setVisibility(View.VISIBLE);
                    }

                } catch(Exception e) { e.printStackTrace(); }
            }
        }, BaseConst.getURL(BaseConst.URL_MACHINE_LIST), HttpBaseService.getJsonString(param));
    }

    /**
     * request maintenance history list
     */
    private void requestListData() {
        // Same offline handling as requestData: alert, then leave the screen without a request.
        if(!mConnection.isConnectingToInternet()) {
            openAlertPopup(getString(R.string.text_alert_3), new View.OnClickListener() {
                @Override public void onClick(View view) {
                    mAlertPopup.dismiss();
                    onBackPressed();
                }
            }, false);
            return;
        }

        showLoadingDialog();

        Http http = new Http();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("customerId", mShared.getPreferences(BaseConst.SPC_CUSTOMER_ID));
        param.put("phoneNo", mShared.getPreferences(BaseConst.SPC_CUSTOMER_PHONE));
        // bodyNo carries mCode, which comes either from the intent extra or from the machine
        // chosen in the spinner.
        param.put("bodyNo", mCode);

        http.requestDataWithLaw(new RequestListener() {
            @Override public void onRequestFail() {
                hiddenLoadingDialog();
            }

            @Override public void onRequestFail(int httpStatusCode) {
                hiddenLoadingDialog();
            }

            @Override public void onRequestSuccess(String result) {
                CommonUtils.log(result);
                hiddenLoadingDialog();

                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    String message = object.getString("message");
                    // 존재하면
                    if(code == 1000) {
                        // Rows are appended. The spinner listener clears mData before each call,
                        // and on the intent path the list starts empty.
                        JSONArray list = object.getJSONArray("jobreportList");
                        for(int i = 0; i < list.length(); i++) {
                            JSONObject obj = list.getJSONObject(i);

                            MaintenanceHistoryItemDao dao = new MaintenanceHistoryItemDao();
                            dao.customerId = CommonUtils.getJsonValue(obj, "customerId", "");   // 회원번호
                            dao.phoneNo = CommonUtils.getJsonValue(obj, "phoneNo", "");
                            dao.ipdateid = CommonUtils.getJsonValue(obj, "ipdateid", "");         // 날짜
                            dao.lifetime = CommonUtils.getJsonValue(obj, "lifetime", "");
                            dao.schedule = CommonUtils.getJsonValue(obj, "schedule", "");
                            dao.area = CommonUtils.getJsonValue(obj, "area", "");                 // 지역
                            dao.dateid = CommonUtils.getJsonValue(obj, "dateid", "");             // 날짜
                            dao.slipno = CommonUtils.getJsonValue(obj, "slipno", "");
                            dao.orgCd = CommonUtils.getJsonValue(obj, "orgCd", "");             // 영업소코드
                            dao.orgNmKor = CommonUtils.getJsonValue(obj, "orgNmKor", "");     // 영업소명
                            dao.capcount = CommonUtils.getJsonValue(obj, "capcount", "");
                            dao.capYn = CommonUtils.getJsonValue(obj, "capYn", "");
                            dao.ipcase = CommonUtils.getJsonValue(obj, "ipcase", "");

                            mData.add(dao);

                        }

                        CommonUtils.log(mData.size());
                        // infoGroup is hidden when rows arrive and shown when the history comes
                        // back empty.
                        if(mData.size() != 0) {
                            infoGroup.setVisibility(View.GONE);
                        } else {
                            infoGroup.setVisibility(View.VISIBLE);
                        }

                        // The adapter was built around this same mData list object, so new rows
                        // appear only after this notify. Assigning a new list to mData would
                        // detach it from the adapter.
                        mAdapter.notifyDataSetChanged();
                    } else {
                        openAlertPopup(message, null);
                        infoGroup.setVisibility(View.VISIBLE);
                    }

                } catch(Exception e) { e.printStackTrace(); }
            }
        }, BaseConst.getURL(BaseConst.URL_JOBREPORT_LIST), HttpBaseService.getJsonString(param));
    }

    // navigation
    private LinearLayout detailGroup, infoGroup;
    private TextView     tv_navigation_title;
    private ImageButton  btn_navigation_back;
    private ImageButton  btn_navigation_menu;
    /**
     * Model picker whose entries come from requestData: a placeholder, then one "codeId(bodyNo)"
     * per machine.
     */
    private Spinner sp_model;
    private TextView tv_body_number;
    private TextView tv_buy_date;
    private TextView tv_cap;
    // content
    private ListView              listView;
    /**
     * Machines in spinner order without the placeholder, so an index equals the spinner position
     * minus one.
     */
    private ArrayList<EquipmentItemDao> mProductData;
    /**
     * Backing list shared with mAdapter; change it in place and call notifyDataSetChanged.
     */
    private ArrayList<MaintenanceHistoryItemDao> mData;
    private MaintenanceHistoryListAdapter mAdapter;
    /**
     * Smoothly scrolls the history list back to its first row; the click handler returns early if
     * listView is null.
     */
    private ImageButton btn_scroll_top;

}
