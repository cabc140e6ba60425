/*
 * Shows one service center's details and lets the user phone it. The code and name come from the
 * launching intent; the name becomes the title, and the code is sent with the stored customer id
 * and phone to fetch the center's info. The response fills mData, and the returned image path is
 * loaded into the photo view with Glide. Each of the three call buttons copies one fetched number
 * into mPhoneNumber and then runs a CALL_PHONE permission check. The shared listener reads that
 * field, so the button pressed last decides the number. Before the response arrives, mData is a
 * freshly constructed BranchItemDao.
 */
package kr.co.misarix.app.ui.myyk.servicecenter;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.misarix.app.R;
import kr.co.misarix.app.base.BaseActivity;
import kr.co.misarix.app.base.BaseConst;
import kr.co.misarix.app.base.dao.BranchItemDao;
import kr.co.misarix.app.base.http.Http;
import kr.co.misarix.app.base.http.HttpBaseService;
import kr.co.misarix.app.base.listener.RequestListener;
import kr.co.misarix.app.base.utils.CommonUtils;
import kr.co.misarix.app.base.widget.ProportionalImageView;

import org.json.JSONObject;

public class ServiceCenterViewActivity extends BaseActivity {
	
	/**
	 * mPhoneNumber is the hand-off between a call button and phoneCallPermissionListener, whose
	 * callbacks take no number of their own.
	 */
	private String mCode = "", mName = "", mPhoneNumber = "";
	/**
	 * The success handler in requestData replaces this object as a whole rather than updating its
	 * fields.
	 */
	private BranchItemDao mData = new BranchItemDao();
	
	private ImageButton btn_header_close;
	private ImageButton btn_call1;
	private ImageButton btn_call2;
	private ImageButton btn_call3;
	
	private ProportionalImageView iv_photo;
	
	private TextView tv_title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CommonUtils.log(getClass());
		addActivity();
		// Assigned ahead of super.onCreate, so the value is already in place when the base
		// onCreate runs.
		START_ANIMATION = false;
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_service_center_view);
		
		 // The name is read only when "code" is present. Otherwise both stay empty: the title
		 // shows nothing and the request goes out with an empty orgCd.
		 if(getIntent().hasExtra("code")) {
			 mCode = getIntent().getStringExtra("code");
			 mName = getIntent().getStringExtra("name");
		 }
		
		// tv_title
		tv_title = findViewById(R.id.tv_title);
		tv_title.setText(mName);
		
		// btn_header_close
		btn_header_close = findViewById(R.id.btn_header_close);
		btn_header_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ServiceCenterViewActivity.this.onBackPressed();
			}
		});
		
		// iv_photo
		iv_photo = findViewById(R.id.iv_photo);
		
		// btn_call1
		btn_call1 = findViewById(R.id.btn_call1);
		btn_call1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The number must be stored before check() is called, because the permission
				// callbacks read mPhoneNumber rather than receiving it.
				CommonUtils.log(mData.orgTel);
				mPhoneNumber = mData.orgTel;
				TedPermission.with(ServiceCenterViewActivity.this)
						.setPermissionListener(phoneCallPermissionListener)
						.setPermissions(Manifest.permission.CALL_PHONE)
						.check();
			}
		});
		
		// btn_call2
		btn_call2 = findViewById(R.id.btn_call2);
		btn_call2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommonUtils.log(mData.orgTel2);
				mPhoneNumber = mData.orgTel2;
				TedPermission.with(ServiceCenterViewActivity.this)
						.setPermissionListener(phoneCallPermissionListener)
						.setPermissions(Manifest.permission.CALL_PHONE)
						.check();
			}
		});
		
		// btn_call3
		btn_call3 = findViewById(R.id.btn_call3);
		btn_call3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommonUtils.log(mData.orgTel3);
				mPhoneNumber = mData.orgTel3;
				TedPermission.with(ServiceCenterViewActivity.this)
						.setPermissionListener(phoneCallPermissionListener)
						.setPermissions(Manifest.permission.CALL_PHONE)
						.check();
			}
		});
		
		requestData();
	}

	@Override
	public void onBackPressed() {
		// Back closes this screen directly with finish().
		finish();
	}

	/**
	 * This one listener serves all three call buttons. The grant path dials mPhoneNumber, and the
	 * deny path points the user to the app's settings.
	 */
	PermissionListener phoneCallPermissionListener = new PermissionListener() {
		@Override
		public void onPermissionGranted() {

			CommonUtils.log(" 권한있음 ");
			// An empty number shows no popup, so nothing is dialed. This is the case when a button
			// is pressed while mPhoneNumber is still at its initial value.
			if(!"".equals(mPhoneNumber)) {
				openPopup(getString(R.string.text_com_3),
						getString(R.string.text_ykused_20, mPhoneNumber),
						new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								mCustomPopup.dismiss();
							}
						},
						new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								mCustomPopup.dismiss();
								try {
									String phNumUri = "tel:" + mPhoneNumber;
									// ACTION_DIAL opens the dialer with the number filled in, and
									// the user still has to place the call. For example,
									// "0212345678" becomes the URI "tel:0212345678". If the dialer
									// cannot start, the failure is only logged.
									Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse(phNumUri));
									it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(it);
								} catch (Exception e) {
									CommonUtils.log("액티비티 을(를) 시작할 수 없습니다.");
								}
							}
						},
						getString(R.string.text_com_2),
						getString(R.string.text_com_1));
			}
		}

		@Override
		public void onPermissionDenied(ArrayList<String> deniedPermissions) {
			openPopup(
					getString(R.string.text_com_3)
					, getString(R.string.text_alert_12),
					new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							mCustomPopup.dismiss();
						}
					}
					,
					new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							mCustomPopup.dismiss();
							try {
								// This opens this app's own details page in system settings, where
								// the denied permission can be granted. If that screen is not
								// available, the catch falls back to the general application list
								// with the same flags and request code.
								Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
										.setData(Uri.parse("package:" + getPackageName()));
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
								intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
								startActivityForResult(intent, 48);

							} catch (ActivityNotFoundException e) {
								e.printStackTrace();
								Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
								intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
								startActivityForResult(intent, 48);
							}
						}
					},
					getString(R.string.text_com_11),
					getString(R.string.text_com_13)
			);
		}
	};

	/**
	 * Fetches this center's info, keyed by mCode and sent with the stored customer id and phone.
	 * When offline, it shows an alert whose confirm button closes the screen, and no request is
	 * made.
	 */
	private void requestData() {
		
		// 인터넷 연결 체크
		if (!mConnection.isConnectingToInternet()) {
			openAlertPopup(getString(R.string.text_alert_3), new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					mAlertPopup.dismiss();
					ServiceCenterViewActivity.this.onBackPressed();
				}
				
			}, false);
			return;
		}
			
		showLoadingDialog();
		
		Http http = new Http();
		HashMap<String, String> item = new HashMap<>();
		item.put("customerId", mShared.getPreferences(BaseConst.SPC_CUSTOMER_ID));
		item.put("phoneNo", mShared.getPreferences(BaseConst.SPC_CUSTOMER_PHONE));
		item.put("orgCd", mCode);
		http.requestDataWithLaw(new RequestListener() {
			
			@Override
			public void onRequestSuccess(String response) {
				CommonUtils.log(response);
				
				hiddenLoadingDialog();
				
				try {
					JSONObject json = new JSONObject(response);
					int code = json.getInt("code");
					String msg = json.getString("message");
					
					// Only code 1000 counts as success. Any other code shows the server's message
					// and leaves mData and the photo unchanged.
					if (1000 == code) {
						
						JSONObject item = json.getJSONObject("orgInfo");
						
						mData = new BranchItemDao();
						mData.customerId = CommonUtils.getJsonValue(item, "customerId", "");
						mData.phoneNo = CommonUtils.getJsonValue(item, "phoneNo", "");
						mData.imgPath = CommonUtils.getJsonValue(item, "imgPath", "");
						mData.orgTel = CommonUtils.getJsonValue(item, "orgTel", "");
						mData.orgTel2 = CommonUtils.getJsonValue(item, "orgTel2", "");
						mData.orgTel3 = CommonUtils.getJsonValue(item, "orgTel3", "");
						// The loading dialog was hidden when the response arrived and is shown
						// again here to cover the image download. Glide's listener hides it on
						// both the success and the failure path.
						showLoadingDialog();


						// override(1000, 1000) limits the decoded size to 1000x1000.
						// DiskCacheStrategy.ALL keeps both the source and the resized image on
						// disk.
						RequestOptions options = new RequestOptions()
								.fitCenter()
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.override(1000, 1000)
								.fitCenter();

						Glide.with(ServiceCenterViewActivity.this)
								.applyDefaultRequestOptions(options)
								.load(mData.imgPath)
								.listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
									@Override
									public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
										hiddenLoadingDialog();
										// Returning false lets Glide go on with its normal
										// handling, such as showing the error placeholder.
										return false;
									}

									@Override
									public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
										hiddenLoadingDialog();
										// Returning false lets Glide put the drawable into
										// iv_photo itself.
										return false;
									}
								})
								.into(iv_photo);

					}
					else{
						openAlertPopup(msg, null);
					}
				} catch (Exception e) {
					// A parse error such as a missing "orgInfo" object is only printed, so the
					// screen keeps the title and an empty photo.
					e.printStackTrace();
				}
			}
			
			@Override
			public void onRequestFail(int resultCode) {
				// Both failure overloads only hide the loading dialog and show the user no
				// message.
				hiddenLoadingDialog();
			}
			
			@Override
			public void onRequestFail() {
				hiddenLoadingDialog();
			}
		}, BaseConst.getURL(BaseConst.URL_CENTER_INFO), HttpBaseService.getJsonString(item));
	}
}
