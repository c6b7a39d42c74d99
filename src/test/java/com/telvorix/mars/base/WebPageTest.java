/*
 * Robolectric tests that open the app's web screens against the backend held by the Backend rule,
 * then check what each page shows by fetching the same address over HTTP with the cookies the app
 * stored. A test usually taps an entry on a native screen, builds the web screen from the intent
 * that tap recorded, and reads the address its web view last loaded. Links, the Youzan script
 * bridge and the share entry are driven by calling the app's handlers directly. The fetch and
 * shown helpers are shared by every test; shown relies on the web view being the first child of
 * the container.
 */
package com.telvorix.mars.base;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.telvorix.mars.R;
import com.telvorix.mars.data.net.ApiService;
import com.telvorix.mars.testing.Backend;
import com.telvorix.mars.testing.Launch;
import com.telvorix.mars.ui.view.base.YohoMarsWebViewActivity;
import com.telvorix.mars.ui.view.base.YouzanActivity;
import com.telvorix.mars.ui.view.business.loginandregister.ui.LoginAndRegisterActivity;
import com.telvorix.mars.ui.view.business.main.MainActivity;
import com.telvorix.mars.ui.view.business.main.StoreDetailActivity;
import com.telvorix.mars.ui.view.business.personal.ActivityDetailActivity;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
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

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    /**
     * Each test reads and changes this backend, through state() and signIn, before and after
     * building screens.
     */
    @Rule
    public Backend backend = new Backend();

    /** The page as a web view fetches it: with the cookies the app left for its address. */
    public static String fetch(String url) throws Exception {
        // A plain HTTP request rather than the web view, so the test can read the served markup as
        // text.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // CookieManager returns null when nothing is stored for the address, so the header is set
        // only when a cookie exists.
        String cookie = CookieManager.getInstance().getCookie(url);
        if (cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        // Decoding once at the end keeps multi-byte UTF-8 characters whole even when they are
        // split across two 4096-byte reads.
        return out.toString("UTF-8");
    }

    @Test
    public void aStoreLinkOnAProductPageOpensThatStoresScreen() throws Exception {
        String url = ApiService.ApiBaseUrl + "h5/product?skn=51000001";
        YohoMarsWebViewActivity page = Robolectric.buildActivity(YohoMarsWebViewActivity.class,
                YohoMarsWebViewActivity.getStartUpIntent(RuntimeEnvironment.getApplication(), url,
                        MarsSystemUtil.getTelvoRixCookie(RuntimeEnvironment.getApplication()))).setup().get();
        // The test takes the container's first child as the screen's web view.
        WebView web = (WebView) ((android.view.ViewGroup) page.findViewById(R.id.yoho_web_container)).getChildAt(0);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The cookie passed in the start-up intent must already be in CookieManager for the page
        // address by the time the page loads.
        assertTrue(CookieManager.getInstance().getCookie(url).contains("app_client_type=android"));

        // Takes the first single-quoted href in the served page; it is expected to be an
        // openby:mars link whose JSON action is go.store.
        Matcher link = Pattern.compile("href='([^']*)'").matcher(fetch(url));
        assertTrue(link.find());
        assertTrue(link.group(1).startsWith("openby:mars={\"action\":\"go.store\""));
        // Calling the screen's WebViewClient takes the place of a tap on the link; true means the
        // app handled the address itself instead of loading it, and it then starts the store
        // screen with store id 1001.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
        Intent store = shadowOf(page).getNextStartedActivity();
        assertEquals(StoreDetailActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("1001", store.getStringExtra("store_id"));
    }

    /** The page the screen's web view loaded, fetched. */
    public static String shown(android.app.Activity screen) throws Exception {
        WebView web = (WebView) ((android.view.ViewGroup) screen.findViewById(R.id.yoho_web_container)).getChildAt(0);
        return fetch(shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theSideMenusLevelAndOrderEntriesShowTheSignedInUsersLevelAndShopAccount() throws Exception {
        // Signs user 2 in before any screen is built, so every request the screens make carries
        // that user.
        backend.signIn("2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.getStartUpIntent(
                RuntimeEnvironment.getApplication(), "1", "上海")).setup().get();
        // Lets the main screen's queued answers arrive before the menu entries are tapped.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.user_level).performClick();
        // The tap only records the started intent; building the web screen from that intent is
        // what loads its address.
        String level = shown(Robolectric.buildActivity(YohoMarsWebViewActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get());
        // 650 and the 5 of today's login.
        assertTrue(level, level.contains("咖啡猎人 Lv.4 成长值 655，距 Lv.5 还差 345"));

        main.findViewById(R.id.my_fashionorder).performClick();
        String orders = shown(Robolectric.buildActivity(YohoMarsWebViewActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get());
        assertTrue(orders, orders.contains("<p class=\"user\">咖啡猎人 · 普通会员</p>"));
    }

    @Test
    public void anEventsWebsiteEntryOpensItsPageAndAnUnknownEventIsNotFound() throws Exception {
        ActivityDetailActivity detail = Robolectric.buildActivity(ActivityDetailActivity.class, ActivityDetailActivity
                .getStartUpIntent(RuntimeEnvironment.getApplication(), "3", "", true)).setup().get();
        ShadowLooper.idleMainLooper();
        detail.findViewById(R.id.activity_e_txt).performClick();
        String page = shown(Robolectric.buildActivity(YohoMarsWebViewActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get());
        assertTrue(page, page.contains("<h1>城市光影摄影展</h1>") && page.contains("衡山书房</a>"));
        // Asks the backend directly for an event id it does not have; no screen is involved in
        // this check.
        HttpURLConnection unknown = (HttpURLConnection) new URL(ApiService.ApiBaseUrl + "h5/activity/99").openConnection();
        assertEquals(404, unknown.getResponseCode());
    }

    @Test
    public void theShopPageLoadsWithTheTokenTheStandInIssued() throws Exception {
        backend.signIn("1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.getStartUpIntent(
                RuntimeEnvironment.getApplication(), "1", "上海")).setup().get();
        ShadowLooper.idleMainLooper();
        // This entry opens the Youzan shop screen rather than the generic web screen.
        main.findViewById(R.id.my_coolorder).performClick();
        YouzanActivity shop = Robolectric.buildActivity(YouzanActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        YouzanBrowser browser = (YouzanBrowser) shop.findViewById(R.id.youzan_view);
        String url = shadowOf(browser).getLastLoadedUrl();
        assertEquals(ApiService.ApiBaseUrl + "h5/youzan/order", url);
        // The token the backend issued to user 1 is kept under youzan; the shop screen must have
        // written that cookieKey=cookieValue pair for the page address.
        JSONObject issued = backend.state().user("1").getJSONObject("youzan");
        assertTrue(CookieManager.getInstance().getCookie(url).contains(
                issued.getString("cookieKey") + "=" + issued.getString("cookieValue")));
        assertTrue(fetch(url).contains("<p class=\"user\">" + backend.state().user("1").getString("nickname")));
    }

    @Test
    public void aShopPageAskingForTheUserWithoutASessionSendsToLogin() throws Exception {
        String url = ApiService.ApiBaseUrl + "h5/youzan/store";
        YouzanActivity shop = Robolectric.buildActivity(YouzanActivity.class,
                YouzanActivity.getStartUpIntent(RuntimeEnvironment.getApplication(), url)).setup().get();
        YouzanBrowser browser = (YouzanBrowser) shop.findViewById(R.id.youzan_view);
        // Confirms the served page itself asks the bridge for getUserInfo before the test makes
        // that call.
        assertTrue(fetch(url).contains("YouzanSDKBridge.dispatch('getUserInfo'"));

        // The page's script asks the app for its user.
        Object bridge = shadowOf(browser).getJavascriptInterface(YouzanBrowser.BRIDGE_NAME);
        // The bridge is only held as an Object, so dispatch is found by reflection and made
        // accessible before it is invoked.
        Method dispatch = bridge.getClass().getMethod("dispatch", String.class, String.class);
        dispatch.setAccessible(true);
        // need_login true with nobody signed in should make the app ask for login; running the
        // looper delivers what the handler posted.
        dispatch.invoke(bridge, "getUserInfo", "{\"need_login\":true}");
        ShadowLooper.idleMainLooper();

        // Started for a result, so the shop screen is the one that receives the login outcome.
        assertEquals(LoginAndRegisterActivity.class.getName(),
                shadowOf(shop).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals(shop.getString(R.string.login_hint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPagesShareWithALongLinkGoesToWeibo() throws Exception {
        // Grants the app's permissions up front, so the share path runs without a permission
        // prompt.
        Launch.grantPermissions();
        String url = ApiService.ApiBaseUrl + "h5/product?skn=51000001";
        YohoMarsWebViewActivity page = Robolectric.buildActivity(YohoMarsWebViewActivity.class,
                YohoMarsWebViewActivity.getStartUpIntent(RuntimeEnvironment.getApplication(), url,
                        MarsSystemUtil.getTelvoRixCookie(RuntimeEnvironment.getApplication()))).setup().get();
        // The page's script hands over its share: a long title and a link of 137 characters.
        StringBuilder link = new StringBuilder(url).append("&from=");
        // Pads with 'a' until the link is exactly 137 characters; this assumes the address plus
        // "&from=" is shorter than that.
        while (link.length() < 137) {
            link.append('a');
        }
        JSONObject share = new JSONObject();
        share.put("title", "从新天地到武康路，十家值得专程去的咖啡馆：一条适合周末慢慢走完的路线，沿途还有书店、市集和几家开了很多年的小酒吧，走累了就在梧桐树下坐一会儿，再喝一杯咖啡。");
        share.put("link", link.toString());
        share.put("imgUrl", ApiService.ApiBaseUrl + "img/activity_default_750x420.png");
        // set.shareInfo is the entry the page's script calls; calling it directly hands the share
        // JSON to the screen.
        page.onExecuteJs("set.shareInfo", share.toJSONString());
        ShadowLooper.idleMainLooper();
        page.findViewById(R.id.iv_title_function).performClick();
        // The share dialog opens once the share picture has been fetched.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Polls up to 100 times, 50 ms apart (about 5 seconds), because the picture is fetched
        // away from the main thread; each round runs the main looper so the dialog can be shown.
        for (int i = 0; i < 100 && (dialog == null || dialog.findViewById(R.id.share_sina_lly) == null); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            dialog = ShadowDialog.getLatestDialog();
        }

        dialog.findViewById(R.id.share_sina_lly).performClick();
        // The Weibo button starts the Weibo SDK's request activity.
        assertEquals(WeiboShareSDK.ACTION_SDK_REQ_ACTIVITY, shadowOf(page).getNextStartedActivity().getAction());
    }
}
