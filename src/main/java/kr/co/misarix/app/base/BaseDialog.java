/*
 * Base Dialog whose three constructors each create a ConnectionDetector from the given context and
 * take the SharedPreferencesControl shared instance. Both are stored in static fields, so every
 * BaseDialog subclass sees the detector built by the most recently constructed dialog.
 */
package kr.co.misarix.app.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import kr.co.misarix.app.base.utils.ConnectionDetector;
import kr.co.misarix.app.base.utils.SharedPreferencesControl;

public class BaseDialog extends Dialog {
	public Activity mActivity = null;

	/**
	 * Static and overwritten by each constructor, so its context belongs to the latest dialog,
	 * which need not be this one.
	 */
	protected static ConnectionDetector mConnection = null;
	protected static SharedPreferencesControl mShared=null;


	public BaseDialog(Context context, int theme) {
		super(context, theme);
		mConnection = new ConnectionDetector(context);
		mShared=SharedPreferencesControl.shared();
	}

	public BaseDialog(Context context) {
		super(context);
		mConnection = new ConnectionDetector(context);
		mShared=SharedPreferencesControl.shared();
	}

	protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mConnection =  new ConnectionDetector(context);
		mShared=SharedPreferencesControl.shared();
	}

	protected void close() {
		super.dismiss();
		dismiss();
	}

	protected void showLoadingDialog() {
	}

	protected void hiddenLoadingDialog() {
	}
}
