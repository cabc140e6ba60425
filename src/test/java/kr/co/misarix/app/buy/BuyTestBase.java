package kr.co.misarix.app.buy;


import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;


import kr.co.misarix.app.AppTestBase;
import kr.co.misarix.app.R;
import kr.co.misarix.app.ui.SplashActivity;
import kr.co.misarix.app.ui.buy.BuyActivity;
import kr.co.misarix.app.ui.home.HomeActivity;

/** Reads what the buying screens show. */
abstract class BuyTestBase extends AppTestBase {

    /** Starts the app as a new user, taps Home's buy button and returns the buying hub. */
    static BuyActivity buyFromHome() {
        start(SplashActivity.class);
        follow(HomeActivity.class).findViewById(R.id.menuGrop1).performClick();
        return follow(BuyActivity.class);
    }

    /** The text of the view id in each child of the group (rows of a list, spec rows of a detail). */
    static List<String> texts(ViewGroup group, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.add(((TextView) group.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Waits until the list shows the given number of rows and returns their text of the view id. */
    static List<String> rows(ViewGroup list, int count, int id) {
        waitFor(() -> list.getChildCount() == count);
        return texts(list, id);
    }

    static void click(View view) {
        view.performClick();
    }
}
