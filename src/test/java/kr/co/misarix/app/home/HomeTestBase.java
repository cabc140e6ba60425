package kr.co.misarix.app.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import kr.co.misarix.app.AppTestBase;
import kr.co.misarix.app.R;
import kr.co.misarix.app.base.utils.SharedPreferencesControl;
import kr.co.misarix.app.ui.home.HomeActivity;

/** Helpers of the home, notice and sign-in tests. */
abstract class HomeTestBase extends AppTestBase {

    /** HomeActivity as SplashActivity starts it (no extras), kept to be paused and resumed. */
    static ActivityController<HomeActivity> home() {
        return Robolectric.buildActivity(HomeActivity.class, new Intent().setClass(app(), HomeActivity.class)).setup();
    }

    /** Waits for the next activity the app starts and checks its class, without starting it. */
    static Intent next(Class<? extends Activity> type) {
        Intent next = next();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    static Intent next() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Stores the signed-in customer as the app does. */
    static void signIn(String customerId, String phoneNo, String name) {
        SharedPreferencesControl shared = SharedPreferencesControl.shared();
        if (shared.getContext() == null) {
            shared.init(app());
        }
        shared.savePreferences("SPC_CUSTOMER_ID", customerId);
        shared.savePreferences("SPC_CUSTOMER_PHONE", phoneNo);
        shared.savePreferences("SPC_CUSTOMER_NAME", name);
    }

    /** Waits until the loading dialog the screen showed for its request is hidden again. */
    static void waitForLoaded() {
        waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(R.id.progress_view) != null) {
                    return false;
                }
            }
            return true;
        });
    }

    static String pref(String key) {
        return SharedPreferencesControl.shared().getPreferences(key);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
