/*
 * Robolectric tests that drive the login, registration, password-reset and third-party sign-in
 * screens against the fake server of the Backend rule, then check what the device stored. A test
 * opens one activity with open, types and clicks on it, and opens the next screen from the intent
 * that activity started, read with next, so screens chain in the order the app launches them.
 * Outcomes are read from the backend's recorded state, from the uid and session code saved on the
 * device, and from toasts and finishing flags. The static helpers are also used by
 * PhoneAndCodeTest.
 */
package com.telvorix.mars.loginandregister;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.MotionEvent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.FacebookActivity;
import com.prirator.livevideo.platform.ConfigManager;
import com.prirator.livevideo.util.CommonUtil;
import com.telvorix.mars.R;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.telvorix.mars.ui.thirdsdk.SDKConstant;
import com.telvorix.mars.ui.thirdsdk.sina.SinaActivity;
import com.tencent.tauth.TAuthView;
import com.telvorix.mars.wxapi.WXEntryActivity;
import com.telvorix.mars.ui.view.business.loginandregister.ui.GetPsdFromPhoneActivity;
import com.telvorix.mars.ui.view.business.loginandregister.ui.LoginCheckActivity;
import com.telvorix.mars.ui.view.business.loginandregister.ui.SetNewPasswordActivity;
import com.telvorix.mars.testing.Backend;
import com.telvorix.mars.testing.Launch;
import com.telvorix.mars.ui.view.business.loginandregister.ui.CheckPhoneNumActivity;
import com.telvorix.mars.ui.view.business.loginandregister.ui.EnterPasswordActivity;
import com.telvorix.mars.ui.view.business.loginandregister.ui.LoginAndRegisterActivity;
import com.telvorix.mars.ui.view.business.setting.SettingMainActivity;
import com.telvorix.mars.ui.view.widget.TelvoRixEditText;
import com.telvorix.mars.utils.LoginOutUtil;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.UserInfoUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginAndRegisterTest {

    /**
     * Number that the first test registers; sentCode reads the SMS code the backend recorded for
     * it, not one shown on screen.
     */
    private static final String PHONE = "13900000009";

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own Backend rule
     * and the fake server behind it.
     */
    @Rule
    public Backend backend = new Backend();

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * setup() runs the activity through its create-to-resume lifecycle; the looper is then idled
     * so work posted during startup has run before the caller looks at any view.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Each call consumes one recorded intent from the activity's shadow, so a second call returns
     * the following start, or null if there is none.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The custom field is cast to its own type; any other id must name an EditText, or the cast
     * throws ClassCastException.
     */
    static void type(Activity activity, int id, String text) {
        Object view = activity.findViewById(id);
        if (view instanceof TelvoRixEditText) {
            ((TelvoRixEditText) view).setText(text);
        } else {
            ((EditText) view).setText(text);
        }
    }

    /**
     * Idling after the click lets work that the click posted to the main thread, such as handling
     * a reply, finish before the test asserts.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Takes the first record in the backend's "smsCodes" collection whose mobile matches, so the
     * test enters the code the server issued.
     */
    String sentCode(String mobile) {
        return backend.state().first("smsCodes", "mobile", mobile).getString("code");
    }

    static String uid() {
        return UserInfoUtil.getuId(app());
    }

    /**
     * Returns the empty string when no session code is stored, which is how the tests detect a
     * signed-out state.
     */
    static String sessionCode() {
        return SharedPrefUtil.instance(app()).getString("shared_pref_key_session_code", "");
    }

    /**
     * Registers a new number by SMS code, logs out from settings, then logs in with the password
     * chosen during registration.
     */
    @Test
    public void registerWithTheSmsCodeThenLogOutAndLogInWithThePassword() {
        LoginAndRegisterActivity gate = open(LoginAndRegisterActivity.class,
                LoginAndRegisterActivity.getStartUpIntent(app(), true, "2"));
        type(gate, R.id.registerusername, PHONE);
        click(gate, R.id.registerbtn);
        // The register button started the code-check screen, which must show the number typed on
        // the first screen.
        CheckPhoneNumActivity check = open(CheckPhoneNumActivity.class, next(gate));
        assertEquals(PHONE, text(check, R.id.phoneNum));
        type(check, R.id.check_num_ed, sentCode(PHONE));
        click(check, R.id.check);
        EnterPasswordActivity password = open(EnterPasswordActivity.class, next(check));
        type(password, R.id.setpsd_psd, "secret88");
        click(password, R.id.setpsd_ok);

        // The backend created this user during registration; its id and session code must match
        // all three places the app keeps them: UserInfoUtil, shared preferences and
        // ConfigManager's user.
        JSONObject user = backend.state().userByMobile(PHONE);
        assertEquals(user.getString("id"), uid());
        assertEquals(user.getString("sessionCode"), sessionCode());
        assertEquals(user.getString("id"), ConfigManager.getUser().getUid());

        SettingMainActivity settings = open(SettingMainActivity.class, new Intent(app(), SettingMainActivity.class));
        // The logout button shows a support-library AlertDialog; pressing its positive button and
        // idling clears the stored uid.
        click(settings, R.id.bt_exist);
        ((android.support.v7.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("", uid());

        // After logout the settings screen started the login screen, so the second login continues
        // from there.
        LoginAndRegisterActivity login = open(LoginAndRegisterActivity.class, next(settings));
        type(login, R.id.login_user_name, PHONE);
        type(login, R.id.login_password, "secret88");
        click(login, R.id.login_btn);
        assertEquals(user.getString("id"), uid());
        assertEquals(user.getString("sessionCode"), sessionCode());
        assertTrue(login.isFinishing());
    }

    static LoginAndRegisterActivity openLogin() {
        return open(LoginAndRegisterActivity.class, LoginAndRegisterActivity.getStartUpIntent(app(), true));
    }

    public static void logIn(LoginAndRegisterActivity login, String account, String password) {
        type(login, R.id.login_user_name, account);
        type(login, R.id.login_password, password);
        click(login, R.id.login_btn);
    }

    /**
     * The first login with a wrong password fails with the server's message; the following attempt
     * with the right password must first pass the slide check before the uid is stored.
     */
    @Test
    public void aWrongPasswordShowsTheServersMessageAndTheNextTryPassesTheSlideCheck() {
        LoginAndRegisterActivity login = openLogin();
        type(login, R.id.login_user_name, "13800000002");
        // With only the account typed and no password, the login button stays disabled.
        assertFalse(login.findViewById(R.id.login_btn).isEnabled());
        logIn(login, "13800000002", "coffee12");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(app().getString(R.string.login_error), text(login, R.id.login_error));
        assertEquals("", uid());

        // After a failure, the correct password does not log in at once: it opens
        // LoginCheckActivity, and the uid is still empty there.
        type(login, R.id.login_password, "coffee123");
        click(login, R.id.login_btn);
        LoginCheckActivity slide = open(LoginCheckActivity.class, next(login));
        assertEquals("", uid());
        View knob = slide.findViewById(R.id.scroll);
        // The knob is dragged from x = 0 to the full check_width dimension by feeding the touch
        // listener down, move and up events directly.
        float track = slide.getResources().getDimension(R.dimen.check_width);
        touch(knob, MotionEvent.ACTION_DOWN, 0);
        touch(knob, MotionEvent.ACTION_MOVE, track);
        touch(knob, MotionEvent.ACTION_UP, track);
        // Idling for one second of looper time runs the work the slide check posted with a delay,
        // which completes the login as user "2".
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("2", uid());
        assertTrue(slide.isFinishing() && login.isFinishing());
    }

    @Test
    public void aPasswordLoginKeepsThePasswordOutOfEveryUrl() {
        logIn(openLogin(), "13800000002", "coffee123");
        assertEquals("2", uid());
        for (String query : backend.server().getQueries()) {
            assertFalse(query, String.valueOf(query).contains(CommonUtil.encrypt("coffee123")));
        }
    }

    /**
     * A login screen opened with the extra boolean flag sets RESULT_OK when closed with back,
     * while a plain login screen closed the same way sets RESULT_CANCELED.
     */
    @Test
    public void aLoginClosedAfterOneThatReportedBackReportsNoSignIn() {
        LoginAndRegisterActivity asked = open(LoginAndRegisterActivity.class,
                LoginAndRegisterActivity.getStartUpIntent(app(), true, true));
        click(asked, R.id.backbtn);
        assertEquals(Activity.RESULT_OK, shadowOf(asked).getResultCode());
        LoginAndRegisterActivity login = openLogin();
        click(login, R.id.backbtn);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
    }

    /**
     * Calls the view's own touch listener with an event at (x, 0) instead of dispatching it, so
     * only that listener sees it; the view must have a listener set, or the call throws
     * NullPointerException.
     */
    static void touch(View view, int action, float x) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, 0, 0);
        shadowOf(view).getOnTouchListener().onTouch(view, event);
    }

    /**
     * Forgot-password flow: the code "000000" is rejected with a toast, the real code leads to
     * SetNewPasswordActivity, and after saving, the login screen it starts accepts the new
     * password.
     */
    @Test
    public void aResetPasswordLogsIn() {
        LoginAndRegisterActivity login = openLogin();
        click(login, R.id.login_forget_password);
        GetPsdFromPhoneActivity find = open(GetPsdFromPhoneActivity.class, next(login));
        type(find, R.id.getpsdfromphone_telnum, "13800000002");
        click(find, R.id.next);
        CheckPhoneNumActivity check = open(CheckPhoneNumActivity.class, next(find));
        type(check, R.id.check_num_ed, "000000");
        click(check, R.id.check);
        assertEquals("验证码错误或已失效", ShadowToast.getTextOfLatestToast());
        type(check, R.id.check_num_ed, sentCode("13800000002"));
        click(check, R.id.check);
        SetNewPasswordActivity reset = open(SetNewPasswordActivity.class, next(check));
        type(reset, R.id.setnewpsd_psd, "latte456");
        click(reset, R.id.setnewpsd_ok);

        LoginAndRegisterActivity again = open(LoginAndRegisterActivity.class, next(reset));
        logIn(again, "13800000002", "latte456");
        assertEquals("2", uid());
    }

    /**
     * The login is opened with the settings intent as the screen to go to after sign-in, so the
     * test can check that the login starts it once QQ sign-in is done.
     */
    @Test
    public void qqSignInEndsInTheJointLogin() throws InterruptedException {
        Intent asked = new Intent(app(), SettingMainActivity.class);
        LoginAndRegisterActivity login = open(LoginAndRegisterActivity.class,
                LoginAndRegisterActivity.getStartUpIntent(app(), asked));
        click(login, R.id.login_qq);
        open(TAuthView.class, next(login));
        // Sign-in completes asynchronously, so the loop waits up to 100 × 50 ms = 5 s for a uid to
        // appear, idling the main looper each round so posted callbacks can run.
        for (int i = 0; i < 100 && uid().isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        JSONObject user = backend.state().user(uid());
        // The QQ binding is recorded with openType "4", and the new user's nickname carries the QQ
        // prefix.
        assertEquals("4", user.getJSONArray("bindings").getJSONObject(0).getString("openType"));
        assertTrue(user.getString("nickname").startsWith("QQ用户"));
        assertEquals(user.getString("sessionCode"), sessionCode());
        assertEquals(asked.getComponent(), next(login).getComponent());
    }

    /**
     * Signs in with WeChat twice using the same authorization code "wx-code-7", clearing the login
     * between rounds; both rounds must end with the same uid, so the second sign-in reuses the
     * bound user rather than creating one.
     */
    @Test
    public void weChatSignInMakesABoundUserAndTheSameAccountSignsInAsItAgain() {
        installWeChat();
        String[] uids = new String[2];
        for (int i = 0; i < 2; i++) {
            LoginAndRegisterActivity login = openLogin();
            click(login, R.id.login_wechat);
            // The WeChat button must start an activity in the com.tencent.mm package; the test
            // then opens the callback screen with a reply the WeChat SDK itself builds.
            assertEquals("com.tencent.mm", next(login).getComponent().getPackageName());
            open(WXEntryActivity.class, weChatReply("wx-code-7"));
            JSONObject user = backend.state().user(uid());
            JSONObject bound = user.getJSONArray("bindings").getJSONObject(0);
            assertEquals("11", bound.getString("openType"));
            assertTrue(user.getString("nickname").startsWith("微信用户"));
            assertEquals(user.getString("sessionCode"), sessionCode());
            assertTrue(login.isFinishing());
            uids[i] = uid();
            LoginOutUtil.INSTANCE.clear(app());
        }
        assertEquals(uids[0], uids[1]);
    }

    /**
     * A share response with ERR_SENT_FAILED must still make WXEntryActivity finish.
     */
    @Test
    public void aWeChatShareThatFailsToSendClosesTheCallbackScreen() {
        installWeChat();
        SendMessageToWX.Resp failed = new SendMessageToWX.Resp();
        failed.errCode = BaseResp.ErrCode.ERR_SENT_FAILED;
        assertTrue(open(WXEntryActivity.class, weChatReply(failed)).isFinishing());
    }

    /**
     * The Weibo button signs in without opening another screen here, so the uid is read right
     * after the click; the binding carries openType "3".
     */
    @Test
    public void weiboSignInEndsInTheJointLoginAndAShareResultIsShown() {
        LoginAndRegisterActivity login = openLogin();
        click(login, R.id.login_weibo);
        JSONObject user = backend.state().user(uid());
        assertEquals("3", user.getJSONArray("bindings").getJSONObject(0).getString("openType"));
        assertTrue(login.isFinishing());

        // An error code of 0 in the share result makes SinaActivity show the share-success toast
        // and finish.
        Intent shared = new Intent(app(), SinaActivity.class).putExtra(WeiboShareSDK.EXTRA_ERR_CODE, 0);
        SinaActivity sina = open(SinaActivity.class, shared);
        assertEquals(app().getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        assertTrue(sina.isFinishing());
    }

    @Test
    public void facebookSignInThroughTheWebLoginMakesABoundUser() {
        // The device setup is applied before the login screen opens, because the rest of the test
        // expects the Facebook login to run in a WebView dialog.
        Launch.asOnADeviceWithoutGoogleServices();
        LoginAndRegisterActivity login = openLogin();
        click(login, R.id.login_facebook);
        // The login started FacebookActivity for a result; the controller is built by hand so the
        // calling activity can be set before setup, giving FacebookActivity a caller to return its
        // result to.
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        ActivityController<FacebookActivity> controller = Robolectric.buildActivity(FacebookActivity.class, started.intent);
        shadowOf(controller.get()).setCallingActivity(login.getComponentName());
        FacebookActivity facebook = controller.setup().get();
        ShadowLooper.idleMainLooper();
        WebView page = webView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("client_id=YOUR_FACEBOOK_APP_ID"));
        // The signed_request value is "sig." followed by a URL-safe, unpadded, single-line Base64
        // JSON payload whose user_id, 1000042, becomes the binding's openId.
        String user = Base64.encodeToString("{\"user_id\":\"1000042\"}".getBytes(),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        // Calling the page's WebViewClient with the fbconnect success URL simulates the dialog
        // redirecting there with an access token, expiry and signed request in the fragment.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "fbconnect://success#access_token=fb-token-1"
                + "&expires_in=5183999&signed_request=sig." + user);
        ShadowLooper.idleMainLooper();
        assertTrue(facebook.isFinishing());
        // Robolectric does not pass results between activities, so FacebookActivity's result code
        // and intent are handed to the login screen by hand.
        shadowOf(login).receiveResult(started.intent, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
        ShadowLooper.idleMainLooper();
        JSONObject bound = backend.state().user(uid()).getJSONArray("bindings").getJSONObject(0);
        assertEquals("8", bound.getString("openType"));
        assertEquals("1000042", bound.getString("openId"));
        assertEquals(backend.state().user(uid()).getString("sessionCode"), sessionCode());
    }

    /**
     * Depth-first, pre-order search that returns the first WebView under the given view, or null
     * if there is none; for a view that is not a ViewGroup the loop never runs.
     */
    static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The intent the WeChat app sends back through the served SDK's own channel. */
    static Intent weChatReply(String code) {
        // ERR_OK marks the authorization as successful, and the code is what the app exchanges
        // with the backend.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        return weChatReply(resp);
    }

    static Intent weChatReply(BaseResp resp) {
        Bundle bundle = new Bundle();
        // The response is serialized the way the SDK reads it back, and the bundle also carries
        // the token key that the SDK's receiving side checks.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.bundle = bundle;
        args.content = "weixin://sendresp";
        // The wrapper reports its package as com.tencent.mm, so the intent MMessageActV2 builds
        // looks as if WeChat sent it, while its startActivity goes through to the application.
        MMessageActV2.send(new ContextWrapper(app()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // Because the wrapped context delegates to the application, the started intent is read
        // from the application's shadow, not from an activity's.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** WeChat's signing certificate, which the served SDK checks on the installed WeChat app. */
    private static final String WECHAT_CERTIFICATE =
            "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b3009060355"
            + "04061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a6865"
            + "6e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d"
            + "70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573"
            + "656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e6365"
            + "6e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b3009060355"
            + "04061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a6865"
            + "6e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d"
            + "70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573"
            + "656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e6365"
            + "6e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfb"
            + "e7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859"
            + "e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e32"
            + "54c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101"
            + "050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd"
            + "8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6a"
            + "ce57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b"
            + "891499";

    /**
     * The WeChat app, installed on the host. Each test has a new application while SDKConstant
     * keeps the SDK handle made on the first, so the handle is made on this one as SDKConstant
     * makes it.
     */
    static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The package manager will report this certificate as the installed WeChat package's
        // signature.
        weChat.signatures = new Signature[]{new Signature(WECHAT_CERTIFICATE)};
        shadowOf(app().getPackageManager()).installPackage(weChat);
        SDKConstant.mWXApi = WXAPIFactory.createWXAPI(app(), SDKConstant.WX_APP_ID);
    }
}
