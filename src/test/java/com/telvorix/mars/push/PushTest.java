/*
 * Drives PushIntentService with GeTui transmit messages. push builds a new service and passes
 * onReceiveMessageData a message with task id "task-7", the given message id and the UTF-8
 * payload. inFront sets the running tasks that ActivityManager reports, which decides whether the
 * app counts as in front. next reads what was started from the application. The tests check the
 * target screen, the NEW_TASK flag, login gating, and the acknowledgements recorded in the
 * backend's "pushFeedbacks" table.
 */
package com.telvorix.mars.push;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.igexin.sdk.message.GTTransmitMessage;
import com.telvorix.mars.R;
import com.telvorix.mars.testing.Backend;
import com.telvorix.mars.ui.view.business.loginandregister.ui.LoginAndRegisterActivity;
import com.telvorix.mars.ui.view.business.main.StoreDetailActivity;
import com.telvorix.mars.ui.view.business.message.MessageActivity;
import com.telvorix.mars.ui.view.business.start.StartActivity;
import com.telvorix.mars.ui.view.push.PushIntentService;
import com.telvorix.mars.ui.view.widget.TelvoRixEditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push messages as GeTui hands them to the app's PushIntentService: the payload opens its screen
 * from the application, whether the app is in front or not.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * A new Backend per test method, so the pushFeedbacks table starts empty for each test.
     */
    @Rule
    public Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();

    private void push(String messageId, String payload) {
        // A new service per push. create() runs its onCreate before the message is handed in.
        PushIntentService service = Robolectric.buildIntentService(PushIntentService.class).create().get();
        // The task id is fixed, so every acknowledgement starts with "task-7/". Only the message
        // id part varies.
        service.onReceiveMessageData(service, new GTTransmitMessage("task-7", messageId,
                payload.getBytes(StandardCharsets.UTF_8)));
    }

    /** The app's task on top (foreground) or no task of the app (background). */
    private void inFront(boolean front) {
        // A task whose top activity is this app's StoreDetailActivity makes the app count as in
        // front. An empty task list counts as background.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, StoreDetailActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(front ? Collections.singletonList(task) : Collections.<ActivityManager.RunningTaskInfo>emptyList());
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aStorePushOpensTheStoreAndIsAcknowledged() {
        inFront(false);
        // The payload carries its own message_id, "m-9", which the acknowledgement should use.
        push("sdk-1", "{\"action\":\"go.store\",\"params\":{\"store_id\":\"1001\"},\"message_id\":\"m-9\"}");
        Intent started = next();
        assertEquals(StoreDetailActivity.class.getName(), started.getComponent().getClassName());
        // The screen is started from the application, not an activity, and Android requires
        // FLAG_ACTIVITY_NEW_TASK for that.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        StoreDetailActivity store = Robolectric.buildActivity(StoreDetailActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        // The title comes from the backend data for store 1001, showing the pushed store_id
        // reached the screen.
        assertEquals("Wutong Coffee", ((TextView) store.findViewById(R.id.text_title)).getText().toString());

        // The server hears of the message under the payload's own id, else under GeTui's.
        inFront(true);
        // This payload has no message_id, so the acknowledgement falls back to GeTui's id,
        // "sdk-2".
        push("sdk-2", "{\"action\":\"go.store\",\"params\":{\"store_id\":\"1002\"}}");
        assertEquals("1002", next().getStringExtra("store_id"));
        List<String> acks = new ArrayList<String>();
        for (JSONObject ack : backend.state().table("pushFeedbacks")) {
            acks.add(ack.getString("taskId") + "/" + ack.getString("messageId"));
        }
        // One acknowledgement per push, in push order: "m-9" from the payload, then "sdk-2" from
        // GeTui.
        assertEquals(Arrays.asList("task-7/m-9", "task-7/sdk-2"), acks);
    }

    @Test
    public void aMessagesPushWhileLoggedOutAsksToLogInThenOpensTheMessages() {
        // No signIn here, so the user is logged out. The payload has no params field.
        push("sdk-1", "{\"action\":\"go.message\"}");
        // The logged-out push starts the login screen, which is built and idled so its fields
        // exist.
        LoginAndRegisterActivity login = Robolectric.buildActivity(LoginAndRegisterActivity.class, next()).setup().get();
        ShadowLooper.idleMainLooper();
        ((TelvoRixEditText) login.findViewById(R.id.login_user_name)).setText("13800000002");
        ((TelvoRixEditText) login.findViewById(R.id.login_password)).setText("coffee123");
        // After the login completes, the login screen itself starts the messages screen, so the
        // next activity is read from its shadow.
        login.findViewById(R.id.login_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MessageActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPushWithoutContentStartsTheAppOnlyWhenItIsInTheBackground() {
        inFront(true);
        // The payload is the JSON literal null. While the app is in front, nothing is started.
        push("sdk-1", "null");
        assertNull(next());
        inFront(false);
        // The same empty push in the background starts StartActivity, again with NEW_TASK because
        // it comes from the application.
        push("sdk-2", "null");
        Intent started = next();
        assertEquals(StartActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
