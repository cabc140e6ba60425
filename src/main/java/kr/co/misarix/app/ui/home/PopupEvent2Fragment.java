/*
 * Shows a full-screen event application form with birth year, month, day, name, a phone number in
 * three parts and a privacy consent toggle held as the button's selected state. The apply button
 * checks these in order: date, name, phone, consent. It shows one alert for the first check that
 * fails and calls requestEvent only when all pass. requestEvent zero-pads month and day, joins the
 * parts, and posts name, phone and date to the apply-event URL. Code 1000 shows a confirmation
 * whose button tells HomeActivity to close the event and dismisses the form; any other code shows
 * the server's message. The class keeps its own loading and alert helpers.
 */
package kr.co.misarix.app.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import java.util.HashMap;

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

import org.json.JSONObject;

public class PopupEvent2Fragment extends DialogFragment
{
    public static final String TAG = "PopupEvent2Fragment";

    /**
     * Taken from getActivity() in onCreate and used as the context for the loading dialog and
     * every alert.
     */
    public Activity mActivity = null;

    /**
     * Static, so the first instance creates it with its own activity and later instances reuse
     * that same detector.
     */
    protected static ConnectionDetector mConnection;

    public CustomPopup mCustomPopup = null;
    /**
     * At most one alert exists at a time: openAlertPopup dismisses the previous one before
     * replacing this field, and every alert button dismisses through it.
     */
    public AlertPopup mAlertPopup = null;

    EditText yearEditText = null;
    EditText monthEditText = null;
    EditText dayEditText = null;
    EditText nameEditText = null;
    EditText phoneNum1EditText = null;
    EditText phoneNum2EditText = null;
    EditText phoneNum3EditText = null;

    /**
     * Kept as a field because both its own click listener and the apply check read its selected
     * state.
     */
    ImageButton checkPersonalInfoBtn = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mActivity = getActivity();
        if(mConnection == null)
        {
            mConnection = new ConnectionDetector(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.popup_event2, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        yearEditText = (EditText)getView().findViewById(R.id.yearEditText);
        monthEditText = (EditText)getView().findViewById(R.id.monthEditText);
        dayEditText = (EditText)getView().findViewById(R.id.dayEditText);
        nameEditText = (EditText)getView().findViewById(R.id.nameEditText);
        phoneNum1EditText = (EditText)getView().findViewById(R.id.phoneNum1EditText);
        phoneNum2EditText = (EditText)getView().findViewById(R.id.phoneNum2EditText);
        phoneNum3EditText = (EditText)getView().findViewById(R.id.phoneNum3EditText);

        ImageButton closeBtn = (ImageButton)getView().findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

        ImageButton notTodayBtn = (ImageButton)getView().findViewById(R.id.notTodayBtn);
        notTodayBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((HomeActivity)HomeActivity.mContext).saveEventDate();
                dismiss();
            }
        });


        checkPersonalInfoBtn = (ImageButton)getView().findViewById(R.id.checkPersonalInfoBtn);
        checkPersonalInfoBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each tap flips the selected state, and that state is the consent checked before
                // submitting.
                checkPersonalInfoBtn.setSelected(!checkPersonalInfoBtn.isSelected());
            }
        });

        ImageButton dispPersonalInfoBtn = (ImageButton)getView().findViewById(R.id.dispPersonalInfoBtn);
        dispPersonalInfoBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((HomeActivity)HomeActivity.mContext).popEvent3();
            }
        });

        ImageButton applyEventBtn = (ImageButton)getView().findViewById(R.id.applyEventBtn);
        applyEventBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The year must be exactly 4 characters and month and day 1 or 2 characters, with
                // month at most 12 and day at most 31. The length checks come first, and the
                // short-circuit keeps an empty month or day from reaching parseInt. For example,
                // month "7" and day "05" pass, and month "13" fails.
                if(4 != yearEditText.getText().toString().length() ||
                   0 == monthEditText.getText().toString().length() ||
                   0 == dayEditText.getText().toString().length() ||
                   2 < monthEditText.getText().toString().length() ||
                   2 < dayEditText.getText().toString().length() ||
                   12 < Integer.parseInt(monthEditText.getText().toString()) ||
                   31 < Integer.parseInt(dayEditText.getText().toString()))
                {
                    // The alert's button closes only the alert, so the entered values stay for
                    // correction.
                    openAlertPopup(getString(R.string.text_event_date), new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            mAlertPopup.dismiss();
                        }
                    });
                }
                else
                {
                    if(0 == nameEditText.getText().toString().length())
                    {
                        openAlertPopup(getString(R.string.text_event_name), new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                mAlertPopup.dismiss();
                            }
                        });
                    }
                    else
                    {
                        // The phone parts must be exactly 3, 4 and 4 characters, which gives an
                        // 11-character number once joined.
                        if(3 != phoneNum1EditText.getText().toString().length() ||
                           4 != phoneNum2EditText.getText().toString().length() ||
                           4 != phoneNum3EditText.getText().toString().length())
                        {
                            openAlertPopup(getString(R.string.text_event_phoneNum), new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    mAlertPopup.dismiss();
                                }
                            });
                        }
                        else
                        {
                            // Consent is checked last, so a missing consent is reported only after
                            // all the fields are valid.
                            if(!checkPersonalInfoBtn.isSelected())
                            {
                                openAlertPopup(getString(R.string.text_event_privacy), new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        mAlertPopup.dismiss();
                                    }
                                });
                            }
                            else
                            {
                                requestEvent();
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void requestEvent()
    {
        if (!mConnection.isConnectingToInternet())
        {
            openAlertPopup(getString(R.string.text_alert_3), null);
            return;
        }

        showLoadingDialog();

        // The parts are joined with no separators, e.g. 3 + 4 + 4 characters become one
        // 11-character string.
        String phoneNum = phoneNum1EditText.getText().toString() +
                          phoneNum2EditText.getText().toString() +
                          phoneNum3EditText.getText().toString();

        // A one-digit day is padded, e.g. "7" becomes "07". The padded text is written back into
        // the field, so the form shows it from then on.
        if(1 == dayEditText.getText().toString().length())
        {
            dayEditText.setText("0" + dayEditText.getText().toString());
        }

        if(1 == monthEditText.getText().toString().length())
        {
            monthEditText.setText("0" + monthEditText.getText().toString());
        }

        // After validation and padding this is 4 + 2 + 2 = 8 characters, year then month then day.
        String sDate = yearEditText.getText().toString() +
                       monthEditText.getText().toString() +
                       dayEditText.getText().toString();

        Http hp = new Http();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("nm", nameEditText.getText().toString());
        params.put("phoneNo", phoneNum);
        params.put("selectDate", sDate);

        hp.requestDataWithLaw(new RequestListener()
        {
            @Override
            public void onRequestFail()
            {
                // Failures only hide the dialog; no alert is shown and the form stays as it was.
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
                // Hidden before parsing, so a reply that fails to parse still closes the dialog.
                hiddenLoadingDialog();
                try
                {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("code");
                    String message = object.getString("message");
                    // Only 1000 is success; for any other code the server's own message is shown.
                    if(1000 == code)
                    {
                        try
                        {
                            openAlertPopup(getString(R.string.text_event_apply), new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    // The alert is dismissed, HomeActivity is told the event is
                                    // done, and only then does this form close.
                                    mAlertPopup.dismiss();
                                    ((HomeActivity)HomeActivity.mContext).closeEvent();
                                    dismiss();
                                }
                            });
                        }
                        catch(Exception e)
                        {
                            CommonUtils.log(SignedHomeActivity.class.getSimpleName() + " \uc744(\ub97c) \uc2dc\uc791\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.");
                        }
                    }
                    else
                    {
                        try
                        {
                            openAlertPopup(message, new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    mAlertPopup.dismiss();
                                }
                            });
                        }
                        catch(Exception e)
                        {
                            CommonUtils.log(NotSignHomeActivity.class.getSimpleName() + " \uc744(\ub97c) \uc2dc\uc791\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.");
                        }
                    }
                }
                catch (Exception e)
                {
                    // A parse failure is only printed; the form stays open.
                    e.printStackTrace();
                }
            }
        }, BaseConst.getURL(BaseConst.URL_APPLY_EVENT), HttpBaseService.getJsonString(params));
    }

    /**
     * Only a NullPointerException is caught here, and it is printed.
     */
    protected void showLoadingDialog()
    {
        try
        {
            LoadingDialog.shared().showLoading(mActivity);
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Hides the shared loading dialog only while an activity is set.
     */
    protected void hiddenLoadingDialog()
    {
        try
        {
            if (mActivity != null)
            {
                LoadingDialog.shared().hideLoading();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any open alert with a new one that cannot be cancelled, so only its own button
     * listener can close it.
     */
    public void openAlertPopup(String message, final View.OnClickListener listener)
    {
        try
        {
            if (mAlertPopup != null)
            {
                mAlertPopup.dismiss();
            }

            // The popup is built even when mActivity is null, but it is shown only when an
            // activity is set.
            mAlertPopup = new AlertPopup(mActivity, listener, message, true);
            mAlertPopup.setCancelable(false);

            if (mActivity != null)
            {
                mAlertPopup.show();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
