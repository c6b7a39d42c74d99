/*
 * Opens StoreDetailActivity the way a tap on the home page's store tile does, then checks the
 * store page and its behaviour. The tests cover the store list, comment paging after a failure, an
 * unknown store, collecting, fans, sign-in points, the map screen and the shop animation.
 * homeTileIntent fetches the business index from the cloud data source and binds the matching
 * area's stores into a HomeStoreAdapter. It then clicks the tile to capture the Intent the tile
 * starts, and openStore builds the activity from that Intent and idles the looper. texts and
 * collect flatten a laid-out view tree into its visible strings; layOut makes lists tall enough to
 * create all their rows.
 */
package com.telvorix.mars.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.BizListInfoEntity;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.repository.datasource.DataSourceFactory;
import com.telvorix.mars.testing.Backend;
import com.telvorix.mars.ui.view.business.loginandregister.ui.LoginAndRegisterActivity;
import com.telvorix.mars.ui.view.business.main.HomeStoreAdapter;
import com.telvorix.mars.ui.view.business.main.MapNavigateActivity;
import com.telvorix.mars.ui.view.business.main.ShopAnimActivity;
import com.telvorix.mars.ui.view.business.main.StoreDetailActivity;
import com.telvorix.mars.ui.view.business.store.StoreFansActivity;
import com.telvorix.mars.utils.SharedPrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import marsserver.ApiException;
import marsserver.CommentRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoreDetailTest {

    /**
     * A new Backend for each test method, since JUnit makes a new test instance each time.
     */
    @Rule
    public Backend backend = new Backend();

    /** The Intent the home page's tile of the store builds when tapped (its business area's row). */
    private Intent homeTileIntent(String bizId, String storeId) {
        // A plain activity gives the adapter a context and records the activity that the tile's
        // click starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // toBlocking().single() waits for the reply and fails if the observable emits no item or
        // more than one.
        for (BizListInfoEntity biz : DataSourceFactory.getInstance().createBizareaCloudDataSource()
                .bizIndex("1", 3, 6, 0f, 0f, 1).toBlocking().single().getList2()) {
            // Only the area with the requested id is searched; its stores go into the adapter as
            // on the home page.
            if (bizId.equals(biz.getId())) {
                HomeStoreAdapter adapter = new HomeStoreAdapter(host, 1);
                adapter.setStores(biz.getStores());
                for (int i = 0; i < adapter.getCount(); i++) {
                    StoreInfoEntity item = adapter.getItem(i);
                    // Null items are skipped before the id is compared.
                    if (item != null && storeId.equals(item.getId())) {
                        // A new FrameLayout parent lets getView inflate the tile. The click's
                        // started activity is recorded by the shadow, not launched.
                        adapter.getView(i, null, new FrameLayout(host)).performClick();
                        return shadowOf(host).getNextStartedActivity();
                    }
                }
            }
        }
        // Reached when the area or the store is missing from the index, so the test fails with
        // this message instead of a null Intent.
        throw new AssertionError("no tile of store " + storeId);
    }

    private StoreDetailActivity openStore(String bizId, String storeId) {
        StoreDetailActivity screen = Robolectric.buildActivity(StoreDetailActivity.class,
                homeTileIntent(bizId, storeId)).setup().get();
        // Lets the store data requested during setup bind before any assertion.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** Lays the view out tall enough for every row of its lists. */
    public static View layOut(View root) {
        // 1080 pixels wide and exactly 20000 tall, so a RecyclerView lays out its rows far past
        // one screen's height.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 20000);
        return root;
    }

    /** Every text the view shows, once laid out. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<String>();
        collect(layOut(root), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is INVISIBLE or GONE is skipped with all of its children, so only shown text
        // is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Depth-first, so a parent's own text comes before its children's texts, in child order.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private List<String> collectedStoreIds(String uid) {
        List<String> ids = new ArrayList<String>();
        // Reads the user's collections from the data source with the arguments as given, so the
        // check sees the server's record rather than the screen.
        for (StoreInfoEntity store : DataSourceFactory.getInstance().createStoreCloudDataSource()
                .storeCollectionInfo(uid, "", 1, 20).toBlocking().single().getList()) {
            ids.add(store.getId());
        }
        return ids;
    }

    @Test
    public void aStoreOpenedFromTheHomeListShowsItsPage() {
        // Store 1001 in business area 101.
        StoreDetailActivity screen = openStore("101", "1001");

        assertEquals("Wutong Coffee", ((TextView) screen.findViewById(R.id.text_title)).getText().toString());
        List<String> shown = texts(screen.findViewById(R.id.store_detail_list));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("梧桐咖啡", "上海市黄浦区马当路88号",
                "梧桐手作市集", "耶加雪菲的花香很明显，老板会聊每一支豆子的产地。", "本周新到一支哥伦比亚日晒，欢迎来试。")));
        // The seed's draft comment of another store, and other stores' activities, stay out.
        assertFalse(shown.contains("周五爵士之夜"));
    }

    @Test
    public void aPageOfCommentsThatFailedToLoadComesOnTheNextScroll() {
        // Ten new comments, all stamped now, come before the seed's older comments in the store's
        // list.
        for (int i = 0; i < 10; i++) {
            JSONObject comment = new JSONObject();
            comment.put("storeId", "1001");
            comment.put("uid", "6");
            comment.put("content", "新点评" + i);
            comment.put("status", 1);
            comment.put("createTime", backend.state().now());
            comment.put("pics", new JSONArray());
            comment.put("favUids", new JSONArray());
            backend.state().insert("comments", comment);
        }
        RecyclerView list = (RecyclerView) openStore("101", "1001").findViewById(R.id.store_detail_list);
        // Once the first page has loaded, the next comment-list request fails.
        backend.server().route("v2/comment/comments/commentlist", request -> {
            throw new ApiException("服务器忙，请稍后再试");
        });
        // Scrolling to the bottom asks for the next page, which fails.
        list.scrollBy(0, 100000);
        CommentRoutes.register(backend.server());
        // Scrolling up a little and down again reaches the bottom anew, which must ask for the
        // failed page again.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);

        // The seed comment looked for here sits behind the ten newer ones, so it can only show
        // once the retried page has come in.
        assertTrue(texts(list).contains("本周新到一支哥伦比亚日晒，欢迎来试。"));
    }

    @Test
    public void aStoreTheServerLacksShowsTheError() {
        // Built straight from getStartUpIntent with a store id that the seed lacks, not from a
        // home tile.
        StoreDetailActivity screen = Robolectric.buildActivity(StoreDetailActivity.class, StoreDetailActivity
                .getStartUpIntent(RuntimeEnvironment.getApplication(), "9999", "Gone")).setup().get();
        ShadowLooper.idleMainLooper();

        // The server's error shows as a toast, the title falls back to the name in the Intent, and
        // the list shows no text.
        assertEquals("店铺不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("Gone", ((TextView) screen.findViewById(R.id.text_title)).getText().toString());
        assertTrue(texts(screen.findViewById(R.id.store_detail_list)).isEmpty());
    }

    @Test
    public void collectingAStorePutsItAmongTheUsersCollectionsAndTappingAgainTakesItOut() {
        // User 4's collections are read back through the data source below.
        backend.signIn("4");
        StoreDetailActivity screen = openStore("101", "1001");
        ImageView collect = (ImageView) screen.findViewById(R.id.store_collect);

        collect.performClick();
        // The icon is checked by the resource its drawable was created from: collection_c while
        // collected.
        assertEquals(R.drawable.collection_c, shadowOf(collect.getDrawable()).getCreatedFromResId());
        assertEquals(Arrays.asList("1001"), collectedStoreIds("4"));

        // A second tap undoes the collection and brings back the plain icon.
        collect.performClick();
        assertEquals(R.drawable.collection, shadowOf(collect.getDrawable()).getCreatedFromResId());
        assertTrue(collectedStoreIds("4").isEmpty());
    }

    @Test
    public void collectingWithoutAUserOpensTheLogin() {
        // This test has no signIn call.
        StoreDetailActivity screen = openStore("101", "1001");
        screen.findViewById(R.id.store_collect).performClick();

        // The login is started for a result, so the shadow's for-result record is read.
        assertEquals(LoginAndRegisterActivity.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void theStoresFansAreTheUsersCollectingIt() {
        StoreDetailActivity screen = openStore("101", "1001");
        screen.findViewById(R.id.store_fans).performClick();
        // The fans screen is built from the Intent the store screen started.
        StoreFansActivity fans = Robolectric.buildActivity(StoreFansActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();

        List<String> shown = texts(fans.findViewById(R.id.rec_store_fans));
        // A user known to collect the store is listed, and a user who does not collect it is
        // absent.
        assertTrue(shown.toString(), shown.contains("咖啡猎人"));
        assertFalse(shown.contains("书虫阿May"));
    }

    @Test
    public void signingInEarnsPointsOnceADayAndOnlyNearTheStore() {
        backend.signIn("4");
        // The screen compares these stored coordinates with the store's position.
        SharedPrefUtil prefs = SharedPrefUtil.instance(RuntimeEnvironment.getApplication());
        // A position far from the store, so the first tap is refused.
        prefs.putFloat("shared_pref_key_location_lat", 39.9f);
        prefs.putFloat("shared_pref_key_location_lon", 116.4f);
        StoreDetailActivity screen = openStore("101", "1001");
        View sign = screen.findViewById(R.id.store_sign);

        sign.performClick();
        assertEquals("你不在店铺附近，无法签到", ShadowToast.getTextOfLatestToast());

        // A position next to the store; this tap earns 5 points.
        prefs.putFloat("shared_pref_key_location_lat", 31.2201f);
        prefs.putFloat("shared_pref_key_location_lon", 121.4744f);
        sign.performClick();
        // store_sign_points formatted with 5 must match the toast.
        assertEquals(screen.getString(R.string.store_sign_points, 5), ShadowToast.getTextOfLatestToast());
        assertEquals(5, backend.state().user("4").getIntValue("points"));

        // A second sign-in on the same day is refused and adds no record, so the signs table still
        // holds one row.
        sign.performClick();
        assertEquals("今天已经在这家店签到过了", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.state().table("signs").size());
    }

    @Test
    public void theAddressOpensTheMapWithTheStoreMarked() {
        StoreDetailActivity screen = openStore("101", "1001");
        // Scans the laid-out rows for one holding store_address; the last match wins, and address
        // stays null when no row holds it.
        View address = null;
        for (View row : rowsOf(screen)) {
            if (row.findViewById(R.id.store_address) != null) {
                address = row.findViewById(R.id.store_address);
            }
        }
        address.performClick();
        // The started Intent is only recorded, then built into the map screen by hand.
        Intent navi = shadowOf(screen).getNextStartedActivity();
        assertEquals(MapNavigateActivity.class.getName(), navi.getComponent().getClassName());

        MapNavigateActivity map = Robolectric.buildActivity(MapNavigateActivity.class, navi).setup().get();
        // Advances the looper by one second so the map screen's delayed work runs.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        List<String> shown = texts(map.findViewById(R.id.map_detail));
        assertEquals(Arrays.asList("Wutong Coffee", "上海市黄浦区马当路88号"), shown.subList(0, 2));
        // Navigation goes on in a map app; with none installed the screen says so.
        map.findViewById(R.id.navi_start).performClick();
        assertEquals(map.getString(R.string.install_map), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theShopAnimationClosesOnATouch() {
        ShopAnimActivity screen = Robolectric.buildActivity(ShopAnimActivity.class).setup().get();
        // A single ACTION_DOWN at (10, 10) must finish the screen.
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(screen.isFinishing());
    }

    private static List<View> rowsOf(StoreDetailActivity screen) {
        // Lays the list out first so every row exists; the list's direct children, one per row,
        // are returned.
        ViewGroup list = (ViewGroup) layOut(screen.findViewById(R.id.store_detail_list));
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }
}
