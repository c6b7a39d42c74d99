/*
 * Prints a readable report of the app's start instead of asserting anything. run silences stderr
 * for the whole run and picks the first seeded city. It then calls launch for a logged-out start
 * and again after signing in user 1. Each launch prints the start screen's background, passes the
 * guide or the ad, cancels any dialog on the main screen and lists the rows of the first three
 * tabs. Every line goes to the stdout held in mOut.
 */
package com.telvorix.mars.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;
import com.telvorix.mars.testing.Backend;
import com.telvorix.mars.testing.Launch;
import com.telvorix.mars.testing.VisibleWindows;
import com.telvorix.mars.ui.view.business.main.MainActivity;
import com.telvorix.mars.ui.view.business.start.GuideActivity;
import com.telvorix.mars.ui.view.business.start.ad.AdActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (not part of the test run; see README):
 * {@code mvn -B -q -o test -Dtest=StartRun}. Starts the backend stand-in, points the app at it and
 * launches the app twice: a first start (guide, then the main screen, not logged in) and a later
 * one (the ad, then the main screen, logged in as user 1). On the main screen it taps each tab and
 * prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {

    @Rule
    public Backend backend = new Backend();

    @Rule
    public VisibleWindows windows = new VisibleWindows();

    /** The outside SDKs print their failures to stderr; the report goes to stdout alone. */
    private final PrintStream mOut = System.out;

    @Test
    public void run() {
        // The real stderr is kept so the finally block can restore it even when a launch throws.
        PrintStream err = System.err;
        // A stream whose write discards every byte, so anything printed to stderr during the run
        // is dropped.
        System.setErr(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
            }
        }));
        try {
            mOut.println("backend stand-in at " + backend.server().getBaseUrl());
            // The first row of the seeded cities table is chosen, so the city printed and set
            // matches the data the app will read.
            JSONObject city = backend.state().table("cities").get(0);
            Launch.grantPermissions();
            Launch.chooseCity(city.getString("id"), city.getString("name"));
            mOut.println("chosen city: " + city.getString("name") + " (id " + city.getString("id") + ")");
            mOut.println();
            mOut.println("== first start");
            launch();
            // Signing in between the launches makes the second start a logged-in one.
            backend.signIn("1");
            mOut.println();
            mOut.println("== second start (logged in as user 1)");
            launch();
        } finally {
            System.setErr(err);
        }
    }

    private void launch() {
        Launch launch = new Launch();
        Activity start = launch.start();
        // The start screen's background view is printed as image shown or not and whether it
        // animates.
        SimpleDraweeView background = Launch.splash(start);
        mOut.println(name(start) + ": background " + image(background));
        Activity screen = launch.next(10000);
        // Only the guide and the ad are tapped through; any other first screen goes straight to
        // waiting for the main screen.
        if (screen instanceof GuideActivity) {
            mOut.println(name(screen) + ": video, \"" + Launch.texts(screen.findViewById(R.id.jump_textveiw))
                    + "\" (tapped)");
            screen.findViewById(R.id.jump_textveiw).performClick();
        } else if (screen instanceof AdActivity) {
            mOut.println(name(screen) + ": the ad picture, \""
                    + Launch.texts(screen.findViewById(R.id.ad_activity_jump_textveiw)) + "\" (tapped)");
            screen.findViewById(R.id.ad_activity_jump_textveiw).performClick();
        }
        screen = launch.next(1000);
        MainActivity main = (MainActivity) screen;
        mOut.println(name(main) + ": city \"" + ((TextView) main.findViewById(R.id.action_loc_name)).getText()
                + "\", tabs: " + Launch.texts(main.getTabLayout()));
        // The latest dialog is reported with both button labels, then cancelled so it is closed
        // before the tabs are read.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            Button cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            mOut.println("  dialog: \"" + shadowOf(dialog).getMessage() + "\" [" + dialog.getButton(
                    DialogInterface.BUTTON_POSITIVE).getText() + "] [" + cancel.getText() + "] (tapped "
                    + cancel.getText() + ")");
            cancel.performClick();
            Launch.idle();
        }
        // Exactly the first three tabs are read, each listed with its row count and rows.
        for (int tab = 0; tab < 3; tab++) {
            List<String> rows = Launch.rows(Launch.tab(main, tab));
            mOut.println("  tab " + (tab + 1) + ": " + rows.size() + " rows");
            for (String row : rows) {
                mOut.println("    " + row);
            }
            // If reading a tab started a screen, the latest toast text and that screen's short
            // class name are printed with it.
            Intent started = shadowOf(main).getNextStartedActivity();
            if (started != null) {
                mOut.println("    toast \"" + ShadowToast.getTextOfLatestToast() + "\", opens "
                        + started.getComponent().getShortClassName());
            }
        }
        // Leaving ends this launch before the second start begins.
        launch.leave();
    }

    private static String name(Activity activity) {
        return activity.getClass().getSimpleName();
    }

    private static String image(SimpleDraweeView view) {
        // A view counts as animated only when it has a controller and that controller has an
        // animatable; hasImage says whether any image is set.
        boolean animated = view.getController() != null && view.getController().getAnimatable() != null;
        return (view.getHierarchy().hasImage() ? "image shown" : "no image") + (animated ? " (animated)" : "");
    }
}
