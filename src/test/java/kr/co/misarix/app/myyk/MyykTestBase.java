package kr.co.misarix.app.myyk;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import kr.co.misarix.app.AppTestBase;
import kr.co.misarix.app.ui.myyk.SignedHomeActivity;

/** Signs a customer in as SigninActivity stores it and opens the signed-in screens from SignedHomeActivity. */
public abstract class MyykTestBase extends AppTestBase {

    /** Signs the known customer in, taps the menu button of SignedHomeActivity and starts the screen it opens. */
    protected static <T extends Activity> T openFromHome(int button, Class<T> type) {
        signIn("C0001", "010-1234-5678", "김철수");
        start(SignedHomeActivity.class).findViewById(button).performClick();
        return follow(type);
    }

    /** Waits until the list shows count rows. */
    protected static void waitForRows(ListView list, int count) {
        waitFor(() -> list.getAdapter().getCount() == count && (count == 0 || list.getChildCount() > 0));
    }

    /** The row at position, scrolled into view. */
    protected static View row(ListView list, int position) {
        list.setSelection(position);
        waitFor(() -> position >= list.getFirstVisiblePosition() && position <= list.getLastVisiblePosition());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
