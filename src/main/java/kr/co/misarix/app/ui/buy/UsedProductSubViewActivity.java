/*
 * Shows one used-product listing: the code, name and type from the launching intent are posted to
 * a detail endpoint, and the JSON reply is turned into the screen. onCreate wires the navigation,
 * scroll-to-top and call buttons, then calls requestData. Its success callback fills mData and
 * mPhoneNumber and inflates the main photo, guarantee icons, spec rows and extra photos. Both call
 * triggers run a CALL_PHONE permission check whose result goes to phoneCallPermissionListener.
 * That listener either offers to open the dialer with mPhoneNumber or offers to open the app's
 * settings.
 */
package kr.co.misarix.app.ui.buy;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.misarix.app.R;
import kr.co.misarix.app.base.BaseActivity;
import kr.co.misarix.app.base.BaseConst;
import kr.co.misarix.app.base.UIApplication;
import kr.co.misarix.app.base.dao.ProductItemDao;
import kr.co.misarix.app.base.http.Http;
import kr.co.misarix.app.base.http.HttpBaseService;
import kr.co.misarix.app.base.listener.RequestListener;
import kr.co.misarix.app.base.utils.CommonUtils;

import org.json.JSONObject;

// 중고 제품 상세
public class UsedProductSubViewActivity extends BaseActivity {
	private TextView tv_navigation_title;
	private ImageButton btn_navigation_back, btn_scroll_top;
	/**
	 * Set only inside the success callback when the reply code is 1000, and read only there; it
	 * stays null otherwise.
	 */
	private ProductItemDao mData;
	private LinearLayout specGroup, ll_guarantee, photoGroup;
	private ImageView iv_photo;
	private TextView tv_introduce;
	/**
	 * These defaults are what gets sent when the intent has no "code"; mPhoneNumber stays empty
	 * until a successful reply, and the permission listener shows no dial prompt while it is
	 * empty.
	 */
	private String mCode = "", mName = "", mPhoneNumber = "";
	private int mType = 0;
	private NestedScrollView scrollView;
	private Button btn_request;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CommonUtils.log(getClass());
		addActivity();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_buy_product_used_view);

		// Only the presence of "code" is checked; "name" and "type" are read with it, so a missing
		// "name" gives a null title and a missing "type" falls back to 0.
		if(getIntent().hasExtra("code")) {
			mCode = getIntent().getStringExtra("code");
			mName = getIntent().getStringExtra("name");
			mType = getIntent().getIntExtra("type", 0);
		}
		tv_navigation_title = (TextView) findViewById(R.id.tv_navigation_title);
		tv_navigation_title.setText(mName);
		btn_navigation_back = (ImageButton) findViewById(R.id.btn_navigation_back);
		btn_navigation_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		((ImageButton) findViewById(R.id.btn_navigation_home)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UIApplication.gotoHome(getApplicationContext());
			}
		});
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		specGroup = (LinearLayout) findViewById(R.id.specGroup);
		tv_introduce = (TextView) findViewById(R.id.tv_introduce);
		photoGroup = (LinearLayout) findViewById(R.id.photoGroup);
		btn_request = (Button) findViewById(R.id.btn_request);
		scrollView = (NestedScrollView) findViewById(R.id.scrollView);
		ll_guarantee = (LinearLayout) findViewById(R.id.ll_guarantee);
		btn_scroll_top = (ImageButton) findViewById(R.id.btn_scroll_top);
		btn_scroll_top.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both calls take the view back to the top; fullScroll also moves focus to the
				// topmost focusable child.
				scrollView.smoothScrollTo(0, 0);
				scrollView.fullScroll(View.FOCUS_UP);
			}
		});
		btn_request.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button does not dial directly: TedPermission checks CALL_PHONE and hands the
				// outcome to phoneCallPermissionListener, which works from mPhoneNumber.
				TedPermission.with(UsedProductSubViewActivity.this)
						.setPermissionListener(phoneCallPermissionListener)
						.setPermissions(Manifest.permission.CALL_PHONE)
						.check();
			}
		});
		requestData();
	}

	private void requestData() {
		// Offline, only the popup shows, and tapping it closes the screen.
		if(!mConnection.isConnectingToInternet()) {// 네트워크가 연결되어 있지 않습니다.
			openAlertPopup(this.getString(R.string.text_alert_3), new OnClickListener() {
				@Override
				public void onClick(View v) {
					mAlertPopup.dismiss();
					onBackPressed();
				}
			}, false);
			return;
		}
		// The dialog shown here is hidden in each of the three callbacks; on success it is hidden
		// before parsing, so a parse error cannot leave it on screen.
		showLoadingDialog();
		Http http = new Http();
		HashMap<String, String> payload = new HashMap<>();
		payload.put("no", mCode);
		// The type travels as a decimal string, for example 0 becomes "0".
		payload.put("type", "" + mType);
		http.requestDataWithLaw(new RequestListener() {
			@Override
			@SuppressLint("StringFormatInvalid")
			public void onRequestSuccess(String result) {
				CommonUtils.log(result);
				hiddenLoadingDialog();
				try {
					JSONObject json = new JSONObject(result);
					// Only code 1000 builds the screen; any other code leaves it empty with no
					// popup or message.
					int resultCode = json.getInt("code");
					// The value is discarded, but getString still throws if "message" is absent,
					// which sends control to the outer catch and nothing is shown.
					json.getString("message");
					if(1000 == resultCode) {
						JSONObject info = json.getJSONObject("productInfo");

						mData = new ProductItemDao();
						// These twelve keys are read with getString, which throws when a key is
						// absent and so aborts the whole build; a JSON null comes back as the text
						// "null", which is why later checks compare against that string.
						mData.modelName = info.getString("modelName"); // 제품명
						mData.imageNameM = info.getString("imageNameM"); // 리스트 제품 이미지
						mData.weight = info.getString("weight"); // 본체 무게
						mData.modelYear = info.getString("modelYear"); // 연식
						mData.usedTime = info.getString("usedTime"); // 사용시간
						mData.price = info.getString("price"); // 판매가격
						mData.location = info.getString("location"); // 위치
						mData.register = info.getString("register"); // 상호
						mData.cell = info.getString("cell"); // 휴대전화
						mData.saleCheck = info.getString("saleCheck"); // 마지넘 가능 여부
						mData.addExplain = info.getString("addExplain"); // 추가 설명
						mData.guarantee = info.getString("guarantee"); // 보증 조건

						// Copied before any view work, so the call prompt can still use the number
						// even if a later step throws.
						mPhoneNumber = info.getString("cell");

						// The eight image keys are optional; an absent key leaves the matching
						// field as it was.
						if(info.has("fileNameM"))
							mData.fileNameM = info.getString("fileNameM"); // 이미지
						if(info.has("fileName2M"))
							mData.fileName2M = info.getString("fileName2M"); // 이미지
						if(info.has("fileName3M"))
							mData.fileName3M = info.getString("fileName3M"); // 이미지
						if(info.has("fileName4M"))
							mData.fileName4M = info.getString("fileName4M"); // 이미지
						if(info.has("fileName5M"))
							mData.fileName5M = info.getString("fileName5M"); // 이미지
						if(info.has("fileName6M"))
							mData.fileName6M = info.getString("fileName6M"); // 이미지
						if(info.has("fileName7M"))
							mData.fileName7M = info.getString("fileName7M"); // 이미지
						if(info.has("fileName8M"))
							mData.fileName8M = info.getString("fileName8M"); // 이미지

						// fileNameM is the main photo and is not added to imageList; the others
						// are appended in order 2M to 8M, skipping the text "null".
						if(!"null".equals(mData.fileName2M))
							mData.imageList.add(mData.fileName2M);
						if(!"null".equals(mData.fileName3M))
							mData.imageList.add(mData.fileName3M);
						if(!"null".equals(mData.fileName4M))
							mData.imageList.add(mData.fileName4M);
						if(!"null".equals(mData.fileName5M))
							mData.imageList.add(mData.fileName5M);
						if(!"null".equals(mData.fileName6M))
							mData.imageList.add(mData.fileName6M);
						if(!"null".equals(mData.fileName7M))
							mData.imageList.add(mData.fileName7M);
						if(!"null".equals(mData.fileName8M))
							mData.imageList.add(mData.fileName8M);

						// 메인 이미지
						Glide.with(UsedProductSubViewActivity.this)
								.load(mData.fileNameM)
								.into(iv_photo);

						// 탭의 스펙 정보만
						LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

						// 보증 조건 아이콘
						try {
							// guarantee is a comma-separated list of codes, for example
							// "1,3,5,6,2" gives five icons; a non-numeric entry makes parseInt
							// throw into the inner catch, which skips the rest of the guarantee
							// area while the spec rows below are still built.
							String[] guaranteeList = mData.guarantee.split(",");
							int guarantee_length = guaranteeList.length;
							int guaranteeIndex = 0;
							LinearLayout guaranteeAreaView = (LinearLayout) layoutInflater.inflate(R.layout.item_guarantee_list_area, null, false);
							// i is 1-based so i % 4 counts icons per row: with 6 codes, i=4 adds
							// the first full row and starts a new area, and i=6 adds the last row
							// of two; with exactly 4 codes the first test is false at i=4 and the
							// second adds the row once, so no empty row is left behind.
							for(int i = 1; i <= guarantee_length; i++) {
								guaranteeIndex = Integer.parseInt(guaranteeList[i - 1]);

								LinearLayout guaranteeView = (LinearLayout) layoutInflater.inflate(R.layout.item_guarantee_list, null, false);
								ImageView imageView = (ImageView) guaranteeView.findViewById(R.id.iv_icon);
								switch(guaranteeIndex) {
									case 1:
										imageView.setImageResource(R.drawable.img_care1);
										break;
									case 2:
										imageView.setImageResource(R.drawable.img_care2);
										break;
									case 3:
										imageView.setImageResource(R.drawable.img_care3);
										break;
									case 4:
										imageView.setImageResource(R.drawable.img_care4);
										break;
									case 5:
										imageView.setImageResource(R.drawable.img_care5);
										break;
									case 6:
										imageView.setImageResource(R.drawable.img_care6);
										break;
									case 7:
										imageView.setImageResource(R.drawable.img_care7);
										break;
									default:
										// An unknown code still takes a slot in the row; resource
										// 0 just clears the image.
										imageView.setImageResource(0);
										break;
								}
								guaranteeAreaView.addView(guaranteeView);
								// 4개가 넘어갈때는 줄바꿈을 해야함.
								if(i % 4 == 0 && i != guarantee_length) {
									ll_guarantee.addView(guaranteeAreaView);
									guaranteeAreaView = (LinearLayout) layoutInflater.inflate(R.layout.item_guarantee_list_area, null, false);
								}
								if(i == guarantee_length) {
									ll_guarantee.addView(guaranteeAreaView);
								}
							}
							if(guarantee_length > 0)
								ll_guarantee.setVisibility(View.VISIBLE);
							else
								ll_guarantee.setVisibility(View.GONE);
						} catch(Exception e) {
							e.printStackTrace();
						}


						// Eight spec rows are built from the same layout in a fixed order, each
						// showing "-" when its value is empty or the text "null".
						LinearLayout itemView = (LinearLayout) layoutInflater.inflate(R.layout.inc_product_detail_info, null, false);
						TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
						TextView tv_value = (TextView) itemView.findViewById(R.id.tv_value);
						tv_name.setText(getString(R.string.text_direct_1));
						if("".equals(mData.weight) || "null".equals(mData.weight))
							tv_value.setText("-");
						else
							tv_value.setText(getString(R.string.text_ykused_12, mData.weight));
						specGroup.addView(itemView);

						itemView = (LinearLayout) layoutInflater.inflate(R.layout.inc_product_detail_info, null, false);
						tv_name = (TextView) itemView.findViewById(R.id.tv_name);
						tv_value = (TextView) itemView.findViewById(R.id.tv_value);
						tv_name.setText(getString(R.string.text_direct_2));
						if("".equals(mData.modelYear) || "null".equals(mData.modelYear))
							tv_value.setText("-");
						else
							tv_value.setText(mData.modelYear);
						specGroup.addView(itemView);

						itemView = (LinearLayout) layoutInflater.inflate(R.layout.inc_product_detail_info, null, false);
						tv_name = (TextView) itemView.findViewById(R.id.tv_name);
						tv_value = (TextView) itemView.findViewById(R.id.tv_value);
						tv_name.setText(getString(R.string.text_direct_3));
						if("".equals(mData.usedTime) || "null".equals(mData.usedTime))
							tv_value.setText("-");
						else
							tv_value.setText(mData.usedTime + getString(R.string.text_com_17));
						specGroup.addView(itemView);

						itemView = (LinearLayout) layoutInflater.inflate(R.layout.inc_product_detail_info, null, false);
						tv_name = (TextView) itemView.findViewById(R.id.tv_name);
						tv_value = (TextView) itemView.findViewById(R.id.tv_value);
						tv_name.setText(getString(R.string.text_direct_4));
						if("".equals(mData.price) || "null".equals(mData.price))
							tv_value.setText("-");
						else
							tv_value.setText(mData.price + getString(R.string.text_ykused_13));
						specGroup.addView(itemView);

						itemView = (LinearLayout) layoutInflater.inflate(R.layout.inc_product_detail_info, null, false);
						tv_name = (TextView) itemView.findViewById(R.id.tv_name);
						tv_value = (TextView) itemView.findViewById(R.id.tv_value);
						tv_name.setText(getString(R.string.text_direct_5));
						if("".equals(mData.location) || "null".equals(mData.location))
							tv_value.setText("-");
						else
							tv_value.setText(mData.location);
						specGroup.addView(itemView);

						itemView = (LinearLayout) layoutInflater.inflate(R.layout.inc_product_detail_info, null, false);
						tv_name = (TextView) itemView.findViewById(R.id.tv_name);
						tv_value = (TextView) itemView.findViewById(R.id.tv_value);
						tv_name.setText(getString(R.string.text_direct_6));
						if("".equals(mData.register) || "null".equals(mData.register))
							tv_value.setText("-");
						else
							tv_value.setText(mData.register);
						specGroup.addView(itemView);

						itemView = (LinearLayout) layoutInflater.inflate(R.layout.inc_product_detail_info, null, false);
						tv_name = (TextView) itemView.findViewById(R.id.tv_name);
						tv_value = (TextView) itemView.findViewById(R.id.tv_value);
						tv_name.setText(getString(R.string.text_direct_7));
						// Only a present number makes the row tappable, and tapping it takes the
						// same permission path as btn_request.
						if("".equals(mData.cell) || "null".equals(mData.cell)) {
							tv_value.setText("-");
						} else {
							tv_value.setText(mData.cell);
							tv_value.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									TedPermission.with(UsedProductSubViewActivity.this)
											.setPermissionListener(phoneCallPermissionListener)
											.setPermissions(Manifest.permission.CALL_PHONE)
											.check();
								}
							});
						}
						specGroup.addView(itemView);

						itemView = (LinearLayout) layoutInflater.inflate(R.layout.inc_product_detail_info, null, false);
						tv_name = (TextView) itemView.findViewById(R.id.tv_name);
						tv_value = (TextView) itemView.findViewById(R.id.tv_value);
						tv_name.setText(getString(R.string.text_direct_8));
						if("".equals(mData.saleCheck) || "null".equals(mData.saleCheck)) {
							tv_value.setText("-");
						} else {
							// Exactly "1" picks text_ykused_14; any other non-empty value picks
							// text_ykused_15.
							if("1".equals(mData.saleCheck)) {
								tv_value.setText(getString(R.string.text_ykused_14));
							} else {
								tv_value.setText(getString(R.string.text_ykused_15));
							}
						}
						specGroup.addView(itemView);

						// 추가 설명
						tv_introduce.setText(mData.addExplain);

						// Each extra photo gets its own inflated view.
						if(mData.imageList.size() > 0) {
							for(String imageUrl : mData.imageList) {
								// Photos are added to photoGroup in imageList order, one inflated
								// view per URL, each loaded by Glide.
								LinearLayout photoView = (LinearLayout) layoutInflater.inflate(R.layout.inc_product_photo, null, false);
								ImageView iv_item = (ImageView) photoView.findViewById(R.id.iv_photo);
								Glide.with(UsedProductSubViewActivity.this)
										.load(imageUrl)
										.into(iv_item);
								photoGroup.addView(photoView);
							}
						}

					}
				} catch(Exception e) {
					// A missing required key lands here after the loading dialog is already
					// hidden; views added before the failure stay on screen.
					e.printStackTrace();
				}
			}

			// Both failure overloads only hide the dialog; no message or retry is offered, so the
			// screen stays empty.
			@Override
			public void onRequestFail(int resultCode) {
				hiddenLoadingDialog();
			}

			@Override
			public void onRequestFail() {
				hiddenLoadingDialog();
			}
		}, BaseConst.getURL(BaseConst.URL_MAIN_USEDPRODUCT_DETAIL), HttpBaseService.getJsonString(payload));
	}

	/**
	 * Shared by the call button and the phone-number row; both rely on mPhoneNumber having been
	 * set by a successful reply.
	 */
	PermissionListener phoneCallPermissionListener = new PermissionListener() {
		@Override
		public void onPermissionGranted() { // 권한을 허용한 경우
			CommonUtils.log(" 권한있음 ");
			// Before a successful reply mPhoneNumber is still empty, so a grant at that point
			// shows nothing.
			if(!"".equals(mPhoneNumber)) {
				openPopup(UsedProductSubViewActivity.this.getString(R.string.text_com_3), UsedProductSubViewActivity.this.getString(R.string.text_ykused_20, mPhoneNumber), new OnClickListener() {
					@Override   // 취소버튼
					public void onClick(View v) {
						mCustomPopup.dismiss();
					}
				}, new OnClickListener() {
					@Override   // 확인버튼
					public void onClick(View v) {
						mCustomPopup.dismiss();

						try {
							String num = "tel:" + mPhoneNumber;
							// ACTION_DIAL opens the dialer with the number filled in; the user
							// still places the call, and the CLEAR_TOP flag is added to the
							// intent.
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(num));
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						} catch(Exception e) {
							// If no dialer can be started, the failure is only logged and the user
							// sees nothing.
							CommonUtils.log("엑티비티 을(를) 시작할 수 없습니다.");
						}
					}
				}, UsedProductSubViewActivity.this.getString(R.string.text_com_2), UsedProductSubViewActivity.this.getString(R.string.text_com_1));
			}
		}

		@Override
		public void onPermissionDenied(ArrayList<String> deniedPermissions) { // 권한을 허용하지 않은 경우
			// On denial the popup offers to open the settings so CALL_PHONE can be granted by
			// hand.
			openPopup(getString(R.string.text_com_3), getString(R.string.text_alert_12), new OnClickListener() {
				@Override   // 취소버튼
				public void onClick(View v) {
					mCustomPopup.dismiss();
				}
			}, new OnClickListener() {
				@Override   // 확인버튼
				public void onClick(View v) {
					mCustomPopup.dismiss();

					try {
						// The "package:" URI points the settings screen at this app's own detail
						// page.
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
								.setData(Uri.parse("package:" + getPackageName()));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// NO_HISTORY drops the settings screen from the back stack once the user
						// leaves it, and EXCLUDE_FROM_RECENTS keeps it out of the recent-apps
						// list.
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						//StartActivity 를 해야 하므로 NEW_TASK 옵션 추가
						startActivityForResult(intent, 48);
					} catch(ActivityNotFoundException e) {
						e.printStackTrace();
						// Fallback when no activity handles the detail page: the general app list
						// opens instead, with the same flags and request code.
						Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						//StartActivity 를 해야 하므로 NEW_TASK 옵션 추가
						startActivityForResult(intent, 48);
					}
				}
			}, getString(R.string.text_com_11), getString(R.string.text_com_13));
		}
	};
}
