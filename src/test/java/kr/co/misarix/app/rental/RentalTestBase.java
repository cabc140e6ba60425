package kr.co.misarix.app.rental;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;


import kr.co.misarix.app.AppTestBase;
import kr.co.misarix.app.R;

/** Helpers of the rental and branch tests: dialogs, list rows and the dial popup. */
abstract class RentalTestBase extends AppTestBase {

    /** Waits until the list shows count rows, and returns their tv_title texts joined by commas. */
    static String rows(Activity activity, int count) {
        ListView list = activity.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == count && list.getChildCount() == count);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < count; i++) {
            titles.append(i > 0 ? "," : "").append(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText());
        }
        return titles.toString();
    }

    /** The popup offers to dial the number; its confirm button opens the dialer with it. */
    static void dialOffered(Activity activity, String number) {
        Dialog popup = waitForDialogText(activity.getString(R.string.text_ykused_20, number));
        popup.findViewById(R.id.btn_confirm).performClick();
        Intent dial = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + number, dial.getDataString());
    }
}
