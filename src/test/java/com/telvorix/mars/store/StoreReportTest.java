/*
 * Drives the store error-report screens under Robolectric and checks what the Backend rule's
 * server holds in its "storeReports" table afterwards. The rule starts that server and makes Rx
 * work run at once on the calling thread, so the request from a click has landed before the next
 * assertion reads the table. One test follows the whole path from the link on the store page
 * through the report menu to the info form. The others open the menu or a form directly with a
 * store id. Reports are read back by index in the order the screens sent them.
 */
package com.telvorix.mars.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telvorix.mars.R;
import com.telvorix.mars.main.StoreDetailTest;
import com.telvorix.mars.testing.Backend;
import com.telvorix.mars.ui.view.business.main.StoreDetailActivity;
import com.telvorix.mars.ui.view.business.store.CopyRightErrorActivity;
import com.telvorix.mars.ui.view.business.store.InfoErrorActivity;
import com.telvorix.mars.ui.view.business.store.StoreInfoErrorActivity;
import com.telvorix.mars.ui.view.business.store.StoreReportErrorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoreReportTest {

    @Rule
    public Backend backend = new Backend();

    /** Taps the "report an error" link under the store page's hand-picked comments. */
    private Intent reportLinkOfStorePage(String storeId) {
        // setup() runs the page through create, start and resume, so its list is filled before the
        // rows are searched.
        StoreDetailActivity store = Robolectric.buildActivity(StoreDetailActivity.class, StoreDetailActivity
                .getStartUpIntent(RuntimeEnvironment.getApplication(), storeId, "")).setup().get();
        RecyclerView list = (RecyclerView) StoreDetailTest.layOut(store.findViewById(R.id.store_detail_list));
        // getChildCount counts only the rows the RecyclerView has laid out, so a link in a row not
        // laid out is never found.
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a comment_action view return null, and hidden links are skipped, so
            // only visible report links are tapped.
            TextView links = (TextView) list.getChildAt(i).findViewById(R.id.comment_action);
            if (links != null && links.getVisibility() == TextView.VISIBLE) {
                Spanned text = (Spanned) links.getText();
                // The first clickable span in the link text is taken as the report link and
                // clicked directly, without a touch.
                text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(links);
            }
        }
        // The shadow records the intent the click asked for instead of opening that screen; this
        // returns null if no link fired.
        return shadowOf(store).getNextStartedActivity();
    }

    /**
     * Fills the error_info field with the text and taps title_function. It returns the screen so
     * the caller can check isFinishing.
     */
    private <T extends Activity> T submit(Class<T> screenClass, Intent intent, String text) {
        T screen = Robolectric.buildActivity(screenClass, intent).setup().get();
        ((EditText) screen.findViewById(R.id.error_info)).setText(text);
        screen.findViewById(R.id.title_function).performClick();
        return screen;
    }

    @Test
    public void anErrorReportedFromTheStorePageIsHeldByTheServer() {
        StoreReportErrorActivity menu = Robolectric.buildActivity(StoreReportErrorActivity.class,
                reportLinkOfStorePage("1001")).setup().get();
        menu.findViewById(R.id.store_info_error).performClick();
        // The text has leading and trailing blanks, and the content assertion expects it trimmed.
        StoreInfoErrorActivity form = submit(StoreInfoErrorActivity.class,
                shadowOf(menu).getNextStartedActivity(), "  电话已经换号了 ");

        List<JSONObject> reports = backend.state().table("storeReports");
        assertEquals(1, reports.size());
        assertEquals("1001", reports.get(0).getString("storeId"));
        assertEquals("电话已经换号了", reports.get(0).getString("content"));
        assertEquals("感谢反馈，我们会尽快核实", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
    }

    @Test
    public void aReasonOfTheMenuIsSentAsItsLabelAndBlankTextIsNotSent() {
        StoreReportErrorActivity menu = Robolectric.buildActivity(StoreReportErrorActivity.class,
                new Intent().putExtra(StoreReportErrorActivity.STORE_ID, "1002")).setup().get();
        // This reason sends a report at once, with its label as the content and no form shown, and
        // it closes the menu.
        menu.findViewById(R.id.store_closed_error).performClick();
        assertEquals("已关闭", backend.state().table("storeReports").get(0).getString("content"));
        assertTrue(menu.isFinishing());

        // The form gets the id under the literal key "store_id". The blank text trims to nothing,
        // so no second report is stored and the count stays 1.
        submit(StoreInfoErrorActivity.class, new Intent().putExtra("store_id", "1002"), "   ");
        assertEquals(1, backend.state().table("storeReports").size());
    }

    @Test
    public void theReportContentScreensKeepTheirType() {
        Context app = RuntimeEnvironment.getApplication();
        submit(InfoErrorActivity.class, InfoErrorActivity.getStartUpIntent(app, "1001"), "地址写错了");
        submit(CopyRightErrorActivity.class, CopyRightErrorActivity.getStartUpIntent(app, "1001"), "盗用了我的照片");

        List<JSONObject> reports = backend.state().table("storeReports");
        assertEquals("1", reports.get(0).getString("type"));
        assertEquals("2", reports.get(1).getString("type"));
        assertEquals("盗用了我的照片", reports.get(1).getString("content"));
    }
}
