/*
 * Shows a list of service centers loaded from the server and lets the user narrow it to one of
 * sixteen areas. onCreate sets up the navigation bar, an adapter over mData, the scroll-to-top
 * button and the area buttons, then sends the first request. requestData posts the customer id,
 * phone number and the chosen area, rebuilds mData from the response's orgList, and shows
 * infoGroup when no center comes back. Tapping a row's info button opens ServiceCenterViewActivity
 * for that center. A permission listener asks before dialing mPhoneNumber when the permission is
 * granted, or offers the app settings when it is denied.
 */
package kr.co.misarix.app.ui.myyk.servicecenter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gun0912.tedpermission.PermissionListener;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.misarix.app.R;
import kr.co.misarix.app.base.BaseActivity;
import kr.co.misarix.app.base.BaseConst;
import kr.co.misarix.app.base.UIApplication;
import kr.co.misarix.app.base.dao.BranchItemDao;
import kr.co.misarix.app.base.dao.CommonItemDao;
import kr.co.misarix.app.base.http.Http;
import kr.co.misarix.app.base.http.HttpBaseService;
import kr.co.misarix.app.base.listener.RequestListener;
import kr.co.misarix.app.base.listener.SelectListItemListener;
import kr.co.misarix.app.base.utils.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 서비스센터 찾기 > 센터 전체 리스트보기
 */
public class ServiceCenterActivity extends BaseActivity {
	/* ####################################################################################################
	# 뷰 선언부분
	#################################################################################################### */
	private LinearLayout infoGroup;
	/**
	 * The list sits inside this scroll view, which is what the scroll-to-top button moves.
	 */
	private NestedScrollView scrollView;
	private ImageButton btn_scroll_top;
	private ListView listView;
	private ServiceCenterListAdapter mAdapter;
	/**
	 * The adapter holds this same list object, so each response is written into it in place rather
	 * than replacing it.
	 */
	private ArrayList<BranchItemDao> mData;

	/**
	 * Sixteen area buttons; each button's tag is its index here plus one, so btn_loc1 is area 1
	 * and btn_loc16 is area 16.
	 */
	private int []mArea = {
			R.id.btn_loc1, R.id.btn_loc2, R.id.btn_loc3, R.id.btn_loc4,
			R.id.btn_loc5, R.id.btn_loc6, R.id.btn_loc7, R.id.btn_loc8,
			R.id.btn_loc9, R.id.btn_loc10, R.id.btn_loc11, R.id.btn_loc12,
			R.id.btn_loc13, R.id.btn_loc14, R.id.btn_loc15, R.id.btn_loc16
	};

	/**
	 * Sent as "area" with every request, as the decimal tag of the chosen button (for example
	 * "5"); it stays empty until a button is tapped, so the first request carries no area.
	 */
	private String mSelectedArea = "";

	private TextView tv_navigation_title;
	private ImageButton btn_navigation_back;
	private ImageButton btn_navigation_menu;



	/* ####################################################################################################
	 # 함수 정의 부분
	 #################################################################################################### */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CommonUtils.log(this.getClass());
		addActivity();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_search_service_tools);

		/* 네비게이션바 설정 */
		tv_navigation_title = findViewById(R.id.tv_navigation_title);
		tv_navigation_title.setText(getString(R.string.text_service_main_title));

		btn_navigation_back = findViewById(R.id.btn_navigation_back);
		btn_navigation_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		btn_navigation_menu = findViewById(R.id.btn_navigation_menu);
		btn_navigation_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UIApplication.gotoHome(getApplicationContext());
			}
		});


		// Shown only when a response holds zero centers, and hidden otherwise.
		infoGroup = findViewById(R.id.infoGroup);
		listView = findViewById(R.id.listView);
		mData = new ArrayList<BranchItemDao>();
		mAdapter = new ServiceCenterListAdapter(getApplicationContext(), R.layout.item_servicecenter_list, mData);
		listView.setAdapter(mAdapter);
		// Receives the taps the adapter reports; only the "INFO" type opens the detail screen, and
		// any other type is ignored.
		mAdapter.mSelectListItemListener = new SelectListItemListener() {
			@Override
			public void onSelectItem(CommonItemDao item) {
				// item.position is the adapter row, which matches the mData index because the
				// adapter reads from this same list.
				if("INFO".equals(item.type)){
					try{
						Intent intent = new Intent();
						// The detail screen gets the tapped row's orgCd as "code" and its orgNmKor
						// as "name".
						intent.putExtra("code", mData.get(item.position).orgCd);
						intent.putExtra("name", mData.get(item.position).orgNmKor);
						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.setClass(getApplicationContext(), ServiceCenterViewActivity.class);
						startActivity(intent);
					}catch(Exception e){
						e.printStackTrace();
						CommonUtils.log(ServiceCenterViewActivity.class.getSimpleName() + " 을(를) 시작할 수 없습니다.");
					}
				}
			}

			@Override
			public void onSelectItem(String tag) {

			}
		};
		scrollView = findViewById(R.id.scrollView);
		btn_scroll_top = findViewById(R.id.btn_scroll_top);
		btn_scroll_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The animated scroll and fullScroll(FOCUS_UP) both end at the top of the scroll
				// view.
				scrollView.smoothScrollTo(0,0);//초기 위치로(0,0) 이동
				scrollView.fullScroll(View.FOCUS_UP);
			}
		});

		// Tags start at 1, matching the area numbers that selectArea compares against.
		int i = 1;
		for(int id: mArea){
			Button btnArea = findViewById(id);
			btnArea.setTag(i);
			btnArea.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int tag = (int)view.getTag();
					selectArea(tag);
				}
			});
			// Every button starts highlighted, matching the first request that carries no area;
			// the first tap on any button leaves only that button selected.
			btnArea.setSelected(true);
			i++;
		}

		/* 데이터를 요청한다 (전체 보기 요청) */
		requestData();


	}

	/**
	 * Walks all sixteen buttons, highlights only the one whose tag matches and clears the rest,
	 * sending the request once, on the match. With tag 3, btn_loc3 stays selected, mSelectedArea
	 * becomes "3" and the list reloads.
	 */
	private void selectArea(int tag){
		int i = 1;
		for(int id: mArea){
			Button btnArea = findViewById(id);
			if(i == tag){
				btnArea.setSelected(true);
				mSelectedArea = String.valueOf(tag);
				requestData();
			}else{
				btnArea.setSelected(false);
			}
			i++;
		}
	}

	/**
	 * 요청을 한다
	 */
	private void requestData() {
		// Every callback below hides this dialog, and success hides it before parsing, so a
		// malformed response still closes it.
		showLoadingDialog();

		Http http = new Http();
		HashMap<String, String> param = new HashMap<String, String>();
		// Customer id and phone number are read from shared preferences on every request.
		param.put("customerId", 	mShared.getPreferences(BaseConst.SPC_CUSTOMER_ID));
		param.put("phoneNo", 	mShared.getPreferences(BaseConst.SPC_CUSTOMER_PHONE));
		param.put("area", 	mSelectedArea);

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
			public void onRequestSuccess(String result) {
				CommonUtils.log(result);
				hiddenLoadingDialog();

				try{
					JSONObject jsonObject = new JSONObject(result);
					String code = jsonObject.getString("code");
					String message = jsonObject.getString("message");
					JSONArray jsonArray = jsonObject.getJSONArray("orgList");

					// Runs only after "code", "message" and "orgList" have all been read, so a
					// response missing any of them throws first and the old rows stay on screen.
					mData.clear();

					int nArraySize = jsonArray.length();
					// Each entry must carry orgCd, orgNmKor and areaNm; a missing key throws
					// partway through, and the catch below skips the notify and the empty-state
					// update.
					for (int i = 0; i < nArraySize; i++) {
						BranchItemDao dao = new BranchItemDao();
						JSONObject obj = jsonArray.getJSONObject(i);
						dao.orgCd = obj.getString("orgCd");
						dao.orgNmKor = obj.getString("orgNmKor");
						dao.areaNm = obj.getString("areaNm");
						mData.add(dao);
					}

					// The adapter is told only after the whole list has been rebuilt.
					mAdapter.notifyDataSetChanged();

					if(nArraySize == 0){
						infoGroup.setVisibility(View.VISIBLE);
					}else{
						infoGroup.setVisibility(View.GONE);
					}

					// Runs after the adapter already holds the new rows.
					CommonUtils.setListViewHeightBasedOnChildren(listView);
				}catch(Exception e){
					e.printStackTrace();
				}



			}
		},  BaseConst.getURL(BaseConst.URL_CENTER_LIST), HttpBaseService.getJsonString(param));
	}


	/**
	 * Number used by the permission listener; the dial prompt appears only when this is non-empty.
	 */
	private String mPhoneNumber = "";
	/** 전화 정보 권한 부여 */
	PermissionListener phoneCallPermissionListener = new PermissionListener() {
		@Override
		public void onPermissionGranted() {
			CommonUtils.log(" 권한있음 ");
			if(!"".equals(mPhoneNumber)){
				openPopup(getString(R.string.text_com_3), getString(R.string.text_ykused_20, mPhoneNumber), new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mCustomPopup.dismiss();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mCustomPopup.dismiss();
						try {
							// ACTION_DIAL with a tel: URI opens the dialer with the number filled
							// in and leaves placing the call to the user.
							String phoneNumber = "tel:" + mPhoneNumber;
							Intent intent = new Intent(
									Intent.ACTION_DIAL, Uri.parse(phoneNumber));
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						} catch (Exception e) {
							CommonUtils.log("엑티비티 을(를) 시작할 수 없습니다.");
						}
					}
				}, getString(R.string.text_com_2) , getString(R.string.text_com_1));
			}

		}

		@Override
		public void onPermissionDenied(ArrayList<String> deniedPermissions) {
			openPopup(getString(R.string.text_com_3), getString(R.string.text_alert_12), new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mCustomPopup.dismiss();
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mCustomPopup.dismiss();
					Intent intent = null;
					try {
						// Opens this package's app details page; if no activity handles it, the
						// catch falls back to the general application settings list.
						intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + getPackageName()));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						startActivityForResult(intent, 48);
					}catch(ActivityNotFoundException e){
						e.printStackTrace();
						intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						startActivityForResult(intent, 48);
					}
				}
			}, getString(R.string.text_com_11) , getString(R.string.text_com_13));
		}
	};






}
