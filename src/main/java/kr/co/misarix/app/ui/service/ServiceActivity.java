/*
 * Shows the service screen, whose navigation bar goes back through onBackPressed or home through
 * UIApplication. Its cancel button opens a two-button confirmation popup from BaseActivity, and
 * confirming shares the service title as plain text to one fixed app package through a chooser.
 */
package kr.co.misarix.app.ui.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import kr.co.misarix.app.R;
import kr.co.misarix.app.base.BaseActivity;
import kr.co.misarix.app.base.UIApplication;
import kr.co.misarix.app.base.utils.CommonUtils;

public class ServiceActivity extends BaseActivity {

	private TextView			 tv_navigation_title;
	private ImageButton          btn_navigation_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Logging and addActivity run before super.onCreate, so they happen ahead of any
		// base-class setup.
		CommonUtils.log(this.getClass());
		addActivity();

		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_service); 

		// navigation
		tv_navigation_title = (TextView) findViewById(R.id.tv_navigation_title);
		tv_navigation_title.setText(getString(R.string.text_service_title));
		
		btn_navigation_back = (ImageButton) findViewById(R.id.btn_navigation_back);
		btn_navigation_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		// Home button is kept in a local variable because nothing else touches it after its
		// listener is set.
		ImageButton btn_navigation_home = (ImageButton) findViewById(R.id.btn_navigation_home);
		btn_navigation_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIApplication.gotoHome(getApplicationContext());
			}
		});
		
		ImageButton btn_cancel = (ImageButton) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both listeners first dismiss mCustomPopup, the popup the base class builds in
				// openPopup, so the dialog is gone before any sharing starts.
				openPopup(getString(R.string.text_com_3), getString(R.string.text_service_15), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mCustomPopup.dismiss();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mCustomPopup.dismiss();
						
						Intent sendIntent = new Intent(Intent.ACTION_SEND);
						sendIntent.setType("text/plain");
						sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.text_service_title));
						// Setting the package limits the send intent to that one app, so the
						// chooser offers only its share targets.
						sendIntent.setPackage("com.kakao.talk");
						startActivity(Intent.createChooser(sendIntent, getString(R.string.text_service_title)));
						
					}
				}, getString(R.string.text_com_2), getString(R.string.text_com_1));
				
			}
		});
		
	}
}
