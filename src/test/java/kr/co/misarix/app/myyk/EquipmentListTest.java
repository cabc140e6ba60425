/*
 * Checks EquipmentListActivity: its machine rows, row expansion, the GPS button's behaviour for
 * each machine state, and the buttons that open the coupon and history screens. One test swaps the
 * AsyncTask executor to make the list's reload return no customers. Machine data comes from the
 * server's machines list, which a test may edit before the screen opens.
 */
package kr.co.misarix.app.myyk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import kr.co.misarix.app.R;
import kr.co.misarix.app.ui.myyk.coupon.CouponListActivity;
import kr.co.misarix.app.ui.myyk.equipment.EquipmentGPSActivity;
import kr.co.misarix.app.ui.myyk.equipment.EquipmentInoutHistoryListActivity;
import kr.co.misarix.app.ui.myyk.equipment.EquipmentListActivity;
import kr.co.misarix.app.ui.myyk.equipment.EquipmentMaintenanceHistoryListActivity;
import kr.co.misarix.app.ui.popup.GPSRegistPopup;

@RunWith(RobolectricTestRunner.class)
public class EquipmentListTest extends MyykTestBase {

    @Test
    public void listsTheMachinesAndRequestsTheGpsServiceForOne() {
        EquipmentListActivity screen = openFromHome(R.id.btn_menu1, EquipmentListActivity.class);
        ListView list = screen.findViewById(R.id.listView);
        // The first customer has four machines, so the info group stays hidden.
        waitForRows(list, 4);
        assertEquals(View.GONE, screen.findViewById(R.id.infoGroup).getVisibility());
        View row = row(list, 0);
        assertEquals("MT552-10231", text(row, R.id.tv_serial_num1));
        assertEquals("2024년 3월 15일", text(row, R.id.tv_date1));

        // A row expands and collapses.
        row.findViewById(R.id.simpleGroup).performClick();
        // Tapping the summary expands the row's detail group, which shows the service centre.
        waitFor(() -> row(list, 0).findViewById(R.id.detailGroup).getVisibility() == View.VISIBLE);
        assertEquals("김해 서비스센터", text(row(list, 0), R.id.tv_center_name));
        // The close button collapses the detail group again.
        row(list, 0).findViewById(R.id.btn_close).performClick();
        waitFor(() -> row(list, 0).findViewById(R.id.detailGroup).getVisibility() == View.GONE);

        // sarYn Y with no status (JSON null): the GPS service popup takes an e-mail address.
        assertEquals(screen.getString(R.string.text_gps_title), text(row(list, 0), R.id.btn_a));
        row(list, 0).findViewById(R.id.btn_a).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(GPSRegistPopup.class, popup.getClass());
        EditText email = popup.findViewById(R.id.et_email);
        // An incomplete address shows the popup's alert and keeps the popup open.
        email.setText("kim@");
        popup.findViewById(R.id.btn_confirm).performClick();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.tv_alert).getVisibility());
        email.setText("kim@example.com");
        popup.findViewById(R.id.btn_confirm).performClick();
        // A valid address is accepted with the text_gps_7 dialog, and the server records the
        // address.
        waitForDialogText(screen.getString(R.string.text_gps_7));
        assertEquals("kim@example.com", server.list("sarRequests").get(0).getAsJsonObject().get("email").getAsString());

        // The reloaded list shows the machine as requested, and its button says so.
        waitFor(() -> list.getAdapter().getCount() == 4
                && screen.getString(R.string.text_gps_2).equals(text(row(list, 0), R.id.btn_a)));
        // Once the machine is marked as requested, the GPS button shows the text_gps_8 dialog
        // instead of the popup.
        row(list, 0).findViewById(R.id.btn_a).performClick();
        waitForDialogText(screen.getString(R.string.text_gps_8));
    }

    @Test
    public void aRefusedReloadAfterTheGpsRequestLeavesNoRowsOfTheOldList() {
        EquipmentListActivity screen = openFromHome(R.id.btn_menu1, EquipmentListActivity.class);
        ListView list = screen.findViewById(R.id.listView);
        waitForRows(list, 4);
        // The GPS request is taken; the stand-in then refuses the list's reload.
        int[] sent = {0};
        // Counts each AsyncTask as it is handed over. The second one, the reload after the
        // request, first empties the server's customers; every task still runs on the serial
        // executor.
        ShadowPausedAsyncTask.overrideExecutor(request -> {
            if (sent[0]++ == 1) {
                server.data.add("customers", new JsonArray());
            }
            AsyncTask.SERIAL_EXECUTOR.execute(request);
        });
        row(list, 0).findViewById(R.id.btn_a).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.et_email)).setText("kim@example.com");
        popup.findViewById(R.id.btn_confirm).performClick();
        waitForLoaded();
        // Exactly two tasks ran: the GPS request and the list reload.
        assertEquals(2, sent[0]);
        // The refused reload must empty the adapter, not keep the earlier rows, and the info group
        // then shows.
        waitFor(() -> list.getAdapter().getCount() == 0 && list.getChildCount() == 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.infoGroup).getVisibility());
    }

    @Test
    public void anSTypeMachineOpensItsSiteAndAYTypeOneTheOther() {
        // The third machine is given gpsType Y, so rows 2 and 3 open different sites from the same
        // button.
        JsonObject machine = server.list("machines").get(2).getAsJsonObject();
        machine.addProperty("gpsType", "Y");
        EquipmentListActivity screen = openFromHome(R.id.btn_menu1, EquipmentListActivity.class);
        ListView list = screen.findViewById(R.id.listView);
        waitForRows(list, 4);
        row(list, 3).findViewById(R.id.btn_a).performClick();
        assertEquals("http://s1.u-vis.com", shadowOf(app()).getNextStartedActivity().getDataString());
        row(list, 2).findViewById(R.id.btn_a).performClick();
        assertEquals("https://ymrsac.yanmar.co.jp/SMARTASSIST", shadowOf(app()).getNextStartedActivity().getDataString());
    }

    @Test
    public void theGpsScreenLoadsTheSiteOfTheTypeItIsGiven() {
        // The S1 type extra loads one site; with no extra the screen loads the other, so that site
        // is the default.
        EquipmentGPSActivity screen = start(EquipmentGPSActivity.class, new Intent().putExtra("type", "S1"));
        assertEquals("http://s1.u-vis.com", shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl());
        screen = start(EquipmentGPSActivity.class);
        assertEquals("https://ymrsac.yanmar.co.jp/SMARTASSIST", shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void theGpsButtonFollowsTheServiceAndTheOtherButtonsOpenTheHistories() {
        EquipmentListActivity screen = openFromHome(R.id.btn_menu1, EquipmentListActivity.class);
        ListView list = screen.findViewById(R.id.listView);
        waitForRows(list, 4);
        // No GPS service: the alert; with it: the service's page.
        row(list, 2).findViewById(R.id.btn_a).performClick();
        waitForDialogText(screen.getString(R.string.text_gps_9));
        row(list, 3).findViewById(R.id.btn_a).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app()).getNextStartedActivity().getAction());

        row(list, 1).findViewById(R.id.btn_b).performClick();
        // The coupon screen is opened with detail set to the string VIEW.
        assertEquals("VIEW", follow(CouponListActivity.class).getIntent().getStringExtra("detail"));
        row(list, 1).findViewById(R.id.btn_c).performClick();
        EquipmentMaintenanceHistoryListActivity history = follow(EquipmentMaintenanceHistoryListActivity.class);
        // The history screen opens with its detail group hidden and a list holding one report.
        assertEquals(View.GONE, history.findViewById(R.id.detailGroup).getVisibility());
        ListView reports = history.findViewById(R.id.listView);
        waitForRows(reports, 1);
        assertEquals("2026년 12월 1일", text(row(reports, 0), R.id.tv_date));
        row(list, 1).findViewById(R.id.btn_d).performClick();
        follow(EquipmentInoutHistoryListActivity.class);
    }

    @Test
    public void aCustomerWithoutMachinesSeesTheNotice() {
        // Replacing the machines with an empty array gives this customer no rows.
        server.data.add("machines", new JsonArray());
        EquipmentListActivity screen = openFromHome(R.id.btn_menu1, EquipmentListActivity.class);
        waitForLoaded();
        assertEquals(0, ((ListView) screen.findViewById(R.id.listView)).getAdapter().getCount());
        // With no machines, the adapter is empty and the info group becomes visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.infoGroup).getVisibility());
    }
}
