/*
 * Shows the customer's notice list, fetched from the server with the stored customer id and phone.
 * The adapter receives the same mData list object, so rows appended in the response appear once
 * notifyDataSetChanged is called. Tapping a row stores the matching notice in DataShareUtils'
 * shared holder and then opens NoticeViewActivity. A launch with the "detail" extra set to true
 * opens NoticeViewActivity right away, before the list is requested.
 */
package kr.co.misarix.app.ui.notice;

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
import kr.co.misarix.app.base.dao.NoticeItemDao;
import kr.co.misarix.app.base.http.Http;
import kr.co.misarix.app.base.http.HttpBaseService;
import kr.co.misarix.app.base.listener.RequestListener;
import kr.co.misarix.app.base.listener.SelectListItemListener;
import kr.co.misarix.app.base.utils.CommonUtils;
import kr.co.misarix.app.base.utils.DataShareUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeListActivity extends BaseActivity {
	
	private ImageButton btn_navigation_back;
	
	private TextView tv_navigation_title;
	
	private LinearLayout infoGroup;
	
	private ListView listView;
	private NoticeListAdapter mAdapter;
	private ArrayList<NoticeItemDao> mData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		CommonUtils.log(getClass());
		
		addActivity();
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.act_notice_list);
		
		// getBooleanExtra already returns false when the extra is absent, so the hasExtra check
		// does not change the outcome. This path sets no selected item before opening the detail
		// screen.
		if(getIntent().hasExtra("detail") && getIntent().getBooleanExtra("detail", false)){
			try {
				Intent intent = new Intent();
				intent.setClass(getBaseContext(), NoticeViewActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			} catch (Exception e) {
				CommonUtils.log( NoticeViewActivity.class.getSimpleName() + " 을(를) 시작할 수 없습니다." );
			}
		}
		
		// header
		tv_navigation_title = findViewById(R.id.tv_navigation_title);
		tv_navigation_title.setText(getString(R.string.text_notice_title));
		
		// btn_navigation_back
		btn_navigation_back = findViewById(R.id.btn_navigation_back);
		btn_navigation_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NoticeListActivity.this.onBackPressed();
			}
		});
		
		// btn_navigation_home
		ImageButton btn_navigation_home = findViewById(R.id.btn_navigation_home);
		btn_navigation_home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UIApplication.gotoHome(getApplicationContext());
			}
		});
		
		// infoGroup
		infoGroup = findViewById(R.id.infoGroup);
		
		// listView
		listView = findViewById(R.id.listView);
		
		// listView 
		mData = new ArrayList<NoticeItemDao>();
		// The adapter keeps a reference to mData, so mData must be added to in place and never
		// reassigned. A new list would leave the adapter showing the old one.
		mAdapter = new NoticeListAdapter(getApplicationContext(), R.layout.item_notice_list, mData);
		listView.setAdapter(mAdapter);
		mAdapter.mSelectListItemListener = new SelectListItemListener() {

			// Only the CommonItemDao overload is used by the adapter's row clicks, and this
			// overload does nothing.
			@Override
			public void onSelectItem(final String tag) {
				
			}

			@Override
			public void onSelectItem(CommonItemDao data) {
				
				try {
					// data.position is the row index the adapter tagged on the clicked view.
					// Because both share one list, it indexes mData directly; for example, tapping
					// the third row reads mData.get(2).
					DataShareUtils.shared().NOTICE_SELECT_ITEM = mData.get(data.position);
					Intent intent = new Intent();
					intent.setClass(getBaseContext(), NoticeViewActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				} catch (Exception e) {
					CommonUtils.log( NoticeViewActivity.class.getSimpleName() + " 을(를) 시작할 수 없습니다." );
				}
				
			}
		};
		
		requestData();
	}

	/**
	 * Fetches the notice list. When offline, it shows an alert whose confirm button closes the
	 * screen, and no request is made.
	 */
	private void requestData() {
		
		// 인터넷 연결 체크
		if (!mConnection.isConnectingToInternet()) {
			openAlertPopup(getString(R.string.text_alert_3), new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					mAlertPopup.dismiss();
					NoticeListActivity.this.onBackPressed();
				}
				
			}, false);
			return;
		}
			
		showLoadingDialog();
		
		Http http = new Http();
		HashMap<String, String> items = new HashMap<String, String>();
		items.put("customerId", mShared.getPreferences(BaseConst.SPC_CUSTOMER_ID));
		items.put("phoneNo", mShared.getPreferences(BaseConst.SPC_CUSTOMER_PHONE));
		http.requestDataWithLaw(new RequestListener() {
			
			@Override
			public void onRequestSuccess(String response) {
				CommonUtils.log(response);
				
				hiddenLoadingDialog();
				
				try {
					JSONObject json = new JSONObject(response);
					int code = json.getInt("code");
					String msg = json.getString("message");
					
					if (1000 == code) {
						
						JSONArray itemArray = json.getJSONArray("noticeList");
						// Each notice field is read with getString, so a missing key throws. That
						// skips the remaining rows and the adapter refresh, while notices parsed
						// so far stay in mData.
						for(int i = 0, size = itemArray.length(); i < size; i++) {
							JSONObject item = itemArray.getJSONObject(i);
							NoticeItemDao notice = new NoticeItemDao();
							notice.nIdx = item.getString("nIdx");
							notice.nNm = item.getString("nNm");
							notice.nFixYn = item.getString("nFixYn");
							notice.nContent = item.getString("nContent");
							notice.nCreateTime = item.getString("nCreateTime");
							// Entries are appended without clearing mData first, which is
							// consistent with requestData being called once from onCreate.
							mData.add(notice);
						}
						
						// infoGroup is hidden only when at least one notice arrived. With an empty
						// list, it keeps whatever visibility the layout gives it.
						if (mData.size() != 0) {
							infoGroup.setVisibility(View.GONE);
						}
						mAdapter.notifyDataSetChanged();
					}
					else{
						// On a non-1000 code, the server's message is shown and infoGroup is made
						// visible.
						openAlertPopup(msg, null);
						infoGroup.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onRequestFail(int resultCode) {
				hiddenLoadingDialog();
			}
			
			@Override
			public void onRequestFail() {
				hiddenLoadingDialog();
			}
		}, BaseConst.getURL(BaseConst.URL_MAIN_NOTICE_LIST), HttpBaseService.getJsonString(items));
	}
}
