/*
 * Exercises the points screens against the Backend rule. It covers the points list, exchanging a
 * good with and without enough points, the countdown before an exchange window, goods that need a
 * delivery address, the first-comment banner and the explain page. Static helpers open an activity
 * and idle the main looper, find a list by id in the window, and press a dialog button.
 * openExchange signs a user in, taps a row's exchange button and opens the Intent that tap starts.
 * The checks read both the screens and the backend state.
 */
package com.telvorix.mars.marspoint;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telvorix.mars.R;
import com.telvorix.mars.base.WebPageTest;
import com.telvorix.mars.search.Rows;
import com.telvorix.mars.testing.Backend;
import com.telvorix.mars.ui.view.business.marspoint.IntegralActivity;
import com.telvorix.mars.ui.view.business.marspoint.detail.DetailActivity;
import com.telvorix.mars.ui.view.business.marspoint.exchange.ExchangeActivity;
import com.telvorix.mars.ui.view.business.marspoint.explain.ExplainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 4000 dp window lets each RecyclerView lay out all of its rows, so getChildAt(row) reaches
 * goods below a phone's first screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class PointsTest {

    /**
     * A new Backend for each test method.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * The Robolectric application, used as the context for start-up Intents.
     */
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // setup() runs create through resume; idling afterwards lets the loaded data bind.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static RecyclerView list(Activity activity, int id) {
        // Searching from the decor view finds the id anywhere in the window.
        return Rows.list(activity.getWindow().getDecorView(), id);
    }

    static void answerDialog(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        // Runs the work the click posted before the test checks results.
        ShadowLooper.idleMainLooper();
    }

    /** Opens the points screen and the exchange screen of the good in that row, as a tap does. */
    ExchangeActivity openExchange(String uid, int row) {
        backend.signIn(uid);
        IntegralActivity points = open(IntegralActivity.class, IntegralActivity.getStartUpIntent(app()));
        // Row 0 is the header holding the points, so row 1 is the first good, as the exchange test
        // shows.
        list(points, R.id.rec_integral).getChildAt(row).findViewById(R.id.btn_exchange).performClick();
        return open(ExchangeActivity.class, shadowOf(points).getNextStartedActivity());
    }

    @Test
    public void pointsScreenShowsMyPointsAndTheGoodsAtMyLevelsPrice() {
        backend.signIn("1");
        IntegralActivity points = open(IntegralActivity.class, IntegralActivity.getStartUpIntent(app()));
        RecyclerView goods = list(points, R.id.rec_integral);
        // There is only one tv_points in the whole list: the header, showing user 1's 860 points.
        assertEquals(Arrays.asList("860"), Rows.column(goods, R.id.tv_points));
        assertEquals(Arrays.asList("梧桐咖啡 手冲券", "火星帆布袋", "低语酒吧 特调一杯"),
                Rows.column(goods, R.id.tv_integral_title));
        // Level 5 (growth 1200) pays 88%; the price before it is struck through.
        assertEquals(Arrays.asList("176", "440", "704"), Rows.column(goods, R.id.tv_amount));
        // Each paid price is 88% of the full price: 200 × 0.88 = 176, 500 × 0.88 = 440, 800 × 0.88
        // = 704.
        assertEquals(Arrays.asList("200", "500", "800"), Rows.column(goods, R.id.disamount));
        // Only two of the three goods show a level requirement.
        assertEquals(Arrays.asList("Lv.2 及以上可兑换", "Lv.4 及以上可兑换"), Rows.column(goods, R.id.goods_level));
        // Only the good whose exchange window lies ahead counts down to its start.
        assertEquals(Arrays.asList(points.getString(R.string.activity_begin_tips)), Rows.column(goods, R.id.time_tip));
    }

    @Test
    public void exchangingAGoodLowersMyPointsByItsPriceAndAddsAHistoryLine() {
        ExchangeActivity exchange = openExchange("1", 1);
        assertEquals("梧桐咖啡 手冲券", ((TextView) exchange.findViewById(R.id.goods_name)).getText().toString());
        exchange.findViewById(R.id.exchange).performClick();
        // Confirms the dialog that the exchange button opened.
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        // Success shows as a second dialog whose message is success_hint.
        assertEquals(exchange.getString(R.string.success_hint), ((TextView) ShadowAlertDialog.getLatestDialog()
                .findViewById(android.R.id.message)).getText().toString());
        // 860 − 176 = 684 points left after paying the level price.
        assertEquals(860 - 176, backend.state().user("1").getIntValue("points"));
        // Stock is down one, to 49.
        assertEquals(49, backend.state().find("pointGoods", "1").getIntValue("stock"));

        DetailActivity history = open(DetailActivity.class, new Intent(app(), DetailActivity.class));
        List<String> first = Rows.of(list(history, R.id.my_base_list)).get(0);
        assertEquals(Arrays.asList("积分兑换", "-176", "梧桐咖啡 手冲券"), first.subList(0, 3));
        // The newest line comes first, and the history holds four rows in all.
        assertEquals(4, list(history, R.id.my_base_list).getChildCount());
    }

    @Test
    public void anExchangeBeyondMyPointsIsRefusedWithTheServersMessage() {
        ExchangeActivity exchange = openExchange("2", 1);
        // The button offers exchange_now, so the good can be exchanged while the screen is open.
        assertEquals(exchange.getString(R.string.exchange_now), ((TextView) exchange.findViewById(R.id.exchange)).getText().toString());
        // Points spent elsewhere while the screen is open.
        backend.state().user("2").put("points", 100);
        // The server checks the points at exchange time, so the screen's earlier state does not
        // matter.
        exchange.findViewById(R.id.exchange).performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        // User 2 pays 180 for the same good for which user 1 pays 176.
        assertEquals("积分不足，兑换需要180积分，你现有100积分", ShadowToast.getTextOfLatestToast());
        assertEquals(100, backend.state().user("2").getIntValue("points"));
        // The refusal adds no record: user 2 still has exactly two pointRecords.
        assertEquals(2, backend.state().where("pointRecords", "uid", "2").size());
    }

    @Test
    public void theCountdownToAnExchangeWindowLosesOneSecondEachSecond() {
        // Row 3 is the good whose exchange window has not opened yet.
        ExchangeActivity exchange = openExchange("1", 3);
        TextView button = (TextView) exchange.findViewById(R.id.exchange);
        long left = secondsShown(button);
        // One second of looper time must tick the countdown down by exactly one.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(left - 1, secondsShown(button));
    }

    /** The seconds a countdown ("... DD天HH:MM'SS\"") shows. */
    static long secondsShown(TextView countdown) {
        // The text must start with a non-digit and hold no digits before the days, so n[0] is
        // empty and n[1] to n[4] are days, hours, minutes and seconds. For example "X 01天02:03'04"
        // gives ((1 × 24 + 2) × 60 + 3) × 60 + 4 = 93784.
        String[] n = countdown.getText().toString().split("\\D+");
        return ((Long.parseLong(n[1]) * 24 + Long.parseLong(n[2])) * 60 + Long.parseLong(n[3])) * 60 + Long.parseLong(n[4]);
    }

    @Test
    public void aGoodToSendTakesAnAddressAndStaysPendingUntilSent() {
        ExchangeActivity exchange = openExchange("1", 2);
        // The good in row 2 is sent out, so its screen asks for an address.
        assertEquals(View.VISIBLE, exchange.findViewById(R.id.address_function).getVisibility());
        ((TextView) exchange.findViewById(R.id.name_low)).setText("李雷");
        ((TextView) exchange.findViewById(R.id.phone_low)).setText("13800000001");
        ((TextView) exchange.findViewById(R.id.address_low)).setText("上海市武康路1号");
        assertEquals("中国移动", ((TextView) exchange.findViewById(R.id.phone_up)).getText().toString());
        exchange.findViewById(R.id.exchange).performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        // The order is found by goodId "2" and must keep the typed name, phone and address with
        // status "pending".
        JSONObject order = backend.state().first("pointOrders", "goodId", "2");
        assertEquals(Arrays.asList("李雷", "13800000001", "上海市武康路1号", "pending"), Arrays.asList(order.getString("name"),
                order.getString("phone"), order.getString("address"), order.getString("status")));
        // 860 − 440 = 420 points are left.
        assertEquals(860 - 440, backend.state().user("1").getIntValue("points"));

        IntegralActivity points = open(IntegralActivity.class, IntegralActivity.getStartUpIntent(app()));
        // The reopened points screen counts the pending order in its header.
        assertEquals("1 个兑换申请处理中", ((TextView) points.findViewById(R.id.tv_integral_head)).getText().toString());
    }

    @Test
    public void theFirstCommentBannerShowsForAnInvitedUserUntilClosed() {
        backend.signIn("4");
        IntegralActivity points = open(IntegralActivity.class, IntegralActivity.getStartUpIntent(app()));
        RecyclerView rows = list(points, R.id.rec_integral);
        // Five items for user 4, one more than after closing, because the banner sits in row 1.
        assertEquals(5, rows.getAdapter().getItemCount());
        rows.getChildAt(1).findViewById(R.id.points_close).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(4, rows.getAdapter().getItemCount());
        // Closing the banner stores commentBannerIgnored on user 4 in the backend.
        assertTrue(backend.state().user("4").getBooleanValue("commentBannerIgnored"));
    }

    @Test
    public void explainFromThePointsScreenShowsMyPointsAndTheRules() throws Exception {
        backend.signIn("1");
        IntegralActivity points = open(IntegralActivity.class, IntegralActivity.getStartUpIntent(app()));
        points.findViewById(R.id.bt_explain).performClick();
        // The explain screen is opened from the Intent that the points screen started, and its
        // page text is read as shown.
        String page = WebPageTest.shown(open(ExplainActivity.class, shadowOf(points).getNextStartedActivity()));
        assertTrue(page, page.contains("你现有 860 积分"));
        assertTrue(page.contains("邀请好友注册并发布第一条点评，双方各得50火星币"));
        // The 8.8 discount for level 5 matches the 88% prices on the points screen.
        assertTrue(page.contains("Lv5 资深达人 成长值 1000 兑换8.8折"));
    }
}
