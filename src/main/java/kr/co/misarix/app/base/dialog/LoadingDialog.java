/*
 * Shows and hides one loading indicator, a Dialog holding a CircularProgressView, shared through a
 * singleton. showLoading builds and shows a new dialog only when none is showing, then starts the
 * progress view after a posted delay. hideLoading stops any progress thread and the animation and
 * then dismisses the dialog. Because the dialog field is static and the instance is shared, a show
 * from one screen and a hide from another act on the same dialog.
 */
package kr.co.misarix.app.base.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import kr.co.misarix.app.R;
import kr.co.misarix.app.base.utils.CommonUtils;

public class LoadingDialog {
    private static LoadingDialog _shared;
    private ProgressDialog mProgressDialog;
    private static Dialog mLoadingDialog;
    private Thread updateThread;

    private ImageView mImageView;
    private AnimationDrawable mAnimationDrawable;
    private CircularProgressView progressView;

    /**
     * The class-level lock makes creation happen once, even if several threads make the first call
     * together.
     */
    public static LoadingDialog shared() {
        synchronized (LoadingDialog.class) {
            if (_shared == null) {
                _shared = new LoadingDialog();
            }
        }
        return _shared;
    }

    public void showLoading(Context context) {
        if (context != null) {
            try {
                // A call made while the dialog is already showing does nothing, so repeated
                // requests never stack dialogs. Nothing counts the calls, so one hideLoading
                // closes the dialog however many shows came before it.
                if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
                    // A new Dialog is created on each show and bound to the given context, so that
                    // context's window hosts it.
                    mLoadingDialog = new Dialog(context, R.style.AppTheme_LoadingIndicator);

                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // The layout is inflated without a parent and then added to the dialog at
                    // wrap-content size.
                    RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.popup_loading, null, false);
                    progressView = layout.findViewById(R.id.progress_view);


                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mLoadingDialog.addContentView(layout, params);
                    // The back key cannot close the dialog; only hideLoading does.
                    mLoadingDialog.setCancelable(false);

                    // show throws when the context's window cannot take a dialog, such as a
                    // finished activity; the error is printed and the dialog stays unshown.
                    try {
                        mLoadingDialog.show();
                        startAnimationThreadStuff(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            CommonUtils.log("--------------------> loading dialog error");
        }


    }

    private void startAnimationThreadStuff(long delay) {
        // Any running progress thread is interrupted first, so an older thread stops advancing the
        // view.
        if (updateThread != null && updateThread.isAlive()) {
            updateThread.interrupt();
        }

        // The Handler binds to the calling thread's looper, so the delayed runnable and each
        // progress step run on that thread, which must have a looper.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // in determinate mode, advance the progress step by step on a worker thread
                if (!progressView.isIndeterminate()) {
                    progressView.setProgress(0.0f);
                    updateThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The loop ends at max progress or on interrupt. SystemClock.sleep
                            // defers an interrupt instead of throwing, so the loop notices it at
                            // its next check.
                            while (progressView.getProgress() < progressView.getMaxProgress() && !Thread.interrupted()) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Each step adds 10 every 250 ms; with a max of 100 that
                                        // is ten steps, about 2.5 seconds in total.
                                        progressView.setProgress(progressView.getProgress() + 10.0f);
                                    }
                                });
                                SystemClock.sleep(250);
                            }
                        }
                    });
                    updateThread.start();
                }
                // The spinner animation starts in both determinate and indeterminate mode.
                progressView.startAnimation();
            }
        }, delay);
    }

    public void hideLoading() {
        try {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                // The interrupt comes before dismiss, so the thread stops posting further steps to
                // the closing view.
                if (updateThread != null && updateThread.isAlive()) {
                    updateThread.interrupt();
                }
                if (progressView != null) {
                    progressView.stopAnimation();
                }
                mLoadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This block has its own try, so a failure in the block above does not skip it.
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
