/*
 * Home screen for an authenticated customer. It shows the stored customer name and phone, and its
 * buttons open the equipment list, the coupon list, the maintenance history, the in/out history
 * and the service center. Each navigation button builds an explicit SINGLE_TOP intent and starts
 * it inside a try block, so a failed launch is logged rather than crashing. The share button
 * confirms through a popup and then sends the service title as plain text to one messaging app.
 * The back press and the menu button both finish the screen.
 */
package kr.co.misarix.app.ui.myyk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import kr.co.misarix.app.R;
import kr.co.misarix.app.base.BaseActivity;
import kr.co.misarix.app.base.BaseConst;
import kr.co.misarix.app.base.utils.CommonUtils;
import kr.co.misarix.app.ui.myyk.coupon.CouponListActivity;
import kr.co.misarix.app.ui.myyk.equipment.EquipmentInoutHistoryListActivity;
import kr.co.misarix.app.ui.myyk.equipment.EquipmentListActivity;
import kr.co.misarix.app.ui.myyk.equipment.EquipmentMaintenanceHistoryListActivity;
import kr.co.misarix.app.ui.myyk.servicecenter.ServiceCenterActivity;

public class SignedHomeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonUtils.log(getClass());
        addActivity();
        // As on the unsigned home screen, the flag is cleared before super.onCreate so the base
        // class setup already sees false.
        START_ANIMATION = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_auth_signed_home);
        // 내비게이션 타이틀 설정
        tv_navigation_title = (TextView) findViewById(R.id.tv_navigation_title);tv_navigation_title.setText(getString(R.string.text_auth_title));
        btn_navigation_menu = (ImageButton) findViewById(R.id.btn_navigation_menu);btn_navigation_menu.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {finish();}});
        // 저장된 고객 이름과 전화번호 표시
        String nameAndPhone = mShared.getPreferences(BaseConst.SPC_CUSTOMER_NAME) + " " + mShared.getPreferences(BaseConst.SPC_CUSTOMER_PHONE);
        tv_phone = (TextView) findViewById(R.id.tv_phone);tv_phone.setText(getString(R.string.text_auth_19, nameAndPhone));
        btn_menu1 = (ImageButton) findViewById(R.id.btn_menu1);
        btn_menu1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
		            Intent intent = new Intent();
		            // SINGLE_TOP reuses the target if it is already on top of the task rather than
		            // creating another instance.
		            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		            intent.setClass(SignedHomeActivity.this, EquipmentListActivity.class);
		            startActivity(intent);
				}catch(Exception e){
					e.printStackTrace();
					// A failure is printed and logged under the target's class name, and this
					// screen stays as it is.
					CommonUtils.log(EquipmentListActivity.class.getSimpleName() + " \uc744(\ub97c) \uc2dc\uc791\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.");
				}
			}
		});
        btn_menu2 = (ImageButton) findViewById(R.id.btn_menu2);
        btn_menu2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
		            Intent intent = new Intent();
		            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		            // The application context only supplies the package for the component name;
		            // the launch goes through this activity's startActivity, so no new-task flag
		            // is needed.
		            intent.setClass(SignedHomeActivity.this.getApplicationContext(), CouponListActivity.class);
		            startActivity(intent);
				}catch(Exception e){
					e.printStackTrace();
					CommonUtils.log(CouponListActivity.class.getSimpleName() + " \uc744(\ub97c) \uc2dc\uc791\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.");
				}
			}
		});
        btn_menu3 = (ImageButton) findViewById(R.id.btn_menu3);
        btn_menu3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        try {
		            Intent intent = new Intent();
		            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		            // Same launch pattern as the other menu buttons, aimed at the maintenance
		            // history list.
		            intent.setClass(SignedHomeActivity.this.getApplicationContext(), EquipmentMaintenanceHistoryListActivity.class);
		            startActivity(intent);
		        }catch(Exception e){
		        	e.printStackTrace();
		    		CommonUtils.log(EquipmentMaintenanceHistoryListActivity.class.getSimpleName() + " \uc744(\ub97c) \uc2dc\uc791\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.");
		        }
			}
		});
        btn_menu4 = (ImageButton) findViewById(R.id.btn_menu4);
        btn_menu4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
		            Intent intent = new Intent();
		            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		            // Same launch pattern, aimed at the in/out history list.
		            intent.setClass(SignedHomeActivity.this.getApplicationContext(), EquipmentInoutHistoryListActivity.class);
		            startActivity(intent);
				}catch(Exception e){
					e.printStackTrace();
					CommonUtils.log(EquipmentInoutHistoryListActivity.class.getSimpleName() + " \uc744(\ub97c) \uc2dc\uc791\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.");
				}
			}
		});
        btn_request = (Button) findViewById(R.id.btn_request);
        btn_request.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        try {
		            Intent intent = new Intent();
		            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		            // The request button opens the service center screen through the same guarded,
		            // SINGLE_TOP launch.
		            intent.setClass(SignedHomeActivity.this.getApplicationContext(), ServiceCenterActivity.class);
		            startActivity(intent);
		        }catch(Exception e){
		        	e.printStackTrace();
		    		CommonUtils.log(ServiceCenterActivity.class.getSimpleName() + " \uc744(\ub97c) \uc2dc\uc791\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.");
		        }
			}
		});
        ((ImageButton)findViewById(R.id.btn_kakao)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same confirm popup and share flow as the unsigned home screen; the first
				// listener only closes the popup.
				openPopup(getString(R.string.text_com_3), getString(R.string.text_service_15), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mCustomPopup.dismiss();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mCustomPopup.dismiss();
						// 카카오톡으로 공유
						Intent i = new Intent(Intent.ACTION_SEND); 
						i.setType("text/plain"); 
						i.putExtra(Intent.EXTRA_TEXT, getString(R.string.text_service_title));
						i.setPackage("com.kakao.talk"); 
						// The chooser wraps the package-limited send intent and uses the same
						// service title string as its heading.
						startActivity(Intent.createChooser(i, getString(R.string.text_service_title)));
					}
				}, getString(R.string.text_com_2), getString(R.string.text_com_1));
			}
		});
    }
    
    
    /**
     * All of these are assigned in onCreate, so they are null until setContentView and
     * findViewById have run.
     */
    private TextView tv_navigation_title, tv_phone;
    private ImageButton btn_navigation_menu, btn_menu1, btn_menu2, btn_menu3, btn_menu4;
    private Button btn_request;
    
    @Override
    public void onBackPressed() {
        // Finishes directly, the same as the navigation menu button, so a back press always leaves
        // this screen.
        finish();
    }
}
