/*
 * Robolectric tests that drive the event-publishing form end to end. Each field's sub-screen is
 * opened from the intent the form asked a result of, filled in, and its result handed back by
 * hand; then the submit dialog is confirmed and the stored record is read back from the backend
 * rule's state. The helpers carry this flow: tap and follow open the requested screen, confirm and
 * answer pass results back, and pick sets the picker dialogs. Every click idles the main looper,
 * so posted work has run before the next assertion. Every test runs after the currencies set in
 * @Before, and editMyEvent opens event 3 as signed-in user 1.
 */
package com.telvorix.mars.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telvorix.mars.R;
import com.telvorix.mars.testing.Backend;
import com.telvorix.mars.ui.view.base.ImageSelectorActivity;
import com.telvorix.mars.ui.view.business.activity.ActivitiesClipImageActivity;
import com.telvorix.mars.ui.view.business.activity.ActivitiesInstructionActivity;
import com.telvorix.mars.ui.view.business.activity.ActivitiesNetActivity;
import com.telvorix.mars.ui.view.business.activity.ActivitiesPriceActivity;
import com.telvorix.mars.ui.view.business.activity.ActivitiesSortActivity;
import com.telvorix.mars.ui.view.business.activity.ActivitiesTelActivity;
import com.telvorix.mars.ui.view.business.activity.ActivitiesThemeActivity;
import com.telvorix.mars.ui.view.business.activity.ActivitiesTimeActivity;
import com.telvorix.mars.ui.view.business.activity.ActivitiesTimeDefineActivity;
import com.telvorix.mars.ui.view.business.activity.ActivitiesTimeOnceActivity;
import com.telvorix.mars.ui.view.business.activity.ActivitiesTimeWeekActivity;
import com.telvorix.mars.ui.view.business.activity.ActivityPayActivity;
import com.telvorix.mars.ui.view.business.activity.ActivityPriceTypeActivity;
import com.telvorix.mars.ui.view.business.activity.EditActivitiesMainActivity;
import com.telvorix.mars.ui.view.business.activity.SortSecondaryActivity;
import com.telvorix.mars.ui.view.business.city.CityAddressActivity;
import com.telvorix.mars.ui.view.business.personal.ActivityDetailActivity;
import com.telvorix.mars.utils.ButtonUtils;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.greendao.CurrencyDbHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import marsserver.Images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Publishing an event: each field filled through its own screen, the draft kept on leaving, the
 * required fields, and editing one's event.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class EditEventTest {

    /**
     * A JUnit rule, so it is set up before each test and torn down after it. The tests sign in
     * through it, read and change its state, and build expected upload URLs from its server's base
     * URL.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * The Robolectric application, used for intents, strings, cache files and preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test so the currency list has rows. The first test picks its second row and
     * expects JPY; a price typed without choosing a currency shows with CNY.
     */
    @Before
    public void currencies() {
        // What the home screen keeps of the server's city currencies.
        CurrencyDbHelper.INSTANCE.insertOrReplace(JSON.parse("{\"1\":\"CNY\",\"3\":\"JPY\"}"));
    }

    /**
     * setup() takes the screen through create, start and resume; idling the main looper afterwards
     * runs whatever it posted while starting, before the test reads its views.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Opens the screen the caller just asked a result of. */
    private static <T extends Activity> T follow(Activity caller, Class<T> screen) {
        // Takes the intent off the caller's queue of activities started for a result, so each call
        // consumes one. The assertion fails at once if the caller asked for a different screen.
        Intent asked = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), asked.getComponent().getClassName());
        // The new screen is started with the very intent the caller sent, extras included.
        return open(screen, asked);
    }

    /** Taps the caller's view and opens the screen it asked a result of. */
    private static <T extends Activity> T tap(Activity caller, int id, Class<T> screen) {
        // The click must start an activity for a result, or follow finds nothing to open.
        click(caller, id);
        return follow(caller, screen);
    }

    /** Taps the screen's confirm (in its title bar) and hands its result back to the caller. */
    private static void confirm(Activity screen, Activity caller) {
        // title_function is the confirm button in the title bar; answer then requires the screen
        // to have finished.
        click(screen, R.id.title_function);
        answer(caller, screen);
    }

    /** Hands the finished screen's result back to the caller that opened it. */
    private static void answer(Activity caller, Activity screen) {
        // Stops a screen that refused its input and stayed open from passing an empty or default
        // result.
        assertTrue(screen.isFinishing());
        // The screen's own intent is the one the caller started it with, which lets Robolectric
        // find the request code. The caller's onActivityResult then gets the screen's result code
        // and data.
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
    }

    private static String text(Activity screen, int id) {
        // Reads any TextView, EditText included, as a plain String.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, with no focus or key events, so a text watcher sees a single change.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void click(Activity screen, int id) {
        // performClick runs the listener synchronously; idling afterwards runs work the listener
        // posted.
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void press(int button) {
        // Always acts on the most recently shown AlertDialog, so callers press right after the
        // click that opened it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void title(EditActivitiesMainActivity form, String title) {
        // Fills the title through its own screen and returns the result to the form.
        ActivitiesThemeActivity theme = tap(form, R.id.lly_theme, ActivitiesThemeActivity.class);
        type(theme, R.id.theme_content, title);
        confirm(theme, form);
    }

    /** Taps submit; the upload and the save come back at once here, before the form shows its progress. */
    private static AlertDialog submit(EditActivitiesMainActivity form) {
        ButtonUtils.isFastDoubleClick(0);
        click(form, R.id.bt_submit);
        // Fails the test if no dialog with that message is showing; callers then press its
        // positive button.
        return dialogSaying("活动已提交，审核通过后即可展示");
    }

    /** Sets the picker dialog's start and end (year, month, day or hour, minute) and taps OK. */
    private static void pick(int[] start, int[] end) {
        // Takes the latest dialog, so the click that opened it must come just before this call.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<View> pickers = new ArrayList<View>();
        // Walks the dialog's view tree depth-first; the first picker found is set to the start
        // value and the second to the end value.
        collectPickers(dialog.getWindow().getDecorView(), pickers);
        int[][] values = {start, end};
        for (int i = 0; i < 2; i++) {
            // Months in the test are 1-based and DatePicker months start at 0, so month 5 is
            // passed as 4; for a TimePicker, the two values are hour and minute.
            if (pickers.get(i) instanceof DatePicker) {
                ((DatePicker) pickers.get(i)).updateDate(values[i][0], values[i][1] - 1, values[i][2]);
            } else {
                ((TimePicker) pickers.get(i)).setHour(values[i][0]);
                ((TimePicker) pickers.get(i)).setMinute(values[i][1]);
            }
        }
        // The positive button confirms both values at once, which is when the screens check their
        // rules.
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /** The shown message dialog with that message. */
    private static AlertDialog dialogSaying(String message) {
        // Searches every dialog shown during the test and skips dismissed ones, so only a dialog
        // still on screen can match.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && message.equals(shadowOf((AlertDialog) dialog).getMessage().toString())) {
                return (AlertDialog) dialog;
            }
        }
        // An AssertionError, so a missing dialog fails the test and names the expected message.
        throw new AssertionError("no dialog saying " + message);
    }

    private static void collectPickers(View view, List<View> pickers) {
        // A picker is taken whole; its own child views are not searched.
        if (view instanceof DatePicker || view instanceof TimePicker) {
            pickers.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectPickers(((ViewGroup) view).getChildAt(i), pickers);
            }
        }
    }

    private File picture(String name) throws Exception {
        // Placed in the app's cache directory so the screens can read it by path or file URI.
        File file = new File(app.getCacheDir(), name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        out.write(Images.placeholder(name));
        // Closed before the file is returned, so its bytes are complete when a screen reads them.
        out.close();
        return file;
    }

    private static View row(RecyclerView list, int position) {
        // Idles first so work posted since the list was shown has run; a position with no bound
        // holder gives null and fails on itemView.
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void anEventFilledThroughEachScreenIsPublishedAsFilled() throws Exception {
        // User 1 is the submitter the stored record later shows as submitId.
        backend.signIn("1");
        // Two nulls open the form for a new event, as the draft test also does.
        EditActivitiesMainActivity form = open(EditActivitiesMainActivity.class,
                EditActivitiesMainActivity.getStartUpIntent(app, null, null));

        // The poster: a picture from the gallery, clipped.
        click(form, R.id.lly_add);
        // The positive choice of the poster dialog leads to the gallery; the draft test presses
        // the negative one to keep the default poster.
        press(DialogInterface.BUTTON_POSITIVE);
        Intent gallery = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The gallery's answer is a file URI for a cached picture; the clip screen the form asks
        // for next is opened and confirmed.
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture("poster_600x400"))));
        confirm(follow(form, ActivitiesClipImageActivity.class), form);
        // Once a picture is clipped, the poster shows in place of the add button.
        assertTrue(form.findViewById(R.id.iv_poster).isShown());
        assertFalse(form.findViewById(R.id.lly_add).isShown());

        ActivitiesSortActivity sort = tap(form, R.id.lly_sort, ActivitiesSortActivity.class);
        // The first category row opens its subcategories, and the first subcategory row picks one.
        // Results then go back innermost first, subcategory to category to form, giving the
        // record's pcatid and catid.
        row((RecyclerView) sort.findViewById(R.id.ac_sec), 0).findViewById(R.id.cate_title).performClick();
        SortSecondaryActivity subs = follow(sort, SortSecondaryActivity.class);
        row((RecyclerView) subs.findViewById(R.id.ac_sec), 0).findViewById(R.id.price).performClick();
        answer(sort, subs);
        answer(form, sort);
        assertEquals("爵士", text(form, R.id.tv_sort_value));

        title(form, "屋顶爵士夜");

        // Every Friday evening from May to June.
        ActivitiesTimeActivity time = tap(form, R.id.lly_time, ActivitiesTimeActivity.class);
        ActivitiesTimeWeekActivity week = tap(time, R.id.lly_week_time, ActivitiesTimeWeekActivity.class);
        click(week, R.id.lly_common_date);
        // Date span first, then the daily time span; each pick sets its start and end and confirms
        // them.
        pick(new int[]{2035, 5, 1}, new int[]{2035, 6, 30});
        click(week, R.id.lly_common_time);
        pick(new int[]{20, 0}, new int[]{23, 0});
        ((GridView) week.findViewById(R.id.week_grid)).getChildAt(4).performClick();
        // Grid child 4 was tapped just above, and the summary below shows it as Friday, so the
        // grid's first cell is Monday.
        confirm(week, time);
        answer(form, time);
        // Date span, weekday and time span are joined into the form's single time line.
        assertEquals("05月01日-06月30日 每周五 20:00-23:00", text(form, R.id.tv_time_value));

        CityAddressActivity place = tap(form, R.id.lly_place, CityAddressActivity.class);
        type(place, R.id.search_input, "低语");
        // The first result of the place search is taken; the record's storeId comes from it.
        row((RecyclerView) place.findViewById(R.id.rec_city_address), 0).findViewById(R.id.city_address_item).performClick();
        answer(form, place);

        // A text, then a picture from the picker (its button shows with the keyboard).
        ActivitiesInstructionActivity about = tap(form, R.id.lly_instruction, ActivitiesInstructionActivity.class);
        type(about, R.id.instruction_txt, "楼顶露台上的爵士三重奏。");
        ImageSelectorActivity pictures = tap(about, R.id.intr_add_image, ImageSelectorActivity.class);
        // The selector's result is set by hand: a list holding one picture path, under the key the
        // description screen reads.
        pictures.setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra(ImageSelectorActivity.EXTRA_RESULT,
                new ArrayList<String>(Arrays.asList(picture("stage_640x480").getPath()))));
        pictures.finish();
        // The picture goes back to the description screen, which puts it after the text; the
        // stored content then holds a text block followed by a picture block.
        answer(about, pictures);
        confirm(about, form);
        assertEquals("楼顶露台上的爵士三重奏。", text(form, R.id.tv_instruction_value));

        // Two prices in yen.
        ActivitiesPriceActivity price = tap(form, R.id.lly_price, ActivitiesPriceActivity.class);
        ActivityPayActivity pay = tap(price, R.id.activity_pay, ActivityPayActivity.class);
        ActivityPriceTypeActivity currency = tap(pay, R.id.currency, ActivityPriceTypeActivity.class);
        // Row 1 of the currency list filled in currencies().
        row((RecyclerView) currency.findViewById(R.id.price_type), 1).performClick();
        answer(pay, currency);
        type(pay, R.id.price, "120");
        // addPrice adds a second price row under time_add_layout, and that row's second_price
        // field gets the other amount.
        click(pay, R.id.addPrice);
        ((EditText) ((ViewGroup) pay.findViewById(R.id.time_add_layout)).getChildAt(0).findViewById(R.id.second_price)).setText("80");
        confirm(pay, price);
        answer(form, price);
        // Amounts typed as 120 then 80 show lowest first, as 80-120 after the currency code, while
        // the record keeps them in entry order.
        assertEquals("JPY 80-120", text(form, R.id.tv_price_value));

        ActivitiesTelActivity tel = tap(form, R.id.lly_tel, ActivitiesTelActivity.class);
        type(tel, R.id.tel_content, "021-63330003");
        confirm(tel, form);
        ActivitiesNetActivity net = tap(form, R.id.lly_net, ActivitiesNetActivity.class);
        type(net, R.id.net_content, "jazz.example.com");
        confirm(net, form);

        // Confirming the submit dialog sends the event; the form finishes only when the save
        // succeeds.
        submit(form).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(form.isFinishing());
        JSONObject event = backend.state().first("activities", "title", "屋顶爵士夜");
        // Expected in order: status 0, the same value an edited event returns to; submitter 1;
        // parent and child category; store; pay type 2; currency; phone; website.
        assertEquals(Arrays.asList("0", "1", "41", "411", "1003", "2", "JPY", "021-63330003", "jazz.example.com"),
                Arrays.asList(event.getString("status"), event.getString("submitId"), event.getString("pcatid"),
                        event.getString("catid"), event.getString("storeId"), event.getString("payType"),
                        event.getString("payUnit"), event.getString("mobile"), event.getString("website")));
        assertEquals(Arrays.asList("120", "80"), JSON.parseArray(event.getString("payNum"), String.class));
        // Both the poster and the description picture must have been uploaded to the backend
        // server before the save.
        String uploaded = backend.server().getBaseUrl() + "upload/";
        assertTrue(event.getString("headpic").startsWith(uploaded));
        List<JSONObject> blocks = JSON.parseArray(event.getString("content"), JSONObject.class);
        assertEquals("楼顶露台上的爵士三重奏。", blocks.get(0).getString("content"));
        assertTrue(blocks.get(1).getString("content").startsWith(uploaded));

        // Reopening the saved event's page shows its stored record with the same title and time
        // line.
        ActivityDetailActivity detail = open(ActivityDetailActivity.class,
                ActivityDetailActivity.getStartUpIntent(app, event.getString("id"), "0", true));
        assertEquals("屋顶爵士夜", text(detail, R.id.big_title));
        assertEquals("05月01日-06月30日 每周五 20:00-23:00", text(detail, R.id.activity_time_txt));
    }

    /** The edit screen of my event "3", opened from its page. */
    private EditActivitiesMainActivity editMyEvent() {
        backend.signIn("1");
        // Event 3 is opened from its own page, whose edit button starts the form in edit mode; the
        // title text confirms that mode.
        ActivityDetailActivity detail = open(ActivityDetailActivity.class,
                ActivityDetailActivity.getStartUpIntent(app, "3", "1", true));
        EditActivitiesMainActivity form = tap(detail, R.id.activity_edit, EditActivitiesMainActivity.class);
        assertEquals(app.getString(R.string.activity_edit), text(form, R.id.text_title));
        return form;
    }

    @Test
    public void myEventEditedToASpanOfDaysGoesBackToReviewAndShowsThem() {
        EditActivitiesMainActivity form = editMyEvent();
        // Nothing has changed yet, so submit starts disabled.
        assertFalse(form.findViewById(R.id.bt_submit).isEnabled());
        ActivitiesTimeActivity time = tap(form, R.id.lly_time, ActivitiesTimeActivity.class);
        ActivitiesTimeOnceActivity once = tap(time, R.id.lly_one_time, ActivitiesTimeOnceActivity.class);
        click(once, R.id.lly_common_date);
        pick(new int[]{2035, 5, 1}, new int[]{2035, 5, 3});
        click(once, R.id.lly_common_time);
        pick(new int[]{10, 0}, new int[]{18, 0});
        confirm(once, time);
        answer(form, time);
        // With no weekday repeat, the line holds just the date span and the time span.
        assertEquals("05月01日-05月03日 10:00-18:00", text(form, R.id.tv_time_value));

        submit(form).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(form.isFinishing());
        // The edit lands on the same record 3, with status back to 0 and the old title kept.
        JSONObject event = backend.state().activity("3");
        assertEquals(Arrays.asList("0", "城市光影摄影展", "1"), Arrays.asList(event.getString("status"),
                event.getString("title"), event.getString("timeType")));
        // The end date is stored in the timeConfig JSON as year-month-day text.
        assertEquals("2035-05-03", JSON.parseObject(event.getString("timeConfig")).getString("endDate"));
        ActivityDetailActivity detail = open(ActivityDetailActivity.class,
                ActivityDetailActivity.getStartUpIntent(app, "3", "0", true));
        assertEquals("05月01日-05月03日 10:00-18:00", text(detail, R.id.activity_time_txt));
    }

    @Test
    public void myFreeEventCanBeGivenAPrice() {
        EditActivitiesMainActivity form = editMyEvent();
        ActivitiesPriceActivity price = tap(form, R.id.lly_price, ActivitiesPriceActivity.class);
        ActivityPayActivity pay = tap(price, R.id.activity_pay, ActivityPayActivity.class);
        type(pay, R.id.price, "60");
        confirm(pay, price);
        answer(form, price);
        // No currency was chosen, so the price shows with the first currency from @Before.
        assertEquals("CNY 60", text(form, R.id.tv_price_value));
    }

    @Test
    public void anEventWithoutADescriptionIsNotSentAndThePreviewSaysSo() {
        // Posted from the web without one.
        backend.state().activity("3").put("content", "");
        // With the stored content emptied, the edit form opens without a description.
        EditActivitiesMainActivity form = editMyEvent();
        title(form, "城市光影摄影展（加场）");
        // A new title alone does not enable submit while the description is empty.
        assertFalse(form.findViewById(R.id.bt_submit).isEnabled());
        // Tapping the first row of the title-bar menu dialog shows the fill hint toast instead of
        // going on.
        click(form, R.id.iv_title_function);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.window_mine_info_first_relativeLayout).performClick();
        assertEquals(app.getString(R.string.activity_fill_hint), ShadowToast.getTextOfLatestToast());

        ActivitiesInstructionActivity about = tap(form, R.id.lly_instruction, ActivitiesInstructionActivity.class);
        type(about, R.id.instruction_txt, "加场：夜间导览。");
        confirm(about, form);
        // Once the description is filled in, submit is enabled.
        assertTrue(form.findViewById(R.id.bt_submit).isEnabled());
        // Nothing was sent: the backend still holds the old title.
        assertEquals("城市光影摄影展", backend.state().activity("3").getString("title"));
    }

    @Test
    public void anEventDeletedMeanwhileIsRefusedAndTheFormStays() {
        EditActivitiesMainActivity form = editMyEvent();
        title(form, "城市光影摄影展（加场）");
        // The event disappears after the form has loaded it, so only the submit meets the missing
        // record.
        backend.state().remove("activities", "3");
        ButtonUtils.isFastDoubleClick(0);
        click(form, R.id.bt_submit);
        // The refusal arrives as a toast, and the form stays open with its input.
        assertEquals("活动不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void aDraftKeptOnLeavingComesBackOnTheNextOpen() {
        backend.signIn("1");
        // As the start-up settings leave it.
        SharedPrefUtil.instance(app).putString("MARS_DEFAULT_ACTIVITY_IMG_URL",
                backend.state().config().getJSONObject("app").getString("MARS_DEFAULT_ACTIVITY_IMG_URL"));
        // The same intent is used for both opens, so the second open is the same new-event form.
        Intent create = EditActivitiesMainActivity.getStartUpIntent(app, null, null);
        EditActivitiesMainActivity form = open(EditActivitiesMainActivity.class, create);
        title(form, "周日早市");
        // No picture of one's own: the default poster under the title.
        click(form, R.id.lly_add);
        // Negative keeps the default poster, which later shows the title over it.
        press(DialogInterface.BUTTON_NEGATIVE);

        // Two days of their own.
        ActivitiesTimeActivity time = tap(form, R.id.lly_time, ActivitiesTimeActivity.class);
        ActivitiesTimeDefineActivity days = tap(time, R.id.lly_define_time, ActivitiesTimeDefineActivity.class);
        click(days, R.id.lly_common_date);
        // The later day is entered first and the earlier one in the added row, so the order shown
        // afterwards is the screen's own.
        pick(new int[]{2035, 5, 13}, new int[]{2035, 5, 13});
        click(days, R.id.lly_common_time);
        pick(new int[]{8, 0}, new int[]{12, 0});
        // add_button appends a second day row under time_add_layout; that row's date and time rows
        // open the same picker dialogs.
        click(days, R.id.add_button);
        View second = ((ViewGroup) days.findViewById(R.id.time_add_layout)).getChildAt(0);
        second.findViewById(R.id.lly_common_date).performClick();
        pick(new int[]{2035, 5, 6}, new int[]{2035, 5, 6});
        second.findViewById(R.id.lly_common_time).performClick();
        pick(new int[]{8, 0}, new int[]{12, 0});
        confirm(days, time);
        answer(form, time);

        ActivitiesPriceActivity price = tap(form, R.id.lly_price, ActivitiesPriceActivity.class);
        click(price, R.id.activity_free);
        answer(form, price);

        click(form, R.id.action_back);
        // The positive choice on leaving keeps the draft.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(form.isFinishing());

        form = open(EditActivitiesMainActivity.class, create);
        // On reopening, the positive choice of the prompt brings the draft back.
        press(DialogInterface.BUTTON_POSITIVE);
        // The poster overlay repeats the title because no picture was chosen, and the span runs
        // from the earliest day to the latest, 6 to 13, though 13 was entered first.
        assertEquals(Arrays.asList("周日早市", "周日早市", "05月06日-05月13日", "免费活动"),
                Arrays.asList(text(form, R.id.tv_theme_value), text(form, R.id.tv_poster_over),
                        text(form, R.id.tv_time_value), text(form, R.id.tv_price_value)));
        time = tap(form, R.id.lly_time, ActivitiesTimeActivity.class);
        days = tap(time, R.id.lly_define_time, ActivitiesTimeDefineActivity.class);
        second = ((ViewGroup) days.findViewById(R.id.time_add_layout)).getChildAt(0);
        // The reopened day screen lists the days in order, 6 then 13, each with its hours.
        assertEquals(Arrays.asList("05月06日", "08:00-12:00", "05月13日", "08:00-12:00"),
                Arrays.asList(text(days, R.id.tv_date_value), text(days, R.id.tv_time_value),
                        ((TextView) second.findViewById(R.id.tv_date_value)).getText().toString(),
                        ((TextView) second.findViewById(R.id.tv_time_value)).getText().toString()));
    }

    @Test
    public void timesAndContactsOutsideTheRulesAreRefusedWithTheirMessages() {
        // The sub-screens are opened directly with an empty value, without the form.
        ActivitiesTimeOnceActivity once = open(ActivitiesTimeOnceActivity.class,
                ActivitiesTimeOnceActivity.getStartIntent(app, ActivitiesTimeOnceActivity.class, ""));
        click(once, R.id.lly_common_date);
        // Each pick that breaks a rule shows its own toast: an end before the start, then a span
        // from month 5 to month 9, which exceeds three months.
        pick(new int[]{2035, 5, 3}, new int[]{2035, 5, 1});
        assertEquals("结束日期不能早于开始日期", ShadowToast.getTextOfLatestToast());
        click(once, R.id.lly_common_date);
        pick(new int[]{2035, 5, 1}, new int[]{2035, 9, 1});
        assertEquals("活动时长不能超过三个月", ShadowToast.getTextOfLatestToast());
        // On a single day the end time must come after the start.
        click(once, R.id.lly_common_date);
        pick(new int[]{2035, 5, 1}, new int[]{2035, 5, 1});
        click(once, R.id.lly_common_time);
        // On the same day, an end at 10 before a start at 18 is refused.
        pick(new int[]{18, 0}, new int[]{10, 0});
        assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());
        // No valid time was kept, so confirm refuses and the screen stays open.
        click(once, R.id.title_function);
        assertEquals("请填写完整的活动时间", ShadowToast.getTextOfLatestToast());
        assertFalse(once.isFinishing());

        ActivitiesTimeWeekActivity week = open(ActivitiesTimeWeekActivity.class,
                ActivitiesTimeWeekActivity.getStartIntent(app, ActivitiesTimeWeekActivity.class, "", null));
        click(week, R.id.lly_common_date);
        // A five-day span picked here is refused with the weekday message.
        pick(new int[]{2035, 5, 1}, new int[]{2035, 5, 5});
        assertEquals("日期范围内没有所选的星期", ShadowToast.getTextOfLatestToast());

        ActivitiesTelActivity tel = open(ActivitiesTelActivity.class,
                ActivitiesTelActivity.getStartIntent(app, ActivitiesTelActivity.class, ""));
        // Text that is not a phone number is refused with the registration screen's phone error.
        type(tel, R.id.tel_content, "电话请私信");
        click(tel, R.id.title_function);
        assertEquals(app.getString(R.string.regist_enter_error_phone), ShadowToast.getTextOfLatestToast());
        ActivitiesNetActivity net = open(ActivitiesNetActivity.class,
                ActivitiesNetActivity.getStartIntent(app, ActivitiesNetActivity.class, ""));
        // Text that is not a web address is refused in the same way.
        type(net, R.id.net_content, "见海报");
        click(net, R.id.title_function);
        assertEquals("请输入正确的网址", ShadowToast.getTextOfLatestToast());
        // Both screens stay open after refusing.
        assertFalse(tel.isFinishing() || net.isFinishing());
    }
}
