/*
 * Base screen that subclasses extend for shared startup, dialogs, keyboard handling and device
 * checks. The non-splash onCreate sets up the preference singleton, connection detector and Realm,
 * and seeds a Calendar from intent extras. The activity holds at most one AlertPopup and one
 * CustomPopup, and dismisses the old one before it opens a new one. Subclasses that call
 * addActivity are tracked in UIApplication.activityList, and onDestroy removes the entry whose id
 * matches. While resumed, the activity's EventReceiver restarts the app when a CommonEvent carries
 * "logout".
 */
package kr.co.misarix.app.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import io.realm.Realm;

import java.io.File;
import java.util.Calendar;

import kr.co.misarix.app.R;
import kr.co.misarix.app.base.dao.ActivityItemDao;
import kr.co.misarix.app.base.dialog.AlertPopup;
import kr.co.misarix.app.base.dialog.CustomPopup;
import kr.co.misarix.app.base.dialog.LoadingDialog;
import kr.co.misarix.app.base.events.CommonEvent;
import kr.co.misarix.app.base.events.LocalEventBus;
import kr.co.misarix.app.base.events.LocalReceiver;
import kr.co.misarix.app.base.model.Cache;
import kr.co.misarix.app.base.utils.CommonUtils;
import kr.co.misarix.app.base.utils.ConnectionDetector;
import kr.co.misarix.app.base.utils.SharedPreferencesControl;
import kr.co.misarix.app.base.utils.UIUpdater;

/**
 * Base screen. ConnectionDetector and SharedPreferencesControl are static, so all instances share
 * them. Each instance opens its own Realm, closed in onDestroy, and listens for CommonEvent only
 * while resumed.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * These four paths fill RootFilesPath, which can be turned into File objects with createFiles
     * and then passed to checkRootingFiles.
     */
    public static final String ROOTING_PATH_1 = "/system/bin/su";
    public static final String ROOTING_PATH_2 = "/system/xbin/su";
    public static final String ROOTING_PATH_3 = "/system/app/SuperUser.apk";
    public static final String ROOTING_PATH_4 = "/data/data/com.noshufou.android.su";
    /**
     * Evaluated once, when the class is initialized, from the external storage directory at that
     * moment.
     */
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getPath() + "";
    /**
     * Created only on the non-splash path of onCreate, subscribed in onResume and unsubscribed in
     * onPause.
     */
    private EventReceiver mEventReceiver;

    /**
     * Set by the first initConnectionDetector call that succeeds. If the constructor throws, it
     * stays null and the next activity's onCreate tries again.
     */
    public static ConnectionDetector mConnection;

    /**
     * Created and initialized with the first non-splash activity as context; later activities
     * reuse it without calling init again.
     */
    public static SharedPreferencesControl mShared;

    public Calendar mCalendar;

    /**
     * Holds the creation time in milliseconds from the non-splash onCreate. onDestroy compares it
     * against activityList entries to find this activity's own entry.
     */
    public double id = 0;
    public String name = "";
    public String from = "";

    public boolean START_ANIMATION = true;
    protected boolean mIsSplash = false;

    /**
     * Any message handled by _close_handler resets this flag to false, whatever the message's
     * contents.
     */
    public boolean _closeflag = false;
    public Handler _close_handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            _closeflag = false;
        }

    };

    public String[] RootFilesPath = new String[]{
            ROOTING_PATH_1,
            ROOTING_PATH_2,
            ROOTING_PATH_3,
            ROOTING_PATH_4
    };

    public String mCurrentActionTemporary = "";

    public FragmentManager mFragmentManager = null;
    public Realm mRealm = null;
    public Cache mCache = null;

    public CustomPopup mCustomPopup = null;
    public AlertPopup mAlertPopup = null;

    /**
     * The runnable handed to mDisableTouch, together with the value 100, is what sets this back to
     * true.
     */
    public Boolean mClickable = true;
    public UIUpdater mDisableTouch = new UIUpdater(new Runnable() {

        @Override
        public void run() {
            mClickable = true;
        }
    }, 100);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // A subclass must set mIsSplash before calling super.onCreate. The splash path returns
        // early, so mFragmentManager, mCalendar and mEventReceiver stay null and onResume skips
        // subscribing.
        if (mIsSplash) {
            super.onCreate(savedInstanceState);
            initConnectionDetector();
            initRealm();

            return;
        }

        name = "";
        id = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        mFragmentManager = getSupportFragmentManager();

        // This is read during onCreate, so a subclass that wants no entry animation must clear it
        // before calling super.onCreate.
        if (START_ANIMATION) {
            overridePendingTransition(R.anim.anim_window_in, R.anim.anim_window_out);
        }

        if (mShared == null) {
            mShared = SharedPreferencesControl.shared();
            mShared.init(this);
        }

        initConnectionDetector();
        initRealm();

        // The calendar starts at the current time, and each extra that is present overrides only
        // its own field. Calendar.MONTH is zero-based, so a month_ of 0 means the first month. The
        // default 0 applies only when the key exists but does not hold an int.
        mCalendar = Calendar.getInstance();

        if (getIntent().hasExtra("year_"))
            mCalendar.set(Calendar.YEAR, getIntent().getIntExtra("year_", 0));

        if (getIntent().hasExtra("month_"))
            mCalendar.set(Calendar.MONTH, getIntent().getIntExtra("month_", 0));

        if (getIntent().hasExtra("date_"))
            mCalendar.set(Calendar.DATE, getIntent().getIntExtra("date_", 0));

        mEventReceiver = new EventReceiver();

    }

    /**
     * Not called from onCreate, so a subclass must call it to be tracked. The entry copies name at
     * call time, and onCreate has reset name to "", so set name first.
     */
    protected void addActivity() {

        ActivityItemDao item = new ActivityItemDao();
        item.activity = this;
        item.name = name;

        UIApplication.activityList.add(item);
    }

    /**
     * The detector is built at most once per process, because any later call sees the static field
     * already set and does nothing.
     */
    protected void initConnectionDetector() {
        if (mConnection == null) {
            try {
                mConnection = new ConnectionDetector(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * If getDefaultInstance throws, the error is printed and mRealm keeps its previous value (null
     * the first time), and onDestroy then skips close.
     */
    protected void initRealm() {

        try {
            mRealm = Realm.getDefaultInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);


    }

    @Override
    protected void onResume() {

        super.onResume();

        if (!mIsSplash) {
            // The bus is fetched with the application context, so the same bus serves every
            // activity. This subscription is paired with the unsubscribe in onPause.
            LocalEventBus.getInstance(getApplicationContext()).subscribe(CommonEvent.class, mEventReceiver);
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public Calendar getCalendar() {
        return mCalendar;
    }

    /**
     * Both popups keep their references after being dismissed. If the first dismiss throws, the
     * second popup is not dismissed.
     */
    public void closeAllDialog() {

        try {
            if (mAlertPopup != null)
                mAlertPopup.dismiss();
            if (mCustomPopup != null)
                mCustomPopup.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * requestWindowFeature must run before any content is set, so call this before setContentView.
     */
    protected void setFullScreen() {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


    }

    /**
     * Passing true clears FLAG_SECURE and allows screenshots. Passing false adds the flag, which
     * blocks capture and blanks the window in the recent-apps view.
     */
    protected void setScreenCapture(boolean set) {

        if (set) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops event delivery while the screen is not in the foreground; onResume subscribes
        // again.
        LocalEventBus.getInstance(getApplicationContext()).unsubscribe(mEventReceiver);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {

        // Dialogs are dismissed and the shared loading dialog is hidden before the Realm is
        // closed. The finally block makes super.onDestroy run even if removing the list entry
        // throws.
        if (mAlertPopup != null)
            mAlertPopup.dismiss();
        if (mCustomPopup != null)
            mCustomPopup.dismiss();

        LoadingDialog.shared().hideLoading();

        if (mRealm != null)
            mRealm.close();

        try {

            // The size is read once. This is only correct because the loop breaks right after the
            // single removal. Only the first entry with a matching id is removed.
            final int listSize = UIApplication.activityList.size();

            for (int i = 0; i < listSize; i++) {

                if (UIApplication.activityList.get(i).activity.id == id) {
                    UIApplication.activityList.remove(i);
                    break;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            super.onDestroy();
        }


    }

    @Override
    public void onBackPressed() {

        finish();
        // Called after finish so the close animation replaces the default exit transition.
        overridePendingTransition(R.anim.anim_window_close_in, R.anim.anim_window_close_out);

    }

    /**
     * A previous alert is dismissed before this one replaces it. This variant is never cancelable
     * by the back key and is shown only while getApplicationContext is non-null.
     */
    public void openAlertPopup(String message, OnClickListener onConfirmListener) {

        try {
            if (mAlertPopup != null)
                mAlertPopup.dismiss();
            mAlertPopup = new AlertPopup(BaseActivity.this, onConfirmListener, message, true);
            mAlertPopup.setCancelable(false);
            if (getApplicationContext() != null)
                mAlertPopup.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A single flag decides cancelability, both in the popup's constructor and through
     * setCancelable.
     */
    public void openAlertPopup(String message, OnClickListener onConfirmListener, boolean cancelable) {

        try {
            if (mAlertPopup != null)
                mAlertPopup.dismiss();
            // cancelable is passed both to the constructor and to setCancelable.
            mAlertPopup = new AlertPopup(BaseActivity.this, onConfirmListener, message, cancelable);
            mAlertPopup.setCancelable(cancelable);
            mAlertPopup.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Works like the first variant but passes boldStart and boldEnd to the popup, and shows it
     * without the context check.
     */
    public void openAlertPopup(String message, int boldStart, int boldEnd, OnClickListener onConfirmListener) {

        try {
            if (mAlertPopup != null)
                mAlertPopup.dismiss();
            mAlertPopup = new AlertPopup(BaseActivity.this, onConfirmListener, message, boldStart, boldEnd, true);
            mAlertPopup.setCancelable(false);
            mAlertPopup.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @param title           : 공백시 title 노출안함
     * @param message         : 필수
     * @param onConfirmListen : 확인 버튼 클릭시 Listener , 필수
     * @param onCancelListen  : 취소 버튼 클릭시 Listener , 표시되지 않은경우 null 넒으면됨
     * @param confirmText     : 기본 확인 / 좌 버튼 텍스트
     * @param cancelText      : 기본 취소 / 우 버튼 텍스트
     */
    public void openPopup(String title, String message, OnClickListener onConfirmListen, OnClickListener onCancelListen,
                          String confirmText, String cancelText) {

        // Unlike the SpannableStringBuilder overload without a cancelable flag, this String
        // version defaults to cancelable (true).
        try {
            if (mCustomPopup != null)
                mCustomPopup.dismiss();
            mCustomPopup = new CustomPopup(BaseActivity.this, title, message, onConfirmListen, onCancelListen, confirmText, cancelText);
            mCustomPopup.setCancelable(true);
            mCustomPopup.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @param title           : 공백시 title 노출안함
     * @param message         : 필수
     * @param onConfirmListen : 확인 버튼 클릭시 Listener , 필수
     * @param onCancelListen  : 취소 버튼 클릭시 Listener , 표시되지 않은경우 null 넒으면됨
     * @param confirmText     : 기본 확인 / 좌 버튼 텍스트
     * @param cancelText      : 기본 취소 / 우 버튼 텍스트
     * @param cancelable      : 다이얼로그 외부 클릭시 종료 여부
     */
    public void openPopup(String title, String message, OnClickListener onConfirmListen, OnClickListener onCancelListen,
                          String confirmText, String cancelText, boolean cancelable) {

        try {
            if (mCustomPopup != null)
                mCustomPopup.dismiss();
            mCustomPopup = new CustomPopup(BaseActivity.this, title, message, onConfirmListen, onCancelListen, confirmText, cancelText);
            mCustomPopup.setCancelable(cancelable);
            mCustomPopup.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @param title           : 공백시 title 노출안함
     * @param spannableMsg    : 필수
     * @param onConfirmListen : 확인 버튼 클릭시 Listener , 필수
     * @param onCancelListen  : 취소 버튼 클릭시 Listener , 표시되지 않은경우 null 넒으면됨
     * @param confirmText     : 기본 확인 / 좌 버튼 텍스트
     * @param cancelText      : 기본 취소 / 우 버튼 텍스트
     * @param cancelable      : 다이얼로그 외부 클릭시 종료 여부
     */
    public void openPopup(String title, SpannableStringBuilder spannableMsg, OnClickListener onConfirmListen, OnClickListener onCancelListen,
                          String confirmText, String cancelText, boolean cancelable) {

        // Same as the String overload with a cancelable flag, but the message keeps its spans.
        try {
            if (mCustomPopup != null)
                mCustomPopup.dismiss();
            mCustomPopup = new CustomPopup(BaseActivity.this, title, spannableMsg, onConfirmListen, onCancelListen, confirmText, cancelText);
            mCustomPopup.setCancelable(cancelable);
            mCustomPopup.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @param title           : 공백시 title 노출안함
     * @param spannableMsg    : 필수
     * @param onConfirmListen : 확인 버튼 클릭시 Listener , 필수
     * @param onCancelListen  : 취소 버튼 클릭시 Listener , 표시되지 않은경우 null 넒으면됨
     * @param confirmText     : 기본 확인 / 좌 버튼 텍스트
     * @param cancelText      : 기본 취소 / 우 버튼 텍스트
     */
    public void openPopup(String title, SpannableStringBuilder spannableMsg, OnClickListener onConfirmListen, OnClickListener onCancelListen,
                          String confirmText, String cancelText) {

        // This overload defaults to non-cancelable (false), while the matching String overload
        // defaults to true.
        try {
            if (mCustomPopup != null)
                mCustomPopup.dismiss();
            mCustomPopup = new CustomPopup(BaseActivity.this, title, spannableMsg, onConfirmListen, onCancelListen, confirmText, cancelText);
            mCustomPopup.setCancelable(false);
            mCustomPopup.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This overload uses the given field's own window token. A null controller throws inside the
     * try, and the error is only printed.
     */
    public void hideSoftKeyboard(EditText controller) {

        try {

            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(controller.getWindowToken(), 0);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Walks the view tree depth-first. Every view that is not an EditText, ViewGroups included,
     * gets a touch listener that hides the keyboard. Any touch listener such a view already had is
     * replaced.
     */
    public void hideKeyboard(View view) {

        if (view instanceof ViewGroup) {

            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                hideKeyboard(((ViewGroup) view).getChildAt(i));

            }

        }

        if (!(view instanceof EditText)) {

            view.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // The parameter v is typed View, so this calls the View overload rather than
                    // the EditText one. Returning false leaves the touch unconsumed, so the view
                    // still handles it normally.
                    hideSoftKeyboard(v);
                    return false;

                }

            });

        }

    }

    public void hideSoftKeyboard(View editText) {

        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Below Honeycomb the passed view's token is used. From Honeycomb on, the token of
                // the currently focused view is used with HIDE_NOT_ALWAYS, and the hide is skipped
                // when nothing has focus.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                } else {
                    if (getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    editText.clearFocus();
                }
                editText.clearFocus();
            }
        }
    }

    /**
     * custom toast show msg
     *
     * @param context context
     * @param str     show msg
     */
    public void customToastShow(Context context, String str) {

        // The message is set on tv_message in the custom toast layout. Any failure, such as that
        // view being missing, is printed and no toast is shown.
        try {
            LayoutInflater lInflater = getLayoutInflater();
            View toastView = lInflater.inflate(R.layout.view_common_toast, (ViewGroup) findViewById(R.id.toast_layout_root));
            TextView text = (TextView) toastView.findViewById(R.id.tv_message);

            text.setText(str);

            Toast toast = new Toast(getApplicationContext());
            toast.setGravity(Gravity.BOTTOM, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(toastView);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * custom toast show msg id
     *
     * @param context  context
     * @param str_resId show msg
     */
    public void customToastShow(Context context, int str_resId) {

        // Same as the String version, except that the text comes from a string resource id.
        try {
            LayoutInflater lInflater = getLayoutInflater();
            View toastView = lInflater.inflate(R.layout.view_common_toast, (ViewGroup) findViewById(R.id.toast_layout_root));
            TextView text = (TextView) toastView.findViewById(R.id.tv_message);

            text.setText(str_resId);

            Toast toast = new Toast(getApplicationContext());
            toast.setGravity(Gravity.BOTTOM, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(toastView);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Only NullPointerException is caught here; any other exception from showLoading reaches the
     * caller.
     */
    protected void showLoadingDialog() {
        try {

            LoadingDialog.shared().showLoading(this);

        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The hide is skipped when the base context is null, and every exception is caught and
     * printed.
     */
    protected void hiddenLoadingDialog() {
        try {
            if (getBaseContext() != null)
                LoadingDialog.shared().hideLoading();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one File per path, in the same order; an empty array gives an empty result.
     */
    public File[] createFiles(String[] rootingFilesPath) {
        File[] rootingFiles = new File[rootingFilesPath.length];
        for (int i = 0; i < rootingFilesPath.length; i++) {
            rootingFiles[i] = new File(rootingFilesPath[i]);
        }
        return rootingFiles;
    }

    /**
     * Returns true at the first entry that exists as a regular file. Null entries and directories
     * are ignored, and an empty argument list returns false. The usual call is
     * checkRootingFiles(createFiles(RootFilesPath)).
     */
    public boolean checkRootingFiles(File... files) {
        boolean result = false;

        for (File file : files) {
            if (file != null && file.exists() && file.isFile()) {
                result = true;
                break;
            }
        }

        return result;
    }

    public boolean shouldAskPermission(){

        // LOLLIPOP_MR1 is API 22, so this is true from API 23, where permissions are granted at
        // runtime.
        return(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);

    }

    public void send(){
    }

    /**
     * getMetrics reports the area left after system decorations, so this is the usable height
     * rather than the physical height.
     */
    public int getDisplayHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        return dm.heightPixels;
    }

    @SuppressLint("NewApi")
    public int getSoftButtonsBarHeight() {
        // getRealMetrics is only available with API 17 and +
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int usableHeight = metrics.heightPixels;
            // getRealMetrics overwrites the same metrics object, which is why the usable height is
            // saved first. For example, a real height of 1920 and a usable height of 1794 return
            // 126. Without a bar the two are equal and the result is 0.
            getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            int realHeight = metrics.heightPixels;
            if (realHeight > usableHeight)
                return realHeight - usableHeight;
            else
                return 0;
        }
        return 0;
    }

    public boolean isContainedInNotificationListeners(Context context) {
        String enabledNotificationListeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        // The setting is one string of enabled listener entries. A missing or empty value returns
        // false; otherwise a plain substring test looks for this package's name.
        return !TextUtils.isEmpty(enabledNotificationListeners) && enabledNotificationListeners.contains(context.getPackageName());
    }

    /**
     * This is an inner (non-static) class, so it can call the activity's getApplication.
     */
    public class EventReceiver extends LocalReceiver {

        @Override
        public void onEvent(CommonEvent event) {

            // This local variable shadows the activity's name field and is used only for logging.
            final String name = event.getClassType().toString();

            CommonUtils.log("==================================================");
            CommonUtils.log(name + ": " + event.getData());
            CommonUtils.log("==================================================");

            final String data = event.getData();

            // Any data other than "logout" or "update" is logged and otherwise ignored.
            if ("logout".equals(data)) {

                // doRestart receives the Application object rather than this activity, so the call
                // does not depend on the receiver's own screen.
                UIApplication.doRestart(getApplication());

            } else if ("update".equals(data)) {


            }

        }

    }


}
