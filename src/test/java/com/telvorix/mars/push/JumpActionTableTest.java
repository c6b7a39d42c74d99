/*
 * Checks JumpActionUtil's routing table. Each TABLE row wraps an action and its params JSON in an
 * "openby:mars=" URL and passes it to parseUrl. The test then reads the activity started from the
 * application and requires one of its extras to contain the row's value. The first pass runs
 * signed in. The second clears the uid and checks that every GATED code opens login and leaves the
 * expected follow-on screen in LoginAndRegisterActivity.mIntent.
 */
package com.telvorix.mars.push;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.telvorix.mars.testing.Backend;
import com.telvorix.mars.ui.view.base.YohoMarsWebViewActivity;
import com.telvorix.mars.ui.view.business.activity.AllActivityActivity;
import com.telvorix.mars.ui.view.business.activity.EditActivitiesMainActivity;
import com.telvorix.mars.ui.view.business.activity.MyActivity;
import com.telvorix.mars.ui.view.business.bizarea.bizsareadetail.BizsAreaDetailActivity;
import com.telvorix.mars.ui.view.business.category.CategoryStoreActivity;
import com.telvorix.mars.ui.view.business.city.CityActivity;
import com.telvorix.mars.ui.view.business.comment.CommentActivity;
import com.telvorix.mars.ui.view.business.common.ImageBrowserActivity;
import com.telvorix.mars.ui.view.business.line.LineDetailActivity;
import com.telvorix.mars.ui.view.business.loginandregister.ui.LoginAndRegisterActivity;
import com.telvorix.mars.ui.view.business.main.StoreDetailActivity;
import com.telvorix.mars.ui.view.business.marspoint.IntegralActivity;
import com.telvorix.mars.ui.view.business.marspoint.exchange.ExchangeActivity;
import com.telvorix.mars.ui.view.business.message.MessageActivity;
import com.telvorix.mars.ui.view.business.personal.ActivityDetailActivity;
import com.telvorix.mars.ui.view.business.personal.PersonalCollectionActivity;
import com.telvorix.mars.ui.view.business.personal.PersonalPageActivity;
import com.telvorix.mars.ui.view.business.post.CreateCommentActivity;
import com.telvorix.mars.ui.view.business.product.SelfProductDetailActivity;
import com.telvorix.mars.ui.view.business.product.SelfProductMainActivity;
import com.telvorix.mars.ui.view.business.scancode.ui.ScanCodeActivity;
import com.telvorix.mars.ui.view.business.setting.SettingFeedBackActivity;
import com.telvorix.mars.ui.view.business.special.SpecialDetailActivity;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.jumputil.JumpActionUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Every action code JumpActionUtil handles, as a push, a web page or a scanned code sends it. */
@RunWith(RobolectricTestRunner.class)
public class JumpActionTableTest {

    /**
     * A new Backend per test method. signIn below records the logged-in user.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * The jumps use the application context, so started activities are read from the application's
     * shadow, not from an activity's.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Action, its parameters, the screen it opens and a parameter value the screen is handed. */
    private static final Object[][] TABLE = {
            {"go.biz_area", "{\"biz_area_id\":\"11\"}", BizsAreaDetailActivity.class, "11"},
            {"go.message", "{}", MessageActivity.class, ""},
            {"go.user", "{\"uid\":\"3\"}", PersonalPageActivity.class, "3"},
            {"go.piczoom", "{\"pic_url\":\"img/zoom.jpg\"}", ImageBrowserActivity.class, "zoom.jpg"},
            {"go.assessment", "{\"assessment_id\":\"2\"}", CommentActivity.class, "2"},
            {"go.h5", "{\"url\":\"http://h5.test/a\"}", YohoMarsWebViewActivity.class, "http://h5.test/a"},
            {"go.store", "{\"store_id\":\"1001\"}", StoreDetailActivity.class, "1001"},
            {"go.topic", "{\"topic_type\":\"1\",\"topic_id\":\"5\"}", SpecialDetailActivity.class, "5"},
            {"go.topic", "{\"topic_type\":\"2\",\"topic_url\":\"http://h5.test/t\"}", YohoMarsWebViewActivity.class, "http://h5.test/t"},
            {"go.line", "{\"line_id\":\"4\"}", LineDetailActivity.class, "4"},
            {"go.city", "{}", CityActivity.class, ""},
            {"go.scanQR", "{}", ScanCodeActivity.class, ""},
            {"go.videoreplay", "{}", ScanCodeActivity.class, ""},
            {"go.postComment", "{\"store_id\":\"1001\",\"store_name\":\"Wutong Coffee\"}", CreateCommentActivity.class, "Wutong Coffee"},
            {"go.mine_activity", "{}", MyActivity.class, ""},
            {"go.mine_fav", "{}", PersonalCollectionActivity.class, ""},
            {"go.mine_mp", "{}", IntegralActivity.class, ""},
            {"go.activity_list", "{\"cat_id\":\"2\"}", AllActivityActivity.class, "2"},
            {"go.category", "{\"category_id\":\"3\"}", CategoryStoreActivity.class, "3"},
            {"go.activity", "{\"activity_id\":\"6\"}", ActivityDetailActivity.class, "6"},
            {"go.product", "{\"product_id\":\"8\"}", ExchangeActivity.class, "8"},
            {"go.shopping_mall", "{}", SelfProductMainActivity.class, ""},
            // No partner-shop products are known for the city, so the shop is the app's own.
            {"go.mars_life", "{}", SelfProductMainActivity.class, ""},
            {"go.weblogin", "{}", LoginAndRegisterActivity.class, ""},
            {"go.product_detail", "{\"type\":\"1\",\"skn\":\"77\"}", SelfProductDetailActivity.class, "77"},
            {"go.product_detail", "{\"type\":\"2\",\"url\":\"http://h5.test/p\"}", YohoMarsWebViewActivity.class, "http://h5.test/p"},
            {"go.createActivity", "{\"storeId\":\"1001\",\"storeName\":\"Wutong%20Coffee\"}", EditActivitiesMainActivity.class, "Wutong Coffee"},
            {"go.feedback", "{\"name\":\"Tote\"}", SettingFeedBackActivity.class, "Tote"},
    };

    /** Codes that ask a logged-out user to log in first, and the screen the login goes on to. */
    private static final Object[][] GATED = {
            {"go.message", MessageActivity.class}, {"go.assessment", CommentActivity.class},
            {"go.postComment", CreateCommentActivity.class}, {"go.mine_activity", null}, {"go.mine_fav", null},
            {"go.product", null}, {"go.shopping_mall", null}, {"go.mars_life", null},
    };

    /**
     * The params JSON is spliced in unchanged as the value of "params". If parseUrl starts
     * nothing, this returns null and the caller's getComponent() throws.
     */
    private Intent jump(Object[] row) {
        JumpActionUtil.getInstance().parseUrl(app, "openby:mars={\"action\":\"" + row[0] + "\",\"params\":" + row[1] + "}", true);
        return shadowOf(app).getNextStartedActivity();
    }

    /** The values the intent carries, as text. */
    private static String extras(Intent intent) {
        // Intents without extras give an empty string here. Since any text contains "", rows
        // expecting "" check only the target screen.
        Bundle extras = intent.getExtras();
        StringBuilder text = new StringBuilder();
        for (String key : extras == null ? Collections.<String>emptySet() : extras.keySet()) {
            // Each value is rendered with fastjson, so strings appear quoted and a value can match
            // as a substring of a longer one. For example, "zoom.jpg" matches whatever picture
            // address the screen is handed.
            text.append(JSON.toJSONString(extras.get(key))).append(' ');
        }
        return text.toString();
    }

    @Test
    public void everyHandledActionOpensItsScreenWithItsParameters() {
        // Signed in as user "1", so gated codes go straight to their screens in the first loop.
        backend.signIn("1");
        for (Object[] row : TABLE) {
            Intent started = jump(row);
            String name = row[0] + " " + row[1];
            // The message joins action and params, telling apart rows that share an action, such
            // as the two go.topic rows.
            assertEquals(name, ((Class<?>) row[2]).getName(), started.getComponent().getClassName());
            // The createActivity row passes "Wutong%20Coffee" but expects "Wutong Coffee". It only
            // passes if the handler decodes the name before handing it on.
            assertTrue(name, extras(started).contains((String) row[3]));
        }

        // An empty stored uid counts as logged out for the gated codes below.
        SharedPrefUtil.instance(app).putString("shared_pref_key_uid", "");
        for (Object[] gate : GATED) {
            // mIntent is a static field, so it is cleared before each gate. Otherwise a follow-on
            // intent left by an earlier code could be read as this one's.
            LoginAndRegisterActivity.mIntent = null;
            for (Object[] row : TABLE) {
                // Each gated code appears once in TABLE, so exactly one jump runs per gate, and it
                // must start the login screen.
                if (row[0].equals(gate[0])) {
                    assertEquals((String) gate[0], LoginAndRegisterActivity.class.getName(),
                            jump(row).getComponent().getClassName());
                }
            }
            // After the jump, mIntent holds the screen to open once login succeeds. For codes
            // whose GATED entry is null, none may be stored.
            Intent then = LoginAndRegisterActivity.mIntent;
            assertEquals((String) gate[0], gate[1] == null ? null : ((Class<?>) gate[1]).getName(),
                    then == null ? null : then.getComponent().getClassName());
        }
    }
}
