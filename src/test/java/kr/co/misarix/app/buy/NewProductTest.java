/*
 * Checks the new-product path against the test server's data. It covers the maker grid, a maker's
 * model list with its spec values, and a model's detail with specs, introduction and photos. It
 * also covers the request button, which opens either the branch search or an inquiry popup. Other
 * cases are list entries that lack keys, an empty maker list, a rejected blank name, and an
 * inquiry the server leaves unanswered. Edits made through server.list or server.data change what
 * the next request returns, and AppTestBase resets them before each test.
 */
package kr.co.misarix.app.buy;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.misarix.app.R;
import kr.co.misarix.app.ui.buy.BuyProductListActivity;
import kr.co.misarix.app.ui.buy.BuyProductSubListActivity;
import kr.co.misarix.app.ui.buy.BuyProductSubViewActivity;
import kr.co.misarix.app.ui.buy.SearchBranchActivity;
import kr.co.misarix.app.ui.popup.QuestionPopup;

@RunWith(RobolectricTestRunner.class)
public class NewProductTest extends BuyTestBase {

    @Test
    public void aMakerListsItsModelsAndAModelShowsItsDetail() {
        BuyProductListActivity makers = start(BuyProductListActivity.class);
        ViewGroup grid = makers.findViewById(R.id.gridView);
        // rows waits until the grid has four children, so the request has been answered before the
        // titles are read.
        assertEquals(asList("미사릭스", "미사릭스 컴팩트", "한빛중공업", "대성기계"), rows(grid, 4, R.id.tv_title));
        // infoGroup stays hidden while makers are listed.
        assertEquals(View.GONE, makers.findViewById(R.id.infoGroup).getVisibility());

        // Taps the third grid item through its itemGroup view.
        click(grid.getChildAt(2).findViewById(R.id.itemGroup));
        BuyProductSubListActivity models = follow(BuyProductSubListActivity.class);
        // The models screen takes the tapped maker's name as its title.
        assertEquals("한빛중공업", ((TextView) models.findViewById(R.id.tv_navigation_title)).getText().toString());
        ViewGroup list = models.findViewById(R.id.listView);
        assertEquals(asList("HB35 굴착기", "HB80 휠로더"), rows(list, 2, R.id.tv_title));
        ViewGroup specs = list.getChildAt(0).findViewById(R.id.specGroup);
        // Spec values arrive formatted with thousands separators and units, as in 3,600kg.
        assertEquals(asList("3,600kg", "3,150mm", "18.5kW"), texts(specs, R.id.tv_value));

        click(list.getChildAt(0).findViewById(R.id.itemGroup));
        BuyProductSubViewActivity detail = follow(BuyProductSubViewActivity.class);
        ViewGroup rows = detail.findViewById(R.id.specGroup);
        // The detail fills after the screen is built, so the spec rows are awaited before they are
        // read.
        waitFor(() -> rows.getChildCount() == 3);
        assertEquals(asList("운전중량", "최대굴삭깊이", "엔진출력"), texts(rows, R.id.tv_name));
        assertEquals("3.5톤급 다목적 굴착기로, 브레이커 배관이 기본입니다.",
                ((TextView) detail.findViewById(R.id.tv_introduce)).getText().toString());
        assertEquals(3, ((ViewGroup) detail.findViewById(R.id.photoGroup)).getChildCount());
    }

    @Test
    public void aListWhoseLaterItemLacksAKeyShowsTheItemsBeforeIt() {
        // A fifth maker is appended with only no and name, and the grid must still show the four
        // makers before it.
        JsonObject maker = new JsonObject();
        maker.addProperty("no", "5");
        maker.addProperty("name", "이름만 있는 제조사");
        server.list("makers").add(maker);
        BuyProductListActivity makers = start(BuyProductListActivity.class);
        assertEquals(asList("미사릭스", "미사릭스 컴팩트", "한빛중공업", "대성기계"),
                rows(makers.findViewById(R.id.gridView), 4, R.id.tv_title));

        // A maker-3 product without an introduction is appended after that maker's two models, and
        // the list must still show those two.
        JsonObject product = new JsonObject();
        product.addProperty("no", "309");
        product.addProperty("maker", "3");
        product.addProperty("type", "0");
        product.addProperty("modelName", "소개 없는 모델");
        server.list("products").add(product);
        // The models screen reads the code, name and type extras, given here directly instead of
        // by tapping a maker.
        BuyProductSubListActivity models = start(BuyProductSubListActivity.class,
                new Intent().putExtra("code", "3").putExtra("name", "한빛중공업").putExtra("type", 0));
        assertEquals(asList("HB35 굴착기", "HB80 휠로더"), rows(models.findViewById(R.id.listView), 2, R.id.tv_title));
    }

    @Test
    public void anEmptyMakerListShowsInfoGroup() {
        // Empties the makers list in place, since server.list hands back the list the server
        // answers from.
        while (server.list("makers").size() > 0) {
            server.list("makers").remove(0);
        }
        BuyProductListActivity makers = start(BuyProductListActivity.class);
        // With no makers the grid stays empty and infoGroup becomes visible.
        waitFor(() -> makers.findViewById(R.id.infoGroup).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theRequestButtonSearchesBranchesOrSendsAnInquiry() {
        // A model of maker 1 has a request button that opens the branch search.
        BuyProductSubViewActivity own = start(BuyProductSubViewActivity.class, new Intent()
                .putExtra("pcode", "1").putExtra("code", "101").putExtra("name", "MX17 미니굴착기").putExtra("type", 0));
        click(own.findViewById(R.id.btn_request));
        next(SearchBranchActivity.class);

        // A model of maker 3 gets a request button labelled as an inquiry, and the button opens
        // QuestionPopup instead.
        BuyProductSubViewActivity other = start(BuyProductSubViewActivity.class, new Intent()
                .putExtra("pcode", "3").putExtra("code", "301").putExtra("name", "HB35 굴착기").putExtra("type", 0));
        Button request = other.findViewById(R.id.btn_request);
        assertEquals(other.getString(R.string.text_question_title), request.getText().toString());
        click(request);
        QuestionPopup question = shown(QuestionPopup.class);
        ((EditText) question.findViewById(R.id.et_name)).setText(" ");
        // A name of a single space counts as blank, so the popup shows text_question_7 and records
        // nothing.
        click(question.findViewById(R.id.btn_confirm));
        // Dismissing the alert leaves the popup open for the corrected entry.
        waitForDialogText(other.getString(R.string.text_question_7)).dismiss();

        ((EditText) question.findViewById(R.id.et_name)).setText("홍길동");
        ((EditText) question.findViewById(R.id.et_number)).setText("010-1111-2222");
        click(question.findViewById(R.id.btn_confirm));
        waitForDialogText(other.getString(R.string.text_question_8));
        // The first recorded inquiry must carry the maker number, the model code, the name and the
        // phone.
        JsonObject inquiry = server.list("inquiries").get(0).getAsJsonObject();
        assertEquals("3/301/홍길동/010-1111-2222", inquiry.get("makerNo").getAsString() + "/" + inquiry.get("machineCd").getAsString()
                + "/" + inquiry.get("customerNm").getAsString() + "/" + inquiry.get("phoneNo").getAsString());
    }

    @Test
    public void anInquiryThatIsNotSentSaysSoAndKeepsWhatWasEntered() {
        // The stand-in cannot record the inquiry and drops the connection unanswered.
        server.data.addProperty("inquiries", "");
        BuyProductSubViewActivity other = start(BuyProductSubViewActivity.class, new Intent()
                .putExtra("pcode", "3").putExtra("code", "301").putExtra("name", "HB35 굴착기").putExtra("type", 0));
        // Lets the detail's own requests finish first, so the only failing request is the inquiry.
        waitForLoaded();
        click(other.findViewById(R.id.btn_request));
        QuestionPopup question = shown(QuestionPopup.class);
        ((EditText) question.findViewById(R.id.et_name)).setText("홍길동");
        ((EditText) question.findViewById(R.id.et_number)).setText("010-1111-2222");
        click(question.findViewById(R.id.btn_confirm));
        // The failure alert shows while the popup stays open with the entered name kept, so the
        // user can send again.
        waitForDialogText(other.getString(R.string.text_question_9));
        assertTrue(question.isShowing());
        assertEquals("홍길동", ((EditText) question.findViewById(R.id.et_name)).getText().toString());
    }
}
