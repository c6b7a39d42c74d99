/*
 * Robolectric tests that walk the product screens using the data the Backend rule serves.
 * shopEntry writes the city product counts and the current city, then asks MartActivity for its
 * start intent. That write has to come first, because city "4" gets a SelfProductMainActivity
 * intent instead. open builds an activity through its lifecycle and drains the main looper. Each
 * test moves on by taking the next started intent from the current screen's shadow and opening it.
 * Some tests first edit a row in the Backend state, so the screen loads the changed data.
 */
package com.telvorix.mars.product;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.order.YouzanProductEntity;
import com.telvorix.mars.data.net.ApiService;
import com.telvorix.mars.data.repository.datasource.DataSourceFactory;
import com.telvorix.mars.testing.Backend;
import com.telvorix.mars.ui.view.base.YohoMarsWebViewActivity;
import com.telvorix.mars.ui.view.base.YouzanActivity;
import com.telvorix.mars.ui.view.business.loginandregister.ui.LoginAndRegisterActivity;
import com.telvorix.mars.ui.view.business.product.MartActivity;
import com.telvorix.mars.ui.view.business.product.SelfProductDetailActivity;
import com.telvorix.mars.ui.view.business.product.SelfProductMainActivity;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.telvorix.mars.ui.view.widget.CustomGridView;
import com.telvorix.mars.ui.view.widget.ImageUrlPreviewActivity;
import com.telvorix.mars.utils.PreloadUtil;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.youzan.sdk.web.plugin.YouzanBrowser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.telvorix.mars.base.WebPageTest.fetch;
import static com.telvorix.mars.loginandregister.LoginAndRegisterTest.logIn;
import static com.telvorix.mars.main.StoreDetailTest.layOut;
import static com.telvorix.mars.main.StoreDetailTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test runs in Robolectric's simulated Android, so views, intents, popups, dialogs and toasts
 * can be inspected through their shadows without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {

    /**
     * JUnit builds a new Backend for every test method, so edits such as an emptied skn or a zero
     * stock don't carry over into other tests.
     */
    @Rule
    public Backend backend = new Backend();

    /** What the home page leaves for the shop entry: the current city and each city's count. */
    private Intent shopEntry(String cityId) {
        // toBlocking().single() waits for the data source's one emission and fails if it emits
        // none or several. The counts are stored under the "youzan_city_prudct_num" cache key,
        // spelled as it stands, before the start intent is built.
        PreloadUtil.putStringCacheData("1", DataSourceFactory.getInstance().createProductsDataSource()
                .getYouzanCityProductNum().toBlocking().single(), "youzan_city_prudct_num",
                RuntimeEnvironment.getApplication());
        // The city id stored here picks which city's count the entry looks at. With "1" the entry
        // is MartActivity; with "4" it is SelfProductMainActivity.
        SharedPrefUtil.instance(null).putString("shared_pref_key_current_city_id", cityId);
        // The intent's target class is decided inside getStartUpIntent from the cache and city
        // written above. Callers should read the component rather than assume MartActivity.
        return MartActivity.getStartUpIntent(RuntimeEnvironment.getApplication());
    }

    /**
     * setup() takes the activity through create, start and resume. Idling the main looper then
     * runs whatever the lifecycle posted, so views filled by posted work are ready before the
     * caller checks them.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView, and
     * NullPointerException if the id is absent from the screen.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theShopListsTheStandInsProductsAndOneOpensItsDetail() {
        MartActivity mart = open(MartActivity.class, shopEntry("1"));
        CustomGridView grid = shopGrid(mart);
        // City "1" has six shop products in the backend data, so the grid adapter reports six
        // cells.
        assertEquals(6, grid.getAdapter().getCount());
        // Position 5 is the last cell. A null convertView makes the adapter inflate a new cell,
        // which is later tapped to open the detail screen.
        View first = grid.getAdapter().getView(5, null, grid);
        assertTrue(texts(first).contains("梧桐咖啡 挂耳礼盒"));
        // Above it, the mall's first four goods and a tile opening them all.
        ViewGroup strip = (ViewGroup) mart.findViewById(R.id.cart_yoho_layout);
        // Five children: the four goods described above, with the tile that opens the full list at
        // index 4.
        assertEquals(5, strip.getChildCount());
        strip.getChildAt(4).performClick();
        assertEquals(SelfProductMainActivity.class.getName(),
                shadowOf(mart).getNextStartedActivity().getComponent().getClassName());

        // The tap starts SelfProductDetailActivity from the mart. Its intent is taken from the
        // mart's shadow and opened as a real activity, so the detail screen loads this product's
        // data.
        first.findViewById(R.id.ll_product_layout).performClick();
        SelfProductDetailActivity detail = open(SelfProductDetailActivity.class,
                shadowOf(mart).getNextStartedActivity());
        assertEquals("梧桐咖啡 挂耳礼盒", text(detail, R.id.tv_product_title));
        assertEquals("88.00", text(detail, R.id.product_sales_price));
        assertEquals("128.00", text(detail, R.id.product_market_price));
        assertEquals("梧桐咖啡", text(detail, R.id.product_shop_name));
        // The counter reads current picture over total: the first of three pictures.
        assertEquals("1/3", text(detail, R.id.product_img_page));

        // A tap on the picture shown previews the product's pictures, paging from there.
        ViewPager pictures = (ViewPager) detail.findViewById(R.id.vp_product_title);
        // Moves to the second picture (index 1), so the preview below should open on that same
        // picture.
        pictures.setCurrentItem(1);
        ((ViewGroup) pictures.getChildAt(1)).getChildAt(0).performClick();
        ImageUrlPreviewActivity preview = open(ImageUrlPreviewActivity.class,
                shadowOf(detail).getNextStartedActivity());
        // The preview starts where the detail pager stood: index 1 shows as "2/3".
        assertEquals("2/3", text(preview, R.id.preview_position));
        ((ViewPager) preview.findViewById(R.id.image_view_pager)).setCurrentItem(2);
        // Paging the preview to index 2 updates its counter to "3/3", the last picture.
        assertEquals("3/3", text(preview, R.id.preview_position));
    }

    @Test
    public void aCellReusedForAProductWithoutDetailOpensNoOtherProduct() {
        // With the skn of product "6" emptied, that product has nothing to open.
        backend.state().find("products", "6").put("skn", "");
        MartActivity mart = open(MartActivity.class, shopEntry("1"));
        CustomGridView grid = shopGrid(mart);
        // The cell built for position 5 is passed back as convertView for position 0, so the
        // adapter rebinds it. The click must then act on position 0's product, with no listener
        // left over from position 5.
        View cell = grid.getAdapter().getView(0, grid.getAdapter().getView(5, null, grid), grid);
        cell.findViewById(R.id.ll_product_layout).performClick();
        // Nothing started means the rebound cell did not open the product it showed earlier.
        assertNull(shadowOf(mart).getNextStartedActivity());
    }

    @Test
    public void aCityWithoutShopProductsGetsTheGoodsListAndAGoodOpensItsWebPage() {
        Intent entry = shopEntry("4");
        // The routing for a city with no shop products happens in getStartUpIntent. The intent
        // already names SelfProductMainActivity before any screen is built.
        assertEquals(SelfProductMainActivity.class.getName(), entry.getComponent().getClassName());
        SelfProductMainActivity goods = open(SelfProductMainActivity.class, entry);
        // The list is passed through layOut before its RecyclerView is taken, as shopGrid does, so
        // its children can be reached by index.
        RecyclerView list = ((PullToRefreshRecyclerView) layOut(goods.findViewById(R.id.product_base_list)))
                .getRefreshableView();
        assertEquals(6, list.getAdapter().getItemCount());
        // The first row shows, in this order, the title, the sale price and the market price.
        assertEquals(Arrays.asList("代官山书店 限定笔记本", "120.00", "150.00"), texts(list.getChildAt(0)));

        list.getChildAt(0).performClick();
        Intent page = shadowOf(goods).getNextStartedActivity();
        assertEquals(YohoMarsWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The web page address is ApiBaseUrl plus "h5/product?skn=" plus the product's skn. For
        // the first row that is 51000006.
        assertEquals(ApiService.ApiBaseUrl + "h5/product?skn=51000006", page.getStringExtra(YohoMarsWebViewActivity.URL_PARAMS));
    }

    /** The grid of shop products in the list, as laid out now. */
    private static CustomGridView shopGrid(MartActivity mart) {
        // The grid is looked up again on every call, so after a sort or area reload the caller
        // gets the grid as it is now, not an earlier reference.
        return (CustomGridView) layOut(mart.findViewById(R.id.product_base_list)).findViewById(R.id.cart_youzan_grid);
    }

    /**
     * Reads titles in adapter order, so list equality also checks the order. A grid with no items
     * gives an empty list.
     */
    private static List<String> titles(CustomGridView grid) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Every adapter item is cast to YouzanProductEntity. An item of any other type would
            // throw ClassCastException.
            titles.add(((YouzanProductEntity) grid.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    /** Taps the header's control, then the option of the popup that shows the text. */
    private static void choose(MartActivity mart, int control, String option) {
        // The header control is found from the grid's root view, not through the activity.
        shopGrid(mart).getRootView().findViewById(control).performClick();
        // The tap above opens a popup window, and the application's shadow returns the latest one,
        // which holds the option list.
        ListView options = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.sort_parent);
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            // Each row is built with a null convertView only to read its texts. The first row
            // containing the option text is clicked.
            View row = options.getAdapter().getView(i, null, options);
            if (texts(row).contains(option)) {
                // The position is also passed as the row id.
                options.performItemClick(row, i, i);
                // Idling lets the reload caused by the choice finish before the caller reads the
                // grid.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Reached only when no row in the popup shows the option text.
        throw new AssertionError("no option " + option);
    }

    @Test
    public void sortingAndChoosingAnAreaReloadTheShopList() {
        MartActivity mart = open(MartActivity.class, shopEntry("1"));
        choose(mart, R.id.sort_order, "价格从低到高");
        // After the price sort, all six city "1" products come back in a new order, and the grid
        // shows that order.
        assertEquals(Arrays.asList("胡同涮肉 秘制麻酱", "三里屯咖啡 冷萃瓶", "衡山书房 帆布袋", "梧桐咖啡 挂耳礼盒",
                "代官山书店 限定笔记本", "独立设计 真丝围巾"), titles(shopGrid(mart)));

        // The area name is read from the backend data for bizarea "101", so the test follows
        // whatever name that data holds.
        choose(mart, R.id.sort_biz, backend.state().bizarea("101").getString("name"));
        // Area "101" holds one product, so the reloaded grid has one title.
        assertEquals(Arrays.asList("梧桐咖啡 挂耳礼盒"), titles(shopGrid(mart)));
        // Only areas with products are offered, after "all".
        ListView areas = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.sort_parent);
        // Seven rows: the "all" entry plus six areas that have products.
        assertEquals(7, areas.getAdapter().getCount());
    }

    @Test
    public void buyingAsksForLoginThenOpensTheStandInsGoodsPageWithTheShopAccountOfTheNewLogin() throws Exception {
        // The detail screen is opened directly with skn 51000001, without going through the shop.
        SelfProductDetailActivity detail = open(SelfProductDetailActivity.class,
                SelfProductDetailActivity.getStartUpIntent(RuntimeEnvironment.getApplication(), "51000001"));
        // While logged out, the buy button starts login for a result instead of showing the
        // purchase card.
        detail.findViewById(R.id.tv_product_buy).performClick();
        LoginAndRegisterActivity login = open(LoginAndRegisterActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent);
        // The phone number and password are an account the backend knows. The nickname checked at
        // the end belongs to this account.
        logIn(login, "13800000002", "coffee123");
        // A successful login finishes the login screen, returning to the detail screen.
        assertTrue(login.isFinishing());

        // The second tap, now logged in, shows the purchase card dialog. The looper is idled so it
        // is shown before inspection.
        detail.findViewById(R.id.tv_product_buy).performClick();
        ShadowLooper.idleMainLooper();
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card.isShowing());
        View buy = null;
        // Searches every touchable view in the dialog for the purchase label. If several match,
        // the last one found is used; if none match, buy stays null and the click below fails the
        // test.
        for (View view : card.getWindow().getDecorView().getTouchables()) {
            if (view instanceof TextView && "立即购买".equals(((TextView) view).getText().toString())) {
                buy = view;
            }
        }
        buy.performClick();
        Intent goods = shadowOf(detail).getNextStartedActivity();
        assertEquals(YouzanActivity.class.getName(), goods.getComponent().getClassName());
        // The goods page address is the backend server's base URL, "v2/goods/wt", and the
        // product's skn.
        assertEquals(backend.server().getBaseUrl() + "v2/goods/wt51000001",
                goods.getStringExtra(YouzanActivity.URL_PARAMS));
        // Buying dismisses the card as well as starting the goods page.
        assertTrue(!card.isShowing());

        // The page, as the shop's browser loads it, shows the product and the new login's account.
        YouzanActivity shop = open(YouzanActivity.class, goods);
        // Fetches the last URL the shop browser loaded, so the checks run on the page content.
        String page = fetch(shadowOf((YouzanBrowser) shop.findViewById(R.id.youzan_view)).getLastLoadedUrl());
        // The product title must appear as the page heading, and the next line requires the
        // nickname of the account that just logged in.
        assertTrue(page.contains("<h1>梧桐咖啡 挂耳礼盒</h1>"));
        assertTrue(page.contains("<p class=\"user\">咖啡猎人</p>"));
    }

    @Test
    public void aSoldOutProductCannotBeBoughtAndAnUnknownOneShowsTheError() {
        // With product "2" at zero stock, the screen is expected to show the sold-out label and
        // refuse taps.
        backend.state().find("products", "2").put("stock", 0);
        SelfProductDetailActivity detail = open(SelfProductDetailActivity.class,
                SelfProductDetailActivity.getStartUpIntent(RuntimeEnvironment.getApplication(), "51000002"));
        assertEquals(detail.getString(R.string.product_buy_no), text(detail, R.id.tv_product_buy));
        // Besides the label, the button is made non-clickable, so a tap cannot reach the buying
        // flow.
        assertTrue(!detail.findViewById(R.id.tv_product_buy).isClickable());

        // Skn "404" matches no product. The screen is opened only for the toast it raises.
        open(SelfProductDetailActivity.class,
                SelfProductDetailActivity.getStartUpIntent(RuntimeEnvironment.getApplication(), "404"));
        // The toast carries the backend's not-found message for the product.
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
    }
}
