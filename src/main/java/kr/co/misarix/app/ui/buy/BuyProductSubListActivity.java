/*
 * Shows the products of one maker as a list, using the maker code, title and type passed in by the
 * previous screen. requestData sends makerNo and type as a JSON body and fills mData, which the
 * adapter shares, from the reply's productList. Tapping a row opens BuyProductSubViewActivity and
 * passes on the maker code, the product number, the model name and the same type. The
 * scroll-to-top button stays hidden until a load succeeds with at least one product.
 */
package kr.co.misarix.app.ui.buy;

import android.content.Intent;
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
import kr.co.misarix.app.base.dao.ProductItemDao;
import kr.co.misarix.app.base.http.Http;
import kr.co.misarix.app.base.http.HttpBaseService;
import kr.co.misarix.app.base.listener.RequestListener;
import kr.co.misarix.app.base.listener.SelectListItemListener;
import kr.co.misarix.app.base.utils.CommonUtils;
import kr.co.misarix.app.ui.buy.adapter.BuyProductSubListAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

/****************************************************************
 제품 리스트
 ****************************************************************/
public class BuyProductSubListActivity extends BaseActivity {
	private TextView tv_navigation_title;
	private ImageButton btn_navigation_back, btn_scroll_top;

	/**
	 * These defaults stay when the Intent has no "code" extra: an empty makerNo is sent, the title
	 * is empty, and type is 0.
	 */
	private String mCode = "";
	private String mName = "";
	private int mType = 0;

	private ListView listView;
	private BuyProductSubListAdapter mAdapter;
	private ArrayList<ProductItemDao> mData;

	private LinearLayout infoGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CommonUtils.log(getClass());

		addActivity();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_buy_product_sub_list);

		// 이전 화면에서 선택한 정보 가져옴
		if(getIntent().hasExtra("code")) {
			mCode = getIntent().getStringExtra("code");
			mName = getIntent().getStringExtra("name");
			// A missing "type" falls back to 0, which is also the value the maker grid sends.
			mType = getIntent().getIntExtra("type", 0);
		}

		/*****************************************
		 상단바
		 ******************************************/
		tv_navigation_title = (TextView)findViewById(R.id.tv_navigation_title);
		tv_navigation_title.setText(mName);

		btn_navigation_back = (ImageButton)findViewById(R.id.btn_navigation_back);
		btn_navigation_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BuyProductSubListActivity.this.onBackPressed();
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
		 리스트
		 ******************************************/
		listView = (ListView)findViewById(R.id.listView);

		// This list is shared with the adapter and filled in place by the request callback, so
		// keep the same instance.
		mData = new ArrayList<>();
		mAdapter = new BuyProductSubListAdapter(getApplicationContext(), R.layout.item_product_sub_list, mData);
		listView.setAdapter(mAdapter);
		mAdapter.mSelectListItemListener = new SelectListItemListener() {
			@Override
			public void onSelectItem(String str) {

			}

			@Override
			public void onSelectItem(CommonItemDao commonItemDao) {
				try {
					Intent intent = new Intent();
					// The maker code travels on as "pcode", and the selected product's own number
					// goes as "code".
					intent.putExtra("pcode", mCode);
					intent.putExtra("code", mData.get(commonItemDao.position).no);
					// The next screen receives the product's modelName under "name", not a maker
					// name.
					intent.putExtra("name", mData.get(commonItemDao.position).modelName);
					intent.putExtra("type", mType);
					intent.setClass(getBaseContext(), BuyProductSubViewActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				} catch (Exception e) {
					CommonUtils.log(BuyProductSubViewActivity.class.getSimpleName() + " 을(를) 시작할 수 없습니다.");
				}
			}
		};

		/***************************
		 * 컨트롤러
		 **************************/
		btn_scroll_top = (ImageButton)findViewById(R.id.btn_scroll_top);
		// The button starts hidden and only the successful, non-empty branch in requestData shows
		// it.
		btn_scroll_top.setVisibility(View.GONE);
		btn_scroll_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listView.smoothScrollToPosition(0);
			}
		});

		// The request is sent last, once the list, adapter, infoGroup and btn_scroll_top exist for
		// the callback to update.
		requestData();
	}

	/**
	 * 데이터 요청
	 */
	private void requestData(){
		// When offline, no request is made, and closing the alert leaves the screen.
		if(!mConnection.isConnectingToInternet()){
			openAlertPopup(getString(R.string.text_alert_3), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mAlertPopup.dismiss();
					BuyProductSubListActivity.this.onBackPressed();
				}
			}, false);
			return;
		}

		showLoadingDialog();

		Http http = new Http();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("makerNo", mCode);
		// mType is sent as text, so a type of 0 goes as "0"; makerNo is the code received from the
		// grid.
		params.put("type", mType+"");

		http.requestDataWithLaw(new RequestListener() {
			@Override
			public void onRequestSuccess(String result) {
				CommonUtils.log(result);
				// The dialog is hidden before parsing, so a malformed reply cannot leave it
				// showing.
				hiddenLoadingDialog();

				try {
					JSONObject jObject = new JSONObject(result);
					int code = jObject.getInt("code");
					String message = jObject.getString("message");
					// Only code 1000 is handled. Other codes leave the list, infoGroup and
					// btn_scroll_top unchanged, with no message to the user.
					if(1000 == code){
						JSONArray jsonArray = jObject.getJSONArray("productList");
						int cnt = jsonArray.length();
						for (int i = 0; i < cnt; i++) {
							JSONObject dObject = jsonArray.getJSONObject(i);

							ProductItemDao dao = new ProductItemDao();
							// These four keys are required. A missing one throws, ending the loop,
							// and the catch then refreshes the list with the products added before
							// the bad item.
							dao.no = dObject.getString("no");
							dao.modelName = dObject.getString("modelName");
							dao.imageNameM = dObject.getString("imageNameM");
							dao.introduce = dObject.getString("introduce");

							// field1 to field10 and their Val partners are optional; has() skips
							// absent keys, so those dao fields keep whatever ProductItemDao gives
							// them. Each key is checked on its own, so a name can arrive without
							// its value, or the reverse.
							if (dObject.has("field1")) dao.field1 = dObject.getString("field1");
							if (dObject.has("field1Val")) dao.field1Val = dObject.getString("field1Val");
							if (dObject.has("field2")) dao.field2 = dObject.getString("field2");
							if (dObject.has("field2Val")) dao.field2Val = dObject.getString("field2Val");
							if (dObject.has("field3")) dao.field3 = dObject.getString("field3");
							if (dObject.has("field3Val")) dao.field3Val = dObject.getString("field3Val");
							if (dObject.has("field4")) dao.field4 = dObject.getString("field4");
							if (dObject.has("field4Val")) dao.field4Val = dObject.getString("field4Val");
							if (dObject.has("field5")) dao.field5 = dObject.getString("field5");
							if (dObject.has("field5Val")) dao.field5Val = dObject.getString("field5Val");
							if (dObject.has("field6")) dao.field6 = dObject.getString("field6");
							if (dObject.has("field6Val")) dao.field6Val = dObject.getString("field6Val");
							if (dObject.has("field7")) dao.field7 = dObject.getString("field7");
							if (dObject.has("field7Val")) dao.field7Val = dObject.getString("field7Val");
							if (dObject.has("field8")) dao.field8 = dObject.getString("field8");
							if (dObject.has("field8Val")) dao.field8Val = dObject.getString("field8Val");
							if (dObject.has("field9")) dao.field9 = dObject.getString("field9");
							if (dObject.has("field9Val")) dao.field9Val = dObject.getString("field9Val");
							if (dObject.has("field10")) dao.field10 = dObject.getString("field10");
							if (dObject.has("field10Val")) dao.field10Val = dObject.getString("field10Val");

							// Rows are appended without clearing mData, which holds because
							// requestData runs only once, from onCreate.
							mData.add(dao);
						}

						mAdapter.notifyDataSetChanged();
						// An empty productList shows the info panel and keeps scroll-to-top
						// hidden; one or more products do the reverse.
						if(mData.size() ==0) {
							infoGroup.setVisibility(View.VISIBLE);
							btn_scroll_top.setVisibility(View.GONE);
						}
						else {
							infoGroup.setVisibility(View.GONE);
							btn_scroll_top.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Rows parsed before the exception are shown, but infoGroup and btn_scroll_top
					// are not updated here, so the button stays hidden even if some products
					// loaded.
					mAdapter.notifyDataSetChanged();
				}
			}
			@Override
			public void onRequestFail() {
				// A failed request only hides the dialog; the list stays empty.
				hiddenLoadingDialog();
			}

			@Override
			public void onRequestFail(int errorCode) {
				hiddenLoadingDialog();
			}
		}, BaseConst.getURL(BaseConst.URL_MAIN_PRODUCT_LIST), HttpBaseService.getJsonString(params));
	}
}
