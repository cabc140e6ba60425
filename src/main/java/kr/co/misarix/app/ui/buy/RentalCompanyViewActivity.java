/*
 * Shows one company's details. The intent supplies an idx and a provisional title, and requestData
 * posts the idx to the company-info endpoint. A successful reply replaces the title, fills the
 * memo text, loads the company image and stores the phone number in mTel. The call button runs a
 * CALL_PHONE permission check whose outcome goes to phoneCallPermissionListener; on grant that
 * listener reads mTel, so the dial popup can only appear after a reply has set it. Both close
 * buttons and the back key just finish the activity.
 */
package kr.co.misarix.app.ui.buy;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.misarix.app.R;
import kr.co.misarix.app.base.BaseActivity;
import kr.co.misarix.app.base.BaseConst;
import kr.co.misarix.app.base.http.Http;
import kr.co.misarix.app.base.http.HttpBaseService;
import kr.co.misarix.app.base.listener.RequestListener;
import kr.co.misarix.app.base.utils.CommonUtils;

import org.json.JSONObject;

public class RentalCompanyViewActivity extends BaseActivity{
    private ImageButton btn_header_close;
    private TextView tv_title;
    private String companyName = "";
    private String mIdx;
    private ImageView iv_company;
    private TextView tv_content;
    private Button btn_cancel;
    private Button btn_cell;
    /**
     * Filled only from the "tel" field of a successful response; empty until then.
     */
    private String mTel = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonUtils.log(getClass());
        addActivity();
        // START_ANIMATION is turned off ahead of super.onCreate, so the base class already sees
        // false if it reads the flag while creating.
        START_ANIMATION = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_rental_company_view);

        // Without an "idx" extra, mIdx stays null and companyName stays empty. The request
        // below still goes out with that null idx.
        if(getIntent().hasExtra("idx")){
            mIdx = getIntent().getStringExtra("idx");
            companyName = getIntent().getStringExtra("companyName");
        }

        btn_header_close = (ImageButton)findViewById(R.id.btn_header_close);
        tv_title = (TextView)findViewById(R.id.tv_title);
        // Provisional title from the intent extra; onRequestSuccess overwrites it with compNm.
        tv_title.setText(companyName);
        iv_company = (ImageView)findViewById(R.id.iv_company);
        tv_content = (TextView)findViewById(R.id.tv_content);
        btn_cancel = (Button)findViewById(R.id.btn_cancel);
        btn_cell = (Button)findViewById(R.id.btn_cell);

        btn_header_close.setOnClickListener(closeClickListener);
        btn_cancel.setOnClickListener(closeClickListener);
        btn_cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission result arrives later in phoneCallPermissionListener; nothing is
                // dialled from this click directly.
                TedPermission.with(RentalCompanyViewActivity.this)
                        .setPermissionListener(phoneCallPermissionListener)
                        .setPermissions(Manifest.permission.CALL_PHONE)
                        .check();
            }
        });

        // 회사 정보 가져오기
        requestData();

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /** 닫기 버튼 클릭 리스너 */
    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };


    /**
     * Receives the outcome of the CALL_PHONE check started by the call button. Each popup gets two
     * click listeners: the first only dismisses, the second dismisses and then acts.
     */
    PermissionListener phoneCallPermissionListener = new PermissionListener() {
        /**
         * 권한이 허락 되었을때 동작 하는 메소드
         * */
        @Override
        public void onPermissionGranted() {
            CommonUtils.log(" 권한있음 ");
            // An empty mTel means no successful reply has stored a number yet (still loading,
            // failed or offline), and then a granted permission shows nothing at all.
            if(! "".equals(mTel)){
                openPopup(getString(R.string.text_com_3), getString(R.string.text_ykused_20, mTel),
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
                                    String telNum = "tel:" + mTel;
                                    // ACTION_DIAL opens the dialer with the number filled in, e.g.
                                    // mTel "021234" gives the URI "tel:021234"; the user still
                                    // places the call.
                                    Intent intent_dial = new Intent(Intent.ACTION_DIAL, Uri.parse(telNum));
                                    intent_dial.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent_dial);
                                } catch (Exception e) {
                                    CommonUtils.log("엑티비티 을(를) 시작할 수 없습니다.");
                                }
                            }
                        },
                        getString(R.string.text_com_2), getString(R.string.text_com_1));
            }
        }

        /**
         * 권한이 거부 되었을떄 동작 하는 메소드
         * */
        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            // Shown whenever the permission is refused; its second listener sends the user to
            // system settings, where the permission can be granted by hand.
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
                                // Opens this app's own details page by passing "package:" plus the
                                // package name as data; the three flags start it in a separate
                                // task kept out of history and the recents list.
                                Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                        .setData(Uri.parse("package:" + getPackageName()));
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                startActivityForResult(i, 48);


                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                                // Fallback when no activity handles the per-app details intent:
                                // opens the general list of installed applications instead, with
                                // the same flags and request code 48.
                                Intent i = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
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
     * Posts {"idx": mIdx} as JSON to the company-info URL and fills the screen from the reply. The
     * loading dialog shown before the request is hidden in every callback.
     */
    private void requestData(){
        // Offline, only the alert shows, and its button closes the screen.
        if(! mConnection.isConnectingToInternet()){
            openAlertPopup(getString(R.string.text_alert_3), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAlertPopup.dismiss();
                    onBackPressed();
                }
            }, false);
            return;
        }

        showLoadingDialog();
        Http http = new Http();
        HashMap<String, String> json_body = new HashMap<>();
        json_body.put("idx", mIdx);

        http.requestDataWithLaw(new RequestListener() {
            @Override
            public void onRequestFail() {
                // Both failure callbacks only close the loading dialog; the screen keeps the
                // intent title and empty content, and the call button does nothing because mTel
                // stays empty.
                hiddenLoadingDialog();
            }

            @Override
            public void onRequestFail(int responseCode) {
                hiddenLoadingDialog();
            }

            @Override
            public void onRequestSuccess(String result) {
                CommonUtils.log(result);
                hiddenLoadingDialog();

                try{
                    // getString and getJSONObject throw when a key is missing, so a reply lacking
                    // code, message, jobmasterInfo or any of its five string fields drops into the
                    // catch before any view changes.
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");

                    JSONObject jobmasterInfo = jsonObject.getJSONObject("jobmasterInfo");
                    String compNm = jobmasterInfo.getString("compNm");
                    String compImgPath = jobmasterInfo.getString("compImgPath");
                    String ceoNm = jobmasterInfo.getString("ceoNm");
                    String compMemo = jobmasterInfo.getString("compMemo");
                    // mTel is stored before the views change, so once this line runs the call
                    // button works even if a later step throws.
                    mTel = jobmasterInfo.getString("tel");

                    tv_title.setText(compNm);
                    tv_content.setText(compMemo);

                    // Images are decoded at most 1000 by 1000 pixels and scaled to fit inside the
                    // view. Both original and resized forms are cached on disk, with img_nodata
                    // shown while loading.
                    RequestOptions requestOptions = new RequestOptions()
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.img_nodata)
                            .override(1000, 1000)
                            .fitCenter();


                    // applyDefaultRequestOptions sets these as defaults on the request manager
                    // tied to this activity; compImgPath is then loaded into iv_company.
                    Glide.with(RentalCompanyViewActivity.this)
                            .applyDefaultRequestOptions(requestOptions)
                            .load(compImgPath)
                            .into(iv_company)
                    ;

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }, BaseConst.getURL(BaseConst.URL_MAIN_JOBMASTER_INFO), HttpBaseService.getJsonString(json_body));
    }
}
