/*
 * Checks that SignedHomeActivity shows the stored customer's name and phone, and that each of its
 * five buttons starts its own screen.
 */
package kr.co.misarix.app.home;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.misarix.app.R;
import kr.co.misarix.app.ui.myyk.SignedHomeActivity;
import kr.co.misarix.app.ui.myyk.coupon.CouponListActivity;
import kr.co.misarix.app.ui.myyk.equipment.EquipmentInoutHistoryListActivity;
import kr.co.misarix.app.ui.myyk.equipment.EquipmentListActivity;
import kr.co.misarix.app.ui.myyk.equipment.EquipmentMaintenanceHistoryListActivity;
import kr.co.misarix.app.ui.myyk.servicecenter.ServiceCenterActivity;

@RunWith(RobolectricTestRunner.class)
public class SignedHomeTest extends HomeTestBase {

    @Test
    public void showsTheCustomerAndOpensItsScreens() {
        signIn("C0001", "010-1234-5678", "김철수");
        SignedHomeActivity signed = start(SignedHomeActivity.class);
        // The label joins a fixed prefix, the name and the phone, separated by single spaces.
        assertEquals("인증된 사용자: 김철수 010-1234-5678", text(signed, R.id.tv_phone));

        // buttons and screens are matched by index, so a button added here needs its screen at the
        // same position.
        int[] buttons = {R.id.btn_menu1, R.id.btn_menu2, R.id.btn_menu3, R.id.btn_menu4, R.id.btn_request};
        Class<?>[] screens = {EquipmentListActivity.class, CouponListActivity.class,
                EquipmentMaintenanceHistoryListActivity.class, EquipmentInoutHistoryListActivity.class,
                ServiceCenterActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            signed.findViewById(buttons[i]).performClick();
            next(screens[i]);
        }
    }
}
