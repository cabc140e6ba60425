/*
 * Shows the customer's used coupons in a list fetched from the server and opens a history popup
 * when a row is selected. onCreateView creates the backing list shared with the adapter, wires the
 * scroll-to-top button and the row listener, then calls requestData; reload calls requestData
 * again. requestData posts the customer id, phone number and body number as JSON. On success it
 * refills that same list in place, notifies the adapter and switches between the list and the
 * no-data message. A selected row passes three of its fields to the popup activity through a
 * static field in DataShareUtils.
 */
package kr.co.misarix.app.ui.myyk.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.misarix.app.R;
import kr.co.misarix.app.base.BaseConst;
import kr.co.misarix.app.base.BaseFragment;
import kr.co.misarix.app.base.dao.CommonItemDao;
import kr.co.misarix.app.base.dao.CouponUsedItemDao;
import kr.co.misarix.app.base.dao.MaintenanceHistoryItemDao;
import kr.co.misarix.app.base.http.Http;
import kr.co.misarix.app.base.http.HttpBaseService;
import kr.co.misarix.app.base.listener.RequestListener;
import kr.co.misarix.app.base.listener.SelectListItemListener;
import kr.co.misarix.app.base.utils.CommonUtils;
import kr.co.misarix.app.base.utils.DataShareUtils;
import kr.co.misarix.app.ui.myyk.adapter.UsedCouponListAdapter;
import kr.co.misarix.app.ui.myyk.equipment.EquipmentInoutHistoryPopupActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 사용 완료 쿠폰
 */
public class CouponUsedListFragment extends BaseFragment {

    private View _view = null;
    private ImageButton btn_scroll_top;
    private ListView listView;
    private TextView tv_noData;
    private UsedCouponListAdapter mAdapter;
    private ArrayList<CouponUsedItemDao> mData;

    public int mPosition;
    /**
     * Sent as the bodyNo parameter of every list request.
     */
    private String mBodyNo = "";

    /**
     * The position is stored in the arguments bundle rather than a field, so it survives fragment
     * recreation; onCreateView reads it back, defaulting to 0.
     */
    public static CouponUsedListFragment newInstance(int position) {
        CouponUsedListFragment fragment = new CouponUsedListFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _view = inflater.inflate(R.layout.frg_used_couponlist, container, false);
        mPosition = getArguments().getInt("position", 0);

        tv_noData = _view.findViewById(R.id.tv_noData);
        tv_noData.setText(R.string.text_coupon_13);

        btn_scroll_top = (ImageButton) _view.findViewById(R.id.btn_scroll_top);
        btn_scroll_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolling is skipped when the list has no rows.
                if(mData != null && mData.size() > 0) {
                    listView.smoothScrollToPosition(0);
                }
            }
        });

        // The adapter keeps this exact list instance, so requestData clears and refills it instead
        // of assigning a new list; a new list would leave the adapter showing the old rows.
        mData = new ArrayList<>();
        mAdapter = new UsedCouponListAdapter(getContext(), R.layout.item_used_coupon_list, mData);
        listView = (ListView) _view.findViewById(R.id.listView);
        listView.setAdapter(mAdapter);

        mAdapter.mSelectListItemListener = new SelectListItemListener() {
            @Override
            public void onSelectItem(String seq) {
            }

            @Override
            public void onSelectItem(CommonItemDao item) {
                // Only "SELECT" events act, and item.position is used as an index into mData, so
                // it must match the row order built in requestData.
                if("SELECT".equals(item.type)) {
                    try {
                        MaintenanceHistoryItemDao dao = new MaintenanceHistoryItemDao();
                        dao.orgNmKor = mData.get(item.position).orgNmKor;
                        dao.dateid = mData.get(item.position).useDateid;
                        dao.slipno = mData.get(item.position).useSlipno;
                        // The popup gets its data through this static field, so it is set before
                        // startActivity.
                        DataShareUtils.MAINTENANCE_HISTORY_DAO = dao;
                        // 각 항목 선택시
                        Intent intent = new Intent();
                        // SINGLE_TOP reuses the popup if it is already at the top of the stack,
                        // instead of stacking a second copy.
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.setClass(mActivity, EquipmentInoutHistoryPopupActivity.class);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failure to start the popup is only logged, and the user sees nothing.
                        CommonUtils.log(EquipmentInoutHistoryPopupActivity.class.getSimpleName()+" 을(를) 시작할 수 없습니다.");
                    }
                }
            }
        };
        // The first load runs when the view is created; later refreshes come through reload.
        requestData();
        return _view;
    }

    @Override
    public void reload() {
        super.reload();
        requestData();
    }

    /**
     * 쿠폰 리스트 요청
     */
    private void requestData() {
        // Every callback below hides the dialog: both failure variants and success, which hides it
        // before parsing so a parse error cannot leave it showing.
        showLoadingDialog();
        Http http = new Http();
        HashMap<String, String> params = new HashMap<>();
        params.put("customerId", mShared.getPreferences(BaseConst.SPC_CUSTOMER_ID));
        params.put("phoneNo", mShared.getPreferences(BaseConst.SPC_CUSTOMER_PHONE));
        params.put("bodyNo", mBodyNo);

        String url = BaseConst.getURL(BaseConst.URL_USED_COUPON_LIST);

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
                    // getString throws when a key is absent, so a response without code or message
                    // goes to the catch block and leaves the list as it was.
                    obj.getString("code");
                    obj.getString("message");
                    JSONArray array = obj.getJSONArray("couponList");

                    // 새로 받은 데이터로 갱신하기 위해서 기존 데이터를 전부 지운다
                    mData.clear();
                    int size = array.length();
                    CouponUsedItemDao dao;
                    for(int i= 0; i<size; i++) {
                        dao = new CouponUsedItemDao();
                        JSONObject tObj = array.getJSONObject(i);
                        dao.manageSeq = tObj.getString("manageSeq");
                        dao.couponSeq = tObj.getString("couponSeq");
                        dao.couponName = tObj.getString("couponName");
                        dao.useDt = tObj.getString("useDt");
                        dao.useDateid = tObj.getString("useDateid");
                        dao.useSlipno = tObj.getString("useSlipno");
                        dao.orgNmKor = tObj.getString("orgNmKor");
                        mData.add(dao);
                    }

                    mAdapter.notifyDataSetChanged();

                    // For example, an empty couponList gives size 0, so the no-data text is shown
                    // and the list and scroll button are hidden.
                    if(size > 0) {
                        tv_noData.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        btn_scroll_top.setVisibility(View.VISIBLE);
                    } else {
                        tv_noData.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        btn_scroll_top.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    // Any JSON error, including one missing field in a single coupon, ends parsing
                    // here without notifying the adapter or changing visibility.
                    e.printStackTrace();
                }
            }
        }, url, HttpBaseService.getJsonString(params));
    }
}
