/*
 * Covers the two rental entries of the buy menu and the rental model page. Plain rental first
 * shows a RentalInfoPopup notice, then a grid of four makers that opens the company search. YK
 * rental uses the same grid to open a maker's model list, whose request button offers to dial. The
 * model tests read or edit the stub server's product records to check which spec rows the page
 * builds. pickMaker is shared by both grid tests.
 */
package kr.co.misarix.app.rental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.misarix.app.R;
import kr.co.misarix.app.ui.buy.BuyActivity;
import kr.co.misarix.app.ui.buy.RentalModelViewActivity;
import kr.co.misarix.app.ui.buy.RentalProductListActivity;
import kr.co.misarix.app.ui.buy.SearchRentalCompanyActivity;
import kr.co.misarix.app.ui.buy.YKRentalProductListActivity;
import kr.co.misarix.app.ui.buy.YKRentalProductSubListActivity;
import kr.co.misarix.app.ui.popup.RentalInfoPopup;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RentalProductTest extends RentalTestBase {

    /** Waits for the maker grid and taps the maker at the position. */
    private static void pickMaker(GridView grid, int position) {
        // The grid fills asynchronously, so the wait comes before any tap. The title check also
        // pins which maker sits at position 1.
        waitFor(() -> grid.getChildCount() == 4);
        assertEquals("미사릭스 컴팩트", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        grid.getChildAt(position).findViewById(R.id.itemGroup).performClick();
    }

    @Test
    public void rentalShowsItsNoticeThenTheMakersAndAMakerOpensItsCompanies() {
        start(BuyActivity.class).findViewById(R.id.menuGrop5).performClick();
        RentalProductListActivity rental = follow(RentalProductListActivity.class);
        // The notice appears on entry and is dismissed with its confirm button before the grid is
        // used.
        RentalInfoPopup notice = shown(RentalInfoPopup.class);
        notice.findViewById(R.id.btn_confirm).performClick();
        assertFalse(notice.isShowing());

        pickMaker(rental.findViewById(R.id.gridView), 1);
        SearchRentalCompanyActivity search = follow(SearchRentalCompanyActivity.class);
        assertEquals("수원건설기계렌탈", rows(search, 1));
    }

    @Test
    public void aCompanysModelButtonShowsTheModelOrSaysThereIsNone() {
        SearchRentalCompanyActivity search = start(SearchRentalCompanyActivity.class, new Intent().putExtra("code", "1"));
        rows(search, 4);
        ListView list = search.findViewById(R.id.listView);
        // The company at position 1 has no model, so its button shows text_rental_12 instead of
        // opening a page.
        list.getChildAt(1).findViewById(R.id.btn_model_info).performClick();
        waitForDialogText(search.getString(R.string.text_rental_12));

        list.getChildAt(0).findViewById(R.id.btn_model_info).performClick();
        RentalModelViewActivity model = follow(RentalModelViewActivity.class);
        LinearLayout specs = model.findViewById(R.id.specGroup);
        // Three spec rows appear. The last pairs the monthly rental fee label with its formatted
        // amount.
        waitFor(() -> specs.getChildCount() == 3);
        assertEquals("MX55", ((TextView) model.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("월 렌탈료", ((TextView) specs.getChildAt(2).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("3,300,000원", ((TextView) specs.getChildAt(2).findViewById(R.id.tv_value)).getText().toString());
        assertEquals("5.5톤급 굴착기를 월 단위로 렌탈합니다. 정기 점검이 포함됩니다.",
                ((TextView) model.findViewById(R.id.tv_introduce)).getText().toString());
        assertEquals(2, ((LinearLayout) model.findViewById(R.id.photoGroup)).getChildCount());
        // Reached from the company search, the model page hides its request button.
        assertEquals(View.GONE, model.findViewById(R.id.btn_request).getVisibility());
    }

    @Test
    public void aModelShowsItsNinthAndTenthSpecs() {
        // StubServer.find selects product 512 by its no field. The added field9 and field10 pairs
        // must then appear as spec rows.
        JsonObject product = StubServer.find(server.list("products"), "no", "512");
        product.addProperty("field9", "보증기간");
        product.addProperty("field9Val", "12개월");
        product.addProperty("field10", "보험");
        product.addProperty("field10Val", "포함");
        RentalModelViewActivity model = start(RentalModelViewActivity.class, new Intent()
                .putExtra("code", "512").putExtra("name", "MX30").putExtra("type", 1).putExtra("from", "R"));
        LinearLayout specs = model.findViewById(R.id.specGroup);
        waitFor(() -> ((TextView) model.findViewById(R.id.tv_introduce)).getText().length() > 0);
        // Four rows with field9 at index 2 and field10 at index 3 means this product yields two
        // spec rows before them.
        assertEquals(4, specs.getChildCount());
        assertEquals("보험", ((TextView) specs.getChildAt(3).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("12개월", ((TextView) specs.getChildAt(2).findViewById(R.id.tv_value)).getText().toString());
    }

    @Test
    public void ykRentalListsAMakersModelsAndOffersToDial() {
        start(BuyActivity.class).findViewById(R.id.menuGrop2).performClick();
        YKRentalProductListActivity makers = follow(YKRentalProductListActivity.class);
        pickMaker(makers.findViewById(R.id.gridView), 0);
        YKRentalProductSubListActivity models = follow(YKRentalProductSubListActivity.class);
        assertEquals("미사릭스", ((TextView) models.findViewById(R.id.tv_navigation_title)).getText().toString());
        // Models of the maker at position 0 are compared as one comma-joined string of titles.
        assertEquals("MX55 굴착기 렌탈,MX30 굴착기 렌탈", rows(models, 2));

        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        // With CALL_PHONE granted, the request button offers a single number to dial, as
        // dialOffered checks.
        models.findViewById(R.id.btn_request).performClick();
        dialOffered(models, "1500-0000");
    }
}
