/*
 * Robolectric tests for posting: creating shops with a category and a place picked on the map,
 * uploading comments with pictures, searching places and stores, and the messages shown for empty
 * fields or a refused session. Chains of screens are driven by taking the next intent a caller
 * started, opening the callee with it, tapping a row, and handing the callee's result back through
 * answer. Sending goes through send, which gets past the double-tap guard, and uploads run when
 * runPostingService starts the posting service from the intent the screen asked for. Places
 * registered on GeoCoder in a test are cleared after it, so they don't reach the next test.
 */
package com.telvorix.mars.post;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.PictureInfoEntity;
import com.telvorix.mars.data.model.comment.CommentInfoEntity;
import com.telvorix.mars.data.repository.datasource.DataSourceFactory;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.testing.Backend;
import com.telvorix.mars.ui.view.business.category.CategoryActivity;
import com.telvorix.mars.ui.view.business.city.CityAddressActivity;
import com.telvorix.mars.ui.view.business.main.MainActivity;
import com.telvorix.mars.ui.view.business.post.CommentPictureAdapter;
import com.telvorix.mars.ui.view.business.post.CreateAddressActivity;
import com.telvorix.mars.ui.view.business.post.CreateCommentActivity;
import com.telvorix.mars.ui.view.business.post.CreateShopActivity;
import com.telvorix.mars.ui.view.business.post.CreateShopAddressActivity;
import com.telvorix.mars.ui.view.business.post.SearchAddressActivity;
import com.telvorix.mars.ui.view.business.post.SelectAddressActivity;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.telvorix.mars.ui.view.widget.ReleaseProgressFloatService;
import com.telvorix.mars.utils.BaiduMapUtil;
import com.telvorix.mars.utils.ButtonUtils;
import com.telvorix.mars.utils.SharedPrefUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import marsserver.Images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Application context shared by the test methods; static helpers fetch it from
     * RuntimeEnvironment themselves.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void forgetPlaces() {
        // Places added through GeoCoder.addPlace stay registered until cleared here.
        GeoCoder.clearPlaces();
    }

    /**
     * Unlike the personal tests, screens opened here are neither idled nor tracked for teardown.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands what the finished callee set as its result back to the caller that started it. */
    static void answer(Activity caller, Intent request, Activity callee) {
        // The callee must have finished, so its result code and intent are final when handed over.
        assertTrue(callee.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    static View row(RecyclerView list, int position) {
        // Idling lets the adapter bind rows first; the position must then be laid out, or there is
        // no holder to read.
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The start of the posting service the screen asked for, or null. */
    static Intent postingService() {
        Intent started;
        // Started services are consumed in order until the posting service's; any other one before
        // it is dropped, and null comes back once the queue is empty.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (started.getComponent() != null
                    && ReleaseProgressFloatService.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    /** Runs the posting service the way the screen asked the system to start it. */
    public static void runPostingService() {
        // Creates the service with the intent the screen asked for and delivers one start command,
        // flags 0 and start id 1.
        Robolectric.buildService(ReleaseProgressFloatService.class, postingService()).create().startCommand(0, 1);
    }

    /** Taps a screen's send button (a tap elsewhere first, so the double-tap guard lets it through). */
    public static void send(Activity screen, int id) {
        ButtonUtils.isFastDoubleClick(0);
        screen.findViewById(id).performClick();
    }

    @Test
    public void aSuggestedShopWithTheAddressPickedOnTheMapIsKept() {
        backend.signIn("1");
        // The stored location lies on the first registered place, so the map starts there.
        SharedPrefUtil.instance(app).putFloat("shared_pref_key_location_lat", 31.2201f);
        SharedPrefUtil.instance(app).putFloat("shared_pref_key_location_lon", 121.4744f);
        GeoCoder.addPlace("上海", "上海市黄浦区马当路88号", 31.2201, 121.4744);
        GeoCoder.addPlace("上海", "上海市徐汇区衡山路160号", 31.2060, 121.4420);
        CreateShopActivity form = open(CreateShopActivity.class, CreateShopActivity.getRecommendStartUpIntent(app));
        ((EditText) form.findViewById(R.id.city_address_name)).setText("衡山咖啡");

        form.findViewById(R.id.et_select_category).performClick();
        Intent pickCategory = shadowOf(form).getNextStartedActivity();
        CategoryActivity categories = open(CategoryActivity.class, pickCategory);
        // The first category row; the stored shop later carries its id, 11.
        row((RecyclerView) categories.findViewById(R.id.rec_ctegory), 0).findViewById(R.id.cate_title).performClick();
        answer(form, pickCategory, categories);

        form.findViewById(R.id.add_shop_location).performClick();
        Intent pickPlace = shadowOf(form).getNextStartedActivity();
        CreateShopAddressActivity map = open(CreateShopAddressActivity.class, pickPlace);
        // The map's search bar opens an address screen; typing narrows it to the Hengshan Road
        // place, which is the first row.
        map.findViewById(R.id.search_input_layout).performClick();
        Intent search = shadowOf(map).getNextStartedActivity();
        CityAddressActivity addresses = open(CityAddressActivity.class, search);
        ((EditText) addresses.findViewById(R.id.search_input)).setText("衡山");
        row((RecyclerView) addresses.findViewById(R.id.rec_city_address), 0).findViewById(R.id.city_address_item).performClick();
        answer(map, search, addresses);
        // Gives the map a second to move to the chosen place before it is submitted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        map.findViewById(R.id.submit_shop).performClick();
        // The map's result fills the form's address line, checked next.
        answer(form, pickPlace, map);
        assertEquals("上海市徐汇区衡山路160号", ((TextView) form.findViewById(R.id.shop_city_address)).getText().toString());

        send(form, R.id.submit_shop);
        JSONObject shop = backend.state().first("customStores", "storeName", "衡山咖啡");
        assertEquals("11", shop.getJSONArray("categoryIds").getString(0));
        // City id 1 comes from the 上海 city the place was found in.
        assertEquals("1", shop.getString("cityId"));
        assertEquals("上海市徐汇区衡山路160号", shop.getString("address"));
        // The map-picked latitude is kept to within 0.001 rather than the starting location's
        // 31.2201.
        assertEquals(31.2060, shop.getDoubleValue("latitude"), 0.001);
        assertEquals("1", shop.getString("uid"));
        assertTrue(form.isFinishing());
    }

    @Test
    public void aShopSentAgainAfterTheServerRefusedItKeepsThePickedPlace() {
        backend.signIn("2");
        CreateShopActivity form = open(CreateShopActivity.class, CreateShopActivity.getRecommendStartUpIntent(app));
        ((EditText) form.findViewById(R.id.city_address_name)).setText("衡山咖啡");
        form.findViewById(R.id.et_select_category).performClick();
        // The category and place results are handed straight to the form, without opening the
        // picker screens.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra(CategoryActivity.EXTRA_STRING_TAG_ID, "11").putExtra(CategoryActivity.EXTRA_STRING_TAG_NAME, "咖啡"));
        form.findViewById(R.id.add_shop_location).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra(CreateShopAddressActivity.EXTRA_STRING_ADDRESS, "上海市徐汇区衡山路160号")
                .putExtra(CreateShopAddressActivity.EXTRA_PARCELABLE_LOCATION, new LatLng(31.2060, 121.4420))
                .putExtra(CreateShopAddressActivity.EXTRA_STRING_CITY, "上海"));
        // signed in elsewhere meanwhile: the first send is refused, the second goes through after signing in again
        backend.state().user("2").put("sessionCode", "s-u2-elsewhere");
        // The changed session code makes the server refuse this send, so no shop is stored.
        send(form, R.id.submit_shop);
        assertTrue(backend.state().table("customStores").isEmpty());
        // After signing in again, the same form sends the place it still holds.
        backend.signIn("2");
        send(form, R.id.submit_shop);

        // The stored coordinates are the picked point converted by BaiduMapUtil.gcjToGps84;
        // expected values are narrowed to float and compared within 1e-5.
        LatLng sent = BaiduMapUtil.gcjToGps84(31.2060, 121.4420);
        JSONObject shop = backend.state().first("customStores", "storeName", "衡山咖啡");
        assertEquals((float) sent.latitude, shop.getDoubleValue("latitude"), 1e-5);
        assertEquals((float) sent.longitude, shop.getDoubleValue("longitude"), 1e-5);
    }

    @Test
    public void aShopsPlacePageKeepsReturningThePlaceWhenAnEventsPlacePageOpens() {
        SharedPrefUtil.instance(app).putFloat("shared_pref_key_location_lat", 31.2201f);
        SharedPrefUtil.instance(app).putFloat("shared_pref_key_location_lon", 121.4744f);
        GeoCoder.addPlace("上海", "上海市黄浦区马当路88号", 31.2201, 121.4744);
        // A shop's place page, opened with no city and the flag false.
        CreateShopAddressActivity map = open(CreateShopAddressActivity.class,
                CreateShopAddressActivity.getStartUpIntent(app, null, null, false));
        // A second place page, opened for 上海 with the flag true, is created on top while the first
        // stays open.
        open(CreateShopAddressActivity.class, CreateShopAddressActivity.getStartUpIntent(app, "上海", null, true));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        map.findViewById(R.id.submit_shop).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Submitting on the first page must start no other screen and still return OK with its
        // located address.
        assertNull(shadowOf(map).getNextStartedActivity());
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        assertEquals("上海市黄浦区马当路88号", shadowOf(map).getResultIntent().getStringExtra(CreateShopAddressActivity.EXTRA_STRING_ADDRESS));
    }

    /**
     * Writes Images.placeholder for the name into the cache directory; the upload test later
     * expects widths of 20 and 30 for the names it uses here.
     */
    private File picture(String name) throws Exception {
        File file = new File(app.getCacheDir(), name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        out.write(Images.placeholder(name));
        out.close();
        return file;
    }

    @Test
    public void aPictureGoneFromStorageCannotRemoveAnotherPictureOfTheComment() throws Exception {
        CommentPictureAdapter pictures = new CommentPictureAdapter(app);
        String kept = picture("kept_20x10").getPath();
        // The second path names a file that was never written.
        pictures.setPath(Arrays.asList(kept, new File(app.getCacheDir(), "gone.png").getPath()));
        GridView grid = new GridView(app);
        // the cell that showed the first picture is reused for the one no longer on storage
        View cell = pictures.getView(1, pictures.getView(0, null, grid), grid);
        cell.findViewById(R.id.picture_delete).performClick();
        // Deleting from the reused cell must not drop the picture that cell showed before.
        assertTrue(pictures.getPaths().contains(kept));
    }

    @Test
    public void aCommentWithTwoPicturesIsUploadedAndListedOnItsStore() throws Exception {
        backend.signIn("2");
        // The current city is set to 上海 so the store search runs in it.
        SharedPrefUtil.instance(app).putString("shared_pref_key_current_city_id", "1");
        SharedPrefUtil.instance(app).putString("shared_pref_key_current_city_name", "上海");
        CreateCommentActivity screen = open(CreateCommentActivity.class, CreateCommentActivity.getStoreStartUpIntent(app));

        screen.findViewById(R.id.comment_location_layout).performClick();
        Intent pickStore = shadowOf(screen).getNextStartedActivity();
        SelectAddressActivity stores = open(SelectAddressActivity.class, pickStore);
        ((EditText) stores.findViewById(R.id.search_input)).setText("低语");
        RecyclerView found = ((PullToRefreshRecyclerView) stores.findViewById(R.id.address_list)).getRefreshableView();
        row(found, 0).findViewById(R.id.address_item).performClick();
        answer(screen, pickStore, stores);
        assertEquals("Whisper Bar", ((TextView) screen.findViewById(R.id.comment_location)).getText().toString());

        ((RatingBar) screen.findViewById(R.id.comment_rating)).setRating(4);
        String text = "推开书架才能进门，调酒师按口味即兴调了一杯，很惊喜。";
        ((EditText) screen.findViewById(R.id.comment_detail)).setText(text);
        GridView pictures = (GridView) screen.findViewById(R.id.comment_image);
        // Lets the grid lay out its cells before the first one is tapped.
        ShadowLooper.idleMainLooper();
        // The first cell starts the picture picker, answered with two paths under the
        // select_result extra.
        pictures.getChildAt(0).findViewById(R.id.picture_image).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(picture("shot_a_20x10").getPath());
        paths.add(picture("shot_b_30x20").getPath());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        // Two pictures plus one further cell make three.
        assertEquals(3, pictures.getAdapter().getCount());

        send(screen, R.id.title_function);
        // Sending returns to the main screen; the upload itself happens when the posting service
        // runs next.
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        runPostingService();

        CommentInfoEntity comment = DataSourceFactory.getInstance().createCommentCloudDataSource()
                .commentList(null, null, "1003", null, 0, 0, 1, 20, 0).toBlocking().single().getList().get(0);
        assertEquals(text, comment.getDescription());
        assertEquals(4, comment.getScore());
        assertEquals("2", comment.getUser().getUid());
        List<PictureInfoEntity> img = comment.getImg();
        assertEquals(2, img.size());
        assertTrue(img.get(0).getUrl().startsWith(backend.server().getBaseUrl() + "upload/"));
        // Widths 20 and 30 come from the two pictures in the order they were picked.
        assertEquals(20, img.get(0).getWidth());
        assertEquals(30, img.get(1).getWidth());
    }

    @Test
    public void aCommentOnAPlaceFoundByAddressSearchKeepsThePlace() {
        backend.signIn("2");
        // With GPS off there is no location fix.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        CreateCommentActivity screen = open(CreateCommentActivity.class, CreateCommentActivity.getStoreStartUpIntent(app));
        screen.findViewById(R.id.comment_location_layout).performClick();
        Intent pickStore = shadowOf(screen).getNextStartedActivity();
        SelectAddressActivity stores = open(SelectAddressActivity.class, pickStore);
        ((EditText) stores.findViewById(R.id.search_input)).setText("武康大楼");
        RecyclerView found = ((PullToRefreshRecyclerView) stores.findViewById(R.id.address_list)).getRefreshableView();
        // no store of that name: the only row offers to add the place
        row(found, 0).findViewById(R.id.address_create).performClick();
        Intent create = shadowOf(stores).getNextStartedActivity();
        CreateAddressActivity address = open(CreateAddressActivity.class, create);
        EditText input = (EditText) address.findViewById(R.id.search_input);
        input.setText("武康");
        // The search action on the keyboard starts the place search screen.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent search = shadowOf(address).getNextStartedActivity();
        SearchAddressActivity places = open(SearchAddressActivity.class, search);
        found = ((PullToRefreshRecyclerView) places.findViewById(R.id.address_list)).getRefreshableView();
        // Two places match 武康.
        assertEquals(2, found.getAdapter().getItemCount());
        row(found, 0).findViewById(R.id.address_item).performClick();
        // Results are handed back innermost first, so each screen holds its answer before it
        // answers its own caller.
        answer(address, search, places);
        answer(stores, create, address);
        answer(screen, pickStore, stores);
        // no stored location: the map keeps its start camera, and the place nearest its marker comes first
        assertEquals("武康路", ((TextView) screen.findViewById(R.id.comment_location)).getText().toString());

        ((RatingBar) screen.findViewById(R.id.comment_rating)).setRating(5);
        ((EditText) screen.findViewById(R.id.comment_detail)).setText("二楼露台正对武康大楼，下午的光线特别好。");
        send(screen, R.id.title_function);
        runPostingService();
        JSONObject comment = backend.state().first("comments", "address", "武康路");
        // The place isn't a store in the server state, so the comment has an empty store id.
        assertEquals("", comment.getString("storeId"));
        assertEquals(5, comment.getIntValue("score"));
    }

    @Test
    public void typingAPlaceKeepsTheKeyboardUpWhenItsResultsArrive() {
        backend.signIn("2");
        SearchAddressActivity places = open(SearchAddressActivity.class, SearchAddressActivity.getStartUpIntent(app, null, null));
        EditText input = (EditText) places.findViewById(R.id.search_input);
        input.requestFocus();
        InputMethodManager keyboard = (InputMethodManager) places.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown before typing, so the assertion checks that the arriving results
        // don't hide it.
        keyboard.showSoftInput(input, 0);
        input.setText("武康");
        RecyclerView found = ((PullToRefreshRecyclerView) places.findViewById(R.id.address_list)).getRefreshableView();
        // Typing alone fills the list with the two matching places.
        assertEquals(2, found.getAdapter().getItemCount());
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void aPlaceGoneBackToAfterAnEmptySearchIsShownAgain() {
        backend.signIn("2");
        SelectAddressActivity stores = open(SelectAddressActivity.class, SelectAddressActivity.getStartUpIntent(app, null, false));
        EditText input = (EditText) stores.findViewById(R.id.search_input);
        RecyclerView list = ((PullToRefreshRecyclerView) stores.findViewById(R.id.address_list)).getRefreshableView();
        // no store of that name: the first row offers to add the place, then the recent places come back
        input.setText("武康大楼");
        // With no store of that name, the first row shows the add-place entry.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.address_create).getVisibility());
        input.setText("");
        View recent = row(list, 0);
        assertEquals(View.VISIBLE, recent.findViewById(R.id.address_item).getVisibility());
        // The first recent place, 梧桐咖啡, is back once the search text is cleared.
        assertEquals("梧桐咖啡", ((TextView) recent.findViewById(R.id.address_name)).getText().toString());
    }

    @Test
    public void aRequiredFieldLeftEmptyShowsTheAppsMessageAndSendsNothing() {
        backend.signIn("2");
        // The comment count before the attempt, to prove nothing was added.
        int comments = backend.state().table("comments").size();
        CreateCommentActivity screen = open(CreateCommentActivity.class,
                CreateCommentActivity.getStoreStartUpIntent(app, "1003", "低语酒吧"));
        ((EditText) screen.findViewById(R.id.comment_detail)).setText("推开书架才能进门，调酒师按口味即兴调了一杯。");
        // No rating was set, so sending must toast the rating hint and start no posting service.
        send(screen, R.id.title_function);
        assertEquals(app.getString(R.string.comment_score_hint), ShadowToast.getTextOfLatestToast());
        assertNull(postingService());
        assertEquals(comments, backend.state().table("comments").size());

        CreateShopActivity form = open(CreateShopActivity.class, CreateShopActivity.getRecommendStartUpIntent(app));
        // An empty shop form toasts the name hint, stores nothing and keeps the form open.
        send(form, R.id.submit_shop);
        assertEquals(app.getString(R.string.comment_cityaddress_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.state().table("customStores").isEmpty());
        assertFalse(form.isFinishing());
    }

    @Test
    public void aCommentTheServerRefusesIsKeptToBeSentAgain() {
        backend.signIn("2");
        int comments = backend.state().table("comments").size();
        CreateCommentActivity screen = open(CreateCommentActivity.class,
                CreateCommentActivity.getStoreStartUpIntent(app, "1003", "低语酒吧"));
        ((RatingBar) screen.findViewById(R.id.comment_rating)).setRating(3);
        ((EditText) screen.findViewById(R.id.comment_detail)).setText("推开书架才能进门，调酒师按口味即兴调了一杯。");
        // signed in elsewhere meanwhile: this session is no longer valid
        backend.state().user("2").put("sessionCode", "s-u2-elsewhere");
        send(screen, R.id.title_function);
        // The service's upload is refused by the server.
        runPostingService();

        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(comments, backend.state().table("comments").size());
        // The refused upload is kept in the service's failed list under the screen's use-case id,
        // so it can be sent again.
        List<UseCase> failed = ReleaseProgressFloatService.GetFailUseCase(app).lstUseCase;
        assertEquals(screen.useCaseName, failed.get(failed.size() - 1).getUseCaseID());
    }

    @Test
    public void theStorePickerListsTheStoresWithinAKilometreOfTheUserNearestFirst() {
        backend.signIn("4");
        // Where the location push left the user, and the fix the location client keeps.
        JSONObject at = new JSONObject();
        at.put("latitude", 31.2215);
        at.put("longitude", 121.4770);
        backend.state().user("4").put("location", at);
        SharedPrefUtil.instance(app).putFloat("shared_pref_key_location_lat", 31.2215f);
        SharedPrefUtil.instance(app).putFloat("shared_pref_key_location_lon", 121.4770f);
        // GPS is on, so the picker searches near the stored fix.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        SelectAddressActivity stores = open(SelectAddressActivity.class, SelectAddressActivity.getStartUpIntent(app, null, true));
        RecyclerView found = ((PullToRefreshRecyclerView) stores.findViewById(R.id.address_list)).getRefreshableView();
        // Exactly two stores fall within the kilometre.
        assertEquals(2, found.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            // Rows are checked by address: store 1002, the nearer, first, then store 1001.
            assertEquals(backend.state().find("stores", i == 0 ? "1002" : "1001").getString("address"),
                    ((TextView) row(found, i).findViewById(R.id.address_sub)).getText().toString());
        }
    }
}
