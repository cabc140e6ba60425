/*
 * Exercises HomeActivity's first event popup and the application form it leads to. Each test
 * builds the activity with home(), shows a popup under a fragment tag, and runs the main looper
 * with idle() so fragment transactions are committed before a tag lookup. The form tests fill
 * EditTexts with type(), press apply, and confirm the alert each bad field raises. Fields are
 * therefore checked one at a time, in the order date, name, phone and consent. Results are read
 * back from the server's recorded lists and from the eventData SharedPreferences file.
 */
package kr.co.misarix.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.misarix.app.R;
import kr.co.misarix.app.ui.home.HomeActivity;
import kr.co.misarix.app.ui.home.PopupEvent1Fragment;

/** The event ended on 2018-04-30, so HomeActivity no longer shows it: the tests open it as HomeActivity does. */
@RunWith(RobolectricTestRunner.class)
public class EventPopupTest extends HomeTestBase {

    @Test
    public void firstPopupClosesStoresNotTodayOrOpensTheForm() {
        HomeActivity home = home().get();
        FragmentManager fm = home.getSupportFragmentManager();
        // No event popup is up at start, so each later lookup reflects only the popup this test
        // opened itself.
        assertNull(fm.findFragmentByTag("PopupEvent1Fragment"));

        // event1() shows a fresh popup before each button, so each of the three buttons is tried
        // on its own popup and each must remove the tag.
        click(event1(home), R.id.closeBtn);
        assertNull(fm.findFragmentByTag("PopupEvent1Fragment"));
        click(event1(home), R.id.notTodayBtn);
        // Not-today stores today's date as yyyyMMdd under displayedDate; the expected value is
        // formatted here from the current time.
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), displayedDate(home));
        assertNull(fm.findFragmentByTag("PopupEvent1Fragment"));
        // The display button removes the first popup and adds the form fragment under
        // PopupEvent2Fragment.
        click(event1(home), R.id.displayEventBtn);
        assertNull(fm.findFragmentByTag("PopupEvent1Fragment"));
        assertTrue(fm.findFragmentByTag("PopupEvent2Fragment").isAdded());
    }

    @Test
    public void formChecksDateNamePhoneConsentThenApplies() {
        HomeActivity home = home().get();
        home.popEvent2();
        View form = shown(home, "PopupEvent2Fragment");
        // Month 13 makes the date invalid, so the first apply stops at the date alert before any
        // later field is checked.
        type(form, R.id.yearEditText, "1985", R.id.monthEditText, "13", R.id.dayEditText, "7");
        apply(home, form, R.string.text_event_date);
        // Only the month is retyped; the year and day typed earlier stay, giving 1985, 3 and 7.
        type(form, R.id.monthEditText, "3");
        apply(home, form, R.string.text_event_name);
        type(form, R.id.nameEditText, "홍길동");
        apply(home, form, R.string.text_event_phoneNum);
        type(form, R.id.phoneNum1EditText, "010", R.id.phoneNum2EditText, "1234", R.id.phoneNum3EditText, "5678");
        apply(home, form, R.string.text_event_privacy);
        // Consent is the last check, so after this click apply reaches the confirm dialog instead
        // of an alert.
        form.findViewById(R.id.checkPersonalInfoBtn).performClick();
        form.findViewById(R.id.applyEventBtn).performClick();
        waitForDialogText(home.getString(R.string.text_event_apply)).findViewById(R.id.btn_confirm).performClick();

        // The recorded application joins the three phone parts without separators and pads the
        // month to two digits: 1985, 3, 7 becomes 19850307.
        JsonObject application = server.list("eventApplications").get(0).getAsJsonObject();
        assertEquals("홍길동", application.get("nm").getAsString());
        assertEquals("01012345678", application.get("phoneNo").getAsString());
        assertEquals("19850307", application.get("selectDate").getAsString());
        // After applying, displayedDate holds a fixed yyyyMMdd value rather than today's date.
        assertEquals("20180501", displayedDate(home));
        // The form is dismissed through the looper, so the tag check must come after idle().
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag("PopupEvent2Fragment"));
    }

    @Test
    public void formOfflineShowsTheAlertAndSendsNothing() {
        HomeActivity home = home().get();
        home.popEvent2();
        View form = shown(home, "PopupEvent2Fragment");
        type(form, R.id.yearEditText, "1985", R.id.monthEditText, "3", R.id.dayEditText, "7", R.id.nameEditText, "홍길동",
                R.id.phoneNum1EditText, "010", R.id.phoneNum2EditText, "1234", R.id.phoneNum3EditText, "5678");
        form.findViewById(R.id.checkPersonalInfoBtn).performClick();
        // Clearing the active network is done after every field is valid, so the connectivity
        // check is the only one left that can refuse.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        form.findViewById(R.id.applyEventBtn).performClick();
        waitForLoaded();

        Dialog alert = waitForDialogText(home.getString(R.string.text_alert_3));
        // Offline, nothing may reach the server's list of applications.
        assertEquals(0, server.list("eventApplications").size());
        alert.findViewById(R.id.btn_confirm).performClick();
        assertFalse(alert.isShowing());
    }

    @Test
    public void privacyButtonShowsTheThirdPrivacyText() {
        HomeActivity home = home().get();
        home.popEvent2();
        click(shown(home, "PopupEvent2Fragment"), R.id.dispPersonalInfoBtn);
        WebView web = shown(home, "PopupEvent3Fragment").findViewById(R.id.personalInfoWebView);
        // loadData is not seen right after the popup is shown, so the test waits until the shadow
        // records it.
        waitFor(() -> shadowOf(web).getLastLoadData() != null);
        // The privacy popup shows the third entry (index 2) of the server's privacy list, decoded
        // from the data: URL by page().
        assertEquals(server.list("privacyList").get(2).getAsJsonObject().get("prContent").getAsString(), page(web));
    }

    /**
     * Shows a new PopupEvent1Fragment under the tag HomeActivity looks for, and returns its view
     * once the looper has run.
     */
    private static View event1(HomeActivity home) {
        new PopupEvent1Fragment().show(home.getSupportFragmentManager(), "PopupEvent1Fragment");
        return shown(home, "PopupEvent1Fragment");
    }

    /**
     * Runs pending main-looper work so a just-shown dialog fragment is attached, then returns its
     * view; an unknown tag makes getView throw NullPointerException.
     */
    private static View shown(HomeActivity home, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = home.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment.getView();
    }

    /**
     * Idling after the click lets any fragment removal or addition it started be committed before
     * the caller checks tags.
     */
    private static void click(View popup, int id) {
        popup.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Arguments come in pairs of view id and text; an odd count throws
     * ArrayIndexOutOfBoundsException on the last id.
     */
    private static void type(View form, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) form.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    /**
     * Expects the apply button to raise exactly the given alert, then confirms it so the next step
     * starts with no dialog open.
     */
    private static void apply(HomeActivity home, View form, int alert) {
        form.findViewById(R.id.applyEventBtn).performClick();
        waitForDialogText(home.getString(alert)).findViewById(R.id.btn_confirm).performClick();
    }

    /**
     * Returns an empty string when nothing was stored under displayedDate.
     */
    private static String displayedDate(HomeActivity home) {
        return home.getSharedPreferences("eventData", Context.MODE_PRIVATE).getString("displayedDate", "");
    }
}
