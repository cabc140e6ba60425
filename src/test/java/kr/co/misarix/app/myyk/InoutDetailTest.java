/*
 * Opens the in/out history list from the signed-in home screen, taps one slip and checks that the
 * detail popup shows the slip's center and date, the name, unit price, count and amount of its
 * first line, and the slip total. The popup adds its line views after loading them, so the test
 * waits for three children before reading any.
 */
package kr.co.misarix.app.myyk;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.misarix.app.R;
import kr.co.misarix.app.ui.myyk.equipment.EquipmentInoutHistoryListActivity;
import kr.co.misarix.app.ui.myyk.equipment.EquipmentInoutHistoryPopupActivity;

@RunWith(RobolectricTestRunner.class)
public class InoutDetailTest extends MyykTestBase {

    @Test
    public void aSlipShowsItsLinesAndTheirTotal() {
        EquipmentInoutHistoryListActivity history = openFromHome(R.id.btn_menu4, EquipmentInoutHistoryListActivity.class);
        ListView slips = history.findViewById(R.id.listView);
        waitForRows(slips, 4);
        // Position 2 is the third of the four unfiltered slips. The click goes to the row's
        // itemGroup, the view that starts the popup activity.
        row(slips, 2).findViewById(R.id.itemGroup).performClick();
        EquipmentInoutHistoryPopupActivity screen = follow(EquipmentInoutHistoryPopupActivity.class);

        View top = screen.getWindow().getDecorView();
        assertEquals("김해 서비스센터", text(top, R.id.tv_navigation_title));
        assertEquals("2026년 11월 5일", text(top, R.id.tv_date));
        LinearLayout lines = screen.findViewById(R.id.contentGroup);
        // The line views arrive after a load, so reading child 0 before this wait could find an
        // empty group.
        waitFor(() -> lines.getChildCount() == 3);
        View line = lines.getChildAt(0);
        assertEquals("유압 호스", text(line, R.id.tv_name));
        assertEquals("60,000원", text(line, R.id.tv_price));
        assertEquals("2", text(line, R.id.tv_count));
        // The amount is unit price times count: 60,000 × 2 = 120,000.
        assertEquals("120,000원", text(line, R.id.tv_amount));
        // The total adds the lines' amounts: 120,000 + 60,000 + 120,000.
        assertEquals("300,000원", text(top, R.id.tv_totalPrice));
    }
}
