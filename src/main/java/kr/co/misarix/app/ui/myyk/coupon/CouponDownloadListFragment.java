/*
 * Shows a single unused coupon and lets the user download it. newInstance puts the position and
 * the coupon into the fragment arguments. onCreateView reads them back, fills the coupon number,
 * the name and a validity range using the same fallbacks as the unused-coupon list, and wires the
 * download button. requestData posts the stored customer id, the phone number and the coupon's
 * manageSeq to the download URL, and the isLoading flag stops overlapping requests. When the
 * response code is 1000 it shows a confirmation popup, and closing the popup asks the host
 * CouponListActivity to refresh, so the fragment must be hosted by that activity.
 */
package kr.co.misarix.app.ui.myyk.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import kr.co.misarix.app.R;
import kr.co.misarix.app.base.BaseConst;
import kr.co.misarix.app.base.BaseFragment;
import kr.co.misarix.app.base.dao.CouponUnUsedItemDao;
import kr.co.misarix.app.base.http.Http;
import kr.co.misarix.app.base.http.HttpBaseService;
import kr.co.misarix.app.base.listener.RequestListener;
import kr.co.misarix.app.base.utils.CommonUtils;

import org.json.JSONObject;

public class CouponDownloadListFragment extends BaseFragment {

    private View _view = null;

    private TextView tv_coupon_num, tv_coupon_name, tv_date;

    private Button btn_download;

    /**
     * Set true before a request and cleared in every callback, so repeated taps while a request is
     * in flight are ignored.
     */
    private boolean isLoading = false;

    private SimpleDateFormat mSDF = new SimpleDateFormat("yyyy년 MM월 dd일");
    private CouponUnUsedItemDao mDao;

    /**
     * Filled from the arguments in onCreateView; it stays 0 until then.
     */
    public int mPosition;

    /**
     * Data travels in the arguments Bundle rather than in fields, so it survives when the system
     * recreates the fragment; this requires the coupon class to be Serializable.
     */
    public static CouponDownloadListFragment newInstance(int position, CouponUnUsedItemDao dao) {
        CouponDownloadListFragment fragment = new CouponDownloadListFragment();

        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putSerializable("data", dao);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this._view = inflater.inflate(R.layout.frg_coupon_download, container, false);

        // Falls back to 0 when the argument is absent.
        mPosition = getArguments().getInt("position", 0);

        // A value of the wrong type is caught, which leaves mDao null, and the text views then
        // keep their layout defaults.
        try {
            mDao = (CouponUnUsedItemDao) getArguments().getSerializable("data");
        } catch (Exception e) {
            e.printStackTrace();
        }

        tv_coupon_num = (TextView) _view.findViewById(R.id.tv_coupon_num);
        tv_coupon_name = (TextView) _view.findViewById(R.id.tv_coupon_name);
        tv_date = (TextView) _view.findViewById(R.id.tv_date);

        if (mDao != null) {
            String manageSeq = mDao.manageSeq;
            if (manageSeq == null || "".equals(manageSeq))
                manageSeq = "-";
            tv_coupon_num.setText(manageSeq);
        }

        if (mDao != null) {
            String couponName = mDao.couponName;
            if (couponName == null || "".equals(couponName))
                couponName = "-";
            tv_coupon_name.setText(couponName);
        }

        if (mDao != null) {
            String issueDt = mDao.issueDt;
            String usableDt = mDao.usableDt;

            // issueDt is parsed as yyyyMMdd and usableDt as a date-time with seconds, and both are
            // shown through mSDF. Any failure shows the raw text, or "-" when it is null or empty.
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                Date d = simpleDateFormat.parse(issueDt);
                issueDt = mSDF.format(d);
            } catch (Exception e) {
                issueDt = mDao.issueDt;
                if (issueDt == null || "".equals(issueDt))
                    issueDt  = "-";
            }

            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date d = simpleDateFormat.parse(usableDt);
                usableDt = mSDF.format(d);
            } catch (Exception e) {
                usableDt = mDao.usableDt;
                if (usableDt == null || "".equals(usableDt))
                    usableDt  = "-";
            }

            // The two ends fall back independently, so the range can mix formatted and raw text.
            tv_date.setText(issueDt + "~" + usableDt);
        }

        btn_download = (Button) _view.findViewById(R.id.btn_download);

        btn_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestData();
            }
        });

        return _view;
    }


    /**
     * Posts a download request for the coupon shown on screen; nothing else in this fragment
     * changes it.
     */
    private void requestData() {
        if (isLoading)
            return;

        isLoading = true;
        // The dialog is hidden in every callback, whether the request fails or succeeds.
        showLoadingDialog();

        Http http = new Http();
        HashMap<String, String> map = new HashMap<>();
        // The customer id and phone number come from the shared preferences held by the base
        // fragment.
        map.put("customerId", this.mShared.getPreferences(BaseConst.SPC_CUSTOMER_ID));
        map.put("phoneNo", this.mShared.getPreferences(BaseConst.SPC_CUSTOMER_PHONE));
        map.put("manageSeq", mDao.manageSeq);

        // The map is serialised to a JSON string, which is sent as the request body to the
        // coupon-download endpoint.
        http.requestDataWithLaw(new RequestListener() {
            @Override
            public void onRequestFail() {
                // Both failure callbacks only release the guard and the dialog; the user sees no
                // message.
                isLoading = false;
                hiddenLoadingDialog();
            }

            @Override
            public void onRequestFail(int errorCode) {
                isLoading = false;
                hiddenLoadingDialog();
            }

            @Override
            public void onRequestSuccess(String response) {
                CommonUtils.log(response);
                // The guard and dialog are released before parsing, so a malformed body cannot
                // leave the dialog showing.
                hiddenLoadingDialog();
                isLoading = false;

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt and getString throw when a key is missing, and the catch below only
                    // logs that. Any code other than 1000 produces no visible result.
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");

                    if (code == 1000) {
                        // getActivity returns null once the fragment is detached, and in that case
                        // the success is dropped.
                        if (getActivity() == null)
                            return;
                        // The popup is built on the UI thread, whichever thread delivers the
                        // callback.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                openAlertPopup(getString(R.string.text_coupon_11), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The popup is dismissed first, then the host is cast to
                                        // CouponListActivity and its list is reloaded, which shows
                                        // the coupon's new state.
                                        mAlertPopup.dismiss();
                                        //리스트 다시 리프레쉬
                                        ((CouponListActivity) getActivity()).refresh();
                                    }
                                });
                            }
                        });

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, BaseConst.getURL(BaseConst.URL_DOWN_COUPON), HttpBaseService.getJsonString(map));
    }

}
