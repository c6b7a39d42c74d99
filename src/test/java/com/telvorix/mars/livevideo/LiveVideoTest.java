/*
 * Tests the live-video screen against a LiveChatServer on a local socket and the Backend rule.
 * startChat points live host "1" at that server, each test opens LiveVideoActivity through a web
 * page's link, and Peer acts as a second viewer that writes the module's commands and reads the
 * server's JSON lines. The chat and backend answer from other threads, so the helpers poll in real
 * time while idling the main looper instead of idling once. ConfigManager's user is cleared before
 * and after each test, so every test starts with no user in the live module.
 */
package com.telvorix.mars.livevideo;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.prirator.livevideo.LiveModule;
import com.prirator.livevideo.base.LiveConstant;
import com.prirator.livevideo.command.AddFavoriteCmd;
import com.prirator.livevideo.command.BaseCmd;
import com.prirator.livevideo.command.LoginCmd;
import com.prirator.livevideo.command.SendMsgCmd;
import com.prirator.livevideo.command.SignUtil;
import com.prirator.livevideo.platform.ConfigManager;
import com.prirator.livevideo.ui.LiveVideoActivity;
import com.telvorix.mars.R;
import com.telvorix.mars.data.net.ApiService;
import com.telvorix.mars.service.YohoIntentService;
import com.telvorix.mars.testing.Backend;
import com.telvorix.mars.ui.view.base.YohoMarsWebViewActivity;
import com.tencent.rtmp.TXLivePlayer;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import livechat.LiveChatServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveVideoTest {

    /**
     * The room that openLive opens and the Peer logs into; it matches the "room":12 parameter
     * passed to openFromWebPage.
     */
    private static final int ROOM = 12;

    @Rule
    public Backend backend = new Backend();

    private LiveChatServer chat;
    /**
     * Set by openFromWebPage and destroyed in stopChat; it stays null in a test that opens no
     * screen.
     */
    private ActivityController<LiveVideoActivity> controller;
    /**
     * Created only by the tests that need a second client; stopChat closes its socket if it
     * exists.
     */
    private Peer peer;

    @Before
    public void startChat() {
        // The server is started per test, and its address and port are read back from it rather
        // than fixed.
        chat = LiveChatServer.start(0);
        // Stores the server's address on live host record "1" in the backend state.
        backend.state().find("liveHosts", "1").put("address", chat.getAddress());
        // What MarsApplicationLike hands the module at start; the Backend rule moved the base URL
        // after that.
        LiveModule.setShareUrl(ApiService.ApiBaseUrl);
        // ConfigManager's user is static and outlives a test, so it is cleared before each one.
        ConfigManager.setUser(null);
    }

    @After
    public void stopChat() throws IOException {
        if (controller != null) {
            // The screen is destroyed before the server stops.
            controller.pause().stop().destroy();
        }
        if (peer != null) {
            peer.mSocket.close();
        }
        chat.stop();
        ConfigManager.setUser(null);
    }

    @Test
    public void appStartSetsUpTheLiveModuleForMars() {
        // Only the application's start-up is checked here: the host app type and Fresco are
        // already set before any screen opens.
        assertEquals(LiveConstant.AppType.YOHO_MARS, LiveModule.getHostAppType());
        assertTrue(Fresco.hasBeenInitialized());
    }

    @Test
    public void liveScreenPlaysThroughThePlayerAndShowsTheChat() {
        signIn("1");
        LiveVideoActivity screen = openFromWebPage("{\"room\":12,\"bgpic\":\"\"}", "go.videolive");
        // The screen's own chat line shows that its client is in the room; after that, the loading
        // views are hidden and the comment area is shown.
        await(() -> chatLines(screen).contains("火星小编 来了"));
        assertEquals(View.GONE, screen.findViewById(R.id.live_bg_img).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.loading_layout).getVisibility());
        assertEquals("Mars", text(screen, R.id.watermark_txt));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.comment_parent).getVisibility());
        awaitText(screen, R.id.live_people, "1 人在看");
        assertEquals(1, chat.onlineCount(ROOM));
    }

    @Test
    public void twoClientsInOneRoomSeeEachOthersMessagesAndTheOnlineCountOfTwo() throws Exception {
        signIn("1");
        final LiveVideoActivity screen = openLive();
        peer = new Peer();
        // When the peer joins, the first cmd 13 line it reads carries onlineNums 2, and the screen
        // then shows the same count.
        assertEquals(2, peer.next(13).getIntValue("onlineNums"));
        awaitText(screen, R.id.live_people, "2 人在看");

        peer.say("你好");
        await(() -> chatLines(screen).contains("阿星: 你好"));

        ((EditText) screen.findViewById(R.id.message_edit)).setText("欢迎");
        screen.findViewById(R.id.send_comment).performClick();
        JSONObject heard = peer.next(5);
        assertEquals("欢迎", heard.getString("msg"));
        assertEquals("火星小编", heard.getString("name"));
        // The sender's own message is already in its chat list when the peer reads it, so no wait
        // is needed.
        assertTrue(chatLines(screen).contains("火星小编: 欢迎"));
    }

    @Test
    public void aFavouriteRaisesTheCountBothSee() throws Exception {
        final LiveVideoActivity screen = openLive();
        peer = new Peer();
        // Three taps are collected on the screen rather than sent one by one.
        for (int i = 0; i < 3; i++) {
            screen.findViewById(R.id.add_love_layout).performClick();
        }
        // the taps go out together 5 s after the first
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // The first cmd 9 line carries the total of 3, so the batched taps arrive as one count.
        assertEquals(3, peer.next(9).getIntValue("msg"));

        peer.like(2);
        // The peer's 2 clicks raise the total to 5, and both the peer and the screen see 5.
        assertEquals(5, peer.next(9).getIntValue("msg"));
        awaitText(screen, R.id.love_num_txt, "5");
        assertEquals(5, chat.likes(ROOM));
    }

    @Test
    public void liveOverEndsTheScreensLiveState() {
        final LiveVideoActivity screen = openLive();
        chat.endLive(ROOM);
        // Ending the live swaps the pager for the intro and end layouts, showing one viewer and no
        // likes in total.
        await(() -> screen.findViewById(R.id.live_intro_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.live_pager).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.live_end_layout).getVisibility());
        assertEquals("直播已结束", text(screen, R.id.live_status_txt));
        assertEquals("1", text(screen, R.id.live_total_audience));
        assertEquals("0", text(screen, R.id.live_love_num_txt));
    }

    @Test
    public void aDroppedConnectionReconnectsAndLogsInAgain() throws Exception {
        signIn("1");
        final LiveVideoActivity screen = openLive();
        peer = new Peer();
        // The cmd 10 value is 2 while both clients are in; after the drop it falls to 1.
        assertEquals(2, peer.next(10).getIntValue("msg"));
        chat.drop("1");
        assertEquals(1, peer.next(10).getIntValue("msg"));

        // The write on the dropped socket fails: that message is lost and the client reconnects.
        EditText edit = (EditText) screen.findViewById(R.id.message_edit);
        edit.setText("掉线了吗");
        screen.findViewById(R.id.send_comment).performClick();
        await(() -> chat.onlineCount(ROOM) == 2);
        // After reconnecting, the screen logs in again under the user's name, and the peer sees a
        // cmd 4 line and then 2 on cmd 10.
        assertEquals("火星小编", peer.next(4).getString("name"));
        assertEquals(2, peer.next(10).getIntValue("msg"));

        edit.setText("回来了");
        screen.findViewById(R.id.send_comment).performClick();
        // A message sent after the reconnect reaches the peer.
        assertEquals("回来了", peer.next(5).getString("msg"));
    }

    @Test
    public void aConnectionDroppedAfterTheNetworkCameBackStillReconnects() throws Exception {
        signIn("1");
        final LiveVideoActivity screen = openLive();
        peer = new Peer();
        assertEquals(2, peer.next(10).getIntValue("msg"));
        // Losing the network takes the screen's client out of the room, so the peer sees 1;
        // restoring it brings the count back to 2.
        network(NetworkInfo.State.DISCONNECTED);
        assertEquals(1, peer.next(10).getIntValue("msg"));
        network(NetworkInfo.State.CONNECTED);
        await(() -> chat.onlineCount(ROOM) == 2);
        assertEquals(2, peer.next(10).getIntValue("msg"));

        // A server-side drop after that network round trip still leads to a reconnect on the next
        // send.
        chat.drop("1");
        assertEquals(1, peer.next(10).getIntValue("msg"));
        EditText edit = (EditText) screen.findViewById(R.id.message_edit);
        edit.setText("掉线了吗");
        screen.findViewById(R.id.send_comment).performClick();
        await(() -> chat.onlineCount(ROOM) == 2);
    }

    /** Wi-Fi and mobile both in the given state, as the system announces it. */
    private static void network(NetworkInfo.State state) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any state other than CONNECTED gets the DISCONNECTED detailed state.
        NetworkInfo.DetailedState detail = state == NetworkInfo.State.CONNECTED
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(detail, type, 0, true, state));
        }
        // The connectivity broadcast is sent and the looper idled, so receivers see both network
        // types in the new state.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aReplayPlaysWithItsCommentsAtTheirSecondAndEndsOnItsLikeTotal() throws Exception {
        // Registers 10 as the media duration for the replay's URL; the last steps of the test run
        // past those 10 seconds.
        TXLivePlayer.setMediaDuration(backend.state().getBaseUrl() + "live/replay_31.mp4", 10);
        final LiveVideoActivity screen = openFromWebPage("{\"videoid\":31,\"bgpic\":\"\"}", "go.videoreplay");
        final View play = screen.findViewById(R.id.play_img);
        await(() -> play.getVisibility() == View.VISIBLE);
        play.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Mars 回放", text(screen, R.id.live_time));
        assertEquals("520 人看过", text(screen, R.id.live_people));
        assertEquals(View.GONE, screen.findViewById(R.id.live_bg_img).getVisibility());

        // Second 1 asks for the replay's comments; the viewer pauses there (the chat's play
        // button) until they are in. Other threads may move the clock, so no wait spans seconds.
        for (int task = 0; task < 100 && !"00:01".equals(text(screen, R.id.replay_time)); task++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The pager's play button pauses the replay; the server's answers are waited for, and a
        // second click resumes it.
        View pause = screen.findViewById(R.id.live_pager).findViewById(R.id.play_img);
        pause.performClick();
        awaitAnswers();
        pause.performClick();
        // Three looper seconds let the one comment appear at its second.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("阿星: 这家店我去过！"), chatLines(screen));

        // Ten more seconds run past the end: the like total shows 40, the clock resets to 00:00,
        // and the play button is shown again.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals("40", text(screen, R.id.love_num_txt));
        assertEquals("00:00", text(screen, R.id.replay_time));
        assertEquals(View.VISIBLE, play.getVisibility());
    }

    @Test
    public void aLiveNotStartedYetShowsItsIntroAndJoinsNoChat() {
        // Room 13 has not started, so the screen shows its intro with the host and subject and
        // never joins the chat.
        final LiveVideoActivity screen = openFromWebPage("{\"room\":13,\"bgpic\":\"\"}", "go.videolive");
        await(() -> screen.findViewById(R.id.live_intro_layout).getVisibility() == View.VISIBLE);
        assertEquals("直播未开始", text(screen, R.id.live_status_txt));
        assertEquals("阿星", text(screen, R.id.anchor_txt));
        assertEquals("周末市集直播", text(screen, R.id.live_subject_txt));
        assertEquals(View.GONE, screen.findViewById(R.id.live_pager).getVisibility());
        assertEquals(0, chat.onlineCount(13));
    }

    @Test
    public void aVisitorIsAskedToSignInBeforeChattingAndThenChatsUnderTheUsersName() throws Exception {
        final LiveVideoActivity screen = openLive();
        peer = new Peer();
        LoginAsks asks = new LoginAsks();
        // LoginAsks catches String events on the default bus; it is unregistered before signIn, so
        // only the send's request is counted.
        EventBus.getDefault().register(asks);
        EditText edit = (EditText) screen.findViewById(R.id.message_edit);
        edit.setText("有人吗");
        screen.findViewById(R.id.send_comment).performClick();
        EventBus.getDefault().unregister(asks);
        assertEquals(Arrays.asList("live_login"), asks.events);
        // The unsent text stays in the field, and the send after signing in delivers it under the
        // user's name.
        assertEquals("有人吗", edit.getText().toString());

        signIn("1");
        assertEquals("火星小编", peer.next(4).getString("name"));
        screen.findViewById(R.id.send_comment).performClick();
        assertEquals("有人吗", peer.next(5).getString("msg"));
    }

    // ---- helpers ------------------------------------------------------------------------------

    /**
     * Signs in as a seeded user: the user info the app fetches after a login hands the live
     * module its user (YohoIntentService.setLiveUser) and tells an open live screen.
     */
    private void signIn(String uid) {
        backend.signIn(uid);
        // The service is only created, not started; getUserInfo is called on it directly.
        Robolectric.buildService(YohoIntentService.class).create().get().getUserInfo();
    }

    /** Opens the live of room 12 and waits until the client is in its room. */
    private LiveVideoActivity openLive() {
        LiveVideoActivity screen = openFromWebPage("{\"room\":12,\"bgpic\":\"\"}", "go.videolive");
        // An online count of 1 means only this screen's client is in room 12.
        await(() -> chat.onlineCount(ROOM) == 1);
        return screen;
    }

    /** A web page's link "openby:mars={action,params}" tapped, and the screen it starts. */
    private LiveVideoActivity openFromWebPage(String params, String action) {
        // The web page is opened on the backend's h5/live URL, and its link handler is called with
        // a null WebView.
        YohoMarsWebViewActivity page = Robolectric.buildActivity(YohoMarsWebViewActivity.class,
                YohoMarsWebViewActivity.getStartUpIntent(RuntimeEnvironment.getApplication(),
                        ApiService.ApiBaseUrl + "h5/live", "直播", false)).setup().get();
        // For action go.videolive with params {"room":12,…}, the link reads
        // openby:mars={"action":"go.videolive","params":{"room":12,…}}.
        page.shouldOverrideUrlLoading(null, "openby:mars={\"action\":\"" + action + "\",\"params\":" + params + "}");
        Intent intent = shadowOf(page).getNextStartedActivity();
        // The backend answers only once the screen is laid out, as a remote one would: its
        // handlers wait for the state this thread holds.
        synchronized (backend.state()) {
            controller = Robolectric.buildActivity(LiveVideoActivity.class, intent).setup();
        }
        return controller.get();
    }

    /** Runs the main thread's queue until the condition holds (60 s at most). */
    private static void await(Callable<Boolean> condition) {
        // The condition is checked before any wait, so one that already holds returns at once;
        // otherwise each round sleeps 20 ms of real time and then idles the looper.
        long end = System.currentTimeMillis() + 60000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out");
                }
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
        } catch (AssertionError e) {
            // A timeout passes through unchanged, while any other exception from the condition
            // becomes an AssertionError.
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits for messages from other threads (a server's answer) and runs them, until one came
     * and none followed for a second.
     */
    private static void awaitAnswers() throws InterruptedException {
        // quietSince stays 0 until a batch runs, so when no answer ever comes the loop waits the
        // full 20 s and returns without failing.
        long end = System.currentTimeMillis() + 20000;
        long quietSince = 0;
        while (System.currentTimeMillis() < end
                && (quietSince == 0 || System.currentTimeMillis() - quietSince < 1000)) {
            Thread.sleep(20);
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                ShadowLooper.idleMainLooper();
                quietSince = System.currentTimeMillis();
            }
        }
    }

    private static void awaitText(final LiveVideoActivity screen, final int id, final String expected) {
        try {
            await(() -> expected.equals(text(screen, id)));
        } catch (AssertionError e) {
            // After a timeout, the check runs once more as assertEquals, so the failure shows the
            // expected and the actual text.
            assertEquals(expected, text(screen, id));
        }
    }

    private static String text(LiveVideoActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The rows of the chat list as shown. */
    private static List<String> chatLines(LiveVideoActivity screen) {
        ListView list = (ListView) screen.findViewById(R.id.message_list);
        ListAdapter adapter = list.getAdapter();
        List<String> lines = new ArrayList<String>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each row is built through the adapter rather than read from laid-out children, so
            // rows off screen are included; a null adapter gives an empty list.
            View row = adapter.getView(i, null, list);
            lines.add(((TextView) row.findViewById(R.id.live_message_content)).getText().toString());
        }
        return lines;
    }

    /** The strings posted on the app's event bus (the live module's login requests). */
    public static class LoginAsks {
        final List<String> events = new ArrayList<String>();

        public void onEvent(String event) {
            events.add(event);
        }
    }

    /** A second client in room 12, user 2: the app's commands written and read on a socket. */
    private class Peer {
        /**
         * Peer is an inner class because it reads chat.getPort() from the enclosing test.
         */
        final Socket mSocket;
        final BufferedReader mIn;
        final Writer mOut;

        Peer() throws IOException {
            mSocket = new Socket("127.0.0.1", chat.getPort());
            // The 10-second timeout ends a read with no incoming line by throwing, so next() fails
            // instead of hanging.
            mSocket.setSoTimeout(10000);
            mIn = new BufferedReader(new InputStreamReader(mSocket.getInputStream(), StandardCharsets.UTF_8));
            mOut = new OutputStreamWriter(mSocket.getOutputStream(), StandardCharsets.UTF_8);
            LoginCmd login = new LoginCmd();
            login.cmd = 1;
            login.uid = "2";
            login.room = ROOM;
            login.name = "阿星";
            login.avatar = "";
            // The secret is computed last, from the command after all its other fields are set;
            // the same order is kept in say and like.
            login.secret = SignUtil.makeSign(login);
            send(login);
        }

        void say(String text) throws IOException {
            SendMsgCmd msg = new SendMsgCmd();
            msg.cmd = 2;
            msg.uid = "2";
            msg.room = ROOM;
            msg.name = "阿星";
            msg.avatar = "";
            msg.msg = text;
            msg.secret = SignUtil.makeSign(msg);
            send(msg);
        }

        void like(int clicks) throws IOException {
            AddFavoriteCmd like = new AddFavoriteCmd();
            like.cmd = 8;
            like.msg = "like";
            like.room = ROOM;
            like.uid = "2";
            like.clicks = clicks;
            like.secret = SignUtil.makeSign(like);
            send(like);
        }

        void send(BaseCmd cmd) throws IOException {
            // Each command goes out as one JSON line ending in CRLF, and the flush sends it at
            // once.
            mOut.write(cmd.toJson() + "\r\n");
            mOut.flush();
        }

        /** The next line of that command code, skipping others. */
        JSONObject next(int cmd) throws IOException {
            String line;
            // Lines with other command codes are read and dropped, so a later call cannot see
            // them; the end of the stream fails the test.
            while ((line = mIn.readLine()) != null) {
                JSONObject json = JSON.parseObject(line);
                if (json.getIntValue("cmd") == cmd) {
                    return json;
                }
            }
            throw new AssertionError("closed before cmd " + cmd);
        }
    }
}
