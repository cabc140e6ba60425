/*
 * Builds the home screen and routes each tap to another screen, checking a stored login on the
 * way. Buttons one to three open the buy, notice list and service activities directly. The auth
 * button and the fourth button share one rule: with an empty stored customer id they open
 * NotSignHomeActivity; otherwise requestLogin posts the stored id and phone to the
 * certificate-login URL. A reply with code 1000 stores the customer name and opens
 * SignedHomeActivity, and any other code clears the stored customer values and opens
 * NotSignHomeActivity. onResume also opens SignedHomeActivity once when a shared authentication
 * flag has been raised, and it lowers the flag first.
 */
package kr.co.misarix.app.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.HashMap;

import kr.co.misarix.app.R;
import kr.co.misarix.app.base.BaseConst;
import kr.co.misarix.app.base.BaseFragment;
import kr.co.misarix.app.base.http.Http;
import kr.co.misarix.app.base.http.HttpBaseService;
import kr.co.misarix.app.base.listener.RequestListener;
import kr.co.misarix.app.base.utils.CommonUtils;
import kr.co.misarix.app.base.utils.DataShareUtils;
import kr.co.misarix.app.ui.buy.BuyActivity;
import kr.co.misarix.app.ui.myyk.NotSignHomeActivity;
import kr.co.misarix.app.ui.myyk.SignedHomeActivity;
import kr.co.misarix.app.ui.notice.NoticeListActivity;
import kr.co.misarix.app.ui.service.ServiceActivity;

import org.json.JSONObject;

public class HomeFragment extends BaseFragment
{
    /**
     * Root view inflated in onCreateView and returned to the fragment manager; every button below
     * is looked up inside it.
     */
    private View _view = null;
    private TextView tv_navigation_title;
    private ImageButton btn_navigation_auth;
    private ImageButton btn_navigation_menu;
    private Button menuGrop1;
    private Button menuGrop2;
    private Button menuGrop3;
    private Button menuGrop4;

    /**
     * Gives the fragment an empty arguments bundle; no argument is read back in the code shown
     * here.
     */
    public static HomeFragment newInstance()
    {
        final HomeFragment fragment = new HomeFragment();
        final Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        _view = inflater.inflate(R.layout.frg_home, container, false);
        tv_navigation_title = (TextView) _view.findViewById(R.id.tv_navigation_title);
        tv_navigation_title.setText(getString(R.string.text_home_title));

        btn_navigation_menu = (ImageButton) _view.findViewById(R.id.btn_navigation_menu);
        // A GONE view takes no clicks, so the listener below only fires if this button's
        // visibility is changed back somewhere else.
        btn_navigation_menu.setVisibility(View.GONE);
        btn_navigation_menu.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The listener is supplied from outside the fragment; the null check keeps a tap
                // from throwing when none has been set.
                if(mSelectFragmentListener != null)
                {
                    mSelectFragmentListener.onChangeFragment(BaseConst.ACTION_OPEN_MENU);
                }
            }
        });

        btn_navigation_auth = (ImageButton) _view.findViewById(R.id.btn_navigation_auth);
        btn_navigation_auth.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The stored customer id picks the branch: "" means not logged in. A null value
                // would not equal "" and would go on to requestLogin.
                String customerId = mShared.getPreferences(BaseConst.SPC_CUSTOMER_ID);

                if("".equals(customerId))
                {
                    // 미로그인 상태로 인증 화면 진입
                    try
                    {
                        Intent intent = new Intent();
                        intent.setClass(mActivity, NotSignHomeActivity.class);
                        // SINGLE_TOP reuses the activity if it is already on top; NO_ANIMATION
                        // together with overridePendingTransition(0, 0) right after startActivity
                        // suppresses the transition on both sides.
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        mActivity.overridePendingTransition(0, 0);
                    }
                    catch(Exception e)
                    {
                        // A failure to start the activity is only logged, so a tap can never crash
                        // this screen.
                        CommonUtils.log(NotSignHomeActivity.class.getSimpleName() + " \uc744(\ub97c) \uc2dc\uc791\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.");
                    }
                }
                else
                {
                    // 로그인 시도
                    requestLogin();
                }
            }
        });

        // Unlike the fourth button, this one opens its screen with no login check.
        menuGrop1 = (Button)_view.findViewById(R.id.menuGrop1);
        menuGrop1.setOnClickListener(new Button.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, BuyActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
                catch(Exception e)
                {
                    CommonUtils.log(BuyActivity.class.getSimpleName() + " \uc744(\ub97c) \uc2dc\uc791\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.");
                }
            }
        });

        menuGrop2 = (Button)_view.findViewById(R.id.menuGrop2);
        menuGrop2.setOnClickListener(new Button.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, NoticeListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
                catch(Exception e)
                {
                    CommonUtils.log(NoticeListActivity.class.getSimpleName() + " \uc744(\ub97c) \uc2dc\uc791\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.");
                }
            }
        });

        menuGrop3 = (Button)_view.findViewById(R.id.menuGrop3);
        menuGrop3.setOnClickListener(new Button.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, ServiceActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
                catch(Exception e)
                {
                    CommonUtils.log(ServiceActivity.class.getSimpleName() + " \uc744(\ub97c) \uc2dc\uc791\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.");
                }
            }
        });

        // Same logic as the auth button's listener, so a change to the login routing has to be
        // made in both places.
        menuGrop4 = (Button)_view.findViewById(R.id.menuGrop4);
        menuGrop4.setOnClickListener(new Button.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String customerId = mShared.getPreferences(BaseConst.SPC_CUSTOMER_ID);

                if("".equals(customerId))
                {
                    // 미로그인 상태로 인증 화면 진입
                    try
                    {
                        Intent intent = new Intent();
                        intent.setClass(mActivity, NotSignHomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        mActivity.overridePendingTransition(0, 0);
                    }
                    catch(Exception e)
                    {
                        CommonUtils.log(NotSignHomeActivity.class.getSimpleName() + " \uc744(\ub97c) \uc2dc\uc791\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.");
                    }
                }
                else
                {
                    // 로그인 시도
                    requestLogin();
                }
            }
        });
        // Returned to the fragment manager; _view keeps the same reference.
        return _view;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The flag lives on a shared singleton and is set outside this class. It is cleared before
        // the launch, so the next onResume does not open SignedHomeActivity again.
        if(DataShareUtils.shared().AUTHFICATION_SUCCESS)
        {
            DataShareUtils.shared().AUTHFICATION_SUCCESS = false;

            try
            {
                Intent intent = new Intent();
                intent.setClass(mActivity, SignedHomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                mActivity.overridePendingTransition(0, 0);
            }
            catch(Exception e)
            {
                CommonUtils.log(SignedHomeActivity.class.getSimpleName() + " \uc744(\ub97c) \uc2dc\uc791\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.");
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    /**
     * 회원 로그인 처리
     */
    private void requestLogin()
    {
        // With no connection an alert is shown and the method returns before the loading dialog
        // exists, so there is nothing to hide.
        if (!mConnection.isConnectingToInternet())
        {
            openAlertPopup(getString(R.string.text_alert_3), null);
            return;
        }

        // Shown here and hidden again in every callback below, whether it fails or succeeds.
        showLoadingDialog();

        Http hp = new Http();

        HashMap<String, String> params = new HashMap<String, String>();
        // Both values are read from preferences and sent as a JSON body built from this map; the
        // map's keys become the request's field names.
        params.put("customerId", mShared.getPreferences(BaseConst.SPC_CUSTOMER_ID));
        params.put("phoneNo", mShared.getPreferences(BaseConst.SPC_CUSTOMER_PHONE));

        hp.requestDataWithLaw(new RequestListener()
        {
            @Override
            public void onRequestFail()
            {
                // Both failure overloads only hide the dialog: no message is shown and the user
                // stays on this screen.
                hiddenLoadingDialog();
            }

            @Override
            public void onRequestFail(int reason)
            {
                hiddenLoadingDialog();
            }

            @Override
            public void onRequestSuccess(String response)
            {
                CommonUtils.log(response);
                // Hidden before parsing, so a malformed reply that throws below still leaves the
                // dialog closed.
                hiddenLoadingDialog();
                try
                {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("code");
                    // The value is discarded, but the call needs a "message" key; without it a
                    // JSONException reaches the outer catch and neither activity opens.
                    object.getString("message");
                    // Only 1000 counts as success. For example, code 1000 stores the name and
                    // opens SignedHomeActivity, while code 2001 clears the login and opens
                    // NotSignHomeActivity.
                    if(1000 == code)
                    {
                        // "" is passed as the fallback value for the name.
                        String customerNm = CommonUtils.getJsonValue(object, "customerNm", "");
                        mShared.savePreferences(BaseConst.SPC_CUSTOMER_NAME, customerNm);

                        try
                        {
                            Intent intent = new Intent();
                            intent.setClass(mActivity, SignedHomeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intent);
                            mActivity.overridePendingTransition(0, 0);
                        }
                        catch(Exception e)
                        {
                            CommonUtils.log(SignedHomeActivity.class.getSimpleName() + " \uc744(\ub97c) \uc2dc\uc791\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.");
                        }
                    }
                    else
                    {
                        // With the id cleared, the next tap on the auth or fourth button takes the
                        // not-logged-in branch with no network call.
                        mShared.savePreferences(BaseConst.SPC_CUSTOMER_ID, "");
                        mShared.savePreferences(BaseConst.SPC_CUSTOMER_PHONE, "");
                        mShared.savePreferences(BaseConst.SPC_CUSTOMER_NAME, "");

                        try
                        {
                            Intent intent = new Intent();
                            intent.setClass(mActivity, NotSignHomeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intent);
                            mActivity.overridePendingTransition(0, 0);
                        }
                        catch(Exception e)
                        {
                            CommonUtils.log(NotSignHomeActivity.class.getSimpleName() + " \uc744(\ub97c) \uc2dc\uc791\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.");
                        }
                    }
                }
                catch (Exception e)
                {
                    // A parse failure is only printed; the loading dialog is already hidden at
                    // this point.
                    e.printStackTrace();
                }
            }
        }, BaseConst.getURL(BaseConst.URL_CERTIFICATE_LOGIN), HttpBaseService.getJsonString(params));
    }
}
