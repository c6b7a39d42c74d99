/*
 * Exercises the app's on-device stores through the same helpers the screens call, against
 * Robolectric's application: SharedPrefUtil keys and the logout clear, the device id from
 * MarsSystemUtil, PreloadUtil's ACache-backed cache with its request-time stamps, and the greenDAO
 * helpers for search history, recommendations, currencies, reward tips and share settings. The
 * helpers are reached as shared instances (INSTANCE or instance(context)), so within a test each
 * step reads what the previous step wrote and the order of steps matters. Two private builders
 * make recommendation entities and reduce history rows to their text for comparison.
 */
package com.telvorix.mars.utils;

import android.Manifest;
import android.content.Context;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSON;
import com.telvorix.mars.data.model.category.CategoryInfoEntity;
import com.telvorix.mars.data.model.system.GetThresholdEntity;
import com.telvorix.mars.utils.cache.ACache;
import com.telvorix.mars.utils.greendao.CityRewardDbHelper;
import com.telvorix.mars.utils.greendao.CityRewardInfoEntity;
import com.telvorix.mars.utils.greendao.CurrencyDbHelper;
import com.telvorix.mars.utils.greendao.SearchHistoryDbHelper;
import com.telvorix.mars.utils.greendao.SearchHistoryEntity;
import com.telvorix.mars.utils.greendao.SearchRecommendDbHelper;
import com.telvorix.mars.utils.greendao.SearchRecommendEntity;
import com.telvorix.mars.utils.greendao.ShareEntity;
import com.telvorix.mars.utils.greendao.ShareEntityDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's local stores as the screens use them: preferences, the file cache behind PreloadUtil
 * and the greenDAO tables behind the *DbHelper classes.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalStoresTest {

    /**
     * Robolectric's application, passed as the context to every helper.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void preferenceKeysRoundTripAsTheScreensUseThem() {
        SharedPrefUtil prefs = SharedPrefUtil.instance(app);
        // MainActivity stores category names by tag id; the activity lists read them by catid.
        prefs.putCatids("7", "Music");
        assertEquals("Music", prefs.getCatids("7", ""));
        // An unknown catid returns the caller's default, here the empty string.
        assertEquals("", prefs.getCatids("8", ""));

        // A login leaves uid and switches; logging out blanks them for every reader.
        prefs.putString("shared_pref_key_uid", "3");
        // Set to true so the clear below is seen to change it.
        prefs.putBoolean("shared_pref_key_music", true);
        assertEquals("3", UserInfoUtil.getuId(app));
        // Afterwards the music switch reads false despite a true default and user level reads -1
        // despite a 0 default, so clear writes those values rather than removing the keys.
        LoginOutUtil.INSTANCE.clear(app);
        assertEquals("", UserInfoUtil.getuId(app));
        assertFalse(prefs.getBoolean("shared_pref_key_music", true));
        assertEquals(-1, prefs.getInt("shared_pref_key_user_level", 0));

        // The develop screen keeps text under the location keys in the default preferences; the
        // app's own float under the same key lives apart.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("shared_pref_key_location_lat", "31.5").commit();
        prefs.putFloat("shared_pref_key_location_lat", 31.5f);
        // Compared with zero tolerance: 31.5 is exact in a float.
        assertEquals(31.5f, prefs.getFloat("shared_pref_key_location_lat", 0), 0f);
    }

    @Test
    public void theDeviceIdReadFromThePhoneStaysTheSameOnLaterCalls() {
        // Granted first, since reading the device id from TelephonyManager requires
        // READ_PHONE_STATE.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Robolectric's TelephonyManager shadow hands this id to the app.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000017");
        // Only stability across calls is asserted, not the id's form.
        String first = MarsSystemUtil.getUdIdMars(app);
        assertEquals(first, MarsSystemUtil.getUdIdMars(app));
    }

    @Test
    public void preloadCacheKeepsEntriesUntilRemovedAndAsksForReloadOnceStale() {
        GetThresholdEntity threshold = new GetThresholdEntity();
        threshold.setHasThreshold(true);
        threshold.setInviteRegDes("invite");
        // The first argument is combined with the key (see composeKey below), so a read must pass
        // the same value, here "1".
        PreloadUtil.putCacheData("1", threshold, PreloadUtil.MAINACT_GET_THRESHOLD, app);
        GetThresholdEntity read = PreloadUtil.getCacheDataByKey("1", PreloadUtil.MAINACT_GET_THRESHOLD, app,
                GetThresholdEntity.class);
        assertEquals("invite", read.getInviteRegDes());
        assertTrue(read.isHasThreshold());

        CategoryInfoEntity category = new CategoryInfoEntity();
        category.setTagName("Food");
        // Any string serves as a cache key; the same string also names the request-time stamp
        // written further down.
        String categories = "main_activity_main_discovery_fragment_v1/store/store/category";
        // A list is stored with putStringCacheData and read back with getCacheListDataByKey and
        // the element class.
        PreloadUtil.putStringCacheData("1", new ArrayList<CategoryInfoEntity>(Collections.singletonList(category)),
                categories, app);
        assertEquals("Food", PreloadUtil.getCacheListDataByKey("1", categories, app, CategoryInfoEntity.class)
                .get(0).getTagName());

        PreloadUtil.removeCacheByKey("1", PreloadUtil.MAINACT_GET_THRESHOLD, app);
        // After removal the read gives null, not an empty entity.
        assertNull(PreloadUtil.getCacheDataByKey("1", PreloadUtil.MAINACT_GET_THRESHOLD, app, GetThresholdEntity.class));

        // Unreadable data is dropped together with its request time.
        ACache cache = ACache.get(app);
        // The bare key holds the request time and the composed key holds the data: two separate
        // ACache entries.
        cache.put(categories, String.valueOf(System.currentTimeMillis()));
        cache.put(PreloadUtil.composeKey("1", categories), "not serialized");
        // A plain string stands where a serialized object is expected, so the read returns null
        // and also deletes the data entry, as the next line checks.
        assertNull(PreloadUtil.getCacheDataByKey("1", categories, app, CategoryInfoEntity.class));
        assertNull(cache.getAsString(PreloadUtil.composeKey("1", categories)));
        assertTrue(PreloadUtil.needToReload(categories, app));

        // PreloadIntentService stamps the request time; an old stamp asks for a reload.
        cache.put(categories, String.valueOf(System.currentTimeMillis() - 10 * 60 * 1000));
        // A stamp 10 × 60 × 1000 = 600000 ms old is old enough to ask for a reload.
        assertTrue(PreloadUtil.needToReload(categories, app));
    }

    @Test
    public void searchHistoryListsTheLatestFiveOfATypeMostRecentFirst() throws InterruptedException {
        SearchHistoryDbHelper history = SearchHistoryDbHelper.INSTANCE;
        // "a" comes twice; the second insert replaces its row and moves it to the front, so type 1
        // then lists a, c, b.
        for (String key : new String[]{"a", "b", "c", "a"}) {
            history.insertOrReplace(key, "1", 1);
            // The 2 ms pauses keep each row's time distinct, so the most-recent-first order is
            // fixed.
            Thread.sleep(2);
        }
        // A type-2 row counts toward the shared limit but never shows in type 1's list.
        history.insertOrReplace("z", "1", 2);
        Thread.sleep(2);
        assertEquals(Arrays.asList("a", "c", "b"), contents(history.getAllSearchHistory(1)));

        // Five rows in all at most: a new key takes over the oldest row, whatever its type.
        history.insertOrReplace("d", "1", 1);
        Thread.sleep(2);
        // Before "e" the rows are b, c, a, z and d; "e" pushes out b, the oldest, leaving type 1
        // with e, d, a and c.
        history.insertOrReplace("e", "1", 1);
        assertEquals(Arrays.asList("e", "d", "a", "c"), contents(history.getAllSearchHistory(1)));

        // deleteAll takes a type: the type-1 rows go while z, of type 2, stays.
        history.deleteAll(1);
        assertTrue(history.getAllSearchHistory(1).isEmpty());
        assertEquals(Collections.singletonList("z"), contents(history.getAllSearchHistory(2)));
    }

    @Test
    public void cachedServerListsAreStoredQueriedAndReplaced() {
        // Recommendations per city and type, replaced by id.
        SearchRecommendDbHelper.INSTANCE.insertOrReplace(Arrays.asList(
                recommend("s1", "Store one", "1", 1), recommend("s2", " ", "1", 1),
                recommend("s3", "Elsewhere", "2", 1)));
        // Inserting id s1 again replaces its content instead of adding a row.
        SearchRecommendDbHelper.INSTANCE.insertOrReplace(Collections.singletonList(recommend("s1", "Renamed", "1", 1)));
        // City 1, type 1 yields only s1: s3 belongs to city 2, and s2, whose content is a single
        // space, is not returned.
        List<SearchRecommendEntity> recommends = SearchRecommendDbHelper.INSTANCE.getSearchRecommendByType("1", 1);
        assertEquals(1, recommends.size());
        assertEquals("Renamed", recommends.get(0).getContent());

        // Currencies come as one {cityId: currency} object; the current city picks its own.
        CurrencyDbHelper.INSTANCE.insertOrReplace(JSON.parse("{\"1\":\"CNY\",\"2\":\"JPY\",\"3\":\"CNY\"}"));
        assertEquals("JPY", CurrencyDbHelper.INSTANCE.getCurrencyByCityId("2"));
        SharedPrefUtil.instance(app).putString("shared_pref_key_current_city_id", "3");
        // getCurrentCurrency reads the current city id from preferences, set to 3 just above, so
        // it yields CNY.
        assertEquals("CNY", CurrencyDbHelper.INSTANCE.getCurrentCurrency(app));
        // Each currency appears once: cities giving CNY, JPY, CNY make two entries; sorting makes
        // the check independent of order.
        List<String> all = CurrencyDbHelper.INSTANCE.getAllCurrency();
        Collections.sort(all);
        assertEquals(Arrays.asList("CNY", "JPY"), all);

        // Reward tips: a new list replaces the whole table.
        CityRewardDbHelper.INSTANCE.insertOrReplace(Arrays.asList(new CityRewardInfoEntity("1", "tip one"),
                new CityRewardInfoEntity("2", "tip two")));
        // The second call replaces the table: city 1's tip is gone and reads back as the empty
        // string, not null.
        CityRewardDbHelper.INSTANCE.insertOrReplace(Collections.singletonList(new CityRewardInfoEntity("2", "new tip")));
        assertEquals("", CityRewardDbHelper.INSTANCE.getRewardByCityId("1"));
        assertEquals("new tip", CityRewardDbHelper.INSTANCE.getRewardByCityId("2"));
        // isRewardExisted matches by tip text, not by city id.
        assertTrue(CityRewardDbHelper.INSTANCE.isRewardExisted("new tip"));

        // Share settings by code.
        ShareEntity share = new ShareEntity();
        share.setCode("user_invite");
        share.setTitle("Invite");
        ShareEntityDbHelper.INSTANCE.insertOrReplace(share);
        assertEquals("Invite", ShareEntityDbHelper.INSTANCE.getShareSetting("user_invite").getTitle());
        // An unknown code gives null rather than an empty setting.
        assertNull(ShareEntityDbHelper.INSTANCE.getShareSetting("other"));
    }

    /**
     * Builds a recommendation row from id, content, city and type.
     */
    private static SearchRecommendEntity recommend(String id, String content, String cityId, int type) {
        SearchRecommendEntity entity = new SearchRecommendEntity();
        entity.setId(id);
        entity.setContent(content);
        entity.setCityId(cityId);
        entity.setType(type);
        return entity;
    }

    /**
     * Reduces history rows to their content strings in list order, so a result compares directly
     * with Arrays.asList.
     */
    private static List<String> contents(List<SearchHistoryEntity> rows) {
        List<String> keys = new ArrayList<String>();
        for (SearchHistoryEntity row : rows) {
            keys.add(row.getContent());
        }
        return keys;
    }
}
