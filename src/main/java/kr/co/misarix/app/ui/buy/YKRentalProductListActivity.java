/*
 * Shows a grid of makers fetched from the server and opens the product sub-list for the maker the
 * user taps. onCreate wires the navigation buttons, binds the adapter to mData and then calls
 * requestData once. requestData checks connectivity, posts an empty JSON object to the maker-list
 * URL and, in the success callback, appends parsed rows to mData and refreshes the adapter.
 * Because mData is both the adapter's data and the lookup list used by the tap handler, a tapped
 * row's position finds the same maker shown in the grid. A tap passes that maker's no and name,
 * plus a type of 1, to YKRentalProductSubListActivity.
 */
package kr.co.misarix.app.ui.buy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.misarix.app.R;
import kr.co.misarix.app.base.BaseActivity;
import kr.co.misarix.app.base.BaseConst;
import kr.co.misarix.app.base.UIApplication;
import kr.co.misarix.app.base.dao.CommonItemDao;
import kr.co.misarix.app.base.dao.ProductItemDao;
import kr.co.misarix.app.base.http.Http;
import kr.co.misarix.app.base.listener.RequestListener;
import kr.co.misarix.app.base.listener.SelectListItemListener;
import kr.co.misarix.app.base.utils.CommonUtils;
import kr.co.misarix.app.ui.buy.adapter.BuyProductRentalListAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class YKRentalProductListActivity extends BaseActivity {

    /**
     * Empty-state view, made visible only when a parsed response leaves mData with no rows.
     */
    private LinearLayout infoGroup;
    private GridView gridView;

    /**
     * Only the success callback appends to this list and nothing clears it, so it is empty for the
     * single request made from onCreate.
     */
    private ArrayList<ProductItemDao> mData;
    private BuyProductRentalListAdapter mAdapter;

    private TextView tv_navigation_title;
    private ImageButton btn_navigation_back;
    private ImageButton btn_scroll_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonUtils.log(getClass());

        addActivity();

        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_buy_product_list);

        tv_navigation_title = (TextView)findViewById(R.id.tv_navigation_title);
        tv_navigation_title.setText(getString(R.string.text_ykrental_title));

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

        gridView = (GridView)findViewById(R.id.gridView);
        mData = new ArrayList<ProductItemDao>();
        // The adapter is handed mData itself, so rows reach the grid by being appended to mData
        // and then calling notifyDataSetChanged.
        mAdapter = new BuyProductRentalListAdapter(this, R.layout.item_product_grid_list, mData);
        gridView.setAdapter(mAdapter);
        mAdapter.mSelectListItemListener = new SelectListItemListener() {
            @Override
            public void onSelectItem(CommonItemDao item) {

                try {
                    Intent intent = new Intent();
                    // item.position is used directly as an index into mData. This works because
                    // the adapter was given this same list and rows are only ever appended in
                    // server order.
                    intent.putExtra("code", mData.get(item.position).no);
                    intent.putExtra("name", mData.get(item.position).name);
                    // Fixed type for this screen; the sub-list stores it as mType and sends it to
                    // the server as the string "1".
                    intent.putExtra("type", 1);
                    intent.setClass(getBaseContext(), YKRentalProductSubListActivity.class);
                    // With SINGLE_TOP, a sub-list already at the top of the task is reused and
                    // receives this intent through onNewIntent instead of running onCreate again.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
                catch(Exception e) {
                    // Any exception here, such as a position outside mData or no activity to
                    // start, is only logged and the tap has no visible effect.
                    CommonUtils.log(YKRentalProductSubListActivity.class.getSimpleName() + " 을(를) 시작할 수 없습니다.");
                }
            }

            @Override
            public void onSelectItem(String text) {}
        };

        btn_scroll_top = (ImageButton)findViewById(R.id.btn_scroll_top);
        btn_scroll_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gridView.smoothScrollToPosition(0);
            }
        });

        // Called after the adapter is attached, so the success callback always has a grid to
        // refresh.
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
        params.put("customerId", "");
        params.put("phoneNo", "");
        http.requestDataWithLaw(new RequestListener() {
            @Override
            public void onRequestFail() {
                // On failure only the dialog is hidden; mData, the grid and infoGroup stay as they
                // were.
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

                    // Rows are parsed only when code is 1000; any other code leaves the grid and
                    // infoGroup untouched, and message is read but never shown.
                    if(1000 == code) {
                        JSONArray makerList = jsonObject.getJSONArray("makerList");
                        int i = 0;
                        int listCount = makerList.length();
                        for(i = 0; i < listCount;i++) {

                            JSONObject json = makerList.getJSONObject(i);

                            ProductItemDao dao = new ProductItemDao();
                            // getString throws when a key is missing, which ends the loop in the
                            // catch below. Rows added before that stay in mData, and the catch
                            // refreshes the grid with them.
                            dao.no = json.getString("no");
                            dao.name = json.getString("name");
                            dao.imgUrl = json.getString("imgUrl");
                            mData.add(dao);
                        }
                        mAdapter.notifyDataSetChanged();

                        // For example, a makerList of three entries adds three rows and hides
                        // infoGroup, while an empty makerList adds none and shows it.
                        if(mData.size() == 0) {
                            infoGroup.setVisibility(View.VISIBLE);
                        }
                        else {
                            infoGroup.setVisibility(View.GONE);
                        }
                    }
                }
                catch(Exception e) {
                    // A missing code, message or makerList also ends up here before any row is
                    // added, so the grid stays empty and infoGroup keeps its current visibility.
                    e.printStackTrace();
                    mAdapter.notifyDataSetChanged();
                }
            }
        }, BaseConst.getURL(BaseConst.URL_MAIN_MAKER_LIST), "{}");
    }
}
