/*
 * Runs a sign-up flow by phone number. On creation it fetches terms clauses and fills up to three
 * title and content views. The auth button validates the three phone fields and the first two
 * agreement checks, then requests an SMS with a locally generated number and opens an
 * AuthficationPopup that holds that number. A selection in the popup registers the phone and
 * stores the returned customer id and the phone in shared preferences. It then logs in with those
 * stored values, stores the name, sets a shared success flag and finishes. Each network step
 * checks connectivity, shows a loading dialog and hides it in every listener callback.
 */
package kr.co.misarix.app.ui.myyk;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.HashMap;

import kr.co.misarix.app.R;
import kr.co.misarix.app.base.BaseActivity;
import kr.co.misarix.app.base.BaseConst;
import kr.co.misarix.app.base.UIApplication;
import kr.co.misarix.app.base.dao.CommonItemDao;
import kr.co.misarix.app.base.http.Http;
import kr.co.misarix.app.base.http.HttpBaseService;
import kr.co.misarix.app.base.listener.RequestListener;
import kr.co.misarix.app.base.listener.SelectListItemListener;
import kr.co.misarix.app.base.utils.CommonUtils;
import kr.co.misarix.app.base.utils.DataShareUtils;
import kr.co.misarix.app.ui.popup.AuthficationPopup;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 회원가입
 */
public class SigninActivity extends BaseActivity {

    private TextView tv_navigation_title;

    private ImageButton btn_navigation_back;

    private ImageButton btn_navigation_menu;

    private NestedScrollView scrollView;

    /**
     * First of three phone-number parts; authfication requires lengths of at least 3, 3 and 4 and
     * joins them with hyphens.
     */
    private EditText et_phone1;

    private EditText et_phone2;

    private EditText et_phone3;

    /**
     * Made visible when a required agreement is unchecked, and hidden again three seconds later.
     */
    private TextView tv_alert;

    /**
     * Title views for clauses at index 0, 1 and 2 of the terms response; any further clauses are
     * not shown.
     */
    private TextView tv_terms_a;
    private TextView tv_terms_b;
    private TextView tv_terms_c;

    /**
     * Content views for the same three clauses, each given its own scrolling once text is set.
     */
    private TextView tv_terms_content_a;
    private TextView tv_terms_content_b;
    private TextView tv_terms_content_c;

    /**
     * The selected state is the checked state; toggling this button sets all three individual
     * checks to its new state.
     */
    private ImageButton btn_check_all;

    /**
     * authfication requires btn_check1 and btn_check2 to be selected; btn_check3 is never tested.
     */
    private ImageButton btn_check1;

    private ImageButton btn_check2;

    private ImageButton btn_check3;

    private ImageButton btn_scroll_top;

    /**
     * Kept in a field so a popup from an earlier SMS request can be dismissed before a new one
     * replaces it.
     */
    private AuthficationPopup mAuthficationPopup;

    /**
     * Sent in the SMS request body and assigned to the popup; it is regenerated on every pass of
     * authfication that reaches the request.
     */
    private int securityNo;

    /**
     * Hyphen-joined phone number set in authfication and reused by requestRegist; it stays empty
     * until an SMS request has been sent.
     */
    private String phoneNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonUtils.log(this.getClass());
        addActivity();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_auth_signin);

        tv_navigation_title = findViewById(R.id.tv_navigation_title);
        tv_navigation_title.setText(getString(R.string.text_auth_signin_title));

        btn_navigation_back = findViewById(R.id.btn_navigation_back);
        btn_navigation_back.setVisibility(View.VISIBLE);
        btn_navigation_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden using et_phone1 as the anchor view, whichever field has
                // focus.
                hideSoftKeyboard(et_phone1);
                onBackPressed();
            }
        });

        btn_navigation_menu = findViewById(R.id.btn_navigation_menu);
        btn_navigation_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard(et_phone1);
                // The menu button leaves this flow for the home screen rather than going back.
                UIApplication.gotoHome(getApplicationContext());
            }
        });

        et_phone1 = findViewById(R.id.et_phone1);
        et_phone2 = findViewById(R.id.et_phone2);
        et_phone3 = findViewById(R.id.et_phone3);

        tv_alert = findViewById(R.id.tv_alert);

        tv_terms_a = findViewById(R.id.tv_terms_a);
        tv_terms_b = findViewById(R.id.tv_terms_b);
        tv_terms_c = findViewById(R.id.tv_terms_c);

        tv_terms_content_a = findViewById(R.id.tv_terms_content_a);
        tv_terms_content_b = findViewById(R.id.tv_terms_content_b);
        tv_terms_content_c = findViewById(R.id.tv_terms_content_c);

        btn_check_all = findViewById(R.id.btn_check_all);
        // This listener reads btn_check1 to btn_check3, which are assigned further down; that
        // works because clicks can only arrive after onCreate returns.
        btn_check_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with the all box selected, a tap clears all four; with it cleared, a
                // tap selects all four, whatever the individual boxes were.
                if (btn_check_all.isSelected()) {
                    btn_check_all.setSelected(false);
                    btn_check1.setSelected(false);
                    btn_check2.setSelected(false);
                    btn_check3.setSelected(false);

                } else {
                    btn_check_all.setSelected(true);
                    btn_check1.setSelected(true);
                    btn_check2.setSelected(true);
                    btn_check3.setSelected(true);
                }
            }
        });

        btn_check1 = findViewById(R.id.btn_check1);
        btn_check1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking an individual box also clears the all box, but checking one never
                // selects the all box, even when all three end up selected.
                if (v.isSelected()) {
                    v.setSelected(false);
                    btn_check_all.setSelected(false);

                } else {
                    v.setSelected(true);
                }
            }
        });

        btn_check2 = findViewById(R.id.btn_check2);
        btn_check2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.isSelected()) {
                    v.setSelected(false);
                    btn_check_all.setSelected(false);

                } else {
                    v.setSelected(true);
                }
            }
        });

        btn_check3 = findViewById(R.id.btn_check3);
        btn_check3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.isSelected()) {
                    v.setSelected(false);
                    btn_check_all.setSelected(false);

                } else {
                    v.setSelected(true);
                }
            }
        });

        findViewById(R.id.btn_auth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authfication();
            }
        });

        scrollView = findViewById(R.id.scrollView);
        btn_scroll_top = findViewById(R.id.btn_scroll_top);
        btn_scroll_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both calls move the scroll view to the top; the smooth scroll animates and
                // fullScroll also moves focus upward.
                scrollView.smoothScrollTo(0, 0);
                scrollView.fullScroll(View.FOCUS_UP);
            }
        });

        // Terms are requested once per creation, after every view and listener has been bound.
        requestTermsData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 약관 데이터 가져오기
     */
    private void requestTermsData() {
        // With no connection the alert's button dismisses it and calls onBackPressed, so the
        // screen closes without loading any terms.
        if (!mConnection.isConnectingToInternet()) {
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

        // The terms request is sent with an empty JSON object as its body.
        http.requestDataWithLaw(new RequestListener() {

            // Both failure callbacks only hide the loading dialog, so a failed request leaves the
            // terms views unchanged and shows no message.
            @Override
            public void onRequestFail() {
                hiddenLoadingDialog();
            }

            @Override
            public void onRequestFail(int errorCode) {
                hiddenLoadingDialog();
            }

            @Override
            public void onRequestSuccess(String result) {
                CommonUtils.log(result);

                hiddenLoadingDialog();
                try {
                    JSONObject jobject = new JSONObject(result);
                    // Only code 1000 fills the views; any other code shows the server's message in
                    // an alert.
                    int code = jobject.getInt("code");
                    String msg = jobject.getString("message");

                    if (code == 1000) {

                        try {
                            // A missing clauseList or a bad element is caught by the inner catch
                            // and logged, keeping the clauses already set.
                            JSONArray array = jobject.getJSONArray("clauseList");
                            int arrSize = array.length();

                            for (int i = 0; i < arrSize; i++) {
                                JSONObject obj = array.getJSONObject(i);
                                String clTitle = CommonUtils.getJsonValue(obj, "clTitle", "");
                                String clContent = CommonUtils.getJsonValue(obj, "clContent", "");
                                String clRequiredText = "";

                                // Only a clRequiredYn of exactly "Y" gets the text_auth_21 label;
                                // anything else, including a missing key, gets text_auth_22.
                                // Example: title "Privacy" with "Y" becomes "Privacy(" +
                                // text_auth_21 + ")".
                                if ("Y".equals(CommonUtils.getJsonValue(obj, "clRequiredYn", ""))) {
                                    clRequiredText = "(" + getString(R.string.text_auth_21) + ")";
                                } else {
                                    clRequiredText = "(" + getString(R.string.text_auth_22) + ")";
                                }

                                // The array index picks the view pair, so clause order from the
                                // server decides which checkbox row each clause sits beside.
                                if (i == 0) {
                                    tv_terms_a.setText(clTitle + clRequiredText);
                                    tv_terms_content_a.setText(clContent);
                                    // ScrollingMovementMethod lets the content view scroll its own
                                    // text inside the outer NestedScrollView.
                                    tv_terms_content_a.setMovementMethod(new ScrollingMovementMethod());

                                } else if (i == 1) {
                                    tv_terms_b.setText(clTitle + clRequiredText);
                                    tv_terms_content_b.setText(clContent);
                                    tv_terms_content_b.setMovementMethod(new ScrollingMovementMethod());

                                } else if (i == 2) {
                                    tv_terms_c.setText(clTitle + clRequiredText);
                                    tv_terms_content_c.setText(clContent);
                                    tv_terms_content_c.setMovementMethod(new ScrollingMovementMethod());
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        openAlertPopup(msg, null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, BaseConst.getURL(BaseConst.URL_CERTIFICATE_TERMS), "{}");
    }

    /**
     * 본인인증
     */
    private void authfication() {
        // Connectivity is checked before any input validation, so with no network the screen
        // closes even if the fields are empty.
        if (!mConnection.isConnectingToInternet()) {
            openAlertPopup(getString(R.string.text_alert_3), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAlertPopup.dismiss();
                    onBackPressed();
                }
            }, false);
            return;
        }

        final String phone1 = et_phone1.getText().toString();
        final String phone2 = et_phone2.getText().toString();
        final String phone3 = et_phone3.getText().toString();

        // Only minimum lengths are checked here. Example: "010", "12", "3456" fails on the second
        // part; longer parts go on to the pattern check.
        if (phone1.length() < 3 || phone2.length() < 3 || phone3.length() < 4) {
            openAlertPopup(getString(R.string.text_auth_11), null);
            return;
        }

        // The pattern check sees the same hyphen-joined form that is later sent and stored; both
        // validation failures show the same text_auth_11 message.
        if (!CommonUtils.isValidPhoneNumber(phone1 + "-" + phone2 + "-" + phone3)) {
            openAlertPopup(getString(R.string.text_auth_11), null);
            return;
        }

        // Reaching here means the phone number passed; a missing agreement stops the flow before
        // any network call.
        if (!btn_check1.isSelected() || !btn_check2.isSelected()) {
            tv_alert.setVisibility(View.VISIBLE);
            // The scroll is posted so it runs after the alert becomes visible and the layout is
            // updated, bringing it into view.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);// 이동할 포커스 주기
                }
            });

            // Each failed attempt queues its own three-second hide, so rapid taps can hide an
            // alert shown by a later tap early.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv_alert.setVisibility(View.GONE);
                }
            }, 3000L);
            return;
        }

        if (!mConnection.isConnectingToInternet()) {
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


        // The number and phone are stored in fields before the request is sent, so they change
        // even if the request then fails.
        securityNo = CommonUtils.generateNumber(4);
        phoneNumber = phone1 + "-" + phone2 + "-" + phone3;

        // The body carries the generated number and the hyphen-joined phone as strings under
        // securityNo and phoneNo.
        HashMap<String, String> data = new HashMap<>();
        data.put("securityNo", String.valueOf(securityNo));
        data.put("phoneNo", phoneNumber);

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
            public void onRequestSuccess(String result) {
                CommonUtils.log(result);
                hiddenLoadingDialog();

                try {
                    JSONObject jobject = new JSONObject(result);
                    int code = jobject.getInt("code");
                    String msg = jobject.getString("message");

                    if (code == 1000) {

                        // A repeated successful request replaces the popup; the old one is
                        // dismissed first so only one stays on screen.
                        if (mAuthficationPopup != null) {
                            mAuthficationPopup.dismiss();
                        }

                        // The close listener only dismisses the popup; securityNo and phoneNumber
                        // keep their values for a later attempt.
                        mAuthficationPopup = new AuthficationPopup(SigninActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mAuthficationPopup.dismiss();
                            }
                        });
                        // Only the CommonItemDao variant continues to registration; the String
                        // variant does nothing.
                        mAuthficationPopup.mSelectListItemListener = new SelectListItemListener() {
                            @Override
                            public void onSelectItem(CommonItemDao item) {
                                mAuthficationPopup.dismiss();
                                requestRegist();
                            }

                            @Override
                            public void onSelectItem(String item) {

                            }
                        };
                        // securityNo is set on the popup before show, so the popup has it from the
                        // moment it appears.
                        mAuthficationPopup.securityNo = securityNo;
                        mAuthficationPopup.show();

                    } else {
                        // On a non-1000 code, fixed title and body strings are shown instead of
                        // the server message, with one button that only dismisses.
                        openPopup(getString(R.string.text_auth_30), getString(R.string.text_auth_31), null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mCustomPopup.dismiss();
                            }
                        }, "", getString(R.string.text_com_1));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, BaseConst.getURL(BaseConst.URL_CERTIFICATE_SENDSMS), HttpBaseService.getJsonString(data));
    }

    /**
     * 회원가입
     */
    private void requestRegist() {
        if (!mConnection.isConnectingToInternet()) {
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
        HashMap<String, String> data = new HashMap<>();
        // Registration uses the phoneNumber field set by the last SMS request, not the current
        // text in the phone fields.
        data.put("phoneNo", phoneNumber);
        data.put("phoneType", "A");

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
            public void onRequestSuccess(String result) {
                CommonUtils.log(result);

                hiddenLoadingDialog();
                try {
                    JSONObject jobject = new JSONObject(result);
                    int code = jobject.getInt("code");
                    String msg = jobject.getString("message");

                    if (code == 1000) {
                        String customerId = CommonUtils.getJsonValue(jobject, "customerId", "");
                        // The id and phone must be saved before requestLogin, because it reads
                        // both back from preferences rather than from fields.
                        mShared.savePreferences(BaseConst.SPC_CUSTOMER_ID, customerId);
                        mShared.savePreferences(BaseConst.SPC_CUSTOMER_PHONE, phoneNumber);

                        requestLogin();

                    } else {
                        // On a failed registration the server message is shown and nothing is
                        // stored, so requestLogin is not called.
                        openAlertPopup(msg, null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, BaseConst.getURL(BaseConst.URL_CERTIFICATE_REGIST), HttpBaseService.getJsonString(data));
    }

    /**
     * 로그인
     */
    private void requestLogin() {
        if (!mConnection.isConnectingToInternet()) {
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
        HashMap<String, String> data = new HashMap<>();
        // Values come from preferences, so with a missing id the login body carries whatever
        // getPreferences returns for that key.
        data.put("customerId", mShared.getPreferences(BaseConst.SPC_CUSTOMER_ID));
        data.put("phoneNo", mShared.getPreferences(BaseConst.SPC_CUSTOMER_PHONE));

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
            public void onRequestSuccess(String result) {
                CommonUtils.log(result);

                hiddenLoadingDialog();
                try {
                    JSONObject jobject = new JSONObject(result);
                    int code = jobject.getInt("code");
                    String msg = jobject.getString("message");

                    if (code == 1000) {
                        String customerNm = CommonUtils.getJsonValue(jobject, "customerNm", "");
                        // The customer name is the only value this step adds to preferences; a
                        // missing key saves an empty string.
                        mShared.savePreferences(BaseConst.SPC_CUSTOMER_NAME, customerNm);

                        // 인증완료
                        DataShareUtils.shared().AUTHFICATION_SUCCESS = true;
                        // The success flag on the shared DataShareUtils instance is set before
                        // finish, so it already holds when this screen closes.
                        finish();

                    } else {
                        // On a failed login the registration data stays saved and this screen
                        // stays open with the server message.
                        openAlertPopup(msg, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, BaseConst.getURL(BaseConst.URL_CERTIFICATE_LOGIN), HttpBaseService.getJsonString(data));
    }

}
