/*
 * Opens the maintenance history screen from the signed-in home, checks the machine spinner's
 * entries, selects a machine and verifies its details and report rows. It then opens a report's
 * slip. The spinner's adapter fills asynchronously, so the test waits for five entries and
 * laid-out children before selecting, and that selection drives the report list load.
 */
package kr.co.misarix.app.myyk;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.misarix.app.R;
import kr.co.misarix.app.base.utils.DataShareUtils;
import kr.co.misarix.app.ui.myyk.equipment.EquipmentInoutHistoryPopupActivity;
import kr.co.misarix.app.ui.myyk.equipment.EquipmentMaintenanceHistoryListActivity;

@RunWith(RobolectricTestRunner.class)
public class MaintenanceHistoryTest extends MyykTestBase {

    @Test
    public void theChosenMachineShowsItsReports() {
        EquipmentMaintenanceHistoryListActivity screen =
                openFromHome(R.id.btn_menu3, EquipmentMaintenanceHistoryListActivity.class);
        Spinner machines = screen.findViewById(R.id.sp_model);
        // Five entries are a prompt at position 0 plus four machines. The child check ensures the
        // spinner is laid out before selection.
        waitFor(() -> machines.getAdapter() != null && machines.getAdapter().getCount() == 5 && machines.getChildCount() > 0);
        assertEquals(screen.getString(R.string.text_maintenance_history_30), machines.getItemAtPosition(0));
        assertEquals("MT552(MT552-10231)", machines.getItemAtPosition(1));

        // As on a device, the choice reaches the listener once, when the spinner is laid out.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        machines.setSelection(1);
        System.clearProperty("robolectric.useRealSpinnerSelection");
        ListView list = screen.findViewById(R.id.listView);
        waitForRows(list, 2);
        assertEquals("MT552-10231", text(screen.getWindow().getDecorView(), R.id.tv_body_number));
        // Header fields show the chosen machine's body number and purchase date.
        assertEquals("2024년 3월 15일", text(screen.getWindow().getDecorView(), R.id.tv_buy_date));
        assertEquals("2026년 11월 5일", text(row(list, 0), R.id.tv_date));
        assertEquals("1,250hr", text(row(list, 0), R.id.tv_time));
        assertEquals(screen.getString(R.string.text_maintenance_history_14), text(row(list, 0), R.id.tv_status));

        row(list, 1).findViewById(R.id.itemGroup).performClick();
        follow(EquipmentInoutHistoryPopupActivity.class);
        // Opening the slip leaves the chosen report in the shared DataShareUtils field, and its
        // slipno must be that of row 1.
        assertEquals("S2603100007", DataShareUtils.MAINTENANCE_HISTORY_DAO.slipno);
    }
}
