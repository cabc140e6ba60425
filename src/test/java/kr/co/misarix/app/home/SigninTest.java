/*
 * Walks the phone sign-in from the home menu through the terms, the phone number and the SMS code
 * to the signed home, and checks the inputs that stop a code from being sent. The code the user
 * would type is read from the server's record of sent codes. The stored customer values are
 * checked once SigninActivity finishes.
 */
package kr.co.misarix.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import kr.co.misarix.app.R;
import kr.co.misarix.app.ui.home.HomeActivity;
import kr.co.misarix.app.ui.myyk.NotSignHomeActivity;
import kr.co.misarix.app.ui.myyk.SignedHomeActivity;
import kr.co.misarix.app.ui.myyk.SigninActivity;
import kr.co.misarix.app.ui.popup.AuthficationPopup;

@RunWith(RobolectricTestRunner.class)
public class SigninTest extends HomeTestBase {

    @Test
    public void signingInByPhoneLeadsToTheSignedHome() {
        ActivityController<HomeActivity> home = home();
        // Starts with no customer stored, so menuGrop4 leads to the not-signed screen.
        signIn("", "", "");
        home.get().findViewById(R.id.menuGrop4).performClick();
        NotSignHomeActivity notSigned = follow(NotSignHomeActivity.class);
        notSigned.findViewById(R.id.btn_auth).performClick();
        SigninActivity signin = follow(SigninActivity.class);
        // The term labels arrive after the screen starts, so the test waits for the first one
        // before reading the others.
        waitFor(() -> text(signin, R.id.tv_terms_a).equals("서비스 이용약관(필수)"));
        assertEquals("개인정보 수집 및 이용 동의(필수)", text(signin, R.id.tv_terms_b));
        assertEquals("마케팅 정보 수신 동의(선택)", text(signin, R.id.tv_terms_c));

        // Check-all selects all three boxes; clearing one of them also clears check-all.
        signin.findViewById(R.id.btn_check_all).performClick();
        for (int id : new int[] {R.id.btn_check1, R.id.btn_check2, R.id.btn_check3}) {
            assertTrue(signin.findViewById(id).isSelected());
        }
        signin.findViewById(R.id.btn_check3).performClick();
        assertFalse(signin.findViewById(R.id.btn_check3).isSelected());
        assertFalse(signin.findViewById(R.id.btn_check_all).isSelected());
        phone(signin, "010", "1234", "5678");
        signin.findViewById(R.id.btn_auth).performClick();

        AuthficationPopup popup = shown(AuthficationPopup.class);
        // sentCode returns the first code recorded for this number, so the auth click above must
        // already have asked for one.
        String code = sentCode("010-1234-5678");
        ((EditText) popup.findViewById(R.id.et_number)).setText(code.equals("1234") ? "4321" : "1234");
        popup.findViewById(R.id.btn_confirm).performClick();
        // A wrong code shows the popup's alert and leaves the popup open.
        assertEquals(View.VISIBLE, popup.findViewById(R.id.tv_alert).getVisibility());
        ((EditText) popup.findViewById(R.id.et_number)).setText(code);
        popup.findViewById(R.id.btn_confirm).performClick();

        waitFor(signin::isFinishing);
        // The three preferences are filled from the server's customer record for this phone.
        assertEquals("C0001", pref("SPC_CUSTOMER_ID"));
        assertEquals("010-1234-5678", pref("SPC_CUSTOMER_PHONE"));
        assertEquals("김철수", pref("SPC_CUSTOMER_NAME"));
        // Pausing and resuming home makes it react to the newly stored customer by opening the
        // signed screen.
        home.pause().resume();
        SignedHomeActivity signed = follow(SignedHomeActivity.class);
        assertEquals("인증된 사용자: 김철수 010-1234-5678", text(signed, R.id.tv_phone));
    }

    @Test
    public void aBadPhoneOrMissingTermsStopTheCode() {
        SigninActivity signin = start(SigninActivity.class);
        waitForLoaded();
        // The prefix 012 is refused with the text_auth_11 dialog, which is dismissed before the
        // next try.
        phone(signin, "012", "1234", "5678");
        signin.findViewById(R.id.btn_auth).performClick();
        waitForDialogText(signin.getString(R.string.text_auth_11)).dismiss();

        phone(signin, "010", "1234", "5678");
        // With a valid phone, clicking check1 alone leaves the terms incomplete, so tv_alert shows
        // instead of a code request.
        signin.findViewById(R.id.btn_check1).performClick();
        signin.findViewById(R.id.btn_auth).performClick();
        assertEquals(View.VISIBLE, signin.findViewById(R.id.tv_alert).getVisibility());
        // Neither refusal may cause a code to be sent.
        assertEquals(0, server.list("smsCodes").size());
    }

    /**
     * parts must hold at least three strings, one for each phone field.
     */
    private static void phone(SigninActivity signin, String... parts) {
        int[] ids = {R.id.et_phone1, R.id.et_phone2, R.id.et_phone3};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) signin.findViewById(ids[i])).setText(parts[i]);
        }
    }

    /** The code the server was asked to send to the phone: what the user reads in the SMS. */
    private static String sentCode(String phoneNo) {
        // Scans the recorded codes in order and returns the first sent to this number; it fails
        // the test if there is none.
        for (JsonElement sms : server.list("smsCodes")) {
            if (phoneNo.equals(sms.getAsJsonObject().get("phoneNo").getAsString())) {
                return sms.getAsJsonObject().get("securityNo").getAsString();
            }
        }
        throw new AssertionError("no code sent to " + phoneNo);
    }
}
