/*
 * Shows the signed-in customer's machines in an expandable list and sends each row's buttons to
 * related screens. onCreate wires the navigation buttons and one adapter listener over the shared
 * mData list, then calls requestData. requestData posts the customer id and phone number read from
 * preferences and appends one EquipmentItemDao per returned machine. A row button toggles that
 * row, opens the coupon, maintenance or in/out history screen, opens a web page in the browser, or
 * opens GPSRegistPopup. A choice in that popup calls requestGPSRegistData, which on success
 * empties the list and calls requestData again to reload it.
 */
package kr.co.misarix.app.ui.myyk.equipment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import kr.co.misarix.app.base.UIApplication;
import kr.co.misarix.app.base.dao.CommonItemDao;
import kr.co.misarix.app.base.dao.EquipmentItemDao;
import kr.co.misarix.app.base.http.Http;
import kr.co.misarix.app.base.http.HttpBaseService;
import kr.co.misarix.app.base.listener.RequestListener;
import kr.co.misarix.app.base.listener.SelectListItemListener;
import kr.co.misarix.app.base.utils.CommonUtils;
import kr.co.misarix.app.ui.myyk.adapter.EquipmentListAdapter;
import kr.co.misarix.app.ui.myyk.coupon.CouponListActivity;
import kr.co.misarix.app.ui.popup.GPSRegistPopup;

import org.json.JSONArray;
import org.json.JSONObject;

public class EquipmentListActivity extends BaseActivity {

    private TextView tv_navigation_title;
    private ImageButton btn_navigation_back;
    private ImageButton btn_navigation_menu;
    private ImageButton btn_scroll_top;

    /**
     * Made visible when the server answers the list request with a code other than 1000, and
     * hidden once at least one machine is loaded; a code 1000 reply with an empty machineList
     * leaves its visibility unchanged.
     */
    private LinearLayout infoGroup;

    private ListView listView;
    /**
     * Owned by this activity and handed by reference to mAdapter, so each change here needs a
     * notifyDataSetChanged call to reach the screen. Rows are added only by requestData and
     * removed only by the clear in requestGPSRegistData.
     */
    private ArrayList<EquipmentItemDao> mData;
    private EquipmentListAdapter mAdapter;

    /**
     * Holds at most one popup: a new one is created only after the previous one is dismissed.
     */
    private GPSRegistPopup mGPSRegistPopup;
    /**
     * Body number of the row whose button opened the current GPS popup, read later when the popup
     * reports a choice; opening the popup for another row overwrites it.
     */
    private String mBodyNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        CommonUtils.log(getClass());

        addActivity();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_auth_equipment_list);

        tv_navigation_title = findViewById(R.id.tv_navigation_title);
        tv_navigation_title.setText(getString(R.string.text_equipment_title));

        btn_navigation_back = findViewById(R.id.btn_navigation_back);
        btn_navigation_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btn_navigation_menu = findViewById(R.id.btn_navigation_menu);
        btn_navigation_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIApplication.gotoHome(getApplicationContext());
            }
        });

        infoGroup = findViewById(R.id.infoGroup);

        listView = findViewById(R.id.listView);

        mData = new ArrayList<EquipmentItemDao>();
        // The adapter gets the same list instance, so later appends and clears on mData are what
        // it displays.
        mAdapter = new EquipmentListAdapter(this, R.layout.item_equipment_list, mData);
        listView.setAdapter(mAdapter);
        // The adapter reports each row control as a CommonItemDao: position is the row index into
        // mData and type names the control, either EXPAND or BUTTON_A to BUTTON_D. A null dao is
        // ignored.
        mAdapter.mSelectListItemListener = new SelectListItemListener() {
            @Override
            public void onSelectItem(CommonItemDao dao) {

                if (dao == null)
                    return;

                // index is used directly as an mData position in every branch below.
                int index = dao.position;
                if ("EXPAND".equals(dao.type)) {
                    try {
                        // Flips the row's isOpen flag and redraws the list; a tap on the same row
                        // again flips it back.
                        mData.get(index).isOpen = !mData.get(index).isOpen;
                        mAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("BUTTON_A".equals(dao.type)) {

                    /*-----------------------------------------------------------------------*
                     * MARK - Sar
                     *-----------------------------------------------------------------------*/
                    CommonUtils.log("==================================================");
                    // Logs the three fields that decide which BUTTON_A branch below runs.
                    CommonUtils.log("sarYn: " + mData.get(index).sarYn);
                    CommonUtils.log("sarSatus: " + mData.get(index).sarStatus);
                    CommonUtils.log("gpsType: " + mData.get(index).gpsType);
                    CommonUtils.log("==================================================");
                    // Branches are tried in order, and the literal text "null" is treated like an
                    // empty value. Any row with sarYn "Y" ends in one of the first two branches,
                    // so the browser branch runs only for other sarYn values. Example: sarYn "Y"
                    // with sarStatus "1" shows the text_gps_8 alert. sarYn "Y" with sarStatus ""
                    // opens the registration popup. sarYn "N" with gpsType "N" shows text_gps_9.
                    // sarYn "N" with gpsType "S" opens the browser. sarYn "N" with gpsType "X"
                    // does nothing.
                    if ("Y".equals(mData.get(index).sarYn) &&
                            !"".equals(mData.get(index).sarStatus) &&
                            !"null".equals(mData.get(index).sarStatus)) {

                        /**************************************************
                         * GPS 작동 상태 문의
                         **************************************************/
                        openAlertPopup(getString(R.string.text_gps_8), null);

                    } else if ("Y".equals(mData.get(index).sarYn) &&
                            ("".equals(mData.get(index).sarStatus) ||
                                    "null".equals(mData.get(index).sarStatus))) {

                        /**************************************************
                         * GPS 작동 상태 신청
                         **************************************************/
                        mBodyNumber = mData.get(index).bodyNo;

                        // Dismissing the earlier popup first keeps a single popup on screen, so
                        // mBodyNumber matches the popup that is showing.
                        if (null != mGPSRegistPopup) {
                            mGPSRegistPopup.dismiss();
                        }

                        mGPSRegistPopup = new GPSRegistPopup(EquipmentListActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mGPSRegistPopup.dismiss();
                            }
                        });

                        // The popup reports its choice in dao.type, which is sent as the email
                        // value with the saved body number. The popup is closed before the request
                        // starts.
                        mGPSRegistPopup.mSelectListItemListener = new SelectListItemListener() {
                            @Override
                            public void onSelectItem(CommonItemDao dao) {
                                mGPSRegistPopup.dismiss();
                                requestGPSRegistData(mBodyNumber, dao.type);
                            }

                            @Override
                            public void onSelectItem(String code) {

                            }
                        };

                        // The request is sent only from the popup callback above, not here.
                        mGPSRegistPopup.show();

                    } else if ("N".equals(mData.get(index).sarYn) &&
                            ("".equals(mData.get(index).gpsType) ||
                                    "null".equals(mData.get(index).gpsType) ||
                                    "N".equals(mData.get(index).gpsType))) {

                        /**************************************************
                         * GPS 미장착 상태에 따른... 알럿~
                         **************************************************/
                        openAlertPopup(getString(R.string.text_gps_9), null);

                    } else if ("S".equals(mData.get(index).gpsType) ||
                            "Y".equals(mData.get(index).gpsType)) {

                        /**************************************************
                         * Web 접속
                         **************************************************/
                        if ("S".equals(mData.get(index).gpsType)) {
                            // gpsType "S" opens one fixed page and "Y" another, through whichever
                            // app handles ACTION_VIEW. If no app can handle it, startActivity
                            // throws, and the exception is only printed.
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("http://s1.u-vis.com"));
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("https://ymrsac.yanmar.co.jp/SMARTASSIST"));
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                } else if ("BUTTON_B".equals(dao.type)) {

                    /*-----------------------------------------------------------------------*
                     * 쿠폰 목록
                     *-----------------------------------------------------------------------*/
                    try {
                        // Opens the coupon list with the extra detail set to VIEW; SINGLE_TOP
                        // reuses an instance already on top of the task rather than stacking a
                        // second one.
                        Intent intent = new Intent();
                        intent.putExtra("detail", "VIEW");
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.setClass(EquipmentListActivity.this, CouponListActivity.class);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.log(CouponListActivity.class.getSimpleName() + " 을(를) 시작할 수 없습니다.");
                    }

                } else if ("BUTTON_C".equals(dao.type)) {

                    /*-----------------------------------------------------------------------*
                     * 조치 이력
                     *-----------------------------------------------------------------------*/
                    try {
                        Intent intent = new Intent();
                        // Passes the tapped row's body number as the code extra so the history
                        // screen can show that machine.
                        intent.putExtra("code", mData.get(dao.position).bodyNo);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.setClass(EquipmentListActivity.this, EquipmentMaintenanceHistoryListActivity.class);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.log(EquipmentMaintenanceHistoryListActivity.class.getSimpleName() + " 을(를) 시작할 수 없습니다.");
                    }

                } else if ("BUTTON_D".equals(dao.type)) {

                    /*-----------------------------------------------------------------------*
                     * 입출고 이력
                     *-----------------------------------------------------------------------*/
                    try {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // Starts the in/out history screen from the application context with no
                        // extras, so nothing about the tapped row is passed.
                        intent.setClass(getApplicationContext(), EquipmentInoutHistoryListActivity.class);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.log(EquipmentInoutHistoryListActivity.class.getSimpleName() + " 을(를) 시작할 수 없습니다.");
                    }

                }

            }

            @Override
            public void onSelectItem(String code) {

            }
        };

        btn_scroll_top = findViewById(R.id.btn_scroll_top);
        btn_scroll_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls back to the first row with animation; any exception is printed and the
                // list stays where it is.
                if (listView == null)
                    return;
                try {
                    listView.smoothScrollToPosition(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Runs once per creation of this activity; the list is loaded again only after a
        // successful GPS registration.
        requestData();
    }

    private void requestData() {

        // With no connection, no request is sent; the alert's button closes it and leaves this
        // screen.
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

        // Every callback below hides this dialog, including both failure paths, which show no
        // message.
        showLoadingDialog();

        Http http = new Http();

        HashMap<String, String> map = new HashMap<>();
        // Both values come from saved preferences and are sent as a JSON body built from this map.
        map.put("customerId", mShared.getPreferences(BaseConst.SPC_CUSTOMER_ID));
        map.put("phoneNo", mShared.getPreferences(BaseConst.SPC_CUSTOMER_PHONE));

        http.requestDataWithLaw(new RequestListener() {
            @Override
            public void onRequestFail() {
                hiddenLoadingDialog();
            }

            @Override
            public void onRequestFail(int code) {
                hiddenLoadingDialog();
            }

            @Override
            public void onRequestSuccess(String response) {
                CommonUtils.log(new Object[]{response});
                // The dialog is hidden before parsing, so it also closes when the reply is
                // malformed and the exception is only printed.
                hiddenLoadingDialog();

                try {
                    JSONObject object = new JSONObject(response);

                    int code = object.getInt("code");
                    String message = object.getString("message");

                    // Only code 1000 counts as success; any other code shows the server's message
                    // in an alert.
                    if (code == 1000) {
                        JSONArray array = object.getJSONArray("machineList");

                        int length = array.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject jsonObject = array.getJSONObject(i);

                            EquipmentItemDao dao = new EquipmentItemDao();
                            // Each field falls back to "" when getJsonValue is given that default,
                            // which is why the BUTTON_A checks compare against "".
                            dao.bodyNo = CommonUtils.getJsonValue(jsonObject, "bodyNo", ""); //장비번호
                            dao.codeId = CommonUtils.getJsonValue(jsonObject, "codeId", ""); //기종코드
                            dao.saledate = CommonUtils.getJsonValue(jsonObject, "saledate", ""); //출고일자
                            dao.capUseYn = CommonUtils.getJsonValue(jsonObject, "capUseYn", ""); //smartAssist권한여부
                            dao.orgNmKor = CommonUtils.getJsonValue(jsonObject, "orgNmKor", ""); //계약업체한글
                            dao.sarYn = CommonUtils.getJsonValue(jsonObject, "sarYn", ""); //SAR유무
                            dao.sarStatus = CommonUtils.getJsonValue(jsonObject, "sarStatus", ""); //SAR상태
                            dao.gpsOpenYn = CommonUtils.getJsonValue(jsonObject, "gpsOpenYn", ""); //GPS사용권한여부
                            dao.gpsType = CommonUtils.getJsonValue(jsonObject, "gpsType", ""); //GPS TYPE
                            dao.gpsNo = CommonUtils.getJsonValue(jsonObject, "gpsNo", ""); //SAR접수ID
                            dao.gpsOpenDate = CommonUtils.getJsonValue(jsonObject, "gpsOpenDate", ""); //smartAssist오픈일자
                            dao.gpsRemark = CommonUtils.getJsonValue(jsonObject, "gpsRemark", ""); //SAR오픈메세지

                            mData.add(dao);
                        }

                        // Rows are appended to whatever mData already holds, so calling this
                        // without clearing first would show machines twice.
                        if (mData.size() != 0)
                            infoGroup.setVisibility(View.GONE);
                        mAdapter.notifyDataSetChanged();

                    } else {
                        // A rejected request shows the server text and the info panel, and leaves
                        // rows already in mData in place.
                        openAlertPopup(message, null);

                        infoGroup.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, BaseConst.getURL(BaseConst.URL_MACHINE_LIST), HttpBaseService.getJsonString(map));
    }

    /**
     * Registers GPS for one machine with the same customer id and phone number as requestData,
     * plus bodyNo and email. A success reloads the list and shows the text_gps_7 confirmation.
     */
    private void requestGPSRegistData(final String bodyNo, final String email) {
        // Like requestData, a missing connection shows the alert whose button leaves this screen,
        // even though the list is already shown.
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

        showLoadingDialog();

        Http http = new Http();

        // bodyNo comes from mBodyNumber and email from the type of the popup's chosen item.
        HashMap<String, String> map = new HashMap<>();
        map.put("customerId", mShared.getPreferences(BaseConst.SPC_CUSTOMER_ID));
        map.put("phoneNo", mShared.getPreferences(BaseConst.SPC_CUSTOMER_PHONE));
        map.put("bodyNo", bodyNo);
        map.put("email", email);

        http.requestDataWithLaw(new RequestListener() {
            @Override
            public void onRequestFail() {
                hiddenLoadingDialog();
            }

            @Override
            public void onRequestFail(int code) {
                hiddenLoadingDialog();
            }

            @Override
            public void onRequestSuccess(String response) {
                CommonUtils.log(response);
                // Hidden before parsing so the dialog closes even when the reply cannot be parsed.
                hiddenLoadingDialog();

                try {
                    JSONObject object = new JSONObject(response);

                    int code = object.getInt("code");
                    String message = object.getString("message");

                    if (code == 1000) {

                        // Clear first because requestData appends, and notify so the list shows
                        // no rows while the reload is still in flight. The confirmation alert
                        // opens at once.
                        mData.clear();
                        mAdapter.notifyDataSetChanged();
                        requestData();

                        openAlertPopup(getString(R.string.text_gps_7), null);

                    } else {
                        // On any code other than 1000 the list is kept as it is and only the
                        // server message is shown.
                        openAlertPopup(message, null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, BaseConst.getURL(BaseConst.URL_GPS_REGIST), HttpBaseService.getJsonString(map));
    }

}
