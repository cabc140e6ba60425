/*
 * Checks the used and direct product lists: their rows, the filter popup's five spinners, and the
 * alert for a reversed year or price range. It also checks the top price step used as a start or
 * an end, and a used product's detail with its specs, photos, guarantee rows and dial request.
 * openList reaches each list from Home through the buying hub and closes the list's info popup.
 * filter then sets the spinners by item text before confirming, and the test reads the filtered
 * rows from the list view's children.
 */
package kr.co.misarix.app.buy;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import kr.co.misarix.app.R;
import kr.co.misarix.app.ui.buy.BuyActivity;
import kr.co.misarix.app.ui.buy.DirectProductSubListActivity;
import kr.co.misarix.app.ui.buy.UsedProductSubListActivity;
import kr.co.misarix.app.ui.buy.UsedProductSubViewActivity;
import kr.co.misarix.app.ui.popup.DirectInfoPopup;
import kr.co.misarix.app.ui.popup.FilterPopup;
import kr.co.misarix.app.ui.popup.UsedInfoPopup;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp") // the four used products fit on the screen
public class UsedProductTest extends BuyTestBase {

    /** Opens the list from the buying hub's menu button, closes its info popup and waits for its rows. */
    private static <T extends Activity> ViewGroup openList(int menu, Class<T> type, Class<? extends Dialog> info, int rows) {
        // Each call starts the app anew from the splash screen.
        BuyActivity buy = buyFromHome();
        click(buy.findViewById(menu));
        T list = follow(type);
        // The info popup shows when the list opens, and it is confirmed before the rows are
        // awaited.
        click(shown(info).findViewById(R.id.btn_confirm));
        ViewGroup listView = list.findViewById(R.id.listView);
        // The list view's children are only the laid-out rows, which is why the screen height
        // matters.
        waitFor(() -> listView.getChildCount() == rows);
        return listView;
    }

    /** Opens the filter and picks each spinner's item by its text ("-" for none). */
    private static FilterPopup filter(Activity list, String model, String sYear, String eYear, String sPrice, String ePrice) {
        click(list.findViewById(R.id.btn_filter));
        FilterPopup filter = shown(FilterPopup.class);
        int[] ids = {R.id.sp_model, R.id.sp_sYear, R.id.sp_eYear, R.id.sp_sPrice, R.id.sp_ePrice};
        String[] picks = {model, sYear, eYear, sPrice, ePrice};
        for (int i = 0; i < ids.length; i++) {
            Spinner spinner = filter.findViewById(ids[i]);
            String pick = picks[i];
            // Spinner items may arrive later, so each pick is awaited in the adapter first,
            // because indexOf of an absent pick would be -1.
            waitFor(() -> items(spinner).contains(pick));
            spinner.setSelection(items(spinner).indexOf(pick));
        }
        // Confirming applies the filter, but with a reversed range the popup stays open and an
        // alert shows instead.
        click(filter.findViewById(R.id.btn_confirm));
        return filter;
    }

    private static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            items.add((String) spinner.getAdapter().getItem(i));
        }
        return items;
    }

    @Test
    public void theUsedListShowsWhatTheFilterMatches() {
        ViewGroup list = openList(R.id.menuGrop3, UsedProductSubListActivity.class, UsedInfoPopup.class, 4);
        // MX17 appears twice because the list shows one row per machine, not one per model.
        assertEquals(asList("MX17", "MX55", "MX17", "WL80"), texts(list, R.id.tv_title));
        Activity used = (Activity) list.getContext();

        // Of the four machines, only one MX17 falls within the years 2018 to 2022 and the prices
        // 15,000,000 to 45,000,000.
        FilterPopup filter = filter(used, "MX17", "2018", "2022", "15,000,000", "45,000,000");
        // The model spinner starts with 전체, which sets no model limit, followed by each distinct
        // model of the list.
        assertEquals(asList("전체", "MX17", "MX55", "WL80"), items(filter.findViewById(R.id.sp_model)));
        // The price spinner's item at index 20 is 1억 이상, the top step.
        assertEquals("1억 이상", items(filter.findViewById(R.id.sp_ePrice)).get(20));
        // Confirming a valid filter closes the popup.
        assertFalse(filter.isShowing());
        assertEquals(asList("2019"), rows(list, 1, R.id.tv_used_old));
        assertEquals(asList("18,500,000"), texts(list, R.id.tv_used_price));
    }

    @Test
    public void aReversedYearOrPriceRangeGetsTheAlert() {
        ViewGroup list = openList(R.id.menuGrop3, UsedProductSubListActivity.class, UsedInfoPopup.class, 4);
        Activity used = (Activity) list.getContext();
        String alert = used.getString(R.string.text_alert_13);

        // A start year after the end year shows the alert, and its confirm button closes only the
        // alert while the filter popup stays.
        FilterPopup filter = filter(used, "전체", "2022", "2018", "-", "-");
        click(waitForDialogText(alert).findViewById(R.id.btn_confirm));
        assertTrue(filter.isShowing());
        filter.dismiss();
        // The same check holds for prices of 30,000,000 to 10,000,000, and the list keeps its four
        // unfiltered rows.
        filter = filter(used, "전체", "-", "-", "30,000,000", "10,000,000");
        waitForDialogText(alert);
        assertTrue(filter.isShowing());
        assertEquals(4, list.getChildCount());
    }

    @Test
    public void theDirectListShowsWhatTheFilterMatchesUpToTheTopPrice() {
        ViewGroup list = openList(R.id.menuGrop4, DirectProductSubListActivity.class, DirectInfoPopup.class, 4);
        Activity direct = (Activity) list.getContext();
        assertEquals(direct.getString(R.string.text_direct_title),
                ((TextView) direct.findViewById(R.id.tv_navigation_title)).getText().toString());

        // Taking the top step as the end leaves the price range open upward, so MX35 from
        // 20,000,000 keeps two machines.
        filter(direct, "MX35", "-", "-", "20,000,000", "1억 이상");
        assertEquals(asList("2018", "2024"), rows(list, 2, R.id.tv_used_old));

        click(list.getChildAt(1).findViewById(R.id.itemGroup));
        // A row of the direct list opens the same detail screen as a used product.
        UsedProductSubViewActivity detail = follow(UsedProductSubViewActivity.class);
        ViewGroup specs = detail.findViewById(R.id.specGroup);
        waitFor(() -> specs.getChildCount() == 8);
        // The fourth spec row is the price, formatted with separators and 원.
        assertEquals("31,500,000원", texts(specs, R.id.tv_value).get(3));
    }

    @Test
    public void theTopPriceAsTheStartLeavesTheMachinesOfAHundredMillionAndMore() {
        ViewGroup list = openList(R.id.menuGrop3, UsedProductSubListActivity.class, UsedInfoPopup.class, 4);
        // Taking the top step as the start keeps only the machines of a hundred million or more,
        // one in each list.
        filter((Activity) list.getContext(), "전체", "-", "-", "1억 이상", "-");
        assertEquals(asList("115,000,000"), rows(list, 1, R.id.tv_used_price));

        list = openList(R.id.menuGrop4, DirectProductSubListActivity.class, DirectInfoPopup.class, 4);
        filter((Activity) list.getContext(), "전체", "-", "-", "1억 이상", "-");
        assertEquals(asList("128,000,000"), rows(list, 1, R.id.tv_used_price));
    }

    @Test
    public void aUsedProductShowsItsDetailAndDialsTheSeller() {
        // type 1 is the value the hub gives the used list.
        UsedProductSubViewActivity detail = start(UsedProductSubViewActivity.class,
                new Intent().putExtra("code", "1001").putExtra("name", "MX17").putExtra("type", 1));
        ViewGroup specs = detail.findViewById(R.id.specGroup);
        waitFor(() -> specs.getChildCount() == 8);
        // The spec rows come in a fixed order, and the seller's number among them is the one
        // dialled later.
        assertEquals(asList("1.7톤", "2019", "3200시간", "18,500,000원", "경기 화성시", "화성중기", "010-2345-6789", "판매중"),
                texts(specs, R.id.tv_value));
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.photoGroup)).getChildCount());
        ViewGroup guarantee = detail.findViewById(R.id.ll_guarantee);
        assertEquals(View.VISIBLE, guarantee.getVisibility());
        assertEquals(2 + 1, guarantee.getChildCount()); // its title, then a row of 4 codes and a row of 1

        click(detail.findViewById(R.id.btn_request));
        // Without CALL_PHONE granted, the request shows text_alert_12 instead of dialling.
        waitForDialogText(detail.getString(R.string.text_alert_12)).dismiss();

        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(detail.findViewById(R.id.btn_request));
        // With the permission, a dialog names the seller's number, and its confirm button starts
        // the dial.
        click(waitForDialogText(detail.getString(R.string.text_ykused_20, "010-2345-6789")).findViewById(R.id.btn_confirm));
        Intent dial = shadowOf(app()).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the tel: number instead of placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-2345-6789", dial.getDataString());
    }
}
