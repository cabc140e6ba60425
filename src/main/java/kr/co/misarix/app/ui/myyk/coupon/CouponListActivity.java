/*
 * Shows a customer's coupons on one screen with two pagers. The upper pager holds one
 * CouponDownloadListFragment per coupon fetched from the download-coupon list URL, with a row of
 * indicator dots kept in step with the current page. It is loaded only when the launching intent
 * carries no non-empty "detail" extra. The lower NonScrollViewPager holds CouponUnUsedListFragment
 * at index 0 and CouponUsedListFragment at index 1; two buttons switch between them, and the
 * buttons' look follows the selected page. refresh() reloads the upper pager and asks both lower
 * fragments to reload their own data.
 */
package kr.co.misarix.app.ui.myyk.coupon;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.misarix.app.R;
import kr.co.misarix.app.base.BaseActivity;
import kr.co.misarix.app.base.BaseConst;
import kr.co.misarix.app.base.BaseFragment;
import kr.co.misarix.app.base.UIApplication;
import kr.co.misarix.app.base.dao.CouponUnUsedItemDao;
import kr.co.misarix.app.base.http.Http;
import kr.co.misarix.app.base.http.HttpBaseService;
import kr.co.misarix.app.base.listener.RequestListener;
import kr.co.misarix.app.base.utils.CommonUtils;
import kr.co.misarix.app.base.widget.NonScrollViewPager;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponListActivity extends BaseActivity {

    /**
     * Container of the download section. It is hidden when a detail extra is present, and in that
     * case onCreate never calls requestData.
     */
    private RelativeLayout downloadGroup;
    private ImageButton btn_navigation_back, btn_navigation_menu;
    private TextView tv_navigation_title;
    private LinearLayout ll_down_coupon, ll_noData, ll_indicator;
    /**
     * Downloadable coupons from the latest successful response. Each load replaces this with a new
     * list; it is never cleared in place.
     */
    private ArrayList<CouponUnUsedItemDao> mData;

    private ViewPager viewPagerA;
    private PagerAdapterA mAdapterA;
    /**
     * Upper pager pages, one for each element of mData at the same index. It stays null until the
     * first successful load, and PagerAdapterA.getCount treats null as zero pages.
     */
    public ArrayList<BaseFragment> mFragmentsA;

    private Button btn_used, btn_un_used;
    private NonScrollViewPager viewPagerB;
    private PagerAdapterB mAdapterB;
    public ArrayList<BaseFragment> mFragmentsB;

    /**
     * Stays empty unless the intent has a detail extra. Any non-empty value hides the download
     * section and skips its request.
     */
    private String mDetail = "";

    /**
     * Indicator dots, kept at the same indexes as mFragmentsA, so a page position selects the dot
     * at that index.
     */
    private ArrayList<ImageView> mIndicators;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonUtils.log(getClass());
        // Runs before super.onCreate, so it happens ahead of the base class setup.
        addActivity();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_auth_coupon_list);

        if(getIntent().hasExtra("detail")) {
            mDetail = getIntent().getStringExtra("detail");
        }

        tv_navigation_title = findViewById(R.id.tv_navigation_title);
        tv_navigation_title.setText(getString(R.string.text_coupon_title));
        btn_navigation_back = findViewById(R.id.btn_navigation_back);
        btn_navigation_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btn_navigation_menu = findViewById(R.id.btn_navigation_menu);
        btn_navigation_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the application context rather than this activity to go to the home screen.
                UIApplication.gotoHome(getApplicationContext());
            }
        });

        downloadGroup = findViewById(R.id.downloadGroup);
        ll_down_coupon = findViewById(R.id.ll_down_coupon);
        viewPagerA = findViewById(R.id.viewPagerA);
        ll_noData = findViewById(R.id.ll_noData);

        btn_used = findViewById(R.id.btn_used);
        btn_un_used = findViewById(R.id.btn_un_used);
        viewPagerB = findViewById(R.id.viewPagerB);
        ll_indicator = findViewById(R.id.ll_indicator);

        // btn_used moves the lower pager to index 0, which holds CouponUnUsedListFragment.
        // btn_un_used below moves it to index 1, which holds CouponUsedListFragment.
        btn_used.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPagerB.setCurrentItem(0);
            }
        });

        btn_un_used.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPagerB.setCurrentItem(1);
            }
        });

        mFragmentsB = new ArrayList<>();
        mFragmentsB.add(CouponUnUsedListFragment.newInstance(0));
        mFragmentsB.add(CouponUsedListFragment.newInstance(1));

        mAdapterB = new PagerAdapterB(getSupportFragmentManager());
        // With only two pages, a limit of 2 keeps both fragments attached once created, so each
        // keeps its view while the other page is shown.
        viewPagerB.setOffscreenPageLimit(2);
        viewPagerB.setAdapter(mAdapterB);
        viewPagerB.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Both buttons are reset first, and then only the one matching the new position is
                // highlighted.
                clearButton();
                if(position == 0) selectedButton(btn_used);
                else if(position == 1) selectedButton(btn_un_used);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        if(!"".equals(mDetail)) {
            downloadGroup.setVisibility(View.GONE);
        }
        else {
            downloadGroup.setVisibility(View.VISIBLE);
            requestData();
        }
    }

    /**
     * Runs requestData for the upper pager and then reloads both lower fragments. The reloads
     * still run when requestData returns early because the device is offline.
     */
    public void refresh() {
        requestData();
        mFragmentsB.get(0).reload();
        mFragmentsB.get(1).reload();
    }

    private void requestData() {

        // When offline, an alert is shown and the request is skipped. Pressing the alert's button
        // dismisses it and also leaves this screen through onBackPressed.
        if(!mConnection.isConnectingToInternet()) {
            openAlertPopup(getString(R.string.text_alert_3), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mAlertPopup.dismiss();
                    onBackPressed();
                }
            }, false);
            return;
        }

        // Every callback below hides this dialog. The success callback hides it before parsing, so
        // it is gone even if parsing throws.
        showLoadingDialog();

        Http http = new Http();
        HashMap<String, String> params = new HashMap<>();
        // The request body is JSON built from the customer id and phone number stored in shared
        // preferences.
        params.put("customerId", mShared.getPreferences(BaseConst.SPC_CUSTOMER_ID));
        params.put("phoneNo", mShared.getPreferences(BaseConst.SPC_CUSTOMER_PHONE));

        http.requestDataWithLaw(new RequestListener() {
            @Override
            public void onRequestSuccess(String body) {
                CommonUtils.log(body);
                hiddenLoadingDialog();
                try {
                    JSONObject json = new JSONObject(body);
                    int code = json.getInt("code");
                    // The value of message is not used. It is read only so that a response lacking
                    // it throws and is dropped by the catch below.
                    json.getString("message");

                    // Only code 1000 updates the screen. Any other code leaves the pages, dots and
                    // visibility as they were.
                    if(code == 1000) {
                        JSONArray jsonArray = json.getJSONArray("couponList");
                        int size = jsonArray.length();

                        if(mAdapterA != null) mAdapterA.notifyDataSetChanged();

                        // Pages, data and indicators are rebuilt from scratch on every successful
                        // load. A missing key in any entry below throws before the pages and
                        // indicators are cleared, so the earlier ones stay.
                        mData = new ArrayList<>();

                        for (int i = 0; i < size; i++) {

                            CouponUnUsedItemDao itemDao = new CouponUnUsedItemDao();
                            JSONObject dataObject = jsonArray.getJSONObject(i);

                            itemDao.manageSeq = dataObject.getString("manageSeq");
                            itemDao.couponSeq = dataObject.getString("couponSeq");
                            itemDao.couponName = dataObject.getString("couponName");
                            itemDao.issueDt = dataObject.getString("issueDt");
                            itemDao.usableDt = dataObject.getString("usableDt");

                            mData.add(itemDao);
                        }

                        mFragmentsA = new ArrayList<>();
                        mIndicators = new ArrayList<ImageView>();
                        ll_indicator.removeAllViews();

                        if(mData.size() > 0) {
                            ll_down_coupon.setVisibility(View.VISIBLE);
                            ll_noData.setVisibility(View.GONE);

                            size = mData.size();
                            for(int i = 0; i < size; i++) {
                                // Each page gets its index and the coupon at the same index in
                                // mData.
                                mFragmentsA.add(CouponDownloadListFragment.newInstance(i, mData.get(i)));

                                ImageView imageView = new ImageView(CouponListActivity.this);
                                imageView.setBackgroundResource(R.drawable.img_indicator);

                                // For three coupons, dots 0 and 1 get an 11.67 dp right margin
                                // converted to pixels, and dot 2 gets none.
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewPager.LayoutParams.WRAP_CONTENT, ViewPager.LayoutParams.WRAP_CONTENT);
                                // spacing between indicators, none after the last one
                                if (i != size - 1) lp.rightMargin = (int) CommonUtils.pxFromDp(CouponListActivity.this, 11.67f);

                                ll_indicator.addView(imageView, lp);
                                mIndicators.add(imageView);
                            }
                            // Index 0 exists here because this branch runs only when mData is not
                            // empty. The first dot starts selected to match the pager's first
                            // page.
                            mIndicators.get(0).setSelected(true);

                            // A new adapter is set on each load, so the pager drops its old pages
                            // and builds new ones from the rebuilt mFragmentsA.
                            mAdapterA = new PagerAdapterA(getSupportFragmentManager());
                            viewPagerA.setAdapter(mAdapterA);
                            // This listener reads the mIndicators field when it is called, so it
                            // acts on the dot list from the latest load.
                            viewPagerA.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                }

                                @Override
                                public void onPageSelected(int position) {
                                    // All dots are cleared before the one at position is set, so
                                    // exactly one dot stays selected.
                                    for (View view : mIndicators) {
                                        view.setSelected(false);
                                    }
                                    mIndicators.get(position).setSelected(true);
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {

                                }
                            });
                        }
                        else {
                            // For an empty list, the download pager is hidden and the no-data view
                            // is shown; mFragmentsA and the dots were already emptied above.
                            ll_down_coupon.setVisibility(View.GONE);
                            ll_noData.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    // Any JSON error, including a missing key or a missing couponList, is only
                    // printed. The screen keeps whatever state it had when the exception was
                    // thrown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFail(int code) {
                hiddenLoadingDialog();
            }

            @Override
            public void onRequestFail() {
                hiddenLoadingDialog();
            }
        }, BaseConst.getURL(BaseConst.URL_DOWN_COUPON_LIST), HttpBaseService.getJsonString(params));
    }

    /**
     * Serves the upper pager's pages directly from mFragmentsA, so that list must be filled before
     * the adapter is set.
     */
    private class PagerAdapterA extends FragmentStatePagerAdapter {
        public PagerAdapterA(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentsA.get(position);
        }

        @Override
        public int getCount() {
            if(mFragmentsA == null)     return 0;
            else                        return mFragmentsA.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE marks every page as gone on each notifyDataSetChanged, so
            // the pager recreates all pages instead of reusing old fragments.
            return POSITION_NONE;
        }
    }

    /**
     * Same pattern as PagerAdapterA, applied to the fixed two-element mFragmentsB of the lower
     * pager.
     */
    private class PagerAdapterB extends FragmentStatePagerAdapter {
        public PagerAdapterB(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentsB.get(position);
        }

        @Override
        public int getCount() {
            if(mFragmentsB == null)     return 0;
            else                        return mFragmentsB.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Puts both tab buttons into the unselected background and text color. selectedButton then
     * applies the selected pair to one of them.
     */
    private void clearButton() {
        btn_used.setBackground(getResources().getDrawable(R.drawable.btn_com_h2));
        btn_used.setTextColor(Color.parseColor("#383838"));

        btn_un_used.setBackground(getResources().getDrawable(R.drawable.btn_com_h2));
        btn_un_used.setTextColor(Color.parseColor("#383838"));
    }

    private void selectedButton(Button btn) {
        btn.setBackground(getResources().getDrawable(R.drawable.btn_com_d2));
        btn.setTextColor(Color.parseColor("#fefefe"));
    }
}
