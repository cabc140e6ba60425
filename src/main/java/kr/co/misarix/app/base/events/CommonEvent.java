/*
 * Event with one string payload that packs itself into a bus intent whose action is this class's
 * name, with the event stored as a serializable extra.
 */
package kr.co.misarix.app.base.events;

import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

import kr.co.misarix.app.base.utils.CommonUtils;

public class CommonEvent implements IEvent, Serializable {


	private static final long serialVersionUID = -7611600390225803752L;

	private String data;

	@Override
	public Intent getIntent() {
		Intent intent = new Intent(CommonEvent.class.getName());
		Bundle bundle = new Bundle();
		// LocalReceiver reads this entry to learn the key the event is stored under.
		bundle.putString("class-name", CommonUtils.class.getName());
		bundle.putSerializable(CommonUtils.class.getName(), this);
		intent.putExtras(bundle);
		return intent;
	}

	@Override
	public Class getClassType() {
		return getClass();
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
