/*
 * Drives the branch search screen: four rows at first, none after btn_loc9 with infoGroup shown,
 * two named rows after btn_loc1 with it hidden, and then the second row's call button, with
 * CALL_PHONE granted, must end in the dial popup and a dial intent for 010-3456-7890.
 */
package kr.co.misarix.app.rental;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.misarix.app.R;
import kr.co.misarix.app.ui.buy.SearchBranchActivity;

@RunWith(RobolectricTestRunner.class)
public class SearchBranchTest extends RentalTestBase {

    @Test
    public void anAreaListsItsBranchesAndABranchOffersToDialItsNumber() {
        SearchBranchActivity search = start(SearchBranchActivity.class);
        rows(search, 4);
        search.findViewById(R.id.btn_loc9).performClick();
        // The wait for zero rows in both the adapter and the list comes before infoGroup's
        // visibility is read.
        rows(search, 0);
        assertEquals(View.VISIBLE, search.findViewById(R.id.infoGroup).getVisibility());

        search.findViewById(R.id.btn_loc1).performClick();
        assertEquals("서울 강남 대리점,서울 강서 대리점", rows(search, 2));
        assertEquals(View.GONE, search.findViewById(R.id.infoGroup).getVisibility());
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        ((ListView) search.findViewById(R.id.listView)).getChildAt(1).findViewById(R.id.btn_cell).performClick();
        dialOffered(search, "010-3456-7890");
    }
}
