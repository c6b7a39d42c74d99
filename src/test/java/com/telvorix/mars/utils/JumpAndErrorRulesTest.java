/*
 * Checks, under Robolectric with the Backend rule around each test, rules several screens rely on:
 * how JumpActionUtil turns jump payloads into entities and which activity parseUrl starts, how
 * DefaultErrorSubscriber turns relogin refusals into toasts, and which screen BaseActivity hands
 * over to at start-up. Started activities are read from the shadow of the application or activity,
 * so a test sees the intent that would have been sent without the next screen running. Toast
 * checks read ShadowToast's latest toast, so each one must follow directly on the call that shows
 * it.
 */
package com.telvorix.mars.utils;

import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.TypeReference;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.system.CityInfoEntity;
import com.telvorix.mars.data.net.ApiResponse;
import com.telvorix.mars.data.net.FastJsonConvertFactory;
import com.telvorix.mars.data.repository.datasource.DataSourceFactory;
import com.telvorix.mars.testing.Backend;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;
import com.telvorix.mars.ui.view.business.city.CityActivity;
import com.telvorix.mars.ui.view.business.main.MainActivity;
import com.telvorix.mars.ui.view.business.main.StoreDetailActivity;
import com.telvorix.mars.utils.jumputil.JumpActionEntity;
import com.telvorix.mars.utils.jumputil.JumpActionUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.annotation.Annotation;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rules the screens share: jump payloads, the default error handling and the start-up hand-over.
 */
@RunWith(RobolectricTestRunner.class)
public class JumpAndErrorRulesTest {

    /**
     * Applied around every test; the relogin test's loginAuto call is the step here that goes
     * through the app's data sources.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * The application Robolectric builds; activities that parseUrl starts from it are read back
     * from its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void jumpPayloadsParseIntoTheirEntityAndOpenTheirScreen() throws Exception {
        // One object both parses payloads into entities and, through parseUrl, starts the matching
        // screen.
        JumpActionUtil jump = JumpActionUtil.getInstance();
        // The plain form is the prefix, '=', then JSON; store_id arrives as a string inside the
        // params object.
        JumpActionEntity store = jump.getJumpEntity("openby:mars={\"action\":\"go.store\",\"params\":{\"store_id\":\"12\"}}");
        assertEquals("go.store", store.getAction());
        assertEquals("12", store.getParams().getStore_id());

        // Web pages pass it URL-encoded, with the other tag and a link kept with its parameters.
        String payload = "openby:telvorix={\"action\":\"go.h5\",\"params\":{\"room\":5,"
                + "\"jumpurl\":{\"url\":\"http://h5.test/a\",\"parms\":{\"id\":\"9\"}}}}";
        // The payload sits only in the encoded query, so the entity must come from the decoded
        // text after the page URL.
        JumpActionEntity h5 = jump.getJumpEntity("http://h5.test/page?" + URLEncoder.encode(payload, "utf-8"));
        assertEquals(5, h5.getParams().getRoom());
        assertEquals("http://h5.test/a?id=9", MarsSystemUtil.getJumpUrl(h5.getParams().getJumpurl()));
        // A URL that carries no payload gives null, not an empty entity.
        assertNull(jump.getJumpEntity("http://h5.test/page"));

        // A scanned code (full-width '=' accepted) opens the store; an unknown action the city list.
        jump.parseUrl(app, "openby:mars＝{\"action\":\"go.store\",\"params\":{\"store_id\":\"12\"}}", false);
        // getNextStartedActivity takes the intent off Robolectric's queue, so the next call sees
        // only a later start.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(StoreDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12", next.getStringExtra("store_id"));
        // An action with no matching screen still starts one, CityActivity, rather than nothing.
        jump.parseUrl(app, "openby:mars={\"action\":\"go.nowhere\"}", false);
        assertEquals(CityActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPayloadWithoutParamsOrWithALonePercentSignStillOpensAScreen() {
        JumpActionUtil jump = JumpActionUtil.getInstance();
        // None of these payloads carries params; each must still start CityActivity, and the
        // action name labels any failing assertion.
        for (String action : new String[]{"go.assessment", "go.store", "go.user", "go.h5"}) {
            jump.parseUrl(app, "openby:mars={\"action\":\"" + action + "\"}", true);
            assertEquals(action, CityActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        // The '%' is not followed by two hex digits, yet the product name must reach the started
        // screen unchanged.
        jump.parseUrl(app, "openby:mars={\"action\":\"go.feedback\",\"params\":{\"name\":\"50% off\"}}", true);
        assertEquals("50% off", shadowOf(app).getNextStartedActivity().getStringExtra("extra_string_productname"));
    }

    @Test
    public void defaultErrorSubscriberToastsTheReloginRefusals() throws Exception {
        // A refused session reaches the subscriber as the server's 505.
        DataSourceFactory.getInstance().createUserCloudDataSource().loginAuto("no-such-session")
                .subscribe(new DefaultErrorSubscriber<Object>());
        // The refusal must show the app's own relogin_hint text, not the server's message.
        assertEquals(app.getString(R.string.relogin_hint), ShadowToast.getTextOfLatestToast());

        // A refusal whose data doesn't fit the declared type fails in the converter; the
        // subscriber reads the server's code and message from the exception's text.
        ResponseBody body = ResponseBody.create(MediaType.parse("application/json"),
                "{\"code\":504,\"message\":\"relogin-please\",\"data\":\"none\"}");
        // The payload's data is a string where ApiResponse<List<CityInfoEntity>> needs a list, so
        // convert is expected to throw.
        try {
            // The factory's converter is used directly, without Retrofit, hence the empty
            // annotation array and the null third argument.
            FastJsonConvertFactory.create().responseBodyConverter(
                    new TypeReference<ApiResponse<List<CityInfoEntity>>>() {}.getType(), new Annotation[0], null)
                    .convert(body);
            // fail throws an AssertionError, which is an Error, so the catch of Exception below
            // lets it through.
            fail("data of the wrong shape must not convert");
        } catch (Exception e) {
            // The converter's exception is handed over as a failed request would deliver it; the
            // toast must carry the server's message, relogin-please.
            new DefaultErrorSubscriber<Object>().onError(e);
        }
        assertEquals("relogin-please", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startUpHandsOverToTheMainScreenInTheStoredCity() {
        // The city id and name both come from preferences; the intent to MainActivity must carry
        // them under its own extra names.
        SharedPrefUtil.instance(app).putString("shared_pref_key_current_city_id", "2");
        SharedPrefUtil.instance(app).putString("shared_pref_key_current_city_name", "Tokyo");
        // Only created, not resumed; the hand-over is triggered by calling gotoNextPageAtStartUp
        // directly.
        BaseActivity start = Robolectric.buildActivity(BaseActivity.class).create().get();
        start.gotoNextPageAtStartUp();
        // The started intent must name MainActivity and copy city id 2 and the name Tokyo into its
        // extras.
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("EXTRA_STRING_CITY_ID"));
        assertEquals("Tokyo", next.getStringExtra("EXTRA_STRING_CITY_NAME"));
    }
}
