/*
 * Drives the in/out history list screen through its date-range pickers and its ARS payment popup.
 * Each test opens the screen from the signed-in home and first waits for the four unfiltered
 * slips. It then taps a date button and confirms the DatePickerDialog that Robolectric reports as
 * the latest dialog. Each accepted date reloads the list, so the test waits for the new row count
 * before asserting. pickDate bundles that tap, set and confirm sequence, while waitForRows, row
 * and text come from the shared base class.
 */
package kr.co.misarix.app.myyk;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import kr.co.misarix.app.R;
import kr.co.misarix.app.ui.myyk.equipment.EquipmentInoutHistoryListActivity;
import kr.co.misarix.app.ui.myyk.equipment.EquipmentInoutHistoryPopupActivity;
import kr.co.misarix.app.ui.popup.CalculationPopup;

@RunWith(RobolectricTestRunner.class)
public class InoutHistoryTest extends MyykTestBase {

    @Test
    public void showsTheBalanceAndTheSlipsOfTheRangeAndAsksForTheArsPayment() {
        EquipmentInoutHistoryListActivity screen = openFromHome(R.id.btn_menu4, EquipmentInoutHistoryListActivity.class);
        ListView list = screen.findViewById(R.id.listView);
        waitForRows(list, 4);
        View top = screen.getWindow().getDecorView();
        // The balance shows with thousands separators and no currency suffix. The payment popup's
        // amount field later holds the same value without separators.
        assertEquals("385,000", text(top, R.id.tv_remain_price));
        assertEquals("김철수 님의 미수금", text(top, R.id.tv_user_name));

        // The range 2026-03-15 .. 2026-11-30 leaves the deposit of May and the sale of November.
        pickDate(screen, R.id.btn_start, 2026, 2, 15);
        // Picker months start at 0, so month 2 is March. Moving the start drops one slip, leaving
        // three rows.
        waitForRows(list, 3);
        // Month 10 is November. The narrower end leaves two rows.
        pickDate(screen, R.id.btn_end, 2026, 10, 30);
        waitForRows(list, 2);
        assertEquals("2026-03-15", text(top, R.id.btn_start));
        assertEquals("2026년 5월 20일", text(row(list, 0), R.id.tv_date));
        assertEquals(screen.getString(R.string.text_maintenance_history_34), text(row(list, 0), R.id.tv_inout_type));
        assertEquals("300,000원", text(row(list, 1), R.id.tv_price));

        // The ARS payment takes an amount above 0 and up to the balance.
        top.findViewById(R.id.btn_inout).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(CalculationPopup.class, popup.getClass());
        EditText amount = popup.findViewById(R.id.et_price);
        // The popup opens prefilled with the whole balance.
        assertEquals("385000", amount.getText().toString());
        // 400000 exceeds the 385000 balance, so confirm must show the text_maintenance_history_28
        // alert. Confirming that alert closes it and leaves the payment popup open for another
        // try.
        amount.setText("400000");
        popup.findViewById(R.id.btn_confirm).performClick();
        waitForDialogText(screen.getString(R.string.text_maintenance_history_28)).findViewById(R.id.btn_confirm).performClick();
        // Zero fails the lower bound and brings the same alert.
        amount.setText("0");
        popup.findViewById(R.id.btn_confirm).performClick();
        waitForDialogText(screen.getString(R.string.text_maintenance_history_28)).findViewById(R.id.btn_confirm).performClick();
        amount.setText("100000");
        popup.findViewById(R.id.btn_confirm).performClick();
        // An amount inside the range shows text_maintenance_history_29. The stub server records
        // the request, and its first entry carries the amount as entered.
        waitForDialogText(screen.getString(R.string.text_maintenance_history_29));
        assertEquals("100000", server.list("arsRequests").get(0).getAsJsonObject().get("amount").getAsString());

        // After the payment, the list rows still open the slip detail.
        row(list, 1).findViewById(R.id.itemGroup).performClick();
        follow(EquipmentInoutHistoryPopupActivity.class);
    }

    @Test
    public void aStartAfterTheEndIsRefused() {
        EquipmentInoutHistoryListActivity screen = openFromHome(R.id.btn_menu4, EquipmentInoutHistoryListActivity.class);
        ListView list = screen.findViewById(R.id.listView);
        waitForRows(list, 4);
        pickDate(screen, R.id.btn_start, 2026, 2, 15);
        waitForRows(list, 3);
        // Month 4 is May. This end leaves a single slip.
        pickDate(screen, R.id.btn_end, 2026, 4, 31);
        waitForRows(list, 1);
        // The current start text is kept so the test can prove the refused pick changes nothing.
        String start = text(screen.getWindow().getDecorView(), R.id.btn_start);
        // Month 5 falls after the end just set. The screen must show text_alert_13 and keep both
        // the start text and the one-row list.
        pickDate(screen, R.id.btn_start, 2026, 5, 1);
        waitForDialogText(screen.getString(R.string.text_alert_13));
        assertEquals(start, text(screen.getWindow().getDecorView(), R.id.btn_start));
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void aStartOnTheEndsDayIsTakenInEitherOrder() {
        EquipmentInoutHistoryListActivity screen = openFromHome(R.id.btn_menu4, EquipmentInoutHistoryListActivity.class);
        ListView list = screen.findViewById(R.id.listView);
        waitForRows(list, 4);
        View top = screen.getWindow().getDecorView();

        // The start picker opens on today, the end's day.
        screen.findViewById(R.id.btn_start).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Locale.US keeps the formatted digits ASCII whatever the default locale is.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        waitFor(() -> today.equals(text(top, R.id.btn_start)));

        pickDate(screen, R.id.btn_start, 2026, 4, 20);
        waitForRows(list, 3);
        // A start and end on the same day are accepted, leaving that day's single slip.
        pickDate(screen, R.id.btn_end, 2026, 4, 20);
        waitForRows(list, 1);
        assertEquals("2026-05-20", text(top, R.id.btn_end));
        // The end moves first and the start follows onto it, covering the opposite order.
        pickDate(screen, R.id.btn_end, 2026, 10, 5);
        waitForRows(list, 2);
        pickDate(screen, R.id.btn_start, 2026, 10, 5);
        waitForRows(list, 1);
        assertEquals("2026년 11월 5일", text(row(list, 0), R.id.tv_date));
    }

    @Test
    public void aStartInALaterYearCanBePickedAfterOneInAnEarlierYear() {
        EquipmentInoutHistoryListActivity screen = openFromHome(R.id.btn_menu4, EquipmentInoutHistoryListActivity.class);
        ListView list = screen.findViewById(R.id.listView);
        waitForRows(list, 4);
        View top = screen.getWindow().getDecorView();
        // Month 5 is June, so the button shows the first of June in the earlier year.
        pickDate(screen, R.id.btn_start, 2025, 5, 1);
        waitFor(() -> "2025-06-01".equals(text(top, R.id.btn_start)));

        // The picker opens again up to the end of the end's year, this year.
        screen.findViewById(R.id.btn_start).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar max = Calendar.getInstance();
        max.setTimeInMillis(picker.getDatePicker().getMaxDate());
        // The start picker's maximum reaches into the current year. A start in a later year than
        // the previous start therefore stays selectable.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), max.get(Calendar.YEAR));
        picker.updateDate(2026, 4, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForRows(list, 3);
        assertEquals("2026-05-01", text(top, R.id.btn_start));
    }

    @Test
    public void aRefusedNewRangeLeavesNoRowsOfTheOldRange() {
        EquipmentInoutHistoryListActivity screen = openFromHome(R.id.btn_menu4, EquipmentInoutHistoryListActivity.class);
        ListView list = screen.findViewById(R.id.listView);
        waitForRows(list, 4);
        // The stub server's customers data is emptied before the next pick. The reload for the new
        // range therefore has nothing to show, and the old four rows must not survive it.
        server.data.add("customers", new JsonArray());
        pickDate(screen, R.id.btn_start, 2026, 2, 15);
        waitForLoaded();
        // Both the adapter count and the child views are checked, so stale row views of the old
        // range would also fail the test.
        waitFor(() -> list.getAdapter().getCount() == 0 && list.getChildCount() == 0);
        // infoGroup is the view that becomes visible when the list ends up empty.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.infoGroup).getVisibility());
    }

    /** Taps the date button and sets the date (month from 0) in its picker. */
    private static void pickDate(EquipmentInoutHistoryListActivity screen, int button, int year, int month, int day) {
        screen.findViewById(button).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
