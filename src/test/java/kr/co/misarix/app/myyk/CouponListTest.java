/*
 * Checks CouponListActivity for a customer with coupons and for one without. A pager of
 * downloadable coupons with its dot indicator sits above a second pager of usable and used lists.
 * Tabs are found by their no-data text, pages by coupon number. Everything is waited for, because
 * both pagers fill in after the screen opens.
 */
package kr.co.misarix.app.myyk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.misarix.app.R;
import kr.co.misarix.app.ui.myyk.SignedHomeActivity;
import kr.co.misarix.app.ui.myyk.coupon.CouponListActivity;
import kr.co.misarix.app.ui.myyk.equipment.EquipmentInoutHistoryPopupActivity;

@RunWith(RobolectricTestRunner.class)
public class CouponListTest extends MyykTestBase {

    @Test
    public void aDownloadedCouponBecomesUsableAndAUsedOneOpensItsSlip() {
        CouponListActivity screen = openFromHome(R.id.btn_menu2, CouponListActivity.class);
        ViewPager downloads = screen.findViewById(R.id.viewPagerA);
        LinearLayout indicator = screen.findViewById(R.id.ll_indicator);
        // Waits until the adapter holds two pages and both are attached as children, because
        // page() only searches attached children.
        waitFor(() -> downloads.getAdapter() != null && downloads.getAdapter().getCount() == 2 && downloads.getChildCount() == 2);
        // The indicator has one dot for each page, with the first selected.
        assertEquals(2, indicator.getChildCount());
        assertTrue(indicator.getChildAt(0).isSelected());
        assertFalse(indicator.getChildAt(1).isSelected());
        // Before any download, the usable list has one coupon.
        ListView usable = list(screen, R.string.text_coupon_12);
        waitForRows(usable, 1);

        // The page is found by its coupon number, since the pager's child order is not relied on.
        View coupon = page(downloads, "CP2612-0031");
        assertEquals("겨울철 무상 점검 쿠폰", text(coupon, R.id.tv_coupon_name));
        assertEquals("2026년 12월 01일~2027년 02월 28일", text(coupon, R.id.tv_date));
        // After the download is confirmed, the pager loses that page and the indicator one dot,
        // and the coupon appears as the usable list's top row.
        coupon.findViewById(R.id.btn_download).performClick();
        waitForDialogText(screen.getString(R.string.text_coupon_11)).findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> downloads.getAdapter().getCount() == 1 && usable.getAdapter().getCount() == 2);
        assertEquals(1, indicator.getChildCount());
        waitForRows(usable, 2);
        assertEquals("CP2612-0031", text(row(usable, 0), R.id.tv_coupon_num));

        // The used tab: each row opens the slip the coupon was used on.
        screen.findViewById(R.id.btn_un_used).performClick();
        ListView used = list(screen, R.string.text_coupon_13);
        waitForRows(used, 2);
        assertEquals("봄철 정비 할인 쿠폰", text(row(used, 1), R.id.tv_coupon_name));
        row(used, 1).findViewById(R.id.itemGroup).performClick();
        EquipmentInoutHistoryPopupActivity slip = follow(EquipmentInoutHistoryPopupActivity.class);
        // The slip's date has no zero padding, while the coupon range above pads month and day to
        // two digits.
        assertEquals("2026년 3월 10일", text(slip.getWindow().getDecorView(), R.id.tv_date));
        // The price arrives after the slip opens and is shown with a thousands comma and a
        // currency suffix.
        waitFor(() -> "185,000원".equals(text(slip.getWindow().getDecorView(), R.id.tv_totalPrice)));
    }

    @Test
    public void aCustomerWithoutCouponsSeesTheNoDataTexts() {
        // This customer has no coupons, so every area shows its no-data state.
        signIn("C0002", "010-2345-6789", "이영희");
        start(SignedHomeActivity.class).findViewById(R.id.btn_menu2).performClick();
        CouponListActivity screen = follow(CouponListActivity.class);
        waitForLoaded();
        // The screen-level no-data block shows and the download block is hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_noData).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_down_coupon).getVisibility());
        for (int text : new int[] {R.string.text_coupon_12, R.string.text_coupon_13}) {
            ListView list = list(screen, text);
            // In each tab, the no-data text shows and the list is hidden.
            View noData = ((View) list.getParent()).findViewById(R.id.tv_noData);
            waitFor(() -> noData.getVisibility() == View.VISIBLE && list.getVisibility() == View.GONE);
        }
    }

    /** The page of the download pager that shows the coupon. */
    private static View page(ViewPager pager, String manageSeq) {
        // Fails the test if no attached page shows this coupon number.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (manageSeq.equals(text(pager.getChildAt(i), R.id.tv_coupon_num))) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page of " + manageSeq);
    }

    /** The list of the tab whose empty text is noData (usable: text_coupon_12, used: text_coupon_13). */
    private static ListView list(CouponListActivity screen, int noData) {
        // The tabs are built after the screen opens, so the search is retried inside waitFor, and
        // the one-element array carries the result out of the lambda.
        ViewGroup tabs = screen.findViewById(R.id.viewPagerB);
        ListView[] found = new ListView[1];
        waitFor(() -> {
            for (int i = 0; i < tabs.getChildCount(); i++) {
                if (screen.getString(noData).equals(text(tabs.getChildAt(i), R.id.tv_noData))) {
                    found[0] = tabs.getChildAt(i).findViewById(R.id.listView);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
