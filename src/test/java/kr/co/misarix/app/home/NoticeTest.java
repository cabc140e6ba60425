/*
 * Checks NoticeListActivity's rows, the notice view a row opens, a notice whose HTML holds a
 * percent sign and an in-page anchor, and the empty list. Notices come from the server's notices
 * list, which a test may edit or replace before the screen starts. Rows are waited for by child
 * count, because the list fills in after the activity starts.
 */
package kr.co.misarix.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.misarix.app.R;
import kr.co.misarix.app.ui.notice.NoticeListActivity;
import kr.co.misarix.app.ui.notice.NoticeViewActivity;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest extends HomeTestBase {

    @Test
    public void listMarksPinnedNoticesAndOpensTheTappedOne() {
        NoticeListActivity list = start(NoticeListActivity.class);
        ListView listView = list.findViewById(R.id.listView);
        // Three notices are served; with rows present, the info group stays hidden.
        waitFor(() -> listView.getChildCount() == 3);
        assertEquals(View.GONE, list.findViewById(R.id.infoGroup).getVisibility());

        // A pinned row shows the hold icon and hides its date, while a plain row hides the icon
        // and shows the date.
        View pinned = listView.getChildAt(0);
        assertEquals("연말 정비 캠페인 안내", text(pinned, R.id.tv_title));
        assertEquals(View.VISIBLE, pinned.findViewById(R.id.iv_notice_hold).getVisibility());
        assertEquals(View.GONE, pinned.findViewById(R.id.tv_date).getVisibility());
        View plain = listView.getChildAt(2);
        assertEquals(View.GONE, plain.findViewById(R.id.iv_notice_hold).getVisibility());
        assertEquals("2026-10-05", text(plain, R.id.tv_date));

        plain.findViewById(R.id.itemGroup).performClick();
        NoticeViewActivity view = follow(NoticeViewActivity.class);
        assertEquals("앱 개편 안내", text(view, R.id.tv_title));
        assertEquals("2026-10-05", text(view, R.id.tv_date));
        assertTrue(page(view.findViewById(R.id.webView)).contains("<p>새 앱에서 장비와 쿠폰을 확인하세요.</p>"));
    }

    @Test
    public void aNoticeShowsItsPercentSignAndInPageLinkAsWritten() {
        String content = "<p>12월 정비 공임 10% 할인, <a href=\"#apply\">신청 방법</a></p><p id=\"apply\">가까운 서비스센터로 오세요.</p>";
        // The content is edited before the screen starts so that the first load carries it. page()
        // cuts unescaped data at its first '#', so the check passes only if the '#' and the '%'
        // arrive escaped or base64-encoded.
        server.list("notices").get(0).getAsJsonObject().addProperty("nContent", content);
        NoticeListActivity list = start(NoticeListActivity.class);
        ListView listView = list.findViewById(R.id.listView);
        waitFor(() -> listView.getChildCount() == 3);

        listView.getChildAt(0).findViewById(R.id.itemGroup).performClick();
        NoticeViewActivity view = follow(NoticeViewActivity.class);
        assertEquals("연말 정비 캠페인 안내", text(view, R.id.tv_title));
        assertTrue(page(view.findViewById(R.id.webView)).contains(content));
    }

    @Test
    public void anEmptyListShowsTheInfoGroup() {
        // Replacing the notices with an empty array makes the server answer with no rows.
        server.data.add("notices", new JsonArray());
        NoticeListActivity list = start(NoticeListActivity.class);
        waitForLoaded();
        // With no rows, the list is empty and the info group becomes visible.
        assertEquals(0, ((ListView) list.findViewById(R.id.listView)).getChildCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.infoGroup).getVisibility());
    }

    /**
     * Reads text from a view inside a row, where the base helper takes an Activity.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
