/*
 * Drives HomeActivity's menu, its back-press exit, its lifecycle cleanup, its account buttons and
 * its notice popups. Screens are reached through clicks and checked with next or follow on the
 * expected activity class; toasts and dialogs are read from Robolectric's shadows. The customer
 * stored through signIn decides which account screen a button opens.
 */
package kr.co.misarix.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import kr.co.misarix.app.R;
import kr.co.misarix.app.base.BaseFragment;
import kr.co.misarix.app.ui.buy.BuyActivity;
import kr.co.misarix.app.ui.home.HomeActivity;
import kr.co.misarix.app.ui.myyk.NotSignHomeActivity;
import kr.co.misarix.app.ui.myyk.SignedHomeActivity;
import kr.co.misarix.app.ui.notice.NoticeListActivity;
import kr.co.misarix.app.ui.notice.NoticeViewActivity;
import kr.co.misarix.app.ui.popup.NoticePopup;
import kr.co.misarix.app.ui.service.ServiceActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends HomeTestBase {

    @Test
    public void menuOpensItsScreensAndBackTwiceClosesTheApp() {
        HomeActivity home = home().get();
        // Each menu group starts its own screen; the three are checked in turn on the same
        // activity.
        home.findViewById(R.id.menuGrop1).performClick();
        next(BuyActivity.class);
        home.findViewById(R.id.menuGrop2).performClick();
        next(NoticeListActivity.class);
        home.findViewById(R.id.menuGrop3).performClick();
        next(ServiceActivity.class);

        home.onBackPressed();
        // The first press only warns, with the app_close text in a custom toast view.
        assertEquals(home.getString(R.string.app_close), toast());
        // Past the window a press only warns again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        // Clearing the shadow's toasts makes the next assertion see only a toast shown by the next
        // press.
        ShadowToast.reset();
        home.onBackPressed();
        assertEquals(home.getString(R.string.app_close), toast());
        // A second press within the window finishes the activity and kills the process.
        home.onBackPressed();
        waitFor(home::isFinishing);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void closedHomeClosesTheRealmsOfItAndItsFragments() {
        ActivityController<HomeActivity> controller = home();
        HomeActivity home = controller.get();
        List<Realm> realms = new ArrayList<>();
        // Collects the realm of the activity and of each attached BaseFragment, so that closing
        // can be checked on all of them after destroy.
        realms.add(home.mRealm);
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment) {
                realms.add(((BaseFragment) fragment).mRealm);
            }
        }
        // The activity plus two BaseFragments give three; this count changes if the home fragments
        // change.
        assertEquals(3, realms.size());

        // Teardown runs in lifecycle order, pause, stop, then destroy, and every collected realm
        // must be closed afterwards.
        controller.pause().stop().destroy();
        for (Realm realm : realms) {
            assertTrue(realm.isClosed());
        }
    }

    @Test
    public void accountButtonsFollowTheStoredCustomer() {
        HomeActivity home = home().get();
        // With nothing stored, the auth button opens the not-signed screen.
        signIn("", "", "");
        home.findViewById(R.id.btn_navigation_auth).performClick();
        next(NotSignHomeActivity.class);

        // Id and phone are stored with an empty name; opening the signed screen fills the name
        // from the server's customer record.
        signIn("C0001", "010-1234-5678", "");
        home.findViewById(R.id.menuGrop4).performClick();
        next(SignedHomeActivity.class);
        assertEquals("김철수", pref("SPC_CUSTOMER_NAME"));

        // A customer the server does not know is signed out.
        signIn("C0009", "010-1234-5678", "박영수");
        home.findViewById(R.id.btn_navigation_auth).performClick();
        next(NotSignHomeActivity.class);
        // All three customer values are cleared, so their concatenation is empty.
        assertEquals("", pref("SPC_CUSTOMER_ID") + pref("SPC_CUSTOMER_PHONE") + pref("SPC_CUSTOMER_NAME"));
    }

    @Test
    public void popupNoticeConfirmOpensThatNotice() {
        home();
        // Confirm on the notice with this date must close every notice popup and open that notice.
        noticePopup("2026-11-20").findViewById(R.id.btn_confirm).performClick();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof NoticePopup && dialog.isShowing());
        }

        // The list is opened with detail set to true and goes on by itself to the notice view.
        NoticeListActivity list = follow(NoticeListActivity.class);
        assertTrue(list.getIntent().getBooleanExtra("detail", false));
        NoticeViewActivity view = follow(NoticeViewActivity.class);
        assertEquals("서비스센터 운영시간 변경", text(view, R.id.tv_title));
        assertEquals("2026-11-20", text(view, R.id.tv_date));
    }

    @Test
    public void popupNoticeShowsItsKoreanTextAndPercentSign() {
        home();
        // The percent sign and the Korean text must come through page()'s decoding exactly as
        // written.
        assertTrue(page(noticePopup("2026-12-01").findViewById(R.id.webView)).contains("<p>12월 한 달 동안 정비 공임을 10% 할인해 드립니다.</p>"));
    }

    /** Waits for the shown notice popup of the notice dated so. */
    private static NoticePopup noticePopup(String date) {
        // A one-element array lets the lambda hand back the dialog it found, since a captured
        // local must be effectively final.
        NoticePopup[] popup = new NoticePopup[1];
        waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Matches on the text of tv_date; if several showing popups match, the last one in
                // the shown list wins.
                if (dialog instanceof NoticePopup && dialog.isShowing()
                        && date.equals(((TextView) dialog.findViewById(R.id.tv_date)).getText().toString())) {
                    popup[0] = (NoticePopup) dialog;
                }
            }
            return popup[0] != null;
        });
        return popup[0];
    }

    private static String toast() {
        // Reads the message from the latest toast's custom view; with no toast shown,
        // getLatestToast returns null and this throws.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_message)).getText().toString();
    }
}
