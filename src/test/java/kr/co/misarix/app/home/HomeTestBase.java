package kr.co.misarix.app.home;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import kr.co.misarix.app.AppTestBase;
import kr.co.misarix.app.base.utils.SharedPreferencesControl;
import kr.co.misarix.app.ui.home.HomeActivity;

/** Helpers of the home, notice and sign-in tests. */
abstract class HomeTestBase extends AppTestBase {

    /** HomeActivity as SplashActivity starts it (no extras), kept to be paused and resumed. */
    static ActivityController<HomeActivity> home() {
        return Robolectric.buildActivity(HomeActivity.class, new Intent().setClass(app(), HomeActivity.class)).setup();
    }

    static String pref(String key) {
        return SharedPreferencesControl.shared().getPreferences(key);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
