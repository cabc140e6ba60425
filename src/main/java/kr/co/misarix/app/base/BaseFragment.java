/*
 * Base Fragment that gives subclasses a Realm handle, a connection detector, preferences, popup
 * and toast helpers, keyboard hiding and a loading indicator. onCreate sets up these resources,
 * and onDestroy dismisses any open popups and closes the Realm that onCreate opened. The
 * connection detector and preferences sit in static fields: the first fragment to reach onCreate
 * fills them, and all later fragments reuse them. Each popup helper keeps at most one popup of its
 * kind, dismissing the previous one before building its replacement.
 */
package kr.co.misarix.app.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import io.realm.Realm;

import java.util.Calendar;

import kr.co.misarix.app.R;
import kr.co.misarix.app.base.dialog.AlertPopup;
import kr.co.misarix.app.base.dialog.CustomPopup;
import kr.co.misarix.app.base.dialog.LoadingDialog;
import kr.co.misarix.app.base.listener.SelectFragmentListener;
import kr.co.misarix.app.base.model.Cache;
import kr.co.misarix.app.base.utils.ConnectionDetector;
import kr.co.misarix.app.base.utils.SharedPreferencesControl;
import kr.co.misarix.app.base.utils.UIUpdater;

public class BaseFragment extends Fragment {

	public String name = "";
	public Activity mActivity = null;
	public Realm mRealm = null;
	public Cache mCache = null;

	public SelectFragmentListener mSelectFragmentListener = null;
	public CustomPopup mCustomPopup = null;
	public AlertPopup mAlertPopup = null;
	public Calendar mCalendar;

	/**
	 * Static: set once by the first onCreate with that fragment's activity and never replaced,
	 * even after that activity is gone.
	 */
	protected static ConnectionDetector mConnection = null;
	protected static SharedPreferencesControl mShared=null;

	/**
	 * Tap gate that subclasses can clear. The runnable given to mDisableTouch only ever sets it
	 * back to true, and when that runs is decided by UIUpdater, which also receives 100.
	 */
	protected Boolean mClickable = true;
	protected UIUpdater mDisableTouch = new UIUpdater(new Runnable() {
		@Override
		public void run() {
			mClickable = true;
		}
	}, 100);

	/**
	 * True until onPageUnselected is first called; nothing in this class sets it back to true.
	 */
	protected boolean mIsFirstPageSelected = true;



	public BaseFragment() {
	}

	/**
	 * Both parameters are ignored and the arguments Bundle stays empty, so the result is a plain
	 * BaseFragment with no view of its own.
	 */
	public static BaseFragment newInstance(String param1, String param2) {
		BaseFragment fragment = new BaseFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mActivity = getActivity();
		// Only the first fragment to get here calls init, so preferences are bound to that first
		// activity's context, and later fragments reuse the instance as it is.
		if(mShared == null) {
			mShared = SharedPreferencesControl.shared();
			mShared.init(getActivity());
		}

		if(mConnection==null){
			mConnection =  new ConnectionDetector(getActivity());
		}

		mCalendar = Calendar.getInstance();
		// DO initialize database
		try {
			// If opening fails, the error is printed and mRealm stays null; subclasses must check
			// it before use, and onDestroy then skips closing it. This call depends on
			// UIApplication having set the default configuration.
			mRealm = Realm.getDefaultInstance();
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}


	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Popups are dismissed so they do not outlive the fragment, and the Realm is closed
		// because each fragment opens its own instance in onCreate.
		if (mCustomPopup != null) {
			mCustomPopup.dismiss();
		}

		if (mAlertPopup != null) {
			mAlertPopup.dismiss();
		}

		if (mRealm != null) {
			mRealm.close();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// DO initialize UI
		mActivity = getActivity();

		// Fragment's default returns null, so subclasses override this to supply a layout.
		// mActivity is read again here and in onActivityCreated so that it tracks the current
		// host.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActivity = getActivity();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	public Calendar getCalendar()
	{
		return mCalendar;
	}

	/**
	 * Walks the view tree depth first and gives every view that is not an EditText, containers
	 * included, a touch listener that hides the keyboard. The listener returns false, so the touch
	 * still reaches the view's normal handling, but it replaces any touch listener set earlier on
	 * that view.
	 */
	public void hideKeyboard( View view ) {
		// Set up touch listener for non-text box views to hide keyboard.
		if(view instanceof ViewGroup) {
			for(int i = 0; i < ((ViewGroup) view).getChildCount(); i++){
				View innerView = ((ViewGroup) view).getChildAt(i);
				hideKeyboard(innerView);
			}
		}

		if( !(view instanceof EditText)) {
			view.setOnTouchListener(new View.OnTouchListener(){
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard(v);
					return false;
				}
			});
		}
	}

	/**
	 * Needs mActivity set, so call it only after onCreate. Before Honeycomb it hides the keyboard
	 * using the given view's window token. From Honeycomb on it uses the focused view's token with
	 * HIDE_NOT_ALWAYS, and it does nothing to the keyboard when no view has focus.
	 */
	public void hideSoftKeyboard(View view) {
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) mActivity.getApplicationContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				} else {
					if (mActivity.getCurrentFocus() != null) {
						imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
					view.clearFocus();
				}
				view.clearFocus();
			}
		}
	}

	public boolean shouldAskPermission() {
		// True from API 23, the first level that asks for dangerous permissions at run time;
		// LOLLIPOP_MR1 is API 22.
		return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
	}

	/**
	 * Always shows a non-cancelable popup, whatever AlertPopup does with the true it receives. If
	 * mActivity is null the popup is built but never shown, and any exception is printed and
	 * swallowed.
	 */
	public void openAlertPopup(String message, View.OnClickListener listener) {
		try {
			if (mAlertPopup != null)
				mAlertPopup.dismiss();

			mAlertPopup = new AlertPopup(mActivity, listener, message,true);
			mAlertPopup.setCancelable(false);
			if(mActivity != null)
				mAlertPopup.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void openAlertPopup(String message, View.OnClickListener listener,boolean cancelable) {
		try {
			if (mAlertPopup != null)
				mAlertPopup.dismiss();

			mAlertPopup = new AlertPopup(mActivity, listener, message,cancelable);
			// cancelable goes both to AlertPopup and to setCancelable, so true also lets back
			// dismiss the popup.
			mAlertPopup.setCancelable(cancelable);
			if(mActivity != null)
				mAlertPopup.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * boldStart and boldEnd are passed to AlertPopup unchanged; as in the first overload,
	 * setCancelable(false) keeps back from dismissing the popup.
	 */
	public void openAlertPopup(String message, int boldStart, int boldEnd, View.OnClickListener listener) {
		try {
			if (mAlertPopup != null)
				mAlertPopup.dismiss();
			mAlertPopup = new AlertPopup(mActivity, listener, message, boldStart, boldEnd,true);
			mAlertPopup.setCancelable(false);
			if(mActivity != null)
				mAlertPopup.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The defaults differ by message type: this String overload is cancelable, while the
	 * SpannableStringBuilder overload without a flag is not.
	 */
	public void openPopup(String title, String des, View.OnClickListener leftListener, View.OnClickListener rightListener, String leftBtn, String rightBtn) {
		try {
			if (mCustomPopup != null)
				mCustomPopup.dismiss();
			mCustomPopup = new CustomPopup(mActivity, title, des, leftListener, rightListener, leftBtn, rightBtn);
			mCustomPopup.setCancelable(true);
			if(mActivity != null)
				mCustomPopup.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void openPopup(String title, String des, View.OnClickListener leftListener, View.OnClickListener rightListener, String leftBtn, String rightBtn, boolean cancelable) {
		try {
			if (mCustomPopup != null)
				mCustomPopup.dismiss();
			mCustomPopup = new CustomPopup(mActivity, title, des, leftListener, rightListener, leftBtn, rightBtn);
			mCustomPopup.setCancelable(cancelable);
			if(mActivity != null)
				mCustomPopup.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void openPopup(String title, SpannableStringBuilder des, View.OnClickListener leftListener, View.OnClickListener rightListener, String leftBtn, String rightBtn, boolean cancelable) {
		try {
			if (mCustomPopup != null)
				mCustomPopup.dismiss();
			mCustomPopup = new CustomPopup(mActivity, title, des, leftListener, rightListener, leftBtn, rightBtn);
			mCustomPopup.setCancelable(cancelable);
			if(mActivity != null)
				mCustomPopup.show();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Defaults to non-cancelable, unlike the String overload without a flag.
	 */
	public void openPopup(String title, SpannableStringBuilder des, View.OnClickListener leftListener, View.OnClickListener rightListener, String leftBtn, String rightBtn) {
		try {
			if (mCustomPopup != null)
				mCustomPopup.dismiss();
			mCustomPopup = new CustomPopup(mActivity, title, des, leftListener, rightListener, leftBtn, rightBtn);
			mCustomPopup.setCancelable(false);
			if(mActivity != null)
				mCustomPopup.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Uses getMetrics, so the result leaves out the system bar area that getSoftButtonsBarHeight
	 * measures.
	 */
	public int getDisplayHeight() {
		DisplayMetrics metrics = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}

	/**
	 * Returns real display height minus usable height, the part the system keeps out of the app
	 * window. Example: real 1920 and usable 1794 give 126, and equal heights give 0.
	 * getRealMetrics is not available below API 17, so the method returns 0 there.
	 */
	@SuppressLint("NewApi")
	public int getSoftButtonsBarHeight() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			DisplayMetrics metrics = new DisplayMetrics();
			mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int usableHeight = metrics.heightPixels;
			mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
			int realHeight = metrics.heightPixels;
			if (realHeight > usableHeight)
				return realHeight - usableHeight;
			else
				return 0;
		}
		return 0;
	}

	/**
	 * Inflates the shared toast layout with the activity's toast_layout_root as parent and shows
	 * it briefly at the bottom. If the fragment is detached, getActivity() returns null and the
	 * exception is printed, so no toast appears.
	 */
	public void customToastShow(Context context, String message){

		try {
			LayoutInflater inflater = getActivity().getLayoutInflater();
			View toastView = inflater.inflate(R.layout.view_common_toast, (ViewGroup) getActivity().findViewById(R.id.toast_layout_root));
			TextView text = (TextView) toastView.findViewById(R.id.tv_message);
			text.setText(message);

			Toast toast = new Toast(context);
			toast.setGravity(Gravity.BOTTOM, 0, 0); // set toast location and xy axis margin
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(toastView);
			toast.show();
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * The int is a string resource id; the toast shows that string.
	 */
	public void customToastShow(Context context, int message){

		try {
			LayoutInflater inflater = getActivity().getLayoutInflater();
			View toastView = inflater.inflate(R.layout.view_common_toast, (ViewGroup) getActivity().findViewById(R.id.toast_layout_root));
			TextView text = (TextView) toastView.findViewById(R.id.tv_message);
			text.setText(getString(message));

			Toast toast = new Toast(context);
			toast.setGravity(Gravity.BOTTOM, 0, 0); // set toast location and xy axis margin
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(toastView);
			toast.show();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Only NullPointerException is caught here, while hiddenLoadingDialog catches every exception
	 * and skips hiding when mActivity is null.
	 */
	protected void showLoadingDialog() {
		try {
			LoadingDialog.shared().showLoading(mActivity);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	protected void hiddenLoadingDialog() {
		try {
			if (mActivity != null) {
				LoadingDialog.shared().hideLoading();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Subclass hooks: onPageSelected and reload do nothing here, and onPageUnselected only clears
	 * mIsFirstPageSelected.
	 */
	public void onPageUnselected() {
		mIsFirstPageSelected = false;
	}

	public void onPageSelected() {

	}

	public void reload() {

	}


}
