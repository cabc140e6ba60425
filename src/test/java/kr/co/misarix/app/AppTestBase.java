package kr.co.misarix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import kr.co.misarix.app.base.utils.SharedPreferencesControl;
import stubs.server.StubServer;

/**
 * Runs the app in its host, Robolectric, against the stand-in server in stubs/, which is started
 * once on a free port of this machine; BaseConst.URL_HOST reads it from the misarix.host property.
 */
public abstract class AppTestBase {
    protected static StubServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = new StubServer(new File("stubs/data"));
            System.setProperty("misarix.host", "http://127.0.0.1:" + server.start(0));
        }
        server.reset();
        // The device's ANDROID_ID salts the stored preferences; the JVM's PBE cipher takes 8 bytes.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "5a1b2c3d");
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, letting its clock go on, until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the activity as its caller does, with the intent's extras. */
    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(app(), type)).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent());
    }

    /** Waits for the next activity the app starts and returns its intent. */
    protected static Intent next() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the next activity the app starts, checks its class and returns its intent. */
    protected static Intent next(Class<?> type) {
        Intent next = next();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Waits until the app starts the next activity, checks its class and starts it. */
    protected static <T extends Activity> T follow(Class<T> type) {
        return start(type, next(type));
    }

    /** Waits for a shown dialog of the type. */
    protected static <T extends Dialog> T shown(Class<T> type) {
        Object[] found = new Object[1];
        waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (type.isInstance(dialog) && dialog.isShowing()) {
                    found[0] = dialog;
                    return true;
                }
            }
            return false;
        });
        return type.cast(found[0]);
    }

    /** Waits until no loading indicator shows, that is until the screen's requests are answered. */
    protected static void waitForLoaded() {
        waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(dialog -> dialog.isShowing() && dialog.findViewById(R.id.progress_view) != null));
    }

    /** Stores the signed-in customer as SigninActivity does. */
    protected static void signIn(String customerId, String phoneNo, String name) {
        SharedPreferencesControl prefs = SharedPreferencesControl.shared().init(app());
        prefs.savePreferences("SPC_CUSTOMER_ID", customerId);
        prefs.savePreferences("SPC_CUSTOMER_PHONE", phoneNo);
        prefs.savePreferences("SPC_CUSTOMER_NAME", name);
    }

    /** Waits for a shown dialog whose message view tv_message holds the text. */
    protected static Dialog waitForDialogText(String text) {
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                TextView message = dialog.findViewById(R.id.tv_message);
                if (dialog.isShowing() && message != null && text.equals(message.getText().toString())) {
                    found[0] = dialog;
                    return true;
                }
            }
            return false;
        });
        assertNotNull(found[0]);
        return found[0];
    }
}
