/*
 * Robolectric tests for phone and code flows: quick login by SMS code after picking a country,
 * international password login, binding a phone number to a third-party account, and
 * password-reset mail. They reuse LoginAndRegisterTest's static helpers to open activities, follow
 * the intents they start, type and click, and use their own Backend rule for the fake server and
 * its state. Where a screen returns a result, the test passes it back by hand with receiveResult,
 * because Robolectric does not deliver results between activities.
 */
package com.telvorix.mars.loginandregister;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telvorix.mars.R;
import com.telvorix.mars.setting.SettingTest;
import com.telvorix.mars.testing.Backend;
import com.telvorix.mars.testing.Launch;
import com.telvorix.mars.ui.view.business.loginandregister.ui.AssociatePhoneActivity;
import com.telvorix.mars.ui.view.business.loginandregister.ui.CheckPhoneNumActivity;
import com.telvorix.mars.ui.view.business.loginandregister.ui.CountriesAndAreasActivity;
import com.telvorix.mars.ui.view.business.loginandregister.ui.EnterPasswordActivity;
import com.telvorix.mars.ui.view.business.loginandregister.ui.GetPsdFromEmailActivity;
import com.telvorix.mars.ui.view.business.loginandregister.ui.InternationLoginActivity;
import com.telvorix.mars.ui.view.business.loginandregister.ui.LoginAndRegisterActivity;
import com.telvorix.mars.ui.view.business.loginandregister.ui.QuickLoginByPhoneNumActivity;
import com.telvorix.mars.ui.view.business.main.MainActivity;
import com.telvorix.mars.ui.view.business.setting.SettingAccountSecurityActivity;
import com.telvorix.mars.utils.UserInfoUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.telvorix.mars.loginandregister.LoginAndRegisterTest.app;
import static com.telvorix.mars.loginandregister.LoginAndRegisterTest.click;
import static com.telvorix.mars.loginandregister.LoginAndRegisterTest.next;
import static com.telvorix.mars.loginandregister.LoginAndRegisterTest.open;
import static com.telvorix.mars.loginandregister.LoginAndRegisterTest.openLogin;
import static com.telvorix.mars.loginandregister.LoginAndRegisterTest.sessionCode;
import static com.telvorix.mars.loginandregister.LoginAndRegisterTest.type;
import static com.telvorix.mars.loginandregister.LoginAndRegisterTest.uid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhoneAndCodeTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Same lookup as in LoginAndRegisterTest, but it needs this class's own Backend rule, so it is
     * repeated here as an instance method.
     */
    String sentCode(String mobile) {
        return backend.state().first("smsCodes", "mobile", mobile).getString("code");
    }

    /** Picks the row of the country list whose name is given; returns to the asking screen. */
    static void pickCountry(Activity asking, String name) {
        // The picker must be the most recent intent the asking activity started, so this is called
        // right after the click that opens the country list.
        Intent picker = next(asking);
        CountriesAndAreasActivity countries = open(CountriesAndAreasActivity.class, picker);
        ListView list = (ListView) countries.findViewById(R.id.country_lvcountry);
        // Each row is built through the adapter with no recycled view and matched on its title
        // text; every row that matches is clicked, not just the first.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text(list.getAdapter().getView(i, null, list), R.id.title).equals(name)) {
                list.performItemClick(null, i, i);
            }
        }
        // The picker's result code and intent are handed back to the asking activity so it can
        // show the chosen country.
        shadowOf(asking).receiveResult(picker, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
    }

    /**
     * Reads text from a single list row rather than from an activity, unlike
     * LoginAndRegisterTest.text.
     */
    static String text(android.view.View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Quick login: after picking a country, an unregistered number is refused with a toast before
     * any code screen opens, while the registered 13800000003 gets a code that logs it in as user
     * "3".
     */
    @Test
    public void quickLoginWithTheSmsCodeOfAPickedCountrysNumber() {
        LoginAndRegisterActivity login = openLogin();
        click(login, R.id.login_quick);
        QuickLoginByPhoneNumActivity quick = open(QuickLoginByPhoneNumActivity.class, next(login));
        click(quick, R.id.choice_country_view);
        pickCountry(quick, "中国香港");
        assertEquals("中国香港", LoginAndRegisterTest.text(quick, R.id.countryname));

        type(quick, R.id.quick_login_user_name, "13900000077");
        click(quick, R.id.quick_login_get_check_code_btn);
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        type(quick, R.id.quick_login_user_name, "13800000003");
        click(quick, R.id.quick_login_get_check_code_btn);
        CheckPhoneNumActivity check = open(CheckPhoneNumActivity.class, next(quick));
        type(check, R.id.check_num_ed, sentCode("13800000003"));
        click(check, R.id.check);
        assertEquals("3", uid());
        assertTrue(check.isFinishing() && login.isFinishing());
    }

    /**
     * International login: an empty password is refused locally, a wrong one shows the server's
     * message with no uid stored, and the right one logs in as user "4".
     */
    @Test
    public void internationalLoginShowsTheServersRefusalThenLogsInAsTheUser() {
        LoginAndRegisterActivity login = openLogin();
        click(login, R.id.login_international);
        InternationLoginActivity intl = open(InternationLoginActivity.class, next(login));
        type(intl, R.id.internation_Login_loginusername, "13800000004");
        click(intl, R.id.internation_Login_btn);
        assertEquals("密码不能为空，请重新输入！", ShadowToast.getTextOfLatestToast());
        type(intl, R.id.internation_Login_loginpassword, "books999");
        click(intl, R.id.internation_Login_btn);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", uid());

        type(intl, R.id.internation_Login_loginpassword, "books123");
        click(intl, R.id.internation_Login_btn);
        assertEquals("4", uid());
        assertEquals(backend.state().user("4").getString("sessionCode"), sessionCode());
        assertTrue(intl.isFinishing() && login.isFinishing());
        // Services and permissions are set up before MainActivity opens; it must then show the
        // logged-in user's nickname.
        SettingTest.runServices();
        Launch.grantPermissions();
        MainActivity main = open(MainActivity.class, MainActivity.getStartUpIntent(app(), "2", "北京"));
        assertEquals("书虫阿May", LoginAndRegisterTest.text(main, R.id.user_name));
    }

    @Test
    public void aThirdPartyUserBindsANewPhone() {
        // Inserts a QQ-bound user with an empty mobile and signs it in directly through the
        // backend, without going through the login screens.
        JSONObject qqUser = backend.state().insert("users", JSON.parseObject(
                "{\"nickname\":\"QQ用户A1\",\"mobile\":\"\",\"sessionCode\":\"s-qq-a1\","
                        + "\"bindings\":[{\"openType\":\"4\",\"openId\":\"A1\"}]}"));
        backend.signIn(qqUser.getString("id"));
        SettingAccountSecurityActivity security = open(SettingAccountSecurityActivity.class,
                new Intent(app(), SettingAccountSecurityActivity.class));
        click(security, R.id.binding_phone_layout);
        Intent toAssociate = next(security);
        AssociatePhoneActivity associate = open(AssociatePhoneActivity.class, toAssociate);
        type(associate, R.id.registerusername, "13900000012");
        click(associate, R.id.registerbtn);
        Intent toCheck = next(associate);
        CheckPhoneNumActivity check = open(CheckPhoneNumActivity.class, toCheck);
        type(check, R.id.check_num_ed, sentCode("13900000012"));
        click(check, R.id.check);
        Intent toPassword = next(check);
        EnterPasswordActivity password = open(EnterPasswordActivity.class, toPassword);
        type(password, R.id.setpsd_psd, "phone888");
        click(password, R.id.setpsd_ok);

        // Each screen waits for the next one's result, so results are passed back innermost first:
        // password to check, check to associate, associate to security.
        shadowOf(check).receiveResult(toPassword, Activity.RESULT_OK, shadowOf(password).getResultIntent());
        shadowOf(associate).receiveResult(toCheck, Activity.RESULT_OK, shadowOf(check).getResultIntent());
        shadowOf(security).receiveResult(toAssociate, Activity.RESULT_OK, shadowOf(associate).getResultIntent());
        // The test reads the object insert returned, so the assertion sees the mobile that the
        // bind wrote to that user record.
        assertEquals("13900000012", qqUser.getString("mobile"));
        assertEquals("13900000012", UserInfoUtil.getPhoneBindingInfo(app()));
    }

    /**
     * An unknown address is refused with a toast; a known one makes the backend record a mail to
     * that address for user "1".
     */
    @Test
    public void aPasswordMailGoesToTheAccountsAddress() {
        GetPsdFromEmailActivity mail = open(GetPsdFromEmailActivity.class, new Intent(app(), GetPsdFromEmailActivity.class));
        type(mail, R.id.getpsdfromemail_email, "nobody@mars.example");
        click(mail, R.id.setnewpsd_ok);
        assertEquals("该账号未注册", ShadowToast.getTextOfLatestToast());
        type(mail, R.id.getpsdfromemail_email, "editor@mars.example");
        click(mail, R.id.setnewpsd_ok);
        assertEquals("1", backend.state().first("mails", "to", "editor@mars.example").getString("uid"));
    }

    @Test
    public void aPasswordMailThatCouldNotReachTheServerCanBeAskedForAgain() {
        GetPsdFromEmailActivity mail = open(GetPsdFromEmailActivity.class, new Intent(app(), GetPsdFromEmailActivity.class));
        type(mail, R.id.getpsdfromemail_email, "editor@mars.example");
        // With the server stopped the first send fails, and the second click must not show the
        // sent-too-quickly message, so a failed send does not start the resend wait.
        backend.server().stop();
        click(mail, R.id.setnewpsd_ok);
        click(mail, R.id.setnewpsd_ok);
        assertNotEquals(app().getString(R.string.forgetpassword_emailsendtooquick), ShadowToast.getTextOfLatestToast());
    }
}
