/*
 * Runs end-to-end Robolectric tests of the line screens and the personal collection screens
 * against the Backend rule's state. Each test seeds follows or lines through backend.state(),
 * opens screens with open(), clicks views, and then checks both the views and the stored state. To
 * follow navigation, a test reads the shadow's next started activity and opens a screen from that
 * same intent; results go back by hand through receiveResult. Every screen open() builds is kept
 * in mOpened, so closeScreens can tear it down and a test can reach the first one again to
 * recreate, pause or resume it.
 */
package com.telvorix.mars.line;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.model.topic.TopicInfoEntity;
import com.telvorix.mars.search.Rows;
import com.telvorix.mars.testing.Backend;
import com.telvorix.mars.ui.view.business.line.LineCreatorActivity;
import com.telvorix.mars.ui.view.business.line.LineDetailActivity;
import com.telvorix.mars.ui.view.business.line.LinePublishActivity;
import com.telvorix.mars.ui.view.business.line.LineSortActivity;
import com.telvorix.mars.ui.view.business.line.LineSortAdapter;
import com.telvorix.mars.ui.view.business.main.MainActivity;
import com.telvorix.mars.ui.view.business.personal.PersonalCollectionActivity;
import com.telvorix.mars.ui.view.business.personal.PersonalLinesActivity;
import com.telvorix.mars.ui.view.business.personal.SelectCollectionCityActivity;
import com.telvorix.mars.ui.view.widget.ReleaseProgressFloatService;
import com.telvorix.mars.ui.view.widget.recyclerviewitemhelper.SimpleItemTouchHelperCallback;
import com.telvorix.mars.utils.SharedPrefUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import marsserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The qualifier gives a window 4000dp tall, so lists lay out many rows at once; row(), getChildAt
 * and Rows read only laid-out children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class LineTest {

    /**
     * These aliases of the screen's tab positions serve as ViewPager positions and, in the
     * recreate test, as indexes into the fragment manager's list.
     */
    private static final int STORES = PersonalCollectionActivity.FRAGMENT_ADDRESS;
    private static final int AREAS = PersonalCollectionActivity.FRAGMENT_MERCHANDISE;
    private static final int TOPICS = PersonalCollectionActivity.FRAGMENT_SPECIAL;
    private static final int LINES = PersonalCollectionActivity.FRAGMENT_LINE;

    @Rule
    public Backend backend = new Backend();

    /**
     * Holds every controller open() built, in opening order, so index 0 is the first screen a test
     * opened.
     */
    private final List<ActivityController<?>> mOpened = new ArrayList<ActivityController<?>>();

    @Test
    public void collectedStoreLineAndTopicShowOnTheirTabsUntilACityWithoutThemIsPicked() {
        backend.signIn("4");
        backend.state().follow("4", State.FOLLOW_STORE, "1005");
        backend.state().follow("4", State.FOLLOW_TOPIC, "2");
        backend.state().follow("4", State.FOLLOW_BIZ, "103");
        LineDetailActivity line = open(LineDetailActivity.class, LineDetailActivity.getStartUpIntent(app(), "3"));
        line.findViewById(R.id.line_like).performClick();
        assertEquals(Collections.singletonList("3"), backend.state().followedIds("4", State.FOLLOW_LINE));

        PersonalCollectionActivity mine = open(PersonalCollectionActivity.class, new Intent(app(), PersonalCollectionActivity.class));
        ViewPager tabs = (ViewPager) mine.findViewById(R.id.personal_collection_view_pagers);
        assertTrue(Rows.texts(tab(tabs, STORES)).contains("衡山书房"));
        assertTrue(Rows.texts(tab(tabs, AREAS)).contains("武康路"));
        assertEquals(Collections.singletonList("静安夜行"), Rows.column(list(tabs, LINES), R.id.line_title));
        // Clicking the first topic row starts an activity whose "special" extra carries the
        // TopicInfoEntity, so the next started intent is read instead of opening a screen.
        list(tabs, TOPICS).getChildAt(0).findViewById(R.id.special_img_root).performClick();
        assertEquals("梧桐区书店漫步", ((TopicInfoEntity) shadowOf(mine).getNextStartedActivity()
                .getSerializableExtra("special")).getTitle());

        // The picker and the collection screen are built separately, so the picker's result code
        // and intent are passed back by hand.
        mine.findViewById(R.id.title_current).performClick();
        Intent pick = shadowOf(mine).getNextStartedActivity();
        SelectCollectionCityActivity cities = open(SelectCollectionCityActivity.class, pick);
        RecyclerView cityList = (RecyclerView) cities.findViewById(R.id.city_list);
        assertEquals(Arrays.asList("全部城市", "上海", "北京", "东京", "首尔", "曼谷"), Rows.column(cityList, R.id.address_name));
        row(cityList, R.id.address_name, "东京").findViewById(R.id.address_item).performClick();
        shadowOf(mine).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        idle();
        assertEquals("东京", ((TextView) mine.findViewById(R.id.title_current)).getText().toString());
        // After that city is picked, every one of the four tabs has an empty adapter and shows its
        // "nothing" view.
        for (int position : new int[]{STORES, AREAS, TOPICS, LINES}) {
            assertEquals(0, list(tabs, position).getAdapter().getItemCount());
            assertTrue(tab(tabs, position).findViewById(R.id.nothing).isShown());
        }
    }

    @Test
    public void aCityPickedAfterTheCollectionScreenIsRecreatedStillFiltersItsTabs() {
        backend.signIn("4");
        backend.state().follow("4", State.FOLLOW_STORE, "1005");
        open(PersonalCollectionActivity.class, new Intent(app(), PersonalCollectionActivity.class));
        // recreate() replaces the activity inside the same controller, so get() below returns the
        // new instance.
        mOpened.get(0).recreate();
        idle();
        PersonalCollectionActivity mine = (PersonalCollectionActivity) mOpened.get(0).get();
        // The old ViewPager belongs to the destroyed instance, so the stores page is taken from
        // the new fragment manager, assuming fragments are listed in tab order.
        View stores = mine.getSupportFragmentManager().getFragments().get(STORES).getView();
        assertTrue(Rows.texts(stores).contains("衡山书房"));

        mine.findViewById(R.id.title_current).performClick();
        Intent pick = shadowOf(mine).getNextStartedActivity();
        SelectCollectionCityActivity cities = open(SelectCollectionCityActivity.class, pick);
        row((RecyclerView) cities.findViewById(R.id.city_list), R.id.address_name, "东京").findViewById(R.id.address_item).performClick();
        shadowOf(mine).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        idle();
        // The same stores view captured before the pick is checked, which shows that the recreated
        // fragment itself got the city filter.
        assertEquals(0, Rows.list(stores, R.id.base_list).getAdapter().getItemCount());
    }

    @Test
    public void collectedLinesPagedPastTheFirstPageStartAgainFromItWhenIComeBack() {
        backend.signIn("4");
        for (int i = 0; i < 21; i++) {
            JSONObject copy = (JSONObject) backend.state().line("1").clone();
            copy.put("id", backend.state().nextId("lines"));
            backend.state().insert("lines", copy);
            backend.state().follow("4", State.FOLLOW_LINE, copy.getString("id"));
        }
        open(PersonalCollectionActivity.class, new Intent(app(), PersonalCollectionActivity.class));
        ViewPager tabs = (ViewPager) mOpened.get(0).get().findViewById(R.id.personal_collection_view_pagers);
        RecyclerView lines = list(tabs, LINES);
        assertEquals(20, lines.getAdapter().getItemCount());
        pullUp(tab(tabs, LINES));
        assertEquals(21, lines.getAdapter().getItemCount());

        // Pausing and resuming the first screen reloads the list, which falls back to the first
        // page of 20.
        mOpened.get(0).pause().resume();
        idle();
        assertEquals(20, list(tabs, LINES).getAdapter().getItemCount());
    }

    @Test
    public void aLineOfThreeStoresIsSortedPublishedAndOpensInThatOrder() {
        backend.signIn("4");
        // The current city's id and name are stored under these keys, and MainActivity is started
        // with the same city, before the creator is opened.
        SharedPrefUtil.instance(app()).putString("shared_pref_key_current_city_id", "1");
        SharedPrefUtil.instance(app()).putString("shared_pref_key_current_city_name", "上海");
        open(MainActivity.class, MainActivity.getStartUpIntent(app(), "1", "上海"));
        PersonalLinesActivity mine = open(PersonalLinesActivity.class, new Intent(app(), PersonalLinesActivity.class));
        mine.findViewById(R.id.iv_title_function).performClick();
        LineCreatorActivity creator = open(LineCreatorActivity.class, shadowOf(mine).getNextStartedActivity());
        RecyclerView stores = Rows.list(creator.getWindow().getDecorView(), R.id.linecreator_store_list);
        // Picks three stores in this order, so the count reads 3 and the sort screen lists them in
        // that order.
        for (String name : new String[]{"Wutong Coffee", "Hengshan Books", "Whisper Bar"}) {
            row(stores, R.id.store_name, name).findViewById(R.id.store_action).performClick();
        }
        assertEquals("3", ((TextView) creator.findViewById(R.id.txt_linecreator_selectcount)).getText().toString());

        creator.findViewById(R.id.title_function).performClick();
        LineSortActivity sort = open(LineSortActivity.class, shadowOf(creator).getNextStartedActivity());
        RecyclerView order = (RecyclerView) sort.findViewById(R.id.rvLineSort);
        // Moves row 2 to the top in two single-row steps, so the last store picked becomes first
        // and the others shift down one place.
        drag(order, 2, 0);
        assertEquals(Arrays.asList(Arrays.asList("1", "Whisper Bar"), Arrays.asList("2", "Wutong Coffee"),
                Arrays.asList("3", "Hengshan Books")), Rows.of(order));

        sort.findViewById(R.id.title_function).performClick();
        LinePublishActivity publish = open(LinePublishActivity.class, shadowOf(sort).getNextStartedActivity());
        type(publish, R.id.txtLinePublishTitle, "书店和酒");
        type(publish, R.id.txtLinePublishTime, "3");
        type(publish, R.id.txtLinePublishDescription, "先看书再喝一杯。");
        publish.findViewById(R.id.title_function).performClick();
        idle();
        // The publish click only asks for the posting service, so the test builds that service
        // from the recorded intent and runs startCommand; the line is in the backend only after
        // that.
        Robolectric.buildService(ReleaseProgressFloatService.class, postingService()).create().startCommand(0, 1);
        JSONObject made = backend.state().first("lines", "title", "书店和酒");
        assertEquals("4", made.getString("uid"));

        mine = open(PersonalLinesActivity.class, new Intent(app(), PersonalLinesActivity.class));
        // The first row of user 4's lines is the one just published, which the title check below
        // confirms.
        Rows.list(mine.getWindow().getDecorView(), R.id.my_base_list).getChildAt(0).findViewById(R.id.line_img).performClick();
        LineDetailActivity detail = open(LineDetailActivity.class, shadowOf(mine).getNextStartedActivity());
        assertEquals("书店和酒", ((TextView) detail.findViewById(R.id.line_title)).getText().toString());
        assertEquals(Arrays.asList("Whisper Bar", "Wutong Coffee", "Hengshan Books"),
                names((RecyclerView) detail.findViewById(R.id.line_list)));
    }

    @Test
    public void myLineDeletedFromItsPageIsGoneFromMyLines() {
        backend.signIn("1");
        // The permission is granted before the share step.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PersonalLinesActivity mine = open(PersonalLinesActivity.class, new Intent(app(), PersonalLinesActivity.class));
        RecyclerView lines = Rows.list(mine.getWindow().getDecorView(), R.id.my_base_list);
        assertEquals(Collections.singletonList("新天地美食线"), Rows.column(lines, R.id.line_title));
        lines.getChildAt(0).findViewById(R.id.line_img).performClick();
        LineDetailActivity detail = open(LineDetailActivity.class, shadowOf(mine).getNextStartedActivity());

        detail.findViewById(R.id.line_share).performClick();
        shareDialog().findViewById(R.id.delete_lly).performClick();
        assertEquals(app().getString(R.string.intelligence_delete), ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        assertNull(backend.state().line("2"));
        // Pausing and resuming the first screen (my lines) makes it fetch again, so the
        // RecyclerView captured earlier now has no rows.
        mOpened.get(0).pause().resume();
        idle();
        assertEquals(0, lines.getAdapter().getItemCount());
    }

    @Test
    public void publishStaysOffWhileTheTitleIsEmpty() {
        LinePublishActivity publish = open(LinePublishActivity.class, LinePublishActivity.getStartUpIntent(app(),
                LineCreatorActivity.LINE_STATE_TYPE_PUBLISH, new ArrayList(), null));
        View submit = publish.findViewById(R.id.title_function);
        // Time and description are filled first, so only the title decides whether the submit view
        // is enabled; type() uses setText, which notifies the field's text watchers.
        type(publish, R.id.txtLinePublishTime, "2");
        type(publish, R.id.txtLinePublishDescription, "一下午");
        assertFalse(submit.isEnabled());
        type(publish, R.id.txtLinePublishTitle, "午后");
        assertTrue(submit.isEnabled());
        type(publish, R.id.txtLinePublishTitle, "");
        assertFalse(submit.isEnabled());
    }

    @Test
    public void aLineNeedsThreeStoresToGoOnAndKeepsThreeWhenSorting() {
        SharedPrefUtil.instance(app()).putString("shared_pref_key_current_city_id", "1");
        LineCreatorActivity creator = open(LineCreatorActivity.class, LineCreatorActivity.getStartUpIntent(app(), "1",
                LineCreatorActivity.LINE_STATE_TYPE_PUBLISH, null, null, null));
        RecyclerView stores = Rows.list(creator.getWindow().getDecorView(), R.id.linecreator_store_list);
        // Clicking the same store a second time deselects it, so three clicks over two stores
        // leave one store selected.
        for (String name : new String[]{"Wutong Coffee", "Hengshan Books", "Wutong Coffee"}) {
            row(stores, R.id.store_name, name).findViewById(R.id.store_action).performClick();
        }
        assertEquals("1", ((TextView) creator.findViewById(R.id.txt_linecreator_selectcount)).getText().toString());
        creator.findViewById(R.id.title_function).performClick();
        // With fewer than three stores, the next button starts nothing and shows a dialog with the
        // "greater than 3" text.
        assertNull(shadowOf(creator).getNextStartedActivity());
        assertTrue(Rows.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(app().getString(R.string.mustbe_greater_than_3)));

        // Builds four stores that have names only, so the sort screen can be opened directly
        // without the creator.
        ArrayList<StoreInfoEntity> four = new ArrayList<StoreInfoEntity>();
        for (String name : new String[]{"梧桐咖啡", "小笼包馆", "低语酒吧", "衡山书房"}) {
            StoreInfoEntity store = new StoreInfoEntity();
            store.setStoreName(name);
            four.add(store);
        }
        LineSortActivity sort = open(LineSortActivity.class, LineSortActivity.getStartUpIntent(app(), four,
                LineCreatorActivity.LINE_STATE_TYPE_PUBLISH, null));
        RecyclerView order = (RecyclerView) sort.findViewById(R.id.rvLineSort);
        // The first delete takes the second row and leaves three; idling lets the list lay out
        // again before getChildAt(0) is read.
        order.getChildAt(1).findViewById(R.id.imgLineSortDelete).performClick();
        idle();
        order.getChildAt(0).findViewById(R.id.imgLineSortDelete).performClick();
        idle();
        // The second delete, which would leave two, is refused with the warning toast, and the
        // three remaining names keep their order.
        assertEquals(app().getString(R.string.warning_less_than_3), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("梧桐咖啡", "低语酒吧", "衡山书房"), Rows.column(order, R.id.text));
    }

    @Test
    public void someoneElsesLineIsUncollectedAndOffersReportNotDelete() {
        backend.signIn("1");
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LineDetailActivity line = open(LineDetailActivity.class, LineDetailActivity.getStartUpIntent(app(), "1"));
        line.findViewById(R.id.line_like).performClick();
        assertTrue(backend.state().followedIds("1", State.FOLLOW_LINE).isEmpty());
        line.findViewById(R.id.line_share).performClick();
        Dialog share = shareDialog();
        // On a line that user 1 does not own, the share dialog hides delete and shows report.
        assertFalse(share.findViewById(R.id.delete_textView).isShown());
        assertTrue(share.findViewById(R.id.repot_textView).isShown());
    }

    @Test
    public void aLineOfZeroDaysShowsItsDurationAndStores() {
        backend.state().line("3").put("period", "0");
        LineDetailActivity line = open(LineDetailActivity.class, LineDetailActivity.getStartUpIntent(app(), "3"));
        assertEquals(app().getString(R.string.line_days, "0"), ((TextView) line.findViewById(R.id.line_duration)).getText().toString());
        assertEquals(2, ((RecyclerView) line.findViewById(R.id.line_list)).getAdapter().getItemCount());
    }

    @Test
    public void editingMyLineSavesItUnlessTheTitleIsTooLong() {
        backend.signIn("1");
        SharedPrefUtil.instance(app()).putString("shared_pref_key_current_city_id", "1");
        SharedPrefUtil.instance(app()).putString("shared_pref_key_current_city_name", "上海");
        ArrayList<StoreInfoEntity> stores = new ArrayList<StoreInfoEntity>();
        for (String id : new String[]{"1001", "1002", "1003"}) {
            StoreInfoEntity store = new StoreInfoEntity();
            store.setId(id);
            stores.add(store);
        }
        LinePublishActivity publish = open(LinePublishActivity.class, LinePublishActivity.getStartUpIntent(app(),
                LineCreatorActivity.LINE_STATE_TYPE_EDITE, stores, "2"));
        type(publish, R.id.txtLinePublishTitle, "新天地美食线一晚吃遍小笼包咖啡和酒吧再加一站");
        type(publish, R.id.txtLinePublishTime, "4");
        type(publish, R.id.txtLinePublishDescription, "加一站酒吧。");
        publish.findViewById(R.id.title_function).performClick();
        // The long title is rejected with the max_input_size toast for 40, and the stored title
        // stays unchanged.
        assertEquals(app().getString(R.string.max_input_size, 40), ShadowToast.getTextOfLatestToast());
        assertEquals("新天地美食线", backend.state().line("2").getString("title"));

        type(publish, R.id.txtLinePublishTitle, "新天地一晚");
        publish.findViewById(R.id.title_function).performClick();
        JSONObject line = backend.state().line("2");
        assertEquals(Arrays.asList("新天地一晚", "4", "加一站酒吧。"), Arrays.asList(line.getString("title"),
                line.getString("period"), line.getString("description")));
        assertEquals(3, line.getJSONArray("stores").size());
        // A successful save starts an activity with extra "ID" set to the edited line's id.
        assertEquals("2", shadowOf(publish).getNextStartedActivity().getStringExtra("ID"));
    }

    // ---- helpers ------------------------------------------------------------------------------

    private static Application app() {
        // The application that Robolectric builds for the test, used as context everywhere.
        return RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        // Advances the main looper's clock by one second and runs every task due by then,
        // including ones posted with delays up to 1 s.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start, resume and visible; the controller is
        // recorded before idling so that closeScreens still sees it if idling throws.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        mOpened.add(screen);
        idle();
        return screen.get();
    }

    /** Closes the screens a test opened, so their event-bus subscriptions end with it. */
    @After
    public void closeScreens() {
        // Each screen goes through pause, stop and destroy in the order it was opened.
        for (ActivityController<?> screen : mOpened) {
            screen.pause().stop().destroy();
        }
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static View tab(ViewPager tabs, int position) {
        // Selecting the page and idling lets the pager create and attach that page's fragment
        // before its view is read.
        tabs.setCurrentItem(position);
        idle();
        // The view read here is that of the fragment the adapter's getItem returns for this
        // position, so getItem has to hand back the fragment the pager shows.
        return ((FragmentStatePagerAdapter) tabs.getAdapter()).getItem(position).getView();
    }

    private static RecyclerView list(ViewPager tabs, int position) {
        return Rows.list(tab(tabs, position), R.id.base_list);
    }

    /** The laid-out row whose view of that id shows the text. */
    private static View row(RecyclerView list, int id, String text) {
        // Only laid-out children are searched, and the first row whose view of that id is a
        // TextView with exactly this text wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The store names of the line's cards, scrolling along them. */
    private static List<String> names(RecyclerView cards) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < cards.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition gives a holder only for laid-out positions, so each
            // card is scrolled into place and bound before its name is read.
            cards.scrollToPosition(i);
            idle();
            names.add(((TextView) cards.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.store_english)).getText().toString());
        }
        return names;
    }

    /**
     * Drags a row to another place the way the touch helper reports it: one move per row passed,
     * then the drop.
     */
    private static void drag(RecyclerView list, int from, int to) {
        // A callback built on the list's own adapter reports the moves, the same way the screen's
        // touch helper would.
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback((LineSortAdapter) list.getAdapter());
        RecyclerView.ViewHolder dragged = list.findViewHolderForAdapterPosition(from);
        // Steps one row toward `to` at a time and passes the same dragged holder each time; for
        // drag(2, 0), onMove targets the holder at 1 and then the one at 0. When from equals to,
        // only the drop runs.
        for (int at = from; at != to; at += Integer.signum(to - from)) {
            callback.onMove(list, dragged, list.findViewHolderForAdapterPosition(at + Integer.signum(to - from)));
            idle();
        }
        // clearView is the drop, after which the adapter's new order is read.
        callback.clearView(list, dragged);
        idle();
    }

    /** Pulls the end of the page's list up past its loading footer and lets go, as a finger would. */
    private static void pullUp(View page) {
        // Scrolling far past the end makes sure the list sits at its last row before the pull
        // starts.
        Rows.list(page, R.id.base_list).scrollBy(0, 100000);
        View pull = page.findViewById(R.id.base_list);
        // Down at y 400, moves to 380, 300 and 150, then up at 150: a 250-pixel pull upward, with
        // events 20 ms apart.
        float[] ys = {400, 380, 300, 150, 150};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 20 * i, action, 100, ys[i], 0));
        }
        idle();
    }

    /** The start of the posting service the app asked for. */
    private static Intent postingService() {
        Intent started;
        // getNextStartedService takes intents off the queue, so any intent skipped here is lost to
        // later callers; only an intent for ReleaseProgressFloatService is returned.
        while ((started = shadowOf(app()).getNextStartedService()) != null) {
            if (started.getComponent() != null
                    && ReleaseProgressFloatService.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        throw new AssertionError("the posting service was not started");
    }

    /** The share dialog, once the line's picture it waits for has been fetched. */
    private static Dialog shareDialog() {
        // Polls up to 100 times, idling one looper second and sleeping 50 ms of real time each
        // round so work on other threads can finish. If no dialog appears, it returns null.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return ShadowDialog.getLatestDialog();
    }
}
