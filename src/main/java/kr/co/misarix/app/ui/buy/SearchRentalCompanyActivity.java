/*
 * Shows rental companies for the maker code from the starting intent, narrowed by one of sixteen
 * area buttons and an optional sub-area. onCreate wires the navigation, the list and the area
 * buttons, then calls requestData once with an empty area and sub-area. Tapping an area button
 * runs selectArea, which highlights that button and calls requestSubAreaList. If the area has no
 * sub-areas, that call reloads at once; otherwise it opens a SelectSubAreaPopup, and confirming
 * the popup stores the chosen sub-area and calls requestData. requestData replaces mData with the
 * server's list, and a row tap opens either a model page or a company detail page.
 */
package kr.co.misarix.app.ui.buy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.misarix.app.R;
import kr.co.misarix.app.base.BaseActivity;
import kr.co.misarix.app.base.BaseConst;
import kr.co.misarix.app.base.UIApplication;
import kr.co.misarix.app.base.dao.CommonItemDao;
import kr.co.misarix.app.base.dao.RentalCompanyItemDao;
import kr.co.misarix.app.base.dao.SubAreaItemDao;
import kr.co.misarix.app.base.http.Http;
import kr.co.misarix.app.base.http.HttpBaseService;
import kr.co.misarix.app.base.listener.RequestListener;
import kr.co.misarix.app.base.listener.SelectListItemListener;
import kr.co.misarix.app.base.utils.CommonUtils;
import kr.co.misarix.app.ui.buy.adapter.CompanyListAdapter;
import kr.co.misarix.app.ui.popup.SelectSubAreaPopup;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <pre>
 * 1. 개요 : 지역별 정공사 업체 검색
 * </pre>
 */
public class SearchRentalCompanyActivity extends BaseActivity {

    private TextView tv_navigation_title;
    private ImageButton btn_navigation_back;
    private LinearLayout infoGroup;

    private ListView listView;

    /**
     * Backing list shared with mAdapter. requestData clears and refills this same instance, and
     * the row listener indexes it by item.position, so it must stay the object the adapter was
     * built with.
     */
    private ArrayList<RentalCompanyItemDao> mData;
    private CompanyListAdapter mAdapter;

    /**
     * Kept in a field so the popup's own confirm listener can dismiss it and read its spinner.
     */
    private SelectSubAreaPopup mSubAreaPopup;

    /**
     * Button ids in area order. The button at array index k gets tag k+1, and that tag becomes the
     * area code sent to the server; for example, btn_loc5 sends area "5".
     */
    private int[] mArea = new int[] {
            R.id.btn_loc1,
            R.id.btn_loc2,
            R.id.btn_loc3,
            R.id.btn_loc4,
            R.id.btn_loc5,
            R.id.btn_loc6,
            R.id.btn_loc7,
            R.id.btn_loc8,
            R.id.btn_loc9,
            R.id.btn_loc10,
            R.id.btn_loc11,
            R.id.btn_loc12,
            R.id.btn_loc13,
            R.id.btn_loc14,
            R.id.btn_loc15,
            R.id.btn_loc16
    };

    /**
     * Maker code from the intent's "code" extra, sent as makerNo with every company request; it is
     * null if the extra is absent.
     */
    private String mCode = "";
    /**
     * Area code as text. It stays empty until a button is tapped, and requestData sends it as
     * area.
     */
    private String mSelectedArea = "";
    /**
     * Sub-area code sent as subArea. It becomes empty when the chosen area has no sub-areas or
     * when the popup's first entry is picked.
     */
    private String mSelectSubArea = "";

    private String mPhoneNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        CommonUtils.log(getClass());
        this.addActivity();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_search_company);

        this.mCode = getIntent().getStringExtra("code");

        this.tv_navigation_title = (TextView)findViewById(R.id.tv_navigation_title);
        this.tv_navigation_title.setText(getString(R.string.text_area_company_title));

        this.btn_navigation_back = (ImageButton)findViewById(R.id.btn_navigation_back);
        this.btn_navigation_back.setOnClickListener(new View.OnClickListener() {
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


        this.infoGroup = (LinearLayout) this.findViewById(R.id.infoGroup);

        listView = (ListView) this.findViewById(R.id.listView);
        this.mData = new ArrayList<>();
        this.mAdapter = new CompanyListAdapter(getApplicationContext(), R.layout.item_company_list, this.mData);
        listView.setAdapter(this.mAdapter);

        // Rows report taps through this listener with a CommonItemDao. Its type tells which part
        // of the row was tapped, and its position indexes mData.
        this.mAdapter.mSelectListItemListener = new SelectListItemListener() {
            @Override
            public void onSelectItem(String id) {

            }

            @Override
            public void onSelectItem(CommonItemDao item) {

                if (item == null) {
                    return;
                }

                int position = item.position;

                // 렌탈업체 모델 소개 페이지
                if ("MODEL".equals(item.type)) {
                    try {

                        // The literal text "null" counts as no value for both the product number
                        // and the model name.
                        String code = mData.get(item.position).productNo;
                        if ("null".equals(code)) {
                            code = "";
                        }
                        String name = mData.get(item.position).codeId;
                        if ("null".equals(name)) {
                            name = "";
                        }

                        CommonUtils.log("code:" + code);
                        CommonUtils.log("modelName:" + name);

                        // A missing product number shows the text_rental_12 alert, and so does a
                        // missing model name, so the model page only opens when both values are
                        // present.
                        if ("".equals(code) || "null".equals(code) || code == null) {
                            openAlertPopup(getString(R.string.text_rental_12),null);
                        }
                        else {
                            if("".equals(name)) {
                                openAlertPopup(getString(R.string.text_rental_12), null);
                                return;
                            }

                            // The model page receives the product number as code, the model name
                            // as name, type 1 and from "R".
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("code", code);
                            intent.putExtra("name", name);
                            intent.putExtra("type", 1);
                            intent.putExtra("from", "R");
                            intent.setClass(SearchRentalCompanyActivity.this, RentalModelViewActivity.class);
                            startActivity(intent);
                        }
                    }
                    catch (Exception e) {
                        // Any failure in this block, such as a position outside mData, is only
                        // logged, and no page opens.
                        e.printStackTrace();
                        CommonUtils.log(RentalModelViewActivity.class.getSimpleName() + " 을(를) 시작할 수 없습니다.");
                    }
                }
                // 렌탈업체 상세 정보 페이지
                else if ("INFO".equals(item.type)) {
                    try {

                        // The detail page gets the company's idx, with compNm passed as
                        // companyName.
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("companyName", mData.get(position).compNm);
                        intent.putExtra("idx", mData.get(position).idx);
                        intent.setClass(SearchRentalCompanyActivity.this, RentalCompanyViewActivity.class);
                        startActivity(intent);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.log(RentalCompanyViewActivity.class.getSimpleName() + " 을(를) 시작할 수 없습니다.");
                    }
                }
            }
        };

        // Tags start at 1 so they match the area codes that selectArea stores. Every button starts
        // selected, so all areas look active before any choice is made.
        int i = 1;
        for (int id : this.mArea) {
            Button btn = (Button) this.findViewById(id);
            btn.setTag(i);
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();

                    selectArea(index);
                }
            });
            btn.setSelected(true);

            i++;
        }

        // First load, with both area and sub-area empty, before the user picks anything.
        requestData();
    }

    /**
     * Walks the buttons in mArea order, selects only the one at position index and deselects the
     * rest. requestSubAreaList runs once, for the match; for example, index 3 selects btn_loc3 and
     * sets mSelectedArea to "3".
     */
    private void selectArea(int index) {
        int i = 1;
        for (int id : this.mArea) {
            Button btn = (Button) this.findViewById(id);
            if (i == index) {
                btn.setSelected(true);
                this.mSelectedArea = String.valueOf(index);

                this.requestSubAreaList();
            }
            else {
                btn.setSelected(false);
            }

            i++;
        }
    }

    /**
     * Fetches the sub-areas of mSelectedArea. The result decides whether requestData runs at once
     * or only after the user picks from a popup.
     */
    private void requestSubAreaList() {

        showLoadingDialog();

        Http http = new Http();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("area"  , this.mSelectedArea); // 검색 지역

        http.requestDataWithLaw(new RequestListener() {

            @Override
            public void onRequestSuccess(String result) {

                CommonUtils.log(result);

                // The dialog is hidden before parsing, so a malformed body or a missing key only
                // prints a stack trace and leaves the list as it was.
                hiddenLoadingDialog();

                try {
                    JSONObject jObj = new JSONObject(result);
                    // code and message are read only so that getString throws on a body lacking
                    // them; their values are not checked here.
                    jObj.getString("code");
                    jObj.getString("message");

                    JSONArray jArr = jObj.getJSONArray("subAreaList");
                    SubAreaItemDao subAreaItemDao = null;
                    int length = jArr.length();

                    Gson gson = new Gson();
                    final ArrayList<SubAreaItemDao> subAreaList = new ArrayList<SubAreaItemDao>();

                    // 첫 항목은 세부 지역 전체 선택
                    SubAreaItemDao totalSubAreaItemDao = new SubAreaItemDao();
                    // This synthetic first entry has an empty code, the same value used when an
                    // area has no sub-areas, so picking it requests the whole area.
                    totalSubAreaItemDao.subAreaNm = getString(R.string.text_rental_9);
                    totalSubAreaItemDao.subAreaCd = "";
                    subAreaList.add(totalSubAreaItemDao);

                    for (int i = 0; i < length; i++) {
                        subAreaItemDao = gson.fromJson(jArr.getJSONObject(i).toString(), SubAreaItemDao.class);
                        subAreaList.add(subAreaItemDao);
                    }

                    // length counts only the server's entries, not the synthetic first one, so an
                    // area with no sub-areas skips the popup and reloads straight away.
                    if (length == 0) {
                        mSelectSubArea = "";
                        requestData();
                    }
                    else {
                        mSubAreaPopup = new SelectSubAreaPopup(SearchRentalCompanyActivity.this, subAreaList , new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mSubAreaPopup.dismiss();

                                // The spinner position is used directly as an index into
                                // subAreaList. This relies on the popup listing that list in the
                                // same order, with the synthetic entry at position 0.
                                int pos = SearchRentalCompanyActivity.this.mSubAreaPopup.sp_sub_area.getSelectedItemPosition();
                                mSelectSubArea = subAreaList.get(pos).subAreaCd;

                                requestData();
                            }
                        });
                        mSubAreaPopup.show();
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFail() {
                hiddenLoadingDialog();
            }

            @Override
            public void onRequestFail(int errorCode) {
                hiddenLoadingDialog();
            }
        }, BaseConst.getURL(BaseConst.URL_MAIN_AREA), HttpBaseService.getJsonString(params));
    }

    /**
     * Requests companies for mCode, mSelectedArea and mSelectSubArea, and replaces mData with the
     * result.
     */
    private void requestData() {

        showLoadingDialog();

        Http http = new Http();

        HashMap<String,String> params = new HashMap<String,String>();
        params.put("makerNo" , this.mCode); // 회사 코드
        params.put("area"    , this.mSelectedArea); // 검색 지역
        params.put("subArea" , this.mSelectSubArea);

        http.requestDataWithLaw(new RequestListener() {

            @Override
            public void onRequestSuccess(String result) {

                CommonUtils.log(result);

                hiddenLoadingDialog();

                try {
                    JSONObject jObj = new JSONObject(result);
                    String code = jObj.getString("code");
                    String message = jObj.getString("message");

                    // code 1000은 정상적인 response를 받은 경우
                    if ("1000".equals(code)) {
                        JSONArray jArr = jObj.getJSONArray("jobmasterList");
                        // mData is cleared only on a 1000 response, so any other code or a parse
                        // error keeps the previous rows on screen.
                        mData.clear();
                        RentalCompanyItemDao itemDao = null;
                        int length = jArr.length();

                        Gson gson = new Gson();
                        for(int i = 0; i < length; i++) {
                            itemDao = gson.fromJson(jArr.getJSONObject(i).toString(), RentalCompanyItemDao.class);
                            mData.add(itemDao);
                        }

                        mAdapter.notifyDataSetChanged();

                        // infoGroup is shown in place of results when the list comes back empty.
                        if (length == 0) {
                            infoGroup.setVisibility(View.VISIBLE);
                        }
                        else {
                            infoGroup.setVisibility(View.GONE);
                        }

                        // Runs after notifyDataSetChanged so the list height is measured from the
                        // new rows.
                        CommonUtils.setListViewHeightBasedOnChildren(listView);
                    }
                    else {
                        // Any response code other than 1000 shows the server's message in an
                        // alert.
                        openAlertPopup(message, null);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFail() {
                hiddenLoadingDialog();
            }

            @Override
            public void onRequestFail(int errorCode) {
                hiddenLoadingDialog();
            }
        }, BaseConst.getURL(BaseConst.URL_MAIN_JOBMASTER), HttpBaseService.getJsonString(params));
    }
}
