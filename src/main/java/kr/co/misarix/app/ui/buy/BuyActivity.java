/*
 * Builds the buy menu screen, where each of five buttons opens a product listing screen and the
 * top bar gives back and home navigation. Each launch uses an explicit Intent with
 * FLAG_ACTIVITY_SINGLE_TOP. The used-product and direct-product buttons also pass an int "type"
 * extra, 1 and 2. A failed launch is caught and logged, so a tap that cannot open its screen does
 * nothing visible. The listeners only react to taps and keep no state between them.
 */
package kr.co.misarix.app.ui.buy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.HashMap;

import kr.co.misarix.app.R;
import kr.co.misarix.app.base.BaseActivity;
import kr.co.misarix.app.base.BaseConst;
import kr.co.misarix.app.base.UIApplication;
import kr.co.misarix.app.base.http.Http;
import kr.co.misarix.app.base.listener.RequestListener;
import kr.co.misarix.app.base.utils.CommonUtils;

import org.json.JSONObject;

/****************************************************************
 제품 구매-메인페이지
 ****************************************************************/
public class BuyActivity extends BaseActivity {
	private TextView tv_navigation_title;
	private ImageButton btn_navigation_back;
	private Button menuGrop1, menuGrop2, menuGrop3, menuGrop4, menuGrop5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CommonUtils.log(getClass());

		// addActivity is called before super.onCreate, and every screen in this package uses the
		// same order, so keep it when adding a screen.
		addActivity();
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below; otherwise those lookups
		// return null and the following setText or setOnClickListener throws a
		// NullPointerException.
		setContentView(R.layout.act_buy);

		/*****************************************
		 상단바
		 ******************************************/
		tv_navigation_title = (TextView)findViewById(R.id.tv_navigation_title);
		tv_navigation_title.setText(getString(R.string.text_buy_title));

		btn_navigation_back = (ImageButton)findViewById(R.id.btn_navigation_back);
		btn_navigation_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back goes through onBackPressed, so it behaves the same as the system back key,
				// including any override in the base class.
				BuyActivity.this.onBackPressed();
			}
		});

		// HOME
		((ImageButton)findViewById(R.id.btn_navigation_home)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Home is reached through the application context rather than this activity.
				UIApplication.gotoHome(getApplicationContext());
			}
		});

		/*******************
		 * 제조사 리스트
		 ******************/
		menuGrop1 = (Button)findViewById(R.id.menuGrop1);
		menuGrop1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any exception from building or starting the Intent, such as
				// ActivityNotFoundException when the target is not declared in the manifest, is
				// logged, and the user stays on this menu.
				try {
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), BuyProductListActivity.class);
					// With SINGLE_TOP, if the target is already on top of the task, Android reuses
					// it and delivers the Intent to onNewIntent instead of stacking a second copy.
					// A quick double tap therefore does not open two list screens.
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				} catch (Exception e) {
					CommonUtils.log(BuyProductListActivity.class.getSimpleName() + " 을(를) 시작할 수 없습니다.");
				}
			}
		});

		/*******************
		 * YK 렌탈 제품 리스트
		 ******************/
		menuGrop2 = (Button)findViewById(R.id.menuGrop2);
		menuGrop2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), YKRentalProductListActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				} catch (Exception e) {
					CommonUtils.log(YKRentalProductListActivity.class.getSimpleName() + " 을(를) 시작할 수 없습니다.");
				}
			}
		});

		/*******************
		 * 중고제품
		 ******************/
		menuGrop3 = (Button)findViewById(R.id.menuGrop3);
		menuGrop3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent();
					// The int extra under "type" is 1 here. menuGrop4 sends 2 to its own target,
					// so the two sub-list screens receive different values under the same key.
					intent.putExtra("type", 1);
					intent.setClass(getApplicationContext(), UsedProductSubListActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				} catch (Exception e) {
					CommonUtils.log(UsedProductSubListActivity.class.getSimpleName() + " 을(를) 시작할 수 없습니다.");
				}
			}
		});

		/*******************
		 * 상품다이렉트
		 ******************/
		menuGrop4 = (Button)findViewById(R.id.menuGrop4);
		menuGrop4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent();
					intent.putExtra("type", 2);
					intent.setClass(getApplicationContext(), DirectProductSubListActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				} catch (Exception e) {
					CommonUtils.log(UsedProductSubListActivity.class.getSimpleName() + " 을(를) 시작할 수 없습니다.");
				}
			}
		});

		/*******************
		 * 렌탈 제품 리스트
		 ******************/
		menuGrop5 = (Button)findViewById(R.id.menuGrop5);
		menuGrop5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent();
					// Like menuGrop1 and menuGrop2, this launch passes no extras, so the target
					// starts with whatever defaults it uses when no extras are given.
					intent.setClass(getApplicationContext(), RentalProductListActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				} catch (Exception e) {
					CommonUtils.log(RentalProductListActivity.class.getSimpleName() + " 을(를) 시작할 수 없습니다.");
				}
			}
		});
	}

	/**
	 * GET DATA
	 */
	private void requestData(){
		showLoadingDialog();

		Http http = new Http();
		HashMap<String, String> params = new HashMap<String, String>();

		http.requestDataWithLaw(new RequestListener() {
			@Override
			public void onRequestSuccess(String result) {
				CommonUtils.log(result);

				hiddenLoadingDialog();
				try {
					JSONObject jObject = new JSONObject(result);
					String code = jObject.getString("code");
					String message = jObject.getString("message");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onRequestFail() {
				hiddenLoadingDialog();
			}

			@Override
			public void onRequestFail(int errorCode) {
				hiddenLoadingDialog();
			}
		}, BaseConst.getURL(BaseConst.URL_MAIN_YKNETWORK), "{}");
	}
}
