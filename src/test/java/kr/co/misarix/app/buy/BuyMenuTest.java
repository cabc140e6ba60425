/*
 * Checks that the buying hub, reached from Home, shows its title and that each of its five menu
 * buttons starts its own list screen. The used and direct lists share a kind of screen setup told
 * apart by a type extra of 1 and 2.
 */
package kr.co.misarix.app.buy;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.misarix.app.R;
import kr.co.misarix.app.ui.buy.BuyActivity;
import kr.co.misarix.app.ui.buy.BuyProductListActivity;
import kr.co.misarix.app.ui.buy.DirectProductSubListActivity;
import kr.co.misarix.app.ui.buy.RentalProductListActivity;
import kr.co.misarix.app.ui.buy.UsedProductSubListActivity;
import kr.co.misarix.app.ui.buy.YKRentalProductListActivity;

@RunWith(RobolectricTestRunner.class)
public class BuyMenuTest extends BuyTestBase {

    @Test
    public void theFiveMenuButtonsOpenTheirLists() {
        // buyFromHome starts from the splash screen, so the hub is reached as a user reaches it.
        BuyActivity buy = buyFromHome();
        assertEquals(buy.getString(R.string.text_buy_title),
                ((TextView) buy.findViewById(R.id.tv_navigation_title)).getText().toString());

        click(buy.findViewById(R.id.menuGrop1));
        // next only reads the started intent and does not build the list, so the hub stays in
        // place for the following clicks.
        next(BuyProductListActivity.class);
        click(buy.findViewById(R.id.menuGrop2));
        next(YKRentalProductListActivity.class);
        click(buy.findViewById(R.id.menuGrop3));
        Intent used = next(UsedProductSubListActivity.class);
        // The type extra is read with a default of 0, so a missing extra fails this check.
        assertEquals(1, used.getIntExtra("type", 0));
        click(buy.findViewById(R.id.menuGrop4));
        Intent direct = next(DirectProductSubListActivity.class);
        assertEquals(2, direct.getIntExtra("type", 0));
        click(buy.findViewById(R.id.menuGrop5));
        next(RentalProductListActivity.class);
    }
}
