/*
 * Shows a customer's income and expense history for a date range and lets the customer send a
 * payment amount through the calculation popup. onCreate wires the navigation buttons, two date
 * pickers that move mStart and mEnd, the calculation popup and the list, then loads data once.
 * Each accepted date change clears mData and calls requestListData. That call posts the customer
 * id, phone, mStartDay and mEndDay, keeps the returned balance in mInmoney and appends the
 * returned rows to mData. The popup is prefilled from mInmoney and, on confirmation, calls
 * requestArsData with the entered amount. Tapping a row hands it to
 * EquipmentInoutHistoryPopupActivity through the static DataShareUtils.MAINTENANCE_HISTORY_DAO.
 */
package kr.co.misarix.app.ui.myyk.equipment;

import android.app.DatePickerDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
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
import kr.co.misarix.app.ui.myyk.adapter.InoutHistoryListAdapter;
import kr.co.misarix.app.ui.popup.CalculationPopup;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *   수입 지출 내역
 */
public class EquipmentInoutHistoryListActivity extends BaseActivity {

    private TextView tv_navigation_title;

    private ImageButton    btn_navigation_back, btn_navigation_menu;
    private Button btn_start, btn_end;

    private LinearLayout detailGroup;

    private ImageButton btn_inout;
    private TextView tv_body_number, tv_buy_date, tv_cap, tv_user_name, tv_remain_price;
    private LinearLayout infoGroup;

    private ListView listView;

    private ArrayList<EquipmentItemDao> mProductData;
    private ArrayList<MaintenanceHistoryItemDao> mData;
    private InoutHistoryListAdapter mAdapter;

    private ImageButton btn_scroll_top;

    private CalculationPopup mCalculationPopup;

    private ArrayList<String> mBodyNumber = new ArrayList<>();

    /**
     * Range strings sent as startDay and endDay. They stay empty until an intent extra or a picker
     * sets them, and an empty mStartDay at the end of onCreate keeps detailGroup visible.
     */
    private String mStartDay = "";
    private String mEndDay = "";
    /**
     * Both begin at the current time in onCreate, so the pickers open on today and the order
     * checks compare against today until a date is chosen.
     */
    private Calendar mStart;
    private Calendar mEnd;

    /**
     * Balance text from the last successful list response, defaulting to "0". It prefills the
     * calculation popup, so opening the popup before any response arrives passes "0".
     */
    private String mInmoney = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonUtils.log(getClass());
        addActivity();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_auth_equipment_inout_list);

        // When the caller supplies startDay, endDay is read as well and the range comes from the
        // intent. These strings are not parsed into mStart and mEnd.
        if (getIntent().hasExtra("startDay")) {
            mStartDay = getIntent().getStringExtra("startDay");
            mEndDay = getIntent().getStringExtra("endDay");
        }

        mStart = Calendar.getInstance();
        mEnd   = Calendar.getInstance();

        tv_navigation_title = (TextView) findViewById(R.id.tv_navigation_title);
        tv_navigation_title.setText(getString(R.string.text_maintenance_history_deal_title));

        // Top Title 영역 Back 버튼
        btn_navigation_back = (ImageButton) findViewById(R.id.btn_navigation_back);
        btn_navigation_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Top Title 영역 Menu 버튼
        btn_navigation_menu = (ImageButton) findViewById(R.id.btn_navigation_menu);
        btn_navigation_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIApplication.gotoHome(getApplicationContext());
            }
        });

        detailGroup = (LinearLayout) findViewById(R.id.detailGroup);

        btn_start = (Button) findViewById(R.id.btn_start);
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int year = mStart.get(Calendar.YEAR);
                int month = mStart.get(Calendar.MONTH);
                int day = mStart.get(Calendar.DAY_OF_MONTH);

                // Below API 24 (N) the dialog is themed with the Holo light dialog style; from N
                // onward the activity context is used as it is.
                ContextWrapper  context = new ContextThemeWrapper(EquipmentInoutHistoryListActivity.this, android.R.style.Theme_Holo_Light_Dialog);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    context = EquipmentInoutHistoryListActivity.this;
                }

                // The start date is rejected when its day falls after the current end date's; on
                // success it replaces mStart and reloads the list for the new range.
                DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // The picked day takes mEnd's time of day, so only the days are compared.
                        Calendar temp = (Calendar) mEnd.clone();
                        temp.set(year, month, dayOfMonth);
                        // With mEnd on day 10 of a month, picking day 11 gives a positive
                        // compareTo and shows the alert. Picking day 10 gives 0 and is accepted,
                        // so a one-day range is allowed.
                        if(temp.compareTo(mEnd) > 0){
                            openAlertPopup(getString(R.string.text_alert_13),null);
                            return;
                        }

                        mStart = temp;

                        // Calendar months are zero-based, so 1 is added: a pick in March arrives
                        // as month 2 and is written as 3. The parts are joined with hyphens in
                        // year-month-day order.
                        mStartDay = mStart.get(Calendar.YEAR) + "-"
                                + CommonUtils.getTwoDecimalFormat(mStart.get(Calendar.MONTH) + 1) + "-"
                                + CommonUtils.getTwoDecimalFormat(mStart.get(Calendar.DAY_OF_MONTH));

                        btn_start.setText(mStartDay);

                        // The list is emptied before the reload because requestListData appends to
                        // mData rather than replacing it. Without this, the old range's rows would
                        // stay above the new ones.
                        mData.clear();
                        mAdapter.notifyDataSetChanged();
                        requestListData();
                    }
                }, year, month, day);
                // The start picker is bounded from 1 January 1995 (month 0 is January) to 31
                // December of the current end date's year.
                Calendar calendar = Calendar.getInstance();
                calendar.set(1995, Calendar.JANUARY, 1);
                dialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
                calendar.set(mEnd.get(Calendar.YEAR), Calendar.DECEMBER, 31);
                dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
                dialog.show();
            }
        });
        btn_end = (Button) findViewById(R.id.btn_end);
        btn_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int year = mEnd.get(Calendar.YEAR);
                int month = mEnd.get(Calendar.MONTH);
                int day = mEnd.get(Calendar.DAY_OF_MONTH);

                ContextWrapper  context = new ContextThemeWrapper(EquipmentInoutHistoryListActivity.this, android.R.style.Theme_Holo_Light_Dialog);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    context = EquipmentInoutHistoryListActivity.this;
                }

                // The end picker sets no min or max date, so the check in onDateSet is the only
                // guard on the order of the range.
                DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // The picked day takes mStart's time of day, so only the days are compared.
                        Calendar temp = (Calendar) mStart.clone();
                        temp.set(year, month, dayOfMonth);
                        CommonUtils.log(temp.compareTo(mStart));
                        // The end date is rejected when the current start date's day falls after it.
                        if(mStart.compareTo(temp) > 0){
                            openAlertPopup(getString(R.string.text_alert_13),null);
                            return;
                        }

                        // mEnd is replaced only after the check passes, so a rejected pick leaves
                        // the range, the button text and the list unchanged.
                        mEnd = temp;

                        mEndDay = mEnd.get(Calendar.YEAR) + "-"
                                + CommonUtils.getTwoDecimalFormat(mEnd.get(Calendar.MONTH) + 1) + "-"
                                + CommonUtils.getTwoDecimalFormat(mEnd.get(Calendar.DAY_OF_MONTH));

                        btn_end.setText(mEndDay);

                        mData.clear();
                        mAdapter.notifyDataSetChanged();
                        requestListData();
                    }
                }, year, month, day);

                dialog.show();
            }
        });

        btn_inout = (ImageButton) findViewById(R.id.btn_inout);
        btn_inout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any popup still open is dismissed before the reference is replaced, so only one
                // calculation popup is on screen at a time.
                if (mCalculationPopup != null) {
                    mCalculationPopup.dismiss();
                }

                mCalculationPopup = new CalculationPopup(EquipmentInoutHistoryListActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCalculationPopup.dismiss();
                    }
                });
                // The popup starts from the balance of the last list response.
                mCalculationPopup.mInmoney = mInmoney;
                mCalculationPopup.mSelectListItemListener = new SelectListItemListener() {
                    @Override
                    public void onSelectItem(String id) {

                    }

                    @Override
                    public void onSelectItem(CommonItemDao data) {
                        // A selection whose type is "N" only shows an alert. Any other type sends
                        // the popup's entered amount to requestArsData and closes the popup.
                        if("N".equals(data.type)) {
                            openAlertPopup(getString(R.string.text_maintenance_history_28), null);
                        } else {
                            CommonUtils.log(mCalculationPopup.getInputPrice());
                            requestArsData(mCalculationPopup.getInputPrice());
                            mCalculationPopup.dismiss();
                        }
                    }
                };

                mCalculationPopup.show();
            }
        });

        tv_body_number = (TextView) findViewById(R.id.tv_body_number);
        tv_buy_date = (TextView) findViewById(R.id.tv_buy_date);
        tv_cap = (TextView) findViewById(R.id.tv_cap);

        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_remain_price = (TextView) findViewById(R.id.tv_remain_price);

        // The user label formats the customer name stored in shared preferences into a string
        // resource.
        tv_user_name.setText(getString(R.string.text_maintenance_history_20, mShared.getPreferences(BaseConst.SPC_CUSTOMER_NAME) + ""));

        infoGroup = (LinearLayout) findViewById(R.id.infoGroup);

        listView = (ListView) findViewById(R.id.listView);
        mProductData = new ArrayList<>();
        mData = new ArrayList<>();
        // The adapter is built over the same mData instance that the requests fill, so
        // notifyDataSetChanged after each change to mData is what refreshes the rows.
        mAdapter = new InoutHistoryListAdapter(this, R.layout.item_inout_history_list, mData);
        listView.setAdapter(mAdapter);
        mAdapter.mSelectListItemListener = new SelectListItemListener() {
            @Override
            public void onSelectItem(CommonItemDao data) {

            }

            @Override
            public void onSelectItem(String position) {

                // position arrives as text. A non-numeric value throws in parseInt and is caught
                // by the outer block, while an index outside mData throws inside the inner block
                // and is logged as a failed start.
                try {
                    int index = Integer.parseInt(position);
                    try {
                        // The chosen row goes into the static DataShareUtils field before the
                        // activity starts; the intent itself carries no row data.
                        DataShareUtils.MAINTENANCE_HISTORY_DAO = mData.get(index);
                        Intent intent = new Intent();
                        // FLAG_ACTIVITY_SINGLE_TOP reuses an instance already at the top of the
                        // task instead of stacking another one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.setClass(getApplicationContext(), EquipmentInoutHistoryPopupActivity.class);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.log(EquipmentInoutHistoryPopupActivity.class.getSimpleName() + " 을(를) 시작할 수 없습니다.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        btn_scroll_top = (ImageButton) findViewById(R.id.btn_scroll_top);
        btn_scroll_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scroll errors are printed and otherwise ignored.
                if (listView == null) {
                    return;
                }

                try {
                    listView.smoothScrollToPosition(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // A range supplied by the intent hides detailGroup; with no extras it stays visible.
        if(!"".equals(mStartDay)){
            detailGroup.setVisibility(View.GONE);
        }else{
            detailGroup.setVisibility(View.VISIBLE);
        }

        // The first load uses whatever range onCreate set up, which is a pair of empty strings
        // when no extras were given.
        requestListData();
    }

    private void requestListData() {
        // When offline, no request is made. The alert's button dismisses the alert and leaves the
        // screen through onBackPressed.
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

        // The loading dialog shown here is hidden in each of the three listener callbacks, whether
        // the request succeeds or fails.
        showLoadingDialog();
        Http http = new Http();

        HashMap<String, String> param = new HashMap<>();
        param.put("customerId", mShared.getPreferences(BaseConst.SPC_CUSTOMER_ID));
        param.put("phoneNo", mShared.getPreferences(BaseConst.SPC_CUSTOMER_PHONE));
        // Both dates are sent as strings. They may be empty, and they are in year-month-day form
        // when a picker set them.
        param.put("startDay", mStartDay);
        param.put("endDay", mEndDay);

        RequestListener listener = new RequestListener() {
            @Override
            public void onRequestSuccess(String json) {
                CommonUtils.log(json);

                // Hidden before parsing so that a JSON error, which is caught and only printed,
                // cannot leave the dialog on screen.
                hiddenLoadingDialog();

                try {
                    JSONObject data = new JSONObject(json);

                    int status = data.getInt("code");
                    String msg = data.getString("message");

                    // Code 1000 marks success. Any other code shows the server's message and the
                    // empty-state group.
                    if (status == 1000) {

                        JSONObject inoutInfo = data.getJSONObject("inoutInfo");

                        // A missing inmoney falls back to "0". The value is both shown in
                        // tv_remain_price and kept for the calculation popup.
                        mInmoney = CommonUtils.getJsonValue(inoutInfo, "inmoney", "0");

                        tv_remain_price.setText(CommonUtils.getDecimalFormat(mInmoney));

                        JSONArray historyList = inoutInfo.getJSONArray("inoutList");

                        int size = historyList.length();
                        // Each row's fields are copied with defaults, empty strings for text and
                        // "0" for totalmoney, so a row that lacks a key is still added.
                        for (int i = 0; i < size; i++) {
                            JSONObject item = historyList.getJSONObject(i);

                            MaintenanceHistoryItemDao dao = new MaintenanceHistoryItemDao();
                            dao.ipdateid = CommonUtils.getJsonValue(item, "ipdateid", "");
                            dao.lifetime = CommonUtils.getJsonValue(item, "lifetime", "");
                            dao.schedule = CommonUtils.getJsonValue(item, "schedule", "");
                            dao.area = CommonUtils.getJsonValue(item, "area", "");
                            dao.dateid = CommonUtils.getJsonValue(item, "dateid", "");
                            dao.slipno = CommonUtils.getJsonValue(item, "slipno", "");
                            dao.orgCd = CommonUtils.getJsonValue(item, "orgCd", "");
                            dao.orgNmKor = CommonUtils.getJsonValue(item, "orgNmKor", "");
                            dao.capcount = CommonUtils.getJsonValue(item, "capcount", "");
                            dao.capYn = CommonUtils.getJsonValue(item, "capYn", "");
                            dao.ipcase = CommonUtils.getJsonValue(item, "ipcase", "");
                            dao.totalmoney = CommonUtils.getJsonValue(item, "totalmoney", "0");
                            dao.paperid = CommonUtils.getJsonValue(item, "paperid", "");

                            mData.add(dao);
                        }


                        CommonUtils.log(mData.size());
                        // infoGroup acts as the empty-state view: hidden when at least one row
                        // exists, shown when none do.
                        if (mData.size() != 0) {
                            infoGroup.setVisibility(View.GONE);
                        } else {
                            infoGroup.setVisibility(View.VISIBLE);
                        }

                        mAdapter.notifyDataSetChanged();

                    } else {
                        openAlertPopup(msg, null);
                        infoGroup.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFail(int code) {
                hiddenLoadingDialog();
            }

            @Override
            public void onRequestFail() {
                hiddenLoadingDialog();
            }
        };

        // The parameters are sent as a single JSON string to the inout-list URL.
        http.requestDataWithLaw(listener, BaseConst.getURL(BaseConst.URL_INOUT_LIST), HttpBaseService.getJsonString(param));
    }

    private void requestArsData(String money) {
        // Offline handling matches requestListData, including leaving the screen.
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

        HashMap<String, String> param = new HashMap<>();
        param.put("customerId", mShared.getPreferences(BaseConst.SPC_CUSTOMER_ID));
        param.put("phoneNo", mShared.getPreferences(BaseConst.SPC_CUSTOMER_PHONE));
        // The amount is the popup's input text, sent unchanged.
        param.put("amount", money);

        RequestListener listener = new RequestListener() {
            @Override
            public void onRequestSuccess(String json) {
                CommonUtils.log(json);

                hiddenLoadingDialog();

                try {
                    JSONObject data = new JSONObject(json);

                    int status = data.getInt("code");
                    String msg = data.getString("message");

                    // Success shows a fixed confirmation string. The list and balance are not
                    // reloaded here, so the displayed balance stays as last fetched.
                    if (status == 1000) {
                        openAlertPopup(getString(R.string.text_maintenance_history_29), null);
                    } else {
                        openAlertPopup(msg, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFail(int code) {
                hiddenLoadingDialog();
            }

            @Override
            public void onRequestFail() {
                hiddenLoadingDialog();
            }
        };

        http.requestDataWithLaw(listener, BaseConst.getURL(BaseConst.URL_ADJUST_ARS), HttpBaseService.getJsonString(param));
    }

}
