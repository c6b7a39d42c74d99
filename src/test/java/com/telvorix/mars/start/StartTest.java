/*
 * Robolectric tests of the app's start, each beginning with permissions granted and city 1 chosen.
 * Tests drive Launch: start opens the start screen and next waits for the screen that follows. A
 * first start leads to the guide and a later one to the stored ad. After one launch leaves, the
 * next counts as a later start. Other tests check what the start screen stores and that leaving it
 * starts nothing.
 */
package com.telvorix.mars.start;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.system.ListCityEntity;
import com.telvorix.mars.testing.Backend;
import com.telvorix.mars.testing.Launch;
import com.telvorix.mars.testing.VisibleWindows;
import com.telvorix.mars.ui.view.business.main.MainActivity;
import com.telvorix.mars.ui.view.business.start.GuideActivity;
import com.telvorix.mars.ui.view.business.start.ad.AdActivity;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.cache.ACache;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public Backend backend = new Backend();

    @Rule
    public VisibleWindows windows = new VisibleWindows();

    private final Context mApp = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Set before every test so each launch begins with the same permissions and the same
        // chosen city.
        Launch.grantPermissions();
        Launch.chooseCity("1", "上海");
    }

    @Test
    public void firstStartShowsTheGuideThenTheMainScreen() {
        Launch launch = new Launch();
        launch.start();
        Activity guide = launch.next(10000);
        assertTrue(guide instanceof GuideActivity);
        guide.findViewById(R.id.jump_textveiw).performClick();
        MainActivity main = (MainActivity) launch.next(1000);
        assertEquals("上海", Launch.texts(main.findViewById(R.id.action_loc_name)));
    }

    @Test
    public void aLaterStartShowsTheStoredAdInsteadOfTheGuide() {
        // The first launch has to reach the guide and leave so the one after it counts as a later
        // start.
        Launch first = new Launch();
        first.start();
        assertTrue(first.next(10000) instanceof GuideActivity);
        first.leave();

        Launch later = new Launch();
        later.start();
        Activity ad = later.next(10000);
        assertTrue(ad instanceof AdActivity);
        ad.findViewById(R.id.ad_activity_jump_textveiw).performClick();
        assertTrue(later.next(1000) instanceof MainActivity);
    }

    @Test
    public void leavingTheStartScreenOpensNoScreenLater() {
        Launch launch = new Launch();
        Activity start = launch.start();
        assertTrue(Launch.splash(start).getHierarchy().hasImage());
        launch.leave();
        // Sixty Launch.pause calls give any delayed start time to fire; none may be recorded after
        // leaving.
        for (int i = 0; i < 60; i++) {
            Launch.pause();
        }
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void anAnimatedAdMovesOnToTheMainScreenAfterItsDelay() throws Exception {
        Launch first = new Launch();
        first.start();
        assertTrue(first.next(10000) instanceof GuideActivity);
        first.leave();
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        // A plain 64 by 96 GIF is uploaded and set as ad 1's 750_1334 picture, so the later start
        // shows an animated ad.
        ImageIO.write(new BufferedImage(64, 96, BufferedImage.TYPE_INT_RGB), "gif", gif);
        String url = backend.state().saveUpload("ad.gif", "image/gif", gif.toByteArray()).url;
        backend.state().find("ads", "1").getJSONObject("pic").put("750_1334", url);

        Launch later = new Launch();
        later.start();
        assertTrue(later.next(10000) instanceof AdActivity);
        // No tap is made here; the animated ad must move to the main screen by itself within the
        // wait.
        assertTrue(later.next(10000) instanceof MainActivity);
    }

    @Test
    public void theStartScreenKeepsTheServersRepliesAndTheClipboardsInviteCode() {
        ClipboardManager clipboard = (ClipboardManager) mApp.getSystemService(Context.CLIPBOARD_SERVICE);
        // The invite code sits between two marker strings, and the start screen stores only the
        // digits between them.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "§MarsInvite§12345678§MarsInvite§"));
        new Launch().start();

        SharedPrefUtil prefs = SharedPrefUtil.instance(mApp);
        assertEquals("12345678", prefs.getString("shared_pref_key_have_invite_code", ""));
        // Of the two seeded ads the second has ended.
        JSONArray ads = JSON.parseArray(prefs.getString("shared_pref_key_ad_img_url", "[]"));
        assertEquals(1, ads.size());
        // The one ad kept is ad 1, matched by its url.
        assertEquals(backend.state().find("ads", "1").getString("url"), ads.getJSONObject(0).getString("url"));
        assertTrue(prefs.getBoolean("shared_pref_key_is_have_new_message", false));
        ListCityEntity cities = (ListCityEntity) ACache.get(mApp).getAsObject("cache_key_city_list");
        // The cached city list holds only the cities whose open field is 1.
        assertEquals(backend.state().where("cities", "open", 1).size(), cities.getCityInfoEntities().size());
    }
}
