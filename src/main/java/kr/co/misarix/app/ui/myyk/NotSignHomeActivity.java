/*
 * Screen for users who are not yet authenticated. One button opens the sign-in screen. Another
 * shows a confirm popup and then shares the service title as plain text through a single messaging
 * app. The navigation menu button and the back press both close the screen. onResume reads the
 * shared authentication flag, so coming back here after authentication succeeds closes this screen
 * as well.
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
import kr.co.misarix.app.base.utils.CommonUtils;
import kr.co.misarix.app.base.utils.DataShareUtils;

public class NotSignHomeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonUtils.log(getClass());
        addActivity();
        // Assigned before super.onCreate, so any use of the flag during the base class setup
        // already sees false.
        START_ANIMATION = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_auth_notsign_home);
        // 내비게이션 타이틀 설정
        tv_navigation_title = (TextView) findViewById(R.id.tv_navigation_title);tv_navigation_title.setText(getString(R.string.text_auth_title));
        btn_navigation_menu = (ImageButton) findViewById(R.id.btn_navigation_menu);btn_navigation_menu.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {finish();}});
        ((Button)findViewById(R.id.btn_auth)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
		            Intent intent = new Intent();
		            intent.setClass(getBaseContext(), SigninActivity.class);
		            // SINGLE_TOP reuses the sign-in screen if it is already on top of the task
		            // instead of stacking another copy.
		            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		            startActivity(intent);
		            // Zero resources turn off the enter and exit animations for this switch.
		            overridePendingTransition(0, 0);
				}catch (Exception e) {
					CommonUtils.log(SigninActivity.class.getSimpleName() + " \uc744(\ub97c) \uc2dc\uc791\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.");
				}
			}
		});
        
        ((ImageButton)findViewById(R.id.btn_kakao)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// openPopup takes a title, a message, the cancel and confirm listeners, and then
				// two button labels; both listeners close the popup first.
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
						// Setting a package limits the chooser to activities in that one app.
						i.setPackage("com.kakao.talk"); 
						startActivity(Intent.createChooser(i, getString(R.string.text_service_title)));
					}
				}, getString(R.string.text_com_2), getString(R.string.text_com_1));
			}
		});
    }
    
    
    private TextView tv_navigation_title;
    private ImageButton btn_navigation_menu;
    
    @Override
    public void onBackPressed() {
        finish();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
        // The flag is read from a shared singleton on every resume, so once it is true, returning
        // here finishes the screen at once.
        if(DataShareUtils.shared().AUTHFICATION_SUCCESS){
        	finish();
        }
    }
}
