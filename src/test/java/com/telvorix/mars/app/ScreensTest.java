/*
 * Opens every activity the manifest declares from the app's own packages, each with the Intent its
 * caller would build, and collects all failures into one message so a single run reports every
 * screen. intents() builds that table from entities the Backend rule serves, with store "1001" and
 * activity "1", plus a real PNG from picture(). The test matches manifest entries to table entries
 * by class name and removes each one used, so screens without an Intent and Intents without a
 * screen both fail. Before opening screens it signs in, picks a city, grants permissions and
 * resets Rx's main-thread scheduling. Each screen goes through setup, an idle, the checks and then
 * pause, stop and destroy.
 */
package com.telvorix.mars.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;
import com.prirator.livevideo.ui.LiveVideoActivity;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.activity.ActivityDetailEntity;
import com.telvorix.mars.data.model.bizarea.LocationInfoEntity;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.model.store.StoreSearchEntity;
import com.telvorix.mars.data.model.system.AddressSearchEntity;
import com.telvorix.mars.data.repository.datasource.DataSourceFactory;
import com.telvorix.mars.testing.Backend;
import com.telvorix.mars.testing.Launch;
import com.telvorix.mars.ui.thirdsdk.ShareInfo;
import com.telvorix.mars.ui.thirdsdk.facebook.FaceBookActivity;
import com.telvorix.mars.ui.thirdsdk.sina.SinaActivity;
import com.telvorix.mars.ui.view.base.ImageSelectorActivity;
import com.telvorix.mars.ui.view.base.YohoMarsWebViewActivity;
import com.telvorix.mars.ui.view.base.YouzanActivity;
import com.telvorix.mars.ui.view.business.activity.*;
import com.telvorix.mars.ui.view.business.bizarea.BizAreaMapActivity;
import com.telvorix.mars.ui.view.business.bizarea.bizlist.BizListActivity;
import com.telvorix.mars.ui.view.business.bizarea.bizsareadetail.BizsAreaDetailActivity;
import com.telvorix.mars.ui.view.business.category.CategoryActivity;
import com.telvorix.mars.ui.view.business.category.CategoryStoreActivity;
import com.telvorix.mars.ui.view.business.city.CityActivity;
import com.telvorix.mars.ui.view.business.city.CityAddressActivity;
import com.telvorix.mars.ui.view.business.city.PreOpenCityActivity;
import com.telvorix.mars.ui.view.business.comment.ApproveListActivity;
import com.telvorix.mars.ui.view.business.comment.CommentActivity;
import com.telvorix.mars.ui.view.business.common.ImageBrowserActivity;
import com.telvorix.mars.ui.view.business.filter.ui.FilterActivity;
import com.telvorix.mars.ui.view.business.friends.MyFriendsActivity;
import com.telvorix.mars.ui.view.business.intelligence.IntelligenceActivity;
import com.telvorix.mars.ui.view.business.invite.InviteActivity;
import com.telvorix.mars.ui.view.business.invite.InviteHistoryActivity;
import com.telvorix.mars.ui.view.business.level.MyLevelActivity;
import com.telvorix.mars.ui.view.business.line.LineCreatorActivity;
import com.telvorix.mars.ui.view.business.line.LineDetailActivity;
import com.telvorix.mars.ui.view.business.line.LinePublishActivity;
import com.telvorix.mars.ui.view.business.line.LineSortActivity;
import com.telvorix.mars.ui.view.business.loginandregister.ui.*;
import com.telvorix.mars.ui.view.business.main.MainActivity;
import com.telvorix.mars.ui.view.business.main.MapNavigateActivity;
import com.telvorix.mars.ui.view.business.main.ShopAnimActivity;
import com.telvorix.mars.ui.view.business.main.StoreDetailActivity;
import com.telvorix.mars.ui.view.business.marspoint.IntegralActivity;
import com.telvorix.mars.ui.view.business.marspoint.detail.DetailActivity;
import com.telvorix.mars.ui.view.business.marspoint.exchange.ExchangeActivity;
import com.telvorix.mars.ui.view.business.marspoint.explain.ExplainActivity;
import com.telvorix.mars.ui.view.business.message.MessageActivity;
import com.telvorix.mars.ui.view.business.personal.ActivityDetailActivity;
import com.telvorix.mars.ui.view.business.personal.EditPersonalDataActivity;
import com.telvorix.mars.ui.view.business.personal.PersonalActivityListActivity;
import com.telvorix.mars.ui.view.business.personal.PersonalCollectionActivity;
import com.telvorix.mars.ui.view.business.personal.PersonalCommentActivity;
import com.telvorix.mars.ui.view.business.personal.PersonalLinesActivity;
import com.telvorix.mars.ui.view.business.personal.PersonalPageActivity;
import com.telvorix.mars.ui.view.business.personal.SelectCollectionCityActivity;
import com.telvorix.mars.ui.view.business.post.*;
import com.telvorix.mars.ui.view.business.product.MartActivity;
import com.telvorix.mars.ui.view.business.product.SelfProductDetailActivity;
import com.telvorix.mars.ui.view.business.product.SelfProductMainActivity;
import com.telvorix.mars.ui.view.business.rank.RankActivity;
import com.telvorix.mars.ui.view.business.scancode.ui.BarCodeResultActivity;
import com.telvorix.mars.ui.view.business.scancode.ui.ScanCodeActivity;
import com.telvorix.mars.ui.view.business.search.NewSearchActivity;
import com.telvorix.mars.ui.view.business.search.SearchActivity;
import com.telvorix.mars.ui.view.business.setting.*;
import com.telvorix.mars.ui.view.business.special.RankDetailActivity;
import com.telvorix.mars.ui.view.business.special.SpecialActivity;
import com.telvorix.mars.ui.view.business.special.SpecialDetailActivity;
import com.telvorix.mars.ui.view.business.start.GuideActivity;
import com.telvorix.mars.ui.view.business.start.StartActivity;
import com.telvorix.mars.ui.view.business.start.ad.AdActivity;
import com.telvorix.mars.ui.view.business.store.*;
import com.telvorix.mars.ui.view.widget.ImageUrlPreviewActivity;
import com.telvorix.mars.utils.PreloadUtil;
import com.telvorix.mars.wxapi.WXEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.ImagePreviewActivity;
import me.nereo.multi_image_selector.bean.Image;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.schedulers.AndroidSchedulers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every screen of the app the manifest declares opens from the Intent its caller builds, with its
 * layout: it neither throws nor finishes, its content view holds the inflated layout, and it shows
 * no error (no toast).
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Serves the data the screens and intents() request and answers the sign-in.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Robolectric's application, used both to build Intents and to read the manifest.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Packages of the app's own screens; the others (Facebook, LeakCanary, Bugly, QQ) are libraries'. */
    private static final String[] OWN = {"com.telvorix.mars.", "com.prirator.", "me.nereo."};

    /** The Intent each screen's caller builds, with seeded ids. */
    private Intent[] intents() throws Exception {
        // The app's data sources fetch from the backend, so the entities placed in Intents have
        // the same shape a caller would pass.
        DataSourceFactory data = DataSourceFactory.getInstance();
        // toBlocking().single() waits for the one answer; store "1001" supplies names,
        // coordinates, pictures and a website to many Intents below.
        StoreInfoEntity store = data.createStoreCloudDataSource().storeInfo("1001", 0).toBlocking().single();
        ActivityDetailEntity event = data.createActivitiesDataSource().getActivityDetail("1", "1")
                .toBlocking().single();
        // The map navigation screen takes an address entity, filled here from the store's fields.
        AddressSearchEntity address = new AddressSearchEntity();
        address.setName(store.getStoreName());
        address.setAddress(store.getAddress());
        address.setLatitude(store.getLatitude());
        address.setLongitude(store.getLongitude());
        // The same coordinates in the two forms different screens expect.
        LatLng place = new LatLng(store.getLatitude(), store.getLongitude());
        LocationInfoEntity location = new LocationInfoEntity(store.getLatitude(), store.getLongitude());
        // FaceBookActivity is started with a share built from the store's name and website.
        ShareInfo share = new ShareInfo();
        share.setTitle(store.getStoreName());
        share.setUrl(store.getWebsite());
        // A real file, so screens that read the picture find a decodable PNG.
        String picture = picture();
        // What the home page leaves for the shop entry: each city's count of partner-shop goods.
        PreloadUtil.putStringCacheData("1", data.createProductsDataSource().getYouzanCityProductNum()
                .toBlocking().single(), "youzan_city_prudct_num", app);
        // Line screens take several stores; the same store three times is enough.
        List<StoreInfoEntity> stores = new ArrayList<StoreInfoEntity>(Arrays.asList(store, store, store));
        // The gallery preview takes Image beans, so the picture path is wrapped in one.
        Image image = new Image();
        image.path = picture;
        // One Intent per own screen; order doesn't matter because the table is keyed by class
        // name, and a second Intent for the same class would replace the first.
        return new Intent[]{
                new Intent(app, StartActivity.class),
                new Intent(app, GuideActivity.class),
                new Intent(app, AdActivity.class),
                MainActivity.getStartUpIntent(app, "1", "上海"),
                new Intent(app, ShopAnimActivity.class),
                new Intent(app, CityActivity.class),
                new Intent(app, PreOpenCityActivity.class),
                CityAddressActivity.getStartUpIntent(app, false, 31.22f, 121.47f),
                StoreDetailActivity.getStartUpIntent(app, "1001", store.getStoreName()),
                MapNavigateActivity.getStartUpIntent(app, address, false),
                StoreFansActivity.getStartUpIntent(app, 1001),
                new Intent(app, StoreReportErrorActivity.class).putExtra(StoreReportErrorActivity.STORE_ID, "1001"),
                StoreInfoErrorActivity.getStartUpIntent(app, "1001", true, true),
                InfoErrorActivity.getStartUpIntent(app, "1001"),
                CopyRightErrorActivity.getStartUpIntent(app, "1001"),
                CommentActivity.getInstance(app, "1", 0, false),
                new Intent(app, ApproveListActivity.class).putExtra("comment_id", "1"),
                ImageBrowserActivity.getStartUpIntent(app, store.getPics(), store.getPics().get(0).getCommentId(),
                        0, null, true),
                ImageUrlPreviewActivity.getStartUpIntent(app, store.getPics(), 0),
                CreateCommentActivity.getStoreStartUpIntent(app, "1001", store.getStoreName()),
                SelectAddressActivity.getStartUpIntent(app, new StoreSearchEntity(store), true),
                CreateAddressActivity.getStartUpIntent(app, store.getAddress(), null),
                SearchAddressActivity.getStartUpIntent(app, store.getAddress(), location),
                CreateShopActivity.getRecommendStartUpIntent(app),
                CreateShopAddressActivity.getStartUpIntent(app, "上海", place, true),
                FilterActivity.getStartUpIntent(app, new ArrayList<String>(Arrays.asList(picture)), 0, 0),
                ImageSelectorActivity.getStartUpIntent(app, true, 9, new ArrayList<String>()),
                ImagePreviewActivity.getStartUpIntent(app, new ArrayList<Image>(Arrays.asList(image)), 1, 0),
                BizListActivity.getStartUpIntent(app, "1"),
                BizsAreaDetailActivity.getStartUpIntent(app, "101"),
                BizAreaMapActivity.getStartUpIntent(app, "101", ""),
                CategoryActivity.getStartUpIntent(app, 0, null),
                CategoryStoreActivity.getStartUpIntent(app, "11"),
                NewSearchActivity.getStartUpIntent(app, "1", "上海"),
                SpecialActivity.getStartUpIntent(app, "1"),
                SpecialDetailActivity.getStartUpIntent(app, "1"),
                RankDetailActivity.getStartUpIntent(app, "1"),
                RankActivity.getStartUpIntent(app),
                new Intent(app, AllActivityActivity.class).putExtra("catId", "41"),
                new Intent(app, MyActivity.class),
                ActivityDetailActivity.getStartUpIntent(app, "1", "1", true),
                ActivitiesTimeDetailFirst.getStartIntent(app, event.getActivityTimeConfigEntity(), event.timeType),
                ActivitiesNavigateActivity.getStartUpIntent(app, event.getStoreName(), event.getAddress(), place),
                FollewUsersListActivity.getStartUpIntent(app, "1", "兑换的人"),
                ShopAllActivityActivity.getStartUpIntent(app, store),
                EditActivitiesMainActivity.getStartUpIntent(app, null, store),
                new Intent(app, ActivitiesClipImageActivity.class).putExtra("pass_value_for_activities", picture),
                ActivitiesSortActivity.getStartUpIntent(app, null, null),
                SortSecondaryActivity.getStartUpIntent(app, data.createActivitiesDataSource()
                        .getClassify("4", null, null).toBlocking().single().get(0).getChildClassify(), null, "41"),
                ActivitiesThemeActivity.getStartIntent(app, ActivitiesThemeActivity.class, ""),
                ActivitiesTimeActivity.getStartIntent(app, ActivitiesTimeActivity.class, event.timeType,
                        event.timeConfig),
                ActivitiesTimeDefineActivity.getStartIntent(app, ActivitiesTimeDefineActivity.class, ""),
                ActivitiesTimeOnceActivity.getStartIntent(app, ActivitiesTimeOnceActivity.class, ""),
                ActivitiesTimeWeekActivity.getStartIntent(app, ActivitiesTimeWeekActivity.class, "", null),
                ActivitiesInstructionActivity.getStartIntent(app, event.content),
                ActivitiesPriceActivity.getStartIntent(app, ActivitiesPriceActivity.class, "", event),
                ActivityPayActivity.getStartIntent(app, ActivityPayActivity.class, event),
                ActivityPriceTypeActivity.getStartIntent(app, ActivityPriceTypeActivity.class, "CNY"),
                ActivitiesTelActivity.getStartIntent(app, ActivitiesTelActivity.class, ""),
                ActivitiesNetActivity.getStartIntent(app, ActivitiesNetActivity.class, ""),
                WebPageLoginActivity.getStartUpIntent(app),
                WebScanCodeActivity.getStartUpIntent(app),
                new Intent(app, ScanCodeActivity.class),
                new Intent(app, BarCodeResultActivity.class)
                        .putExtra(BarCodeResultActivity.BARCODE_RESULT, "6901234567892"),
                YohoMarsWebViewActivity.getStartUpIntent(app, store.getWebsite(), store.getStoreName(), true),
                YouzanActivity.getStartUpIntent(app, store.getWebsite()),
                MartActivity.getStartUpIntent(app),
                new Intent(app, SearchActivity.class).putExtra("EXTRA_STRING_CITY_ID", "1")
                        .putExtra("EXTRA_STRING_CITY_NAME", "上海"),
                new Intent(app, SelfProductMainActivity.class),
                SelfProductDetailActivity.getStartUpIntent(app, "51000001"),
                IntegralActivity.getStartUpIntent(app),
                new Intent(app, DetailActivity.class),
                ExchangeActivity.getStartUpIntent(app, "1", "860", "0"),
                ExplainActivity.getStartUpIntent(app),
                MyLevelActivity.getStartUpIntent(app),
                MyFriendsActivity.getStartUpIntent(app),
                IntelligenceActivity.getStartUpIntent(app),
                InviteActivity.getStartUpIntent(app),
                InviteHistoryActivity.getStartUpIntent(app),
                new Intent(app, MessageActivity.class),
                PersonalPageActivity.getInstance(app, "2"),
                new Intent(app, PersonalCommentActivity.class),
                new Intent(app, PersonalActivityListActivity.class),
                new Intent(app, EditPersonalDataActivity.class),
                new Intent(app, PersonalCollectionActivity.class),
                SelectCollectionCityActivity.getStartUpIntent(app, "", "上海"),
                new Intent(app, PersonalLinesActivity.class),
                LineCreatorActivity.getStartUpIntent(app, "1", LineCreatorActivity.LINE_STATE_TYPE_PUBLISH, null,
                        null, null),
                LineSortActivity.getStartUpIntent(app, stores, LineCreatorActivity.LINE_STATE_TYPE_PUBLISH, null),
                LinePublishActivity.getStartUpIntent(app, LineCreatorActivity.LINE_STATE_TYPE_PUBLISH, stores, null),
                LineDetailActivity.getStartUpIntent(app, "1"),
                new Intent(app, SettingMainActivity.class),
                new Intent(app, SettingAccountSecurityActivity.class),
                new Intent(app, SettingInfoPushActivity.class),
                new Intent(app, SettingAboutMarsActivity.class),
                new Intent(app, SettingMoreAppActivity.class),
                SettingFeedBackActivity.getStartUpIntent(app, null),
                DevelopSettingActivity.getStartUpIntent(app),
                LoginAndRegisterActivity.getStartUpIntent(app, true),
                new Intent(app, LoginCheckActivity.class),
                new Intent(app, QuickLoginByPhoneNumActivity.class),
                new Intent(app, InternationLoginActivity.class),
                new Intent(app, CountriesAndAreasActivity.class),
                new Intent(app, GetPsdFromPhoneActivity.class),
                new Intent(app, GetPsdFromEmailActivity.class),
                new Intent(app, CheckPhoneNumActivity.class).putExtra("mobile", "13800000001")
                        .putExtra("countryCode", "86").putExtra("FROM_TYPE", "0x4"),
                new Intent(app, EnterPasswordActivity.class).putExtra("mobile", "13800000001")
                        .putExtra("countryCode", "86"),
                new Intent(app, SetNewPasswordActivity.class).putExtra("mobile", "13800000001").putExtra("uid", "1"),
                new Intent(app, AssociatePhoneActivity.class).putExtra(AssociatePhoneActivity.SHOW_BACK, true),
                LiveVideoActivity.getStartUpIntent(app, 6, -1, 31, ""),
                FaceBookActivity.startActivity(app, share),
                new Intent(app, SinaActivity.class),
                new Intent(app, WXEntryActivity.class),
        };
    }

    /** A picture as one picked from the gallery leaves it. */
    private String picture() throws Exception {
        // Placed in the app's cache dir, so each run writes the same path.
        File file = new File(app.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(file);
        // A 40 by 30 bitmap written as PNG; PNG is lossless, so the quality of 100 has no effect.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getPath();
    }

    @Test
    public void everyScreenOpensFromItsCallersIntentWithItsLayout() throws Exception {
        // Signed in as user "1", so screens that need an account open instead of sending the user
        // to log in.
        backend.signIn("1");
        // City "1" is chosen, matching the key used for the goods-count cache in intents().
        Launch.chooseCity("1", "上海");
        Launch.grantPermissions();
        // Each Launch helper prepares state that some screen checks when it opens.
        Launch.asOnADeviceWithoutGoogleServices();
        // As on a device, answers reach a screen in a later main-thread message.
        RxAndroidPlugins.getInstance().reset();
        // Both plugin and scheduler are reset, so the main-thread scheduler is the app's looper
        // again and not one left by earlier code.
        AndroidSchedulers.reset();
        // Keyed by class name, the same form the manifest's ActivityInfo.name uses.
        Map<String, Intent> table = new HashMap<String, Intent>();
        for (Intent intent : intents()) {
            table.put(intent.getComponent().getClassName(), intent);
        }
        StringBuilder failed = new StringBuilder();
        // The manifest's activity list, read through PackageManager with GET_ACTIVITIES.
        for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_ACTIVITIES).activities) {
            // Library screens are skipped; only names under OWN are opened.
            if (!own(info.name)) {
                continue;
            }
            // Removing the entry leaves in the table only Intents that match no declared screen,
            // checked at the end.
            Intent intent = table.remove(info.name);
            // The simple class name keeps the failure lines short.
            String screen = info.name.substring(info.name.lastIndexOf('.') + 1);
            // A declared screen with no Intent is a failure, and the loop moves on.
            if (intent == null) {
                failed.append(screen).append(": no entry\n");
                continue;
            }
            // Reset per screen, so the latest toast below belongs to this screen.
            ShadowToast.reset();
            try {
                // Loads the screen class by name and runs setup, which takes it through create,
                // start, postCreate, resume and visible.
                @SuppressWarnings("unchecked")
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                        (Class<? extends Activity>) Class.forName(info.name), intent).setup();
                // Lets answers posted to the main looper arrive, so errors they cause show up
                // before the checks.
                Launch.idle();
                Activity activity = controller.get();
                // android.R.id.content has children only once setContentView has run.
                ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
                // The picture picker has no screen of its own: it hands over to the system's chooser.
                boolean shown = content.getChildCount() > 0 || activity instanceof ImageSelectorActivity
                        && shadowOf(activity).getNextStartedActivityForResult() != null;
                // Null when the screen raised no toast.
                String toast = ShadowToast.getTextOfLatestToast();
                // Builds one line per bad screen; a screen that finished and toasted "x" gives
                // "Name: finished: toast x", and a shown screen that only toasted gives "Name:
                // toast x".
                if (activity.isFinishing() || !shown || toast != null) {
                    failed.append(screen).append(activity.isFinishing() ? ": finished" : shown ? "" : ": no layout")
                            .append(toast != null ? ": toast " + toast : "").append('\n');
                }
                if (activity instanceof AdActivity) {
                    // Leaving the ad by its skip stops its timer, which would otherwise move on later from
                    // its own thread, where the host can't animate a view.
                    activity.findViewById(R.id.ad_activity_jump_textveiw).performClick();
                }
                // Ends each screen's lifecycle before the next opens.
                controller.pause().stop().destroy();
            } catch (Throwable e) {
                // Any Throwable, including a failing class load or setup, is recorded as that
                // screen's failure and the loop goes on.
                failed.append(screen).append(": ").append(e).append('\n');
                e.printStackTrace();
            }
        }
        // An empty string means no screen failed; otherwise the message lists each failure on its
        // own line.
        assertEquals("", failed.toString());
        // Any key left names an Intent whose class the manifest does not declare under OWN.
        assertEquals("entries of no screen", "[]", table.keySet().toString());
    }

    /**
     * Each prefix ends with ".", so a package that only begins with the same letters, such as one
     * ending in "marsx", is not matched.
     */
    private static boolean own(String name) {
        for (String prefix : OWN) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
