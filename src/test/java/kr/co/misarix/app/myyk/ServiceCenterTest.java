/*
 * Exercises the service center list and a center's detail screen. The list starts with its first
 * and last area buttons selected. Tapping an area switches the filter and the row count, with
 * infoGroup visible only for an empty result. A row's info button opens the detail screen, where
 * the call buttons need the CALL_PHONE permission and then a confirmation before a dial intent
 * starts. The second test removes a center from the stub server after the list loads, to check the
 * detail screen without its data.
 */
package kr.co.misarix.app.myyk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import kr.co.misarix.app.R;
import kr.co.misarix.app.ui.myyk.servicecenter.ServiceCenterActivity;
import kr.co.misarix.app.ui.myyk.servicecenter.ServiceCenterViewActivity;

@RunWith(RobolectricTestRunner.class)
public class ServiceCenterTest extends MyykTestBase {

    @Test
    public void anAreaListsItsCentersAndACenterOffersToDialItsNumbers() {
        ServiceCenterActivity screen = openFromHome(R.id.btn_request, ServiceCenterActivity.class);
        ListView list = screen.findViewById(R.id.listView);
        waitForRows(list, 5);
        assertTrue(screen.findViewById(R.id.btn_loc1).isSelected() && screen.findViewById(R.id.btn_loc16).isSelected());

        // This area has no centers, so zero rows show along with the empty info group.
        screen.findViewById(R.id.btn_loc16).performClick();
        waitForRows(list, 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.infoGroup).getVisibility());
        // Choosing another area deselects the previous one and hides the empty info group.
        screen.findViewById(R.id.btn_loc8).performClick();
        waitForRows(list, 2);
        assertFalse(screen.findViewById(R.id.btn_loc16).isSelected());
        assertEquals(View.GONE, screen.findViewById(R.id.infoGroup).getVisibility());
        assertEquals("평택 서비스센터", text(row(list, 1), R.id.tv_title));
        assertEquals("경기", text(row(list, 1), R.id.tv_area));

        row(list, 1).findViewById(R.id.btn_info).performClick();
        ServiceCenterViewActivity center = follow(ServiceCenterViewActivity.class);
        assertEquals("평택 서비스센터", text(center.getWindow().getDecorView(), R.id.tv_title));
        ImageView photo = center.findViewById(R.id.iv_photo);
        waitFor(() -> photo.getDrawable() != null);

        // Calling needs the CALL_PHONE permission.
        center.findViewById(R.id.btn_call1).performClick();
        waitForDialogText(center.getString(R.string.text_alert_12)).findViewById(R.id.btn_cancel).performClick();
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        center.findViewById(R.id.btn_call2).performClick();
        // Confirming the prompt starts an ACTION_DIAL intent, which opens the dialer with the
        // number rather than placing the call.
        waitForDialogText(center.getString(R.string.text_ykused_20, "010-5512-3340"))
                .findViewById(R.id.btn_confirm).performClick();
        Intent dial = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-5512-3340", dial.getDataString());
    }

    @Test
    public void aCenterTheServerNoLongerKnowsOffersNoNumberToCall() {
        ServiceCenterActivity screen = openFromHome(R.id.btn_request, ServiceCenterActivity.class);
        ListView list = screen.findViewById(R.id.listView);
        waitForRows(list, 5);
        // The stub record is removed only after the list has loaded. The row still exists, but the
        // detail screen's own fetch finds nothing and shows the missing-info alert.
        server.list("serviceCenters").remove(0);

        row(list, 0).findViewById(R.id.btn_info).performClick();
        ServiceCenterViewActivity center = follow(ServiceCenterViewActivity.class);
        waitForDialogText("서비스센터 정보가 없습니다.").findViewById(R.id.btn_confirm).performClick();
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        // With the detail missing, a call tap must neither finish the screen nor leave any dialog
        // showing, even with the permission granted.
        center.findViewById(R.id.btn_call1).performClick();
        waitForLoaded();
        assertFalse(center.isFinishing());
        assertEquals(0, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
    }
}
