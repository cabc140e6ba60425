/*
 * Main screen that holds a side drawer menu and a HomeFragment in main_layout. onCreate locks the
 * drawer closed and sizes it to 75% of the screen width, shows the home fragment, asks the server
 * for notice popups, and may show an event dialog at most once a day until an end date, tracked
 * through the "eventData" preferences. mSelectFragmentListener is shared by the drawer fragment
 * and each home fragment; it opens and closes the drawer, records the current action in
 * mCurrentActionTemporary and rebuilds the home fragment. onBackPressed reads that action to
 * return home first, and exits the app only on a second press.
 */
package kr.co.misarix.app.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.support.design.internal.ScrimInsetsFrameLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import kr.co.misarix.app.R;
import kr.co.misarix.app.base.BaseActivity;
import kr.co.misarix.app.base.BaseConst;
import kr.co.misarix.app.base.dao.CommonItemDao;
import kr.co.misarix.app.base.dao.NoticeItemDao;
import kr.co.misarix.app.base.http.Http;
import kr.co.misarix.app.base.http.HttpBaseService;
import kr.co.misarix.app.base.listener.RequestListener;
import kr.co.misarix.app.base.listener.SelectFragmentListener;
import kr.co.misarix.app.base.listener.SelectListItemListener;
import kr.co.misarix.app.base.utils.CommonUtils;
import kr.co.misarix.app.base.utils.DataShareUtils;
import kr.co.misarix.app.base.widget.EventDravenDrawerLayout;
import kr.co.misarix.app.ui.notice.NoticeListActivity;
import kr.co.misarix.app.ui.popup.NoticePopup;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeActivity extends BaseActivity {
    /**
     * Fraction of the screen width given to the drawer panel.
     */
    private static final float DRAWER_MENU_WIDTH = 0.75f;
    private EventDravenDrawerLayout mDrawerLayout = null;
    private ScrimInsetsFrameLayout mSlideDrawerLayout;
    private SlideDrawerMenuFragment mSlideDrawerMenuFragment = null;
    private HomeFragment mHomeFragment = null;
    private boolean DRAWER_FINISHED = false;

    /**
     * Notices from the popup response, reversed before popups are built, so a popup's index points
     * into this reversed order.
     */
    private ArrayList<NoticeItemDao> mNoticeList;
    /**
     * Every popup shown from one response, kept so that a selection in any one of them can dismiss
     * them all.
     */
    private ArrayList<NoticePopup> mNoticePopupList;

    /**
     * Static handle to the running instance, set in onCreate and cleared in onDestroy.
     */
    public static Context mContext;
    private FragmentManager.OnBackStackChangedListener mBackStackListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonUtils.log(this.getClass());
        // These base-class fields are set before super.onCreate so they are already in place when
        // the base class runs its own onCreate.
        name = "HOME";
        addActivity();
        START_ANIMATION = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home);
        mContext = this;

        // 네비게이션 메뉴 구현
        mDrawerLayout = (EventDravenDrawerLayout) findViewById(R.id.drawer_layout);
        // drawer menu
        mSlideDrawerMenuFragment = (SlideDrawerMenuFragment) getSupportFragmentManager().findFragmentById(R.id.slide_drawer_menu_fragment);
        // The drawer menu shares this listener, so menu choices go through the same
        // onChangeFragment routing as the home screen.
        mSlideDrawerMenuFragment.mSelectFragmentListener = mSelectFragmentListener;

        // Locked closed, the user cannot swipe the drawer open, but openDrawer still works;
        // onChangeFragment unlocks it once the action changes from home.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // The menu content is reloaded each time the drawer finishes opening.
                mSlideDrawerMenuFragment.reload();
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        mSlideDrawerLayout = (ScrimInsetsFrameLayout) findViewById(R.id.slide_menu_layout);
        DrawerLayout.LayoutParams vp = (DrawerLayout.LayoutParams) mSlideDrawerLayout.getLayoutParams();
        // The width comes from the screen width in pixels; for example, a 1080 px wide screen
        // gives a drawer 810 px wide.
        vp.width = (int) (CommonUtils.screenSize(getApplicationContext()).x * DRAWER_MENU_WIDTH);
        mSlideDrawerLayout.setLayoutParams(vp);

        // Starting at the home action means the first back press takes the exit path instead of
        // navigating home.
        mCurrentActionTemporary = BaseConst.ACTION_OPEN_HOME;

        mHomeFragment = HomeFragment.newInstance();
        mHomeFragment.mSelectFragmentListener = mSelectFragmentListener;
        mFragmentManager
                .beginTransaction()
                .replace(R.id.main_layout, mHomeFragment)
                .addToBackStack("1")
                .commitAllowingStateLoss();

        //공지사항 팝업 요청
        requestData();

        //이벤트 팝업
        Date date=new Date();
        // Dates of the form yyyyMMdd are same-length digit strings, so comparing them as longs
        // gives calendar order.
        String todayDate = new SimpleDateFormat("yyyyMMdd").format(date);
        long eventEndDate = 20180430;
        long todayDateLong = Long.parseLong(todayDate);

        // The event dialog is only considered while today is on or before eventEndDate.
        if (eventEndDate >= todayDateLong) {
            SharedPreferences pref = getSharedPreferences("eventData", Activity.MODE_PRIVATE);
            String sharedDate = pref.getString("displayedDate","").toString();
            boolean displayEventDate = false;
            // The dialog shows if no date has been stored or the stored date is earlier than
            // today, so after saveEventDate runs it stays hidden for the rest of that day.
            if(sharedDate.length() == 0 || Long.parseLong(sharedDate) < Long.parseLong(todayDate)){
                displayEventDate = true;
            }else{
                displayEventDate = false;
            }

            if (displayEventDate) {
                PopupEvent1Fragment popupEvent1Fragment = new PopupEvent1Fragment();
                popupEvent1Fragment.show(getSupportFragmentManager(), "PopupEvent1Fragment");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onDestroy() {
        super.onDestroy();
        // The field is cleared only if it still points to this instance, so destroying an older
        // instance does not wipe the reference to a newer one.
        if (mContext == this) {
            mContext = null;
        }
    }

    public void onBackPressed() {
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer takes the back press first and is only closed.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            // From any other screen, back goes to home through the shared listener instead of
            // leaving the activity.
            if (!BaseConst.ACTION_OPEN_HOME.equals(mCurrentActionTemporary)) {
                mSelectFragmentListener.onChangeFragment(BaseConst.ACTION_OPEN_HOME);
            } else {
                try {
                    // The first press shows a toast, sets _closeflag and posts a delayed message
                    // to _close_handler; a press while the flag is still set schedules the exit.
                    if (!_closeflag) {
                        customToastShow(getApplicationContext(), getString(R.string.app_close));
                        _closeflag = true;
                        _close_handler.sendEmptyMessageDelayed(0, 1500L);
                    } else {
                        // The exit runs after 1.5 s, sends the task to the back, finishes the
                        // activity and kills the process.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                moveTaskToBack(true);
                                finish();
                                Process.killProcess(Process.myPid());
                            }
                        }, 1500L);
                    }
                } catch (Exception e) {
                    CommonUtils.log(" 앱을 종료할 수 없습니다. ");
                }
            }
        }
    }

    /**
     * Sends the stored customer id and phone number as a JSON body to the notice popup URL; the
     * listener below builds and shows a popup for each notice it returns.
     */
    private void requestData() {
        Http http = new Http();

        HashMap<String, String> paramMap = new HashMap<>();

        String customerId = mShared.getPreferences(BaseConst.SPC_CUSTOMER_ID);
        String customerPhone = mShared.getPreferences(BaseConst.SPC_CUSTOMER_PHONE);
        paramMap.put("customerId", customerId);
        paramMap.put("phoneNo", customerPhone);

        RequestListener listener = new RequestListener() {
            @Override
            public void onRequestSuccess(final String result) {
                CommonUtils.log(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int resultCode = jsonObject.getInt("code");
                    String resultMsg = jsonObject.getString("message");

                    // Only code 1000 leads to popups being built; any other code shows the
                    // server's message in an alert.
                    if (resultCode == 1000) {
                        JSONArray listArray = jsonObject.getJSONArray("popupList");
                        int listLength = listArray.length();

                        // Both lists are replaced on every successful response, so popups from an
                        // earlier response are no longer tracked.
                        mNoticeList = new ArrayList<>();
                        mNoticePopupList = new ArrayList<>();

                        for (int i = 0; i < listLength; i++) {
                            JSONObject listObject = listArray.getJSONObject(i);
                            NoticeItemDao listDao = new NoticeItemDao();
                            listDao.nIdx = CommonUtils.getJsonValue(listObject, "nIdx", "");
                            listDao.nNm = CommonUtils.getJsonValue(listObject, "nNm", "");
                            listDao.nFixYn = CommonUtils.getJsonValue(listObject, "nFixYn", "");
                            listDao.nContent = CommonUtils.getJsonValue(listObject, "nContent", "");
                            listDao.nCreateTime = CommonUtils.getJsonValue(listObject, "nCreateTime", "");

                            mNoticeList.add(listDao);
                        }

                        //공지사항 팝업 추가
                        if (mNoticeList.size() > 0) {
                            Collections.reverse(mNoticeList);
                            int index = 0;
                            for (final NoticeItemDao dao: mNoticeList) {
                                NoticePopup popup = new NoticePopup(HomeActivity.this, new View.OnClickListener() {
                                    public void onClick(View v) {
                                    }

                                });
                                // The popup keeps its position in the reversed list, the same
                                // index the selection handler later parses from type.
                                popup.index = index;
                                mNoticePopupList.add(popup);

                                popup.mSelectListItemListener = new SelectListItemListener() {
                                    @Override
                                    public void onSelectItem(String type) {

                                    }

                                    // A selection closes every popup, then reads baseItemDao.type
                                    // as an index into mNoticeList; for example, type "1" opens
                                    // the second notice after reversal, and a non-numeric or
                                    // out-of-range value is caught and only logged.
                                    public void onSelectItem(CommonItemDao baseItemDao) {
                                        for (NoticePopup shownPopup: mNoticePopupList) {
                                            if (shownPopup != null) {
                                                shownPopup.dismiss();
                                            }
                                        }

                                        try {
                                            NoticeItemDao dao = mNoticeList.get(Integer.parseInt(baseItemDao.type));
                                            // The chosen notice is handed to NoticeListActivity
                                            // through the shared DataShareUtils singleton, and the
                                            // "detail" extra set to true goes with it.
                                            DataShareUtils.shared().NOTICE_SELECT_ITEM = dao;
                                            Intent intent = new Intent();
                                            intent.putExtra("detail", true);
                                            intent.setClass(getBaseContext(), NoticeListActivity.class);
                                            // FLAG_ACTIVITY_SINGLE_TOP reuses the notice screen if
                                            // it is already on top instead of stacking a second
                                            // copy.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            CommonUtils.log(NoticeListActivity.class.getSimpleName() + " 을(를) 시작할 수 없습니다.");
                                        }
                                    }
                                };
                                popup.mDao = dao;
                                popup.show();
                                index += 1;
                            }
                        }
                    } else {
                        openAlertPopup(resultMsg, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Request failures are ignored, so the home screen simply shows no notice popups.
            public void onRequestFail() {

            }

            public void onRequestFail(int code) {
            }
        };
        http.requestDataWithLaw(listener, BaseConst.getURL(BaseConst.URL_MAIN_NOTICE_POPUP), HttpBaseService.getJsonString(paramMap));
    }

    public void popEvent2()
    {
        // Each event dialog is shown through the support fragment manager under its class's TAG.
        PopupEvent2Fragment popupEvent2Fragment = new PopupEvent2Fragment();
        popupEvent2Fragment.show(getSupportFragmentManager(), PopupEvent2Fragment.TAG);
    }

    public void popEvent3()
    {
        PopupEvent3Fragment popupEvent3Fragment = new PopupEvent3Fragment();
        popupEvent3Fragment.show(getSupportFragmentManager(), PopupEvent3Fragment.TAG);
    }

    //이벤트 팝업 날짜 저장
    public void saveEventDate()
    {
        // Storing today's date makes the check in onCreate fail for the rest of the day, because
        // it needs the stored date to be earlier than today.
        Date date = new Date();
        String todayDate = new SimpleDateFormat("yyyyMMdd").format(date);
        SharedPreferences pref = getSharedPreferences("eventData", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("displayedDate", todayDate);
        // commit writes the preference at once, so the next onCreate sees it.
        editor.commit();
    }

    //이벤트 종료일 다음 날짜 저장
    public void closeEvent()
    {
        SharedPreferences pref = getSharedPreferences("eventData", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // The stored day after the end date is later than every day up to eventEndDate, so the
        // dialog stays hidden for the rest of the event.
        editor.putString("displayedDate", "20180501");
        editor.commit();
    }


    /**
     * Routes every navigation action: the menu actions only open or close the drawer, the home
     * action rebuilds HomeFragment, and any other action only updates the recorded action here.
     */
    public SelectFragmentListener mSelectFragmentListener = new SelectFragmentListener() {
        @Override
        public void onChangeFragment(final String action) {
            if (action.equals(BaseConst.ACTION_OPEN_MENU)) {
                mDrawerLayout.openDrawer(mSlideDrawerLayout);
            } else if (action.equals(BaseConst.ACTION_CLOSE_MENU)) {
                if (mDrawerLayout.isDrawerOpen(mSlideDrawerLayout)) {
                    mDrawerLayout.closeDrawer(mSlideDrawerLayout);
                }
            } else {
                // Moving to a different action unlocks the drawer and records the action, so after
                // the first move away from home the drawer can be swiped open, and nothing shown
                // here locks it again.
                if (!mCurrentActionTemporary.equals(action)) {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    mCurrentActionTemporary = action;
                }

                if (action.equals(BaseConst.ACTION_OPEN_HOME)) {
                    if (mDrawerLayout.isDrawerOpen(mSlideDrawerLayout)) {
                        // With the drawer open, the swap is posted to run after the current
                        // message, and a back-stack listener is installed that closes the drawers
                        // once the transaction changes the stack.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                mHomeFragment = HomeFragment.newInstance();
                                mHomeFragment.mSelectFragmentListener = mSelectFragmentListener;
                                // The previous back-stack listener is removed first, so only one
                                // drawer-closing listener is registered at a time.
                                mFragmentManager.removeOnBackStackChangedListener(mBackStackListener);
                                mBackStackListener = new FragmentManager.OnBackStackChangedListener() {
                                    @Override
                                    public void onBackStackChanged() {
                                        mDrawerLayout.closeDrawers();
                                    }
                                };
                                mFragmentManager.addOnBackStackChangedListener(mBackStackListener);
                                mFragmentManager
                                        .beginTransaction()
                                        .replace(R.id.main_layout, mHomeFragment)
                                        .addToBackStack("1")
                                        .commitAllowingStateLoss();
                            }
                        });
                    } else {
                        // With the drawer closed, a new HomeFragment is swapped in at once and
                        // wired to the same listener so its actions also route here.
                        mHomeFragment = HomeFragment.newInstance();
                        mHomeFragment.mSelectFragmentListener = mSelectFragmentListener;
                        getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.main_layout, mHomeFragment)
                                .addToBackStack("1")
                                .commitAllowingStateLoss();
                    }
                }
            }
        }
    };
}
