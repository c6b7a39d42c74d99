/*
 * A walk of the app's screens by touch that gathers layout faults instead of failing on the first
 * one. walk launches the app, passes the first screen, and on the main screen taps every tab, the
 * send menu's actions, the top bar's controls and the side menu's entries. Each tap goes through
 * follow, which checks and dismisses any dialog or pop-up, builds the screen the tap asked for,
 * checks it and destroys it. Every check feeds mFaults through check(String, View). The list is
 * shared by both walks and asserted empty once at the end.
 */
package com.telvorix.mars.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.telvorix.mars.R;
import com.telvorix.mars.testing.Backend;
import com.telvorix.mars.testing.Launch;
import com.telvorix.mars.testing.Screens;
import com.telvorix.mars.testing.VisibleWindows;
import com.telvorix.mars.ui.view.business.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * On a phone of 360 by 740 dp, follows each way in by touch from the start, logged out on the
 * first start and logged in on a later one: the guide or the ad, the main screen's tabs and their
 * first rows, its top bar and the side menu's entries, and each screen they open.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneWalkTest {

    @Rule
    public Backend backend = new Backend();

    @Rule
    public VisibleWindows windows = new VisibleWindows();

    /**
     * Each entry is a screen name followed by one fault from Screens.faults, kept once however
     * often that screen is checked.
     */
    private final List<String> mFaults = new ArrayList<String>();

    @Test
    public void eachScreenWithinThreeTouchesOfTheStartIsUsable() {
        // Permissions and a city are set before the first launch, so the walk starts at the guide
        // and not at a prompt.
        Launch.grantPermissions();
        Launch.chooseCity("2", "北京");
        walk(R.id.jump_textveiw);
        backend.signIn("1");
        walk(R.id.ad_activity_jump_textveiw);
        // Comparing with an empty list makes a failure print every fault gathered on both walks.
        assertEquals(new ArrayList<String>(), mFaults);
    }

    private void walk(int skip) {
        Launch launch = new Launch();
        launch.start();
        Activity first = launch.next(10000);
        check(first);
        Screens.tap(first.findViewById(skip));
        MainActivity main = (MainActivity) launch.next(1000);
        checkWindows();
        // The tab layout's first child holds one view per tab, so its child count is the number of
        // tabs.
        ViewGroup tabs = (ViewGroup) main.getTabLayout().getChildAt(0);
        for (int tab = 0; tab < tabs.getChildCount(); tab++) {
            Screens.tap(tabs.getChildAt(tab));
            check(main);
            RecyclerView list = Launch.tab(main, tab).getRefreshableView();
            // An empty tab, or a first row with no clickable view, is only checked and not
            // followed.
            if (list.getChildCount() > 0 && Screens.clickable(list.getChildAt(0)) != null) {
                follow(main, Screens.clickable(list.getChildAt(0)));
            }
        }
        // The send menu nests two levels: child 0 of the ray holds the actions, and child 1 is the
        // control that opens them.
        ViewGroup menu = (ViewGroup) main.findViewById(R.id.home_raymenu);
        ViewGroup ray = (ViewGroup) menu.getChildAt(0);
        ViewGroup actions = (ViewGroup) ray.getChildAt(0);
        for (int i = 0; i < actions.getChildCount(); i++) {
            // The menu is opened again before each action, because following the previous one
            // leaves it closed.
            Screens.tap(ray.getChildAt(1));
            check("send menu", menu);
            follow(main, actions.getChildAt(i));
        }
        for (int id : new int[] {R.id.location_layout, R.id.action_search, R.id.action_news, R.id.action_order}) {
            follow(main, main.findViewById(id));
        }
        ViewGroup side = (ViewGroup) main.findViewById(R.id.ll_menu);
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.main_drawer_layout);
        for (int i = 0; i < side.getChildCount(); i++) {
            Screens.tap(main.findViewById(R.id.action_user));
            check("side menu", side);
            // Entries that are hidden, themselves or through a parent, are checked with the drawer
            // but not tapped.
            if (side.getChildAt(i).isShown()) {
                follow(main, side.getChildAt(i));
            }
            // Closing the drawer and idling lets the next loop open it from a closed state.
            drawer.closeDrawers();
            Launch.idle();
        }
        // Leaving ends this launch, so the second walk starts a new one.
        launch.leave();
    }

    /** Taps the control and checks the screen it opens, then closes that screen. */
    @SuppressWarnings("unchecked")
    private void follow(Activity from, View control) {
        Screens.tap(control);
        checkWindows();
        // A tap that starts nothing, or starts an intent with no component, ends here after its
        // windows were checked.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return;
        }
        try {
            // The class comes from the intent's component name, and the cast to an Activity type
            // is unchecked.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            ActivityController<? extends Activity> opened = Robolectric.buildActivity(type, next).setup();
            Screens.settle(opened.get().getWindow().getDecorView(), 1000);
            check(opened.get());
            checkWindows();
            // Pausing, stopping and destroying the opened screen makes its lifecycle run to the
            // end before the next control is tapped.
            opened.pause().stop().destroy();
            Launch.idle();
            // Draining every recorded intent leaves the next follow call reading only what its own
            // tap started.
            while (shadowOf(from).getNextStartedActivity() != null) {
                // Screens the opened one started in turn are not followed.
            }
        } catch (ClassNotFoundException e) {
            // The class named by a started intent must exist, so failing to load it fails the
            // test.
            throw new AssertionError(e);
        }
    }

    /** Checks the dialog or pop-up shown now, and closes it. */
    private void checkWindows() {
        // Only the most recent dialog is looked at, and only while it is showing, so one already
        // dismissed is not checked again.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            check("dialog", dialog.getWindow().getDecorView());
            // Dismissing it keeps it from covering the next control to be tapped.
            dialog.dismiss();
        }
        // Pop-ups are tracked app-wide through the application's shadow, not per activity.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            check("pop-up", popup.getContentView().getRootView());
            popup.dismiss();
        }
        Launch.idle();
    }

    private void check(Activity screen) {
        check(screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
    }

    /**
     * The main screen is checked after every tab tap, so the contains test keeps its repeated
     * faults to one entry each.
     */
    private void check(String screen, View root) {
        for (String fault : Screens.faults(root)) {
            String line = screen + " " + fault;
            if (!mFaults.contains(line)) {
                mFaults.add(line);
            }
        }
    }
}
