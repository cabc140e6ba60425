/*
 * Shows the rental flow's product list. On creation it wires the navigation bar, binds a grid to
 * an adapter backed by mData, shows the rental info popup and requests the maker list once. The
 * response callback appends parsed rows to mData, notifies the adapter and toggles infoGroup as
 * the empty-state view. Tapping a grid item opens SearchRentalCompanyActivity with that row's no
 * as the "code" extra. With no connection, an alert is shown, and confirming it leaves the screen.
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
import kr.co.misarix.app.ui.buy.adapter.BuyProductListAdapter;
import kr.co.misarix.app.ui.popup.RentalInfoPopup;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 렌탈 계약하기 - 제품 종류 설정
 */
public class RentalProductListActivity extends BaseActivity {
	private TextView tv_navigation_title;
	private ImageButton btn_navigation_back;

	private LinearLayout infoGroup;
	private GridView gridView;
	private BuyProductListAdapter mAdapter;
	/**
	 * Backing list shared with mAdapter. Only the response callback fills it, and the item
	 * listener reads it by position, so both must keep using this same instance.
	 */
	private ArrayList<ProductItemDao> mData;

	private RentalInfoPopup mRentalInfoPopup;

	private ImageButton btn_scroll_top;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CommonUtils.log(this.getClass());
		addActivity();

		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_buy_product_list);

		tv_navigation_title = (TextView) findViewById(R.id.tv_navigation_title);
		tv_navigation_title.setText(getString(R.string.text_rental_title));
		btn_navigation_back = (ImageButton) findViewById(R.id.btn_navigation_back);
		btn_navigation_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		ImageButton btn_navigation_home = (ImageButton) findViewById(R.id.btn_navigation_home);
		btn_navigation_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIApplication.gotoHome(getApplicationContext());
			}
		});

		infoGroup = (LinearLayout) findViewById(R.id.infoGroup);

		gridView = (GridView) findViewById(R.id.gridView);
		mData = new ArrayList<ProductItemDao>();
		mAdapter = new BuyProductListAdapter(this, R.layout.item_product_grid_list, mData);
		gridView.setAdapter(mAdapter);
		// The adapter reports taps through this field. item.position indexes mData directly, so it
		// must match the order the adapter draws.
		mAdapter.mSelectListItemListener = new SelectListItemListener() {
			@Override
			public void onSelectItem(CommonItemDao item) {
				try {
					Intent i = new Intent();
					i.putExtra("code", mData.get(item.position).no);
					i.setClass(getBaseContext(), SearchRentalCompanyActivity.class);

					// SINGLE_TOP reuses a SearchRentalCompanyActivity already at the top of the
					// task instead of stacking a second one.
					i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(i);
				} catch (Exception e) {
					CommonUtils.log(SearchRentalCompanyActivity.class.getSimpleName() + " 을(를) 시작할 수 없습니다.");
				}
			}

			@Override
			public void onSelectItem(String areaNo) {
			}
		};

		btn_scroll_top = (ImageButton) findViewById(R.id.btn_scroll_top);
		btn_scroll_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gridView.smoothScrollToPosition(0);
			}
		});

		if (mRentalInfoPopup != null) {
			mRentalInfoPopup.dismiss();
		}

		mRentalInfoPopup = new RentalInfoPopup(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mRentalInfoPopup.dismiss();
			}
		});

		// The popup is shown on every onCreate, before the data request starts. Its button only
		// dismisses it.
		mRentalInfoPopup.show();


		requestData();
	}

	private void requestData() {
		// The connectivity check runs before showLoadingDialog, so no loading dialog is left open
		// when the alert appears. Confirming the alert dismisses it and backs out of the screen.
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

		HashMap<String, String> reqData = new HashMap<>();
		reqData.put("customerId", "");
		reqData.put("phoneNo", "");

		// Both failure callbacks only hide the loading dialog. The grid stays empty and infoGroup
		// keeps its layout visibility.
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
					JSONObject jsonObj = new JSONObject(response);
					int code = jsonObj.getInt("code");
					String message = jsonObj.getString("message");

					// Rows are parsed only when code equals 1000. Any other code hides the dialog
					// and leaves mData, the grid and infoGroup untouched.
					if (1000 == code) {
						JSONArray list = jsonObj.getJSONArray("makerList");
						int listCount = list.length();
						for (int i = 0; i < listCount; i++) {
							JSONObject obj = list.getJSONObject(i);
							ProductItemDao item = new ProductItemDao();
							item.no = obj.getString("no");
							item.name = obj.getString("name");
							item.imgUrl = obj.getString("imgUrl");
							mData.add(item);
						}
						mAdapter.notifyDataSetChanged();

						// infoGroup is the empty-state view. For example, "makerList": [] gives
						// size 0, so it becomes VISIBLE; one or more rows hide it.
						if (mData.size() == 0)
							infoGroup.setVisibility(View.VISIBLE);
						else
							infoGroup.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					// A missing key or malformed JSON ends up here and is printed. Rows parsed
					// before the error stay in mData and are redrawn here.
					e.printStackTrace();
					mAdapter.notifyDataSetChanged();

				}
			}
		}, BaseConst.getURL(BaseConst.URL_MAIN_MAKER_LIST), "{}");
	}
}
