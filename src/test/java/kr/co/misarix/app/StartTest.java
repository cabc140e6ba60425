/*
 * Checks the app's start-up path. The splash screen leads to Home, which shows its title, its four
 * menu groups and two notice popups from the server. The splash screen asks for an update when the
 * server reports a newer app version than the installed one.
 */
package kr.co.misarix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import kr.co.misarix.app.ui.SplashActivity;
import kr.co.misarix.app.ui.home.HomeActivity;
import kr.co.misarix.app.ui.popup.NoticePopup;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    @Test
    public void splashOpensHomeWithItsMenuAndThePopupNotices() {
        start(SplashActivity.class);
        // follow waits for the splash screen to start Home, then builds Home from that intent.
        HomeActivity home = follow(HomeActivity.class);

        assertEquals(home.getString(R.string.text_home_title),
                ((TextView) home.findViewById(R.id.tv_navigation_title)).getText().toString());
        for (int id : new int[] {R.id.menuGrop1, R.id.menuGrop2, R.id.menuGrop3, R.id.menuGrop4}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        List<String> dates = new ArrayList<>();
        // The list is rebuilt on each poll because the popups may appear over several looper
        // turns, and the wait ends when exactly two are showing.
        waitFor(() -> {
            dates.clear();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof NoticePopup && dialog.isShowing()) {
                    dates.add(((TextView) dialog.findViewById(R.id.tv_date)).getText().toString());
                }
            }
            return dates.size() == 2;
        });
        // The two notices are told apart by the date each popup shows in tv_date.
        assertTrue(dates.contains("2026-12-01"));
        assertTrue(dates.contains("2026-11-20"));
    }

    @Test
    public void aHigherServerVersionAsksForTheUpdate() {
        // Raises the version in the first appInfo entry before the splash screen requests it, and
        // AppTestBase resets the server data before the next test.
        server.list("appInfo").get(0).getAsJsonObject().addProperty("avVersion", "1.0.4");
        SplashActivity splash = start(SplashActivity.class);
        waitForDialogText(splash.getString(R.string.text_alert_6));
    }

    @Test
    public void aHigherServerVersionAsksForTheUpdateOverATwoDigitLocalPart() {
        // The middle part of the version decides, 3 over 2, whatever the two-digit last part of
        // the installed version.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "1.2.10";
        server.list("appInfo").get(0).getAsJsonObject().addProperty("avVersion", "1.3.0");
        SplashActivity splash = start(SplashActivity.class);
        // The update prompt is found by its message text.
        waitForDialogText(splash.getString(R.string.text_alert_6));
    }
}
