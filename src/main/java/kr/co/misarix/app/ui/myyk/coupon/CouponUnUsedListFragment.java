/*
 * Lists a customer's unused coupons in a ListView, fetched from the unused-coupon list URL when
 * the view is created and again on each reload(). The entries in the response's couponList are
 * copied into mData, the same list the adapter was built over, so refreshing means clearing and
 * refilling that list and then notifying the adapter. Depending on how many coupons come back, it
 * shows either the list with its scroll-to-top button or a no-data text.
 */
package kr.co.misarix.app.ui.myyk.coupon;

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
import kr.co.misarix.app.base.dao.CouponUnUsedItemDao;
import kr.co.misarix.app.base.http.Http;
import kr.co.misarix.app.base.http.HttpBaseService;
import kr.co.misarix.app.base.listener.RequestListener;
import kr.co.misarix.app.base.listener.SelectListItemListener;
import kr.co.misarix.app.base.utils.CommonUtils;
import kr.co.misarix.app.ui.myyk.adapter.UnUsedCouponListAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponUnUsedListFragment extends BaseFragment {

    private View _view = null;
    private ImageButton btn_scroll_top;
    private TextView tv_noData;
    /**
     * Sent as the bodyNo request parameter.
     */
    private String mBodyNo = "";
    /**
     * Created once in onCreateView and shared with mAdapter. requestData refills this same
     * instance, so replacing it with a new list would leave the adapter showing the old one.
     */
    private ArrayList<CouponUnUsedItemDao> mData;
    private ListView listView;
    private UnUsedCouponListAdapter mAdapter;
    public int mPosition;

    /**
     * The position goes into the arguments bundle rather than a field, so it is still there when
     * the FragmentManager recreates the fragment. onCreateView reads it back into mPosition.
     */
    public static CouponUnUsedListFragment newInstance(int position) {
        CouponUnUsedListFragment fragment = new CouponUnUsedListFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _view = inflater.inflate(R.layout.frg_used_couponlist, container, false);
        // Defaults to 0 when no position argument is set.
        mPosition = getArguments().getInt("position", 0);

        tv_noData = _view.findViewById(R.id.tv_noData);
        tv_noData.setText(R.string.text_coupon_12);

        btn_scroll_top = _view.findViewById(R.id.btn_scroll_top);
        btn_scroll_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first load, or when no coupons came back, the click does nothing.
                if(mData != null && mData.size() > 0) {
                    listView.smoothScrollToPosition(0);
                }
            }
        });

        mData = new ArrayList<>();
        mAdapter = new UnUsedCouponListAdapter(getContext(), R.layout.item_unused_coupon_list, mData);
        listView = _view.findViewById(R.id.listView);
        listView.setAdapter(mAdapter);

        mAdapter.mSelectListItemListener = new SelectListItemListener() {
            @Override
            public void onSelectItem(CommonItemDao item) {
                if("SELECT".equals(item.type)) {

                }
            }

            @Override
            public void onSelectItem(String s) {

            }
        };

        // Loads on every view creation, so a recreated view fetches its list again.
        requestData();

        return _view;
    }

    @Override
    public void reload() {
        super.reload();
        requestData();
    }

    private void requestData() {
        // Unlike the activity's request, this makes no connectivity check; a failure only hides
        // the loading dialog.
        showLoadingDialog();

        Http http = new Http();
        HashMap<String, String> params = new HashMap<>();
        params.put("customerId", mShared.getPreferences(BaseConst.SPC_CUSTOMER_ID));
        params.put("phoneNo", mShared.getPreferences(BaseConst.SPC_CUSTOMER_PHONE));
        params.put("bodyNo", mBodyNo);

        http.requestDataWithLaw(new RequestListener() {
            @Override
            public void onRequestSuccess(String body) {
                CommonUtils.log(body);
                hiddenLoadingDialog();
                try {
                    JSONObject json = new JSONObject(body);
                    // code and message must be present or the parse throws, but their values are
                    // not checked, so any response that has a couponList is shown.
                    json.getString("code");
                    json.getString("message");

                    JSONArray jsonArray = json.getJSONArray("couponList");
                    // The old entries are cleared before the new ones are parsed. If an entry
                    // lacks a key, mData keeps only the entries before it and the visibility is
                    // left unchanged.
                    mData.clear();
                    int size = jsonArray.length();
                    for (int i = 0; i < size; i++) {

                        CouponUnUsedItemDao itemDao = new CouponUnUsedItemDao();
                        JSONObject dataObject = jsonArray.getJSONObject(i);

                        itemDao.manageSeq = dataObject.getString("manageSeq");
                        itemDao.couponSeq = dataObject.getString("couponSeq");
                        itemDao.couponName = dataObject.getString("couponName");
                        itemDao.issueDt = dataObject.getString("issueDt");
                        itemDao.usableDt = dataObject.getString("usableDt");

                        mData.add(itemDao);
                    }
                    mAdapter.notifyDataSetChanged();

                    // size is the number of entries in couponList. Zero shows tv_noData and hides
                    // both the list and the scroll-to-top button.
                    if(size > 0) {
                        tv_noData.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        btn_scroll_top.setVisibility(View.VISIBLE);
                    }
                    else {
                        tv_noData.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        btn_scroll_top.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFail(int returnCode) {
                hiddenLoadingDialog();
            }

            @Override
            public void onRequestFail() {
                hiddenLoadingDialog();
            }
        }, BaseConst.getURL(BaseConst.URL_UNUSED_COUPON_LIST), HttpBaseService.getJsonString(params));
    }
}
