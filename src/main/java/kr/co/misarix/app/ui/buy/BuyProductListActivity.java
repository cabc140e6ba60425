/*
 * Loads the list of makers from the server and shows it as a grid. Tapping a cell opens
 * BuyProductSubListActivity for that maker. onCreate wires the views and adapter first and then
 * calls requestData. Its success callback fills mData, the list shared with the adapter, and
 * refreshes the grid. An empty result shows the info panel instead. Without a network connection,
 * an alert is shown, and pressing its button closes the screen.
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

import org.json.JSONArray;
import org.json.JSONObject;

/****************************************************************
 제조사 리스트-그리드
 ****************************************************************/
public class BuyProductListActivity extends BaseActivity {
	private TextView tv_navigation_title;
	private ImageButton btn_navigation_back, btn_scroll_top;

	private GridView gridView;
	private BuyProductListAdapter mAdapter;
	/**
	 * This is the same list instance handed to the adapter. The request callback appends to it in
	 * place and then notifies the adapter, so assigning a new list here would leave the grid
	 * showing the old one.
	 */
	private ArrayList<ProductItemDao> mData;

	private LinearLayout infoGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CommonUtils.log(getClass());

		addActivity();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_buy_product_list);

		/*****************************************
		 상단바
		 ******************************************/
		tv_navigation_title = (TextView)findViewById(R.id.tv_navigation_title);
		tv_navigation_title.setText(getString(R.string.text_new_title));

		btn_navigation_back = (ImageButton)findViewById(R.id.btn_navigation_back);
		btn_navigation_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BuyProductListActivity.this.onBackPressed();
			}
		});

		// HOME
		((ImageButton)findViewById(R.id.btn_navigation_home)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UIApplication.gotoHome(getApplicationContext());
			}
		});

		infoGroup = (LinearLayout)findViewById(R.id.infoGroup);

		/*****************************************
		 그리드
		 ******************************************/
		gridView = (GridView)findViewById(R.id.gridView);

		mData = new ArrayList<>();
		mAdapter = new BuyProductListAdapter(this, R.layout.item_product_grid_list, mData);
		gridView.setAdapter(mAdapter);
		// The adapter calls onSelectItem(CommonItemDao) with a position that indexes mData; only
		// that overload does any work here.
		mAdapter.mSelectListItemListener = new SelectListItemListener() {
			@Override
			public void onSelectItem(String str) {

			}

			@Override
			public void onSelectItem(CommonItemDao commonItemDao) {
				try {
					CommonUtils.log("MO:"+ mData.get(commonItemDao.position).no);
					Intent intent = new Intent();
					// The extras are read back by the next screen. For example, a tap on the third
					// cell (position 2) sends mData.get(2).no as "code" and its name as "name". A
					// position outside mData throws IndexOutOfBoundsException, which the catch
					// below logs.
					intent.putExtra("code", mData.get(commonItemDao.position).no);
					intent.putExtra("name", mData.get(commonItemDao.position).name);
					// The next screen stores this 0 as its mType and sends it as the "type"
					// request parameter.
					intent.putExtra("type", 0);
					intent.setClass(getBaseContext(), BuyProductSubListActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				} catch (Exception e) {
					CommonUtils.log(BuyProductSubListActivity.class.getSimpleName() + " 을(를) 시작할 수 없습니다.");
				}
			}
		};

		/***************************
		 * 컨트롤러
		 **************************/
		btn_scroll_top = (ImageButton)findViewById(R.id.btn_scroll_top);
		btn_scroll_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Scrolling to position 0 brings the first maker back to the top of the grid.
				gridView.smoothScrollToPosition(0);
			}
		});

		// The request is sent only after the grid, adapter and infoGroup exist, because its
		// callbacks touch all three.
		requestData();
	}

	/**
	 * 데이터 요청
	 */
	private void requestData(){
		// When offline, no loading dialog is shown and no request is made. The alert's button
		// dismisses the popup and leaves the screen, so the grid never opens empty without
		// explanation.
		if(!mConnection.isConnectingToInternet()){
			openAlertPopup(getString(R.string.text_alert_3), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mAlertPopup.dismiss();
					BuyProductListActivity.this.onBackPressed();
				}
			}, false);
			return;
		}

		// Each of the three callbacks below hides this dialog, so it cannot stay up after success,
		// failure or a failure with an error code.
		showLoadingDialog();

		Http http = new Http();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("customerId", "");
		params.put("phoneNo", "");

		http.requestDataWithLaw(new RequestListener() {
			@Override
			public void onRequestSuccess(String result) {
				CommonUtils.log(result);
				// The dialog is hidden before parsing, so malformed JSON still clears it.
				hiddenLoadingDialog();

				try {
					JSONObject jObject = new JSONObject(result);
					int code = jObject.getInt("code");
					String message = jObject.getString("message");
					// Only code 1000 fills the grid. Any other code, for example 2000, leaves
					// mData and infoGroup as they were and shows no message.
					if(1000 == code){
						JSONArray jsonArray = jObject.getJSONArray("makerList");
						int cnt = jsonArray.length();
						for (int i = 0; i < cnt; i++) {
							JSONObject dObject = jsonArray.getJSONObject(i);

							ProductItemDao dao = new ProductItemDao();
							// no, name and imgUrl are required. A missing key throws, ending the
							// loop, and the catch then refreshes the grid with the rows added
							// before the bad item.
							dao.no = dObject.getString("no");
							dao.name = dObject.getString("name");
							dao.imgUrl = dObject.getString("imgUrl");

							// mData is appended to without being cleared first, which holds
							// because requestData runs only once, from onCreate.
							mData.add(dao);
						}

						mAdapter.notifyDataSetChanged();
						// The info panel appears only for a successful reply whose makerList is
						// empty.
						if(mData.size() ==0)
							infoGroup.setVisibility(View.VISIBLE);
						else
							infoGroup.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// The refresh in the catch shows any rows parsed before the exception.
					// infoGroup is not updated on this path.
					mAdapter.notifyDataSetChanged();
				}
			}
			@Override
			public void onRequestFail() {
				// A failed request only hides the dialog, so the grid stays empty and infoGroup
				// keeps its layout visibility.
				hiddenLoadingDialog();
			}

			@Override
			public void onRequestFail(int errorCode) {
				hiddenLoadingDialog();
			}
		}, BaseConst.getURL(BaseConst.URL_MAIN_MAKER_LIST), "{}");
	}
}
