/*
 * Splash screen that sets up preferences, builds the price filter list on a background thread and,
 * after 3 seconds, asks the server for app info. It goes to HomeActivity when the server reports
 * an error code or a version no higher than the installed one. It shows an alert leading to the
 * store when the server version is higher, and an alert that closes the app when there is no
 * connection.
 */
package kr.co.misarix.app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.misarix.app.R;
import kr.co.misarix.app.base.BaseActivity;
import kr.co.misarix.app.base.BaseConst;
import kr.co.misarix.app.base.http.Http;
import kr.co.misarix.app.base.http.HttpBaseService;
import kr.co.misarix.app.base.listener.RequestListener;
import kr.co.misarix.app.base.utils.CommonUtils;
import kr.co.misarix.app.base.utils.DataShareUtils;
import kr.co.misarix.app.base.utils.SharedPreferencesControl;
import kr.co.misarix.app.ui.home.HomeActivity;

import org.json.JSONObject;

public class
SplashActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the flag is already false while the base class's
        // onCreate runs.
        START_ANIMATION = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_splash);
        // Uses the application context, so the preferences singleton keeps a context that outlives
        // this activity.
        SharedPreferencesControl.shared().init(getApplicationContext());

        // The request starts 3000 ms later on the thread that created the Handler, here the main
        // thread, unless the splash was closed (e.g. by back) in the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    requestData();
                }
            }
        },3000);


        // Builds the price list off the main thread: "-", then 19 formatted amounts from 5,000,000
        // to 95,000,000 in steps of 5,000,000, then an open-ended last label. That makes 21
        // entries, and the finished list is stored in the shared field in a single assignment.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> priceList = new ArrayList<>();
                priceList.add("-");
                for(long i = 5000000 ; i <= 95000000 ; i += 5000000 ){
                    priceList.add(CommonUtils.getDecimalFormat(String.valueOf(i)));
                }
                priceList.add("1억 이상");
                DataShareUtils.FILTER_PRICE_LIST = priceList;
            }
        });
        thread.start();

    }

    private void requestData() {
        // 인터넷 접속 불가능일 때 메시지 출력하기
        if (!mConnection.isConnectingToInternet()) {
            openAlertPopup(getString(R.string.text_alert_3), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAlertPopup.dismiss();
                    onBackPressed();
                }
            },false);
            return;
        }

        // Sends avOsType "A" to the app-info URL; the callbacks below decide where the splash goes
        // next.
        Http http = new Http();
        HashMap<String, String> map = new HashMap<String, String>();
            map.put("avOsType", "A");
        // Every callback hides this dialog before doing anything else.
        showLoadingDialog();
        http.requestDataWithLaw(new RequestListener() {
            @Override
            public void onRequestFail() {
                hiddenLoadingDialog();
            }

            @Override
            public void onRequestFail(int error) {
                hiddenLoadingDialog();
            }

            @Override
            public void onRequestSuccess(String result) {
                CommonUtils.log(result);
                hiddenLoadingDialog();
                try {
                    // getString throws when "code" or "message" is missing; the outer catch takes
                    // that case, and the splash stays open.
                    JSONObject job = new JSONObject(result);
                    String code = job.getString("code");
                    job.getString("message");
                    // code 가  1000 일 경우 성공
                    if("1000".equals(code)){
                        // Fallback version text used when appInfo has no avVersion.
                        String os = "0";
                        // Both versions are compared part by part as integers, up to the first part
                        // that differs, e.g. "1.3.0" is higher than "1.2.10"; a missing part counts
                        // as 0. A missing avVersion counts as "0". A part that is not digits throws,
                        // which lands in the outer catch.
                        String[] serverParts = CommonUtils.getJsonValue(job.getJSONObject("appInfo"), "avVersion", os).split("\\.");
                        String localVersion = CommonUtils.getAppVersionName(getApplicationContext());
                        String[] localParts = localVersion.split("\\.");
                        int serverPart = 0;
                        int localPart = 0;
                        // Example with server "1.2" and local "1.2.1": parts 1 and 2 are equal,
                        // then 0 against 1 ends the loop, and 0 <= 1 leads to HomeActivity.
                        for (int i = 0; serverPart == localPart && i < Math.max(serverParts.length, localParts.length); i++) {
                            serverPart = i < serverParts.length ? Integer.parseInt(serverParts[i]) : 0;
                            localPart = i < localParts.length ? Integer.parseInt(localParts[i]) : 0;
                        }
                        CommonUtils.log("로컬 앱 버전: " + localVersion);
                        // An equal or lower server version leads to HomeActivity, and a higher one
                        // leads to the update alert.
                        if (serverPart <= localPart) {
                            try{
                                Intent intent = new Intent();
                                intent.setClass(getBaseContext(), HomeActivity.class);
                                // Together with finish and overridePendingTransition(0, 0), this
                                // replaces the splash with HomeActivity without any transition
                                // animation.
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivity(intent);

                                finish();
                                overridePendingTransition(0, 0);
                            }catch (Exception e){
                                CommonUtils.log(HomeActivity.class.getSimpleName() + " 을(를) 시작할 수 없습니다.");
                            }
                        } else {
                            // Posts the alert to the main thread, so it is shown there whichever
                            // thread runs this callback.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // version error
                                    openAlertPopup(getString(R.string.text_alert_6), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mAlertPopup.dismiss();
                                            // Closes the splash first, then opens the store page
                                            // for this app's package through the market URI.
                                            onBackPressed();
                                            // 스토어(구글 플레이스토어) 호출
                                            Intent i = new Intent(Intent.ACTION_VIEW);
                                            i.setData(Uri.parse("market://details?id=" + getPackageName()));
                                            startActivity(i);
                                        }
                                    }, false);
                                }
                            });
                        }
                    }else{
                        // 실패
                        try{
                            // Any code other than 1000 still opens HomeActivity, without checking
                            // the version.
                            Intent intent = new Intent();
                            intent.setClass(getBaseContext(), HomeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intent);

                            finish();
                            overridePendingTransition(0, 0);
                        }catch (Exception e){
                            CommonUtils.log(HomeActivity.class.getSimpleName() + " 을(를) 시작할 수 없습니다.");
                        }
                    }

                } catch (Exception e) {
                    // Parse errors are only printed; the dialog is already hidden and the splash
                    // stays on screen.
                    e.printStackTrace();
                }
            }
        }, BaseConst.getURL(BaseConst.URL_APP_INFO), HttpBaseService.getJsonString(map));
    }
}
