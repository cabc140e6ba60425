/*
 * Tests the rental company search and a company's page. searchMaker1 starts the search for maker
 * code 1, which lists four companies. Area buttons filter that list, and an area with sub-areas
 * opens SelectSubAreaPopup, whose spinner choice narrows it further. A row's info button passes
 * the company's idx to RentalCompanyViewActivity. That page loads the company details and, once
 * CALL_PHONE is granted, offers to dial its number through the shared dialOffered check.
 */
package kr.co.misarix.app.rental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import kr.co.misarix.app.R;
import kr.co.misarix.app.base.dialog.CustomPopup;
import kr.co.misarix.app.ui.buy.RentalCompanyViewActivity;
import kr.co.misarix.app.ui.buy.SearchRentalCompanyActivity;
import kr.co.misarix.app.ui.popup.SelectSubAreaPopup;

@RunWith(RobolectricTestRunner.class)
public class RentalCompanyTest extends RentalTestBase {

    private static SearchRentalCompanyActivity searchMaker1() {
        return start(SearchRentalCompanyActivity.class, new Intent().putExtra("code", "1"));
    }

    @Test
    public void anAreaAndItsSubAreaNarrowTheCompaniesAndACompanyOpensItsPage() {
        SearchRentalCompanyActivity search = searchMaker1();
        // rows waits for the given count and is compared here as one comma-joined string of the
        // listed company names.
        assertEquals("한강건설기계렌탈,마포중기렌탈,해운대장비렌탈,제주중장비렌탈", rows(search, 4));
        search.findViewById(R.id.btn_loc16).performClick();
        assertEquals("제주중장비렌탈", rows(search, 1));

        search.findViewById(R.id.btn_loc1).performClick();
        // This area opens the sub-area popup. Its spinner has three entries, and position 2 is
        // chosen.
        SelectSubAreaPopup popup = shown(SelectSubAreaPopup.class);
        assertEquals(3, popup.sp_sub_area.getCount());
        assertEquals("마포구", popup.sp_sub_area.getItemAtPosition(2));
        popup.sp_sub_area.setSelection(2);
        popup.findViewById(R.id.btn_confirm).performClick();
        assertEquals("마포중기렌탈", rows(search, 1));
        // The one remaining row shows the chosen sub-area as its location.
        assertEquals("마포구", ((TextView) ((ListView) search.findViewById(R.id.listView)).getChildAt(0)
                .findViewById(R.id.tv_location)).getText().toString());

        ((ListView) search.findViewById(R.id.listView)).getChildAt(0).findViewById(R.id.btn_company_info).performClick();
        RentalCompanyViewActivity company = follow(RentalCompanyViewActivity.class);
        // Here idx follows the unfiltered order: the second company has idx 2, and the next test
        // finds idx 3 for the third.
        assertEquals("2", company.getIntent().getStringExtra("idx"));
    }

    @Test
    public void cancellingTheSubAreaPopupKeepsTheListUsable() {
        SearchRentalCompanyActivity search = searchMaker1();
        rows(search, 4);
        search.findViewById(R.id.btn_loc1).performClick();
        // Cancelling must leave the four-row list as it was, so child 2 is still the third
        // company.
        shown(SelectSubAreaPopup.class).findViewById(R.id.btn_cancel).performClick();

        ((ListView) search.findViewById(R.id.listView)).getChildAt(2).findViewById(R.id.btn_company_info).performClick();
        assertEquals("3", follow(RentalCompanyViewActivity.class).getIntent().getStringExtra("idx"));
    }

    @Test
    public void theCompanyPageShowsItsDetailsAndOffersToDialItsNumber() {
        RentalCompanyViewActivity company = start(RentalCompanyViewActivity.class,
                new Intent().putExtra("companyName", "한강건설기계렌탈").putExtra("idx", "1"));
        TextView content = company.findViewById(R.id.tv_content);
        // The description arrives through a load, so the test waits on its text before checking
        // the title and image.
        waitFor(() -> content.getText().toString().startsWith("굴삭기와 지게차를"));
        assertEquals("한강건설기계렌탈", ((TextView) company.findViewById(R.id.tv_title)).getText().toString());
        assertNotNull(((ImageView) company.findViewById(R.id.iv_company)).getDrawable());

        // The first tap, without the permission, only shows text_alert_12. After the grant, the
        // second tap offers the dial.
        company.findViewById(R.id.btn_cell).performClick();
        waitForDialogText(company.getString(R.string.text_alert_12));
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        company.findViewById(R.id.btn_cell).performClick();
        dialOffered(company, "02-555-1234");
    }

    @Test
    public void aCompanyWhoseDetailsDoNotLoadOffersNoNumberToDial() {
        // The stub's first rental company is removed before the page starts, so the page gets no
        // details for idx 1.
        server.list("rentalCompanies").remove(0);
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        RentalCompanyViewActivity company = start(RentalCompanyViewActivity.class,
                new Intent().putExtra("companyName", "한강건설기계렌탈").putExtra("idx", "1"));
        company.findViewById(R.id.btn_cell).performClick();
        waitFor(() -> true);
        // No CustomPopup dial prompt may appear, even though the permission was granted up front.
        assertFalse(ShadowDialog.getLatestDialog() instanceof CustomPopup);
    }
}
