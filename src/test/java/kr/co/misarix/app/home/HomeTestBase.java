package kr.co.misarix.app.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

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

    /**
     * The page a WebView shows for its last loadData, read as the data: URL it forms: base64, or
     * else %-escapes up to the first '#', in the charset the type names (US-ASCII when none).
     */
    static String page(WebView web) {
        ShadowWebView.LoadData load = shadowOf(web).getLastLoadData();
        String type = load.mimeType.toLowerCase(Locale.ROOT);
        Charset charset = type.contains("charset=")
                ? Charset.forName(type.substring(type.indexOf("charset=") + 8).trim()) : StandardCharsets.US_ASCII;
        if ("base64".equals(load.encoding)) {
            return new String(Base64.getMimeDecoder().decode(load.data), charset);
        }
        byte[] url = load.data.split("#", 2)[0].getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < url.length; i++) {
            if (url[i] == '%' && i + 2 < url.length && Character.digit(url[i + 1], 16) >= 0 && Character.digit(url[i + 2], 16) >= 0) {
                bytes.write(Character.digit(url[i + 1], 16) * 16 + Character.digit(url[i + 2], 16));
                i += 2;
            } else {
                bytes.write(url[i]);
            }
        }
        return new String(bytes.toByteArray(), charset);
    }
}
