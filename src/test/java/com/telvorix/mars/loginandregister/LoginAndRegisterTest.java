package com.telvorix.mars.loginandregister;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prirator.livevideo.platform.ConfigManager;
import com.telvorix.mars.R;
import com.telvorix.mars.testing.Backend;
import com.telvorix.mars.ui.view.business.loginandregister.ui.CheckPhoneNumActivity;
import com.telvorix.mars.ui.view.business.loginandregister.ui.EnterPasswordActivity;
import com.telvorix.mars.ui.view.business.loginandregister.ui.LoginAndRegisterActivity;
import com.telvorix.mars.ui.view.business.setting.SettingMainActivity;
import com.telvorix.mars.ui.view.widget.TelvoRixEditText;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.UserInfoUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginAndRegisterTest {

    private static final String PHONE = "13900000009";

    @Rule
    public Backend backend = new Backend();

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static void type(Activity activity, int id, String text) {
        Object view = activity.findViewById(id);
        if (view instanceof TelvoRixEditText) {
            ((TelvoRixEditText) view).setText(text);
        } else {
            ((EditText) view).setText(text);
        }
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    String sentCode(String mobile) {
        return backend.state().first("smsCodes", "mobile", mobile).getString("code");
    }

    static String uid() {
        return UserInfoUtil.getuId(app());
    }

    static String sessionCode() {
        return SharedPrefUtil.instance(app()).getString("shared_pref_key_session_code", "");
    }

    @Test
    public void registerWithTheSmsCodeThenLogOutAndLogInWithThePassword() {
        LoginAndRegisterActivity gate = open(LoginAndRegisterActivity.class,
                LoginAndRegisterActivity.getStartUpIntent(app(), true, "2"));
        type(gate, R.id.registerusername, PHONE);
        click(gate, R.id.registerbtn);
        CheckPhoneNumActivity check = open(CheckPhoneNumActivity.class, next(gate));
        assertEquals(PHONE, text(check, R.id.phoneNum));
        type(check, R.id.check_num_ed, sentCode(PHONE));
        click(check, R.id.check);
        EnterPasswordActivity password = open(EnterPasswordActivity.class, next(check));
        type(password, R.id.setpsd_psd, "secret88");
        click(password, R.id.setpsd_ok);

        JSONObject user = backend.state().userByMobile(PHONE);
        assertEquals(user.getString("id"), uid());
        assertEquals(user.getString("sessionCode"), sessionCode());
        assertEquals(user.getString("id"), ConfigManager.getUser().getUid());

        SettingMainActivity settings = open(SettingMainActivity.class, new Intent(app(), SettingMainActivity.class));
        click(settings, R.id.bt_exist);
        ((android.support.v7.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("", uid());

        LoginAndRegisterActivity login = open(LoginAndRegisterActivity.class, next(settings));
        type(login, R.id.login_user_name, PHONE);
        type(login, R.id.login_password, "secret88");
        click(login, R.id.login_btn);
        assertEquals(user.getString("id"), uid());
        assertEquals(user.getString("sessionCode"), sessionCode());
        assertTrue(login.isFinishing());
    }
}
