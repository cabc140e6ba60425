/*
 * Process-wide event bus over LocalBroadcastManager. Subscribing registers a receiver for intents
 * whose action is the given class's name, and send broadcasts the event's own intent, so a
 * CommonEvent reaches receivers subscribed with CommonEvent.class.
 */
package kr.co.misarix.app.base.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import kr.co.misarix.app.base.utils.CommonUtils;

public class LocalEventBus {

	private LocalBroadcastManager mLocalBroadcastManager;
	private static LocalEventBus mLocalEventBus;
	private static Context mContext;

	/**
	 * Only the first call's context is kept and used to build the manager; contexts passed on
	 * later calls are ignored.
	 */
	public static LocalEventBus getInstance(Context context) {
		if (mLocalEventBus == null) {
			LocalEventBus.mContext = context;
			mLocalEventBus = new LocalEventBus();
			return mLocalEventBus;
		}
		return mLocalEventBus;
	}

	private LocalEventBus() {
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
	}

	public void subscribe(Class clazz, BroadcastReceiver receiver) {
		CommonUtils.log("- event subscribe -");
		IntentFilter filter = new IntentFilter(clazz.getName());
		mLocalBroadcastManager.registerReceiver(receiver, filter);
	}

	public void unsubscribe(BroadcastReceiver receiver) {
		CommonUtils.log("- event unsubscribe -");
		mLocalBroadcastManager.unregisterReceiver(receiver);
	}

	public void send(IEvent event) {
		mLocalBroadcastManager.sendBroadcast(event.getIntent());
	}
}
