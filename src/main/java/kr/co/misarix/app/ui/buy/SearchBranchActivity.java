/*
 * Lists sales branches for one of sixteen regions and lets the user dial a branch. onCreate wires
 * the navigation bar, the list adapter and the region buttons, tagging each button with its
 * 1-based position, then sends a first request with an empty area. A region tap goes through
 * selectArea, which stores the area in mSelectedArea and re-requests; each response replaces
 * mData. Tapping a row's "CELL" element stores its number and checks CALL_PHONE through
 * TedPermission. The permission listener then either confirms and opens the dialer, or offers the
 * app settings screen.
 */
package kr.co.misarix.app.ui.buy;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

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
import kr.co.misarix.app.ui.buy.adapter.BranchListAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 구매하기 > 판매점을 찾습니다
 */
public class SearchBranchActivity extends BaseActivity {
	private TextView tv_navigation_title;
	private ImageButton btn_navigation_back;

	private LinearLayout infoGroup;

	private ListView listView;
	private BranchListAdapter mAdapter;
	private ArrayList<BranchItemDao> mData;

	// 지역별
	private int[] mArea = new int[]{R.id.btn_loc1, R.id.btn_loc2, R.id.btn_loc3, R.id.btn_loc4,
			R.id.btn_loc5, R.id.btn_loc6, R.id.btn_loc7, R.id.btn_loc8,
			R.id.btn_loc9, R.id.btn_loc10, R.id.btn_loc11, R.id.btn_loc12,
			R.id.btn_loc13, R.id.btn_loc14, R.id.btn_loc15, R.id.btn_loc16
	};

	private NestedScrollView scrollView;
	private ImageButton btn_scroll_top;

	/**
	 * Empty until a region is tapped, so the first request sends area "". selectArea then sets it
	 * to "1" through "16".
	 */
	private String mSelectedArea = "";
	/**
	 * Written from the tapped row before the permission check, because the listener runs later and
	 * reads the number from here. It stays "" until a CELL tap.
	 */
	private String mPhoneNumber = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CommonUtils.log(this.getClass());
		addActivity();

		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_search_branch);

		tv_navigation_title = (TextView) findViewById(R.id.tv_navigation_title);
		tv_navigation_title.setText(getString(R.string.text_area_branch_title));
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

		listView = (ListView) findViewById(R.id.listView);
		mData = new ArrayList<BranchItemDao>();
		mAdapter = new BranchListAdapter(getApplicationContext(), R.layout.item_branch_list, mData);
		listView.setAdapter(mAdapter);
		mAdapter.mSelectListItemListener = new SelectListItemListener() {
			@Override
			public void onSelectItem(CommonItemDao item) {
				// Only taps whose type is "CELL" do anything; other item types are ignored.
				if ("CELL".equals(item.type)) {
					CommonUtils.log(mData.get(item.position).cell);
					mPhoneNumber = mData.get(item.position).cell;

					TedPermission.with(SearchBranchActivity.this)
							.setPermissionListener(phoneCallPermissionListener)
							.setPermissions(Manifest.permission.CALL_PHONE)
							.check();
				}
			}

			@Override
			public void onSelectItem(String areaNo) {
			}
		};

		// Counting starts at 1, so btn_loc1 is tagged 1. That matches the 1-based area that
		// selectArea compares against.
		int i = 1;
		for (int buttonId : mArea) {
			Button btn = (Button) findViewById(buttonId);
			btn.setTag(i);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag is the Integer boxed by setTag(i) above, so this cast holds for
					// every region button.
					int area = ((Integer) v.getTag()).intValue();
					selectArea(area);
				}
			});
			// Every button starts selected, matching the first request, which carries no area. The
			// first tap leaves only one selected.
			btn.setSelected(true);
			i++;
		}

		scrollView = (NestedScrollView) findViewById(R.id.scrollView);

		btn_scroll_top = (ImageButton) findViewById(R.id.btn_scroll_top);
		btn_scroll_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both calls target the top. smoothScrollTo animates there, and
				// fullScroll(FOCUS_UP) also moves focus upward.
				scrollView.smoothScrollTo(0, 0);
				scrollView.fullScroll(View.FOCUS_UP);
			}
		});

		// 초기 데이터 요청
		requestData();
	}

	/**
	 * Created with the activity and invoked after the permission check. It reads mPhoneNumber at
	 * callback time, not at the moment of the tap.
	 */
	PermissionListener phoneCallPermissionListener = new PermissionListener() {
		@Override
		public void onPermissionGranted() {
			CommonUtils.log(" 권한있음 ");

			// With an empty number, a granted permission shows nothing.
			if ( ! "".equals(mPhoneNumber)) {
				openPopup(getString(R.string.text_com_3), getString(R.string.text_ykused_20, mPhoneNumber), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mCustomPopup.dismiss();
					}
				}, new View.OnClickListener() {
					// The second listener closes the popup and starts ACTION_DIAL. That opens the
					// dialer with the number filled in rather than placing the call.
					@Override
					public void onClick(View v) {
						mCustomPopup.dismiss();

						try {
							String uri = "tel:" + mPhoneNumber;
							Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
						} catch (Exception e) {
							CommonUtils.log("엑티비티 을(를) 시작할 수 없습니다.");
						}

					}
				}, getString(R.string.text_com_2), getString(R.string.text_com_1));
			}

		}

		@Override
		public void onPermissionDenied(ArrayList<String> deniedPermissions) {
			openPopup(getString(R.string.text_com_3), getString(R.string.text_alert_12),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mCustomPopup.dismiss();
						}
					},
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mCustomPopup.dismiss();
							try {
								Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + getPackageName()));
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
								i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
								startActivityForResult(i, 48);
							} catch (ActivityNotFoundException e) {
								e.printStackTrace();
								Intent i = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
								i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
								startActivityForResult(i, 48);
							}
						}
					},
					getString(R.string.text_com_11), getString(R.string.text_com_13));
		}
	};

	/**
	 * Marks only the button whose 1-based position equals area and requests that area's branches.
	 * An area outside 1 to 16 deselects every button and sends no request.
	 */
	private void selectArea(int area) {
		// The loop visits all sixteen buttons. It deselects every button except the match, and for
		// the match it stores the area and sends exactly one request.
		int i = 1;

		for (int buttonId : mArea) {
			Button btn = (Button) findViewById(buttonId);

			if (i == area) {
				btn.setSelected(true);

				mSelectedArea = String.valueOf(area);
				requestData();
			} else {
				btn.setSelected(false);
			}
			i++;
		}
	}

	private void requestData() {
		showLoadingDialog();

		Http http = new Http();

		HashMap<String, String> reqData = new HashMap<String, String>();
		// The first call sends "" here; later calls send the tapped region number, for example "3"
		// for btn_loc3.
		reqData.put("area", mSelectedArea);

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
					// code and message are read but never compared, so rows are parsed whatever
					// the code is. A missing key throws into the catch.
					String code = obj.getString("code");
					String message = obj.getString("message");

					JSONArray list = obj.getJSONArray("makerList");
					// Clearing first makes each response replace the previous area's rows. If a
					// row fails to parse, mData keeps the rows added so far, and the catch redraws
					// them.
					mData.clear();
					int listCount = list.length();
					for (int i = 0; i < listCount; i++) {
						BranchItemDao item = new BranchItemDao();
						// obj is reused for each row. The top-level response object is not needed
						// after makerList has been read.
						obj = list.getJSONObject(i);
						item.agent = obj.getString("agent");
						item.owner = obj.getString("owner");
						item.cell = obj.getString("cell");
						mData.add(item);
					}
					mAdapter.notifyDataSetChanged();
					// Zero rows shows infoGroup as the empty-state view; any rows hide it.
					if (listCount == 0)
						infoGroup.setVisibility(View.VISIBLE);
					else
						infoGroup.setVisibility(View.GONE);

					// Called after the data change so the list's height is recomputed for the new
					// row count.
					CommonUtils.setListViewHeightBasedOnChildren(listView);
				} catch (Exception e) {
					e.printStackTrace();
					mAdapter.notifyDataSetChanged();
				}
			}
		}, BaseConst.getURL(BaseConst.URL_MAIN_YKNETWORK), HttpBaseService.getJsonString(reqData));
	}
}
