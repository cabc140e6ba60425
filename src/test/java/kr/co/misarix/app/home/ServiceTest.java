/*
 * Checks that the share buttons of ServiceActivity and NotSignHomeActivity first ask, then start a
 * chooser that wraps a plain-text send to one chat app. share() presses the button, confirms the
 * text_service_15 dialog and inspects the next started intent.
 */
package kr.co.misarix.app.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.misarix.app.R;
import kr.co.misarix.app.ui.myyk.NotSignHomeActivity;
import kr.co.misarix.app.ui.service.ServiceActivity;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest extends HomeTestBase {

    @Test
    public void shareButtonsAskThenShare() {
        // The service screen's share button has the id btn_cancel and the not-signed screen's has
        // btn_kakao; both follow the same flow.
        share(start(ServiceActivity.class), R.id.btn_cancel);
        share(start(NotSignHomeActivity.class), R.id.btn_kakao);
    }

    private static void share(Activity screen, int button) {
        screen.findViewById(button).performClick();
        Dialog popup = waitForDialogText(screen.getString(R.string.text_service_15));
        popup.findViewById(R.id.btn_confirm).performClick();
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The send intent is fixed to one package and carries text_service_title as its text.
        assertEquals("com.kakao.talk", send.getPackage());
        assertEquals(screen.getString(R.string.text_service_title), send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
