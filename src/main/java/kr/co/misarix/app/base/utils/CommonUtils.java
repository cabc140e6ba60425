package kr.co.misarix.app.base.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Random;

import kr.co.misarix.app.base.BaseConst;

/**
 * Helpers shared by the screens: logging, JSON values, number formats, sizes and input checks.
 */
public class CommonUtils {
    private static final String TAG = "misarix";

    /** Logs the value (an array element by element) while BaseConst.ISDEBUG is on. */
    public static void log(Object value) {
        if (!BaseConst.ISDEBUG) {
            return;
        }
        String text = value instanceof Object[] ? Arrays.toString((Object[]) value) : String.valueOf(value);
        Log.d(TAG, text);
    }

    /** The key's value as text, or def when the key is missing or null. */
    public static String getJsonValue(JSONObject object, String key, String def) {
        if (object == null || !object.has(key) || object.isNull(key)) {
            return def;
        }
        return object.optString(key, def);
    }

    /** "5000000" gives "5,000,000"; a text that is no number throws NumberFormatException. */
    public static String getDecimalFormat(String value) {
        return new DecimalFormat("#,###.##").format(Double.parseDouble(value.trim()));
    }

    /** 3 gives "03". */
    public static String getTwoDecimalFormat(int value) {
        return new DecimalFormat("00").format(value);
    }

    /** Makes a ListView inside a ScrollView as tall as all of its rows. */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(width, View.MeasureSpec.UNSPECIFIED);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /** The display size in pixels. */
    public static Point screenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        return size;
    }

    public static float pxFromDp(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static boolean checkEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** A mobile number written as "010-1234-5678" (middle part of 3 or 4 digits). */
    public static boolean isValidPhoneNumber(String phoneNumber) {
        return phoneNumber != null && phoneNumber.matches("^01[016789]-\\d{3,4}-\\d{4}$");
    }

    /** The versionName of the installed app, or "" when it cannot be read. */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** A random number of the given count of digits, without a leading zero. */
    public static int generateNumber(int digits) {
        int low = (int) Math.pow(10, digits - 1);
        return low + new Random().nextInt(low * 9);
    }
}
