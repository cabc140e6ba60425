/*
 * Runs a given Runnable on the main thread again and again, waiting UPDATE_INTERVAL milliseconds
 * (2000 unless a delay is passed) between runs. Calls run from startUpdates until stopUpdates.
 */
package kr.co.misarix.app.base.utils;

import android.os.Handler;
import android.os.Looper;

public class
        UIUpdater{
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private int UPDATE_INTERVAL = 2000;
    private Runnable mStatusChecker;
    private boolean mStart = false;
    public int count = 0;

    public UIUpdater(final Runnable uiUpdater) {
        // Each tick runs the caller's work and then posts itself again, but only while mStart is
        // true.
        mStatusChecker = new Runnable() {
            @Override
            public void run() {
                if (mStart) {
                    // UI update here
                    uiUpdater.run();
                    mHandler.postDelayed(this, UPDATE_INTERVAL);
                }
            }
        };
    }

    public UIUpdater(final Runnable uiUpdater, int delay) {
        this.UPDATE_INTERVAL = delay;
        mStatusChecker = new Runnable() {
            @Override
            public void run() {
                if (mStart) {
                    // UI update here
                    uiUpdater.run();
                    mHandler.postDelayed(this, UPDATE_INTERVAL);
                }
            }
        };
    }

    /**
     * The first tick runs at once on the calling thread, not through the handler; only the later
     * ticks are posted to the main thread.
     */
    public synchronized void startUpdates(){
        mStart = true;
        mStatusChecker.run();
    }

    /**
     * Clearing the flag stops a tick that is already running from posting again; removeCallbacks
     * drops the one already queued.
     */
    public synchronized void stopUpdates(){
        mStart = false;
        mHandler.removeCallbacks(mStatusChecker);
    }

}
