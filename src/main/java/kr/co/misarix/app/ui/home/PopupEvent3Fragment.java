/*
 * Shows a dialog that fetches the privacy policy list from the server and renders the HTML content
 * of its third entry in a WebView. onCreate captures the host activity and the shared connection
 * checker. onActivityCreated wires both buttons to dismiss and finds the WebView, and onResume
 * then schedules requestPrivacy on the UI thread. requestPrivacy writes into that WebView, so it
 * relies on onActivityCreated having run first. A loading dialog covers the request, and a missing
 * connection or a non-success code is reported through a single alert popup.
 */
package kr.co.misarix.app.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.misarix.app.R;
import kr.co.misarix.app.base.BaseConst;
import kr.co.misarix.app.base.dialog.AlertPopup;
import kr.co.misarix.app.base.dialog.CustomPopup;
import kr.co.misarix.app.base.dialog.LoadingDialog;
import kr.co.misarix.app.base.http.Http;
import kr.co.misarix.app.base.http.HttpBaseService;
import kr.co.misarix.app.base.listener.RequestListener;
import kr.co.misarix.app.base.utils.CommonUtils;
import kr.co.misarix.app.base.utils.ConnectionDetector;
import kr.co.misarix.app.ui.myyk.NotSignHomeActivity;
import kr.co.misarix.app.ui.myyk.SignedHomeActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class PopupEvent3Fragment extends DialogFragment {
	public static final String TAG 		= PopupEvent3Fragment.class.getSimpleName();
	/**
	 * Static, so the first instance builds it from its activity and every later instance in the
	 * process reuses that same checker.
	 */
	protected static ConnectionDetector mConnection;
	/**
	 * Captured in onCreate; the timer callback, the loading dialog and the alert all go through
	 * it.
	 */
	public Activity mActivity 			= null; 
	
	/**
	 * Assigned in onActivityCreated; requestPrivacy loads the policy HTML into it.
	 */
	WebView personalInfoWebView = null;
	
	public CustomPopup mCustomPopup 	= null;
	public AlertPopup mAlertPopup 		= null;
	
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		if(mConnection == null){		mConnection 		= new ConnectionDetector(getActivity());	}
	}
	
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    // Inflated with no parent, so the layout parameters of the layout's root are not applied;
	    // the dialog window hosts the view.
	    return inflater.inflate(R.layout.popup_event3, null);
	}

	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// 닫기
		((ImageButton)getView().findViewById(R.id.closeBtn)).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				dismiss();
			}
		});
		
		// 확인
		((ImageButton)getView().findViewById(R.id.confirmBtn)).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				dismiss();
			}
		});
		personalInfoWebView = (WebView)getView().findViewById(R.id.personalInfoWebView);
		
	}

	@Override public void onResume() {
		super.onResume();
		// The request waits 100 ms and is then posted to the UI thread, which the loading dialog,
		// alert and WebView all need. It runs on every resume, so each return reloads the content.
		// The timer is cancelled once its one run starts, which ends its thread.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {		
			@Override public void run() {
				timer.cancel();
				mActivity.runOnUiThread(new Runnable() {				
					@Override public void run() {
						requestPrivacy();
					}
				});				
			}
		}, 100);
	}
	
	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 개인정보 처리방침 요청 **/
	private void requestPrivacy(){
		// Offline, only the alert is shown, with no click listener, and neither the loading dialog
		// nor the request is started.
		if(!mConnection.isConnectingToInternet()){openAlertPopup(getString(R.string.text_alert_3), null); return;}
		showLoadingDialog();
		final Http http = new Http(); 
		// The request body is the JSON form of this empty map, so the call carries no parameters.
		HashMap<String, String> map = new HashMap<String, String>();
		http.requestDataWithLaw(new RequestListener() {			
			// A failure only closes the loading dialog; the WebView keeps what it showed before
			// and no alert is raised.
			@Override public void onRequestFail() {
				hiddenLoadingDialog();
			}
			
			@Override public void onRequestFail(int code) {
				hiddenLoadingDialog();
			}
			@Override public void onRequestSuccess(String response) {
				CommonUtils.log(response);
				hiddenLoadingDialog();
				try{
					JSONObject jsonObject = new JSONObject(response);
					// getInt and getString throw if either key is missing, and the outer catch
					// only prints the trace.
					int code = jsonObject.getInt("code");
					String message = jsonObject.getString("message");
					// Only code 1000 loads content; any other code shows the server's message in
					// an alert.
					if(code == 1000){
						try{
							JSONArray array = jsonObject.getJSONArray("privacyList");
							// 세 번째 항목의 내용을 표시
							JSONObject object3 =(JSONObject) array.get(2);
							// prContent is loaded as an HTML string in UTF-8, in base64 so that '%' and '#'
							// stay text.
							personalInfoWebView.loadData(Base64.encodeToString(object3.getString("prContent").getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "text/html; charset=utf-8", "base64");
						}catch (Exception e) {
							CommonUtils.log(SignedHomeActivity.class.getSimpleName() + " \uc744(\ub97c) \uc2dc\uc791\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.");
						}
					}else{
						try{
							// The listener closes the alert through the field, which
							// openAlertPopup has just pointed at this popup.
							openAlertPopup(message, new View.OnClickListener() {							
								@Override public void onClick(View v) {
									mAlertPopup.dismiss();
								}
							});
						}catch (Exception e) {
							CommonUtils.log(NotSignHomeActivity.class.getSimpleName() + " \uc744(\ub97c) \uc2dc\uc791\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.");
						}
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, BaseConst.getURL(BaseConst.URL_PRIVACY_INFO), HttpBaseService.getJsonString(map));
   	}

	/**
	 * [로딩 팝업 보이기]
	 */
	protected void showLoadingDialog(){
		// A NullPointerException while showing the loader is caught and printed, so requestPrivacy
		// still sends the request.
		try{
			LoadingDialog.shared().showLoading(mActivity);
		}catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
	/**
	 * [로딩 팝업 감추기]
	 */
	protected void hiddenLoadingDialog(){
		try{
			// Skipped when there is no activity, in which case the shared loader is left as it is.
			if(null != mActivity){
				LoadingDialog.shared().hideLoading();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	/** [Alert 팝업 열기] **/
	public void openAlertPopup(String message, View.OnClickListener listener){
		try{
			// The previously stored alert is closed first, so at most one alert held by this
			// fragment is open.
			if(mAlertPopup != null){ this.mAlertPopup.dismiss(); }
			this.mAlertPopup = new AlertPopup(mActivity, listener, message, true);
			// Not cancelable, so pressing back does not close it.
			this.mAlertPopup.setCancelable(false);
			// With no activity the popup is still created and stored but never shown.
			if(mActivity != null){ this.mAlertPopup.show(); }
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
}
