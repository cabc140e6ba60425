/*
 * Contract for anything the bus can broadcast as an intent.
 */
package kr.co.misarix.app.base.events;

import android.content.Intent;

public interface IEvent {

	Intent getIntent();

	Class getClassType();

}
