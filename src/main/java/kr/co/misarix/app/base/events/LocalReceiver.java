/*
 * Unpacks the CommonEvent from a bus intent, using the "class-name" extra as its key, and passes
 * it to the subclass's onEvent.
 */
package kr.co.misarix.app.base.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class LocalReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		onEvent((CommonEvent) intent.getSerializableExtra(intent.getStringExtra("class-name")));
	}

	public abstract void onEvent(CommonEvent event);
}
