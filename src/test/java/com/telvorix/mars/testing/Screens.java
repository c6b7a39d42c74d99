/*
 * Walks a laid-out view tree and lists, one line each, the shown controls a user could not see or
 * touch. collect visits each visible view not hidden on purpose, and fault checks it in turn for
 * size, place, visibility, content, text contrast and a real touch. faults then compares the text
 * views that passed, pair by pair, for overlap. tap and reached send touches to the root view and
 * move the main looper's clock forward, so handlers and press states take effect. Every check
 * reads sizes and positions, so the tree must already be measured and laid out.
 */
package com.telvorix.mars.testing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Checks a screen as a phone's user meets it: each shown control (a clickable view, a field, a
 * text) has a size, lies on the screen (or in a list, page or scroller that brings it there),
 * shows something, is not in its background's colour, and a finger on it reaches it.
 */
public final class Screens {

    /** Taps the view by touch at its centre, as a finger does, and lets the screen react. */
    public static void tap(View view) {
        // centre gives the middle of the visible part in window coordinates, which is what the
        // root's dispatchTouchEvent takes.
        float[] at = centre(view);
        View root = view.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        // UP follows DOWN by 50 ms, well under the long-press timeout, so the view sees a tap.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
        // The 400 ms let posted click handlers and animations started by the tap finish.
        settle(root, 400);
    }

    /** Lets the time pass, drawing frames as a device does, so that sliding panels (a drawer) settle. */
    public static void settle(View root, int ms) {
        // The root must have a size: a 0 width or height makes createBitmap throw.
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Runs ms / 16 frames of 16 ms each. For example, 400 gives 25 frames, and a remainder
        // under 16 is dropped.
        for (int i = 0; i < ms / 16; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Drawing each frame lets animations that advance while drawing move on.
            root.draw(new Canvas(frame));
        }
    }

    /** The first clickable view in the view, itself included, or null. */
    public static View clickable(View view) {
        // Search is depth-first, parent first, so a clickable parent wins over its clickable
        // children.
        if (view.isClickable()) {
            return view;
        }
        // The instanceof test sits in the loop condition, so a leaf view never loops.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The faults of the shown controls under the root, one line each; empty when usable. */
    public static List<String> faults(View root) {
        List<String> faults = new ArrayList<String>();
        List<View> texts = new ArrayList<View>();
        // The size of the tree's top view serves as the screen bounds for every control.
        collect(root, root, faults, texts, root.getRootView().getWidth(), root.getRootView().getHeight());
        // Each pair is checked once, with j after i. For example, 4 texts give 6 checks.
        for (int i = 0; i < texts.size(); i++) {
            for (int j = i + 1; j < texts.size(); j++) {
                Rect a = new Rect();
                Rect b = new Rect();
                // intersect shrinks a to the overlap. Overlaps of 2 px or less on a side are taken
                // as shared edges, not faults.
                if (texts.get(i).getGlobalVisibleRect(a) && texts.get(j).getGlobalVisibleRect(b)
                        && a.intersect(b) && a.width() > 2 && a.height() > 2) {
                    // The later view in tree order is reported as lying on the earlier one.
                    faults.add(name(texts.get(j)) + ": lies on " + name(texts.get(i)));
                }
            }
        }
        return faults;
    }

    private static void collect(View root, View view, List<String> faults, List<View> texts, int width, int height) {
        // A hidden view stops the walk, so its whole subtree is skipped.
        if (view.getVisibility() != View.VISIBLE || hiddenOnPurpose(root, view)) {
            return;
        }
        // A TextView counts as text only when it is not blank after trimming.
        boolean text = view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0;
        if (view.isClickable() || view instanceof EditText || text) {
            String fault = fault(root, view, width, height);
            if (fault != null) {
                faults.add(name(view) + ": " + fault);
            } else if (view instanceof TextView) {
                texts.add(view);
            }
        }
        // Children are visited whether or not the parent itself had a fault.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(root, ((ViewGroup) view).getChildAt(i), faults, texts, width, height);
            }
        }
    }

    private static String fault(View root, View view, int width, int height) {
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() == 0) {
            return null; // a box the code fills, empty now: nothing to show or touch
        }
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return "0 px (" + view.getWidth() + "x" + view.getHeight() + ")";
        }
        // The place as laid out, before the view's own rotation or scale (a turned button).
        View parent = view.getParent() instanceof View ? (View) view.getParent() : view;
        int[] at = new int[2];
        // The place is the parent's window location plus the view's layout offset minus the
        // parent's scroll. For example, parent at 0,100, view left 20, top 30 and scrollY 10 gives
        // 20,120.
        parent.getLocationInWindow(at);
        // A view with no View parent uses its own location unchanged.
        if (parent != view) {
            at[0] += view.getLeft() - parent.getScrollX();
            at[1] += view.getTop() - parent.getScrollY();
        }
        // Each axis is checked against the screen only when no scrolling ancestor can bring the
        // view in along it.
        boolean across = scrolls(root, view, true);
        boolean down = scrolls(root, view, false);
        // A 1 px slack is allowed on each side. For example, on a 480 px screen a view at x 400
        // fits with width 81 but not with width 82.
        if (!across && (at[0] < -1 || at[0] + view.getWidth() > width + 1)
                || !down && (at[1] < -1 || at[1] + view.getHeight() > height + 1)) {
            return "off the screen at " + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight();
        }
        if (!view.getGlobalVisibleRect(new Rect())) {
            // A view with no visible part is accepted inside a scroller, since scrolling may show
            // it. Otherwise it is clipped away.
            return across || down ? null : "covered by its parent at " + at[0] + "," + at[1];
        }
        if (!showsSomething(view)) {
            return "shows neither a word nor a picture";
        }
        // A null background, meaning a picture, never matches, so text over pictures is not
        // flagged.
        if (view instanceof TextView && sameColour(((TextView) view).getCurrentTextColor(), background(view))) {
            return "text in the colour of its background";
        }
        // Scrollers and disabled views skip the touch test.
        if (view.isClickable() && view.isEnabled() && !isScroller(view) && !reached(view)) {
            return "not reached by a touch";
        }
        return null;
    }

    /** Behind a closed drawer, or moved out above or left of its parent (a pull header). */
    private static boolean hiddenOnPurpose(View root, View view) {
        for (View v = view; v != root && v.getParent() instanceof View; v = (View) v.getParent()) {
            View parent = (View) v.getParent();
            // A DrawerLayout child with a non-zero gravity is a drawer panel, and while closed it
            // counts as hidden.
            if (parent instanceof DrawerLayout && ((DrawerLayout.LayoutParams) v.getLayoutParams()).gravity != 0
                    && !((DrawerLayout) parent).isDrawerOpen(v)) {
                return true;
            }
            // A view that ends at or above its parent's scrolled top, or left of its scrolled
            // left, is hidden, translation included. A view starting below the visible bottom of a
            // parent with negative bottom padding is hidden too.
            if (v.getBottom() + v.getTranslationY() <= parent.getScrollY()
                    || v.getRight() + v.getTranslationX() <= parent.getScrollX()
                    || parent.getPaddingBottom() < 0 && v.getTop() >= parent.getHeight() + parent.getScrollY()) {
                return true;
            }
        }
        return false;
    }

    private static boolean scrolls(View root, View view, boolean across) {
        // Any ancestor up to the root counts, not only the direct parent.
        for (View v = view; v != root && v.getParent() instanceof View; v = (View) v.getParent()) {
            View p = (View) v.getParent();
            // A RecyclerView's axis comes from its layout manager; each other container type
            // stands for one fixed axis.
            if (across ? p instanceof HorizontalScrollView || p instanceof ViewPager
                    || p instanceof RecyclerView && isHorizontal((RecyclerView) p)
                    : p instanceof ScrollView || p instanceof NestedScrollView || p instanceof AbsListView
                    || p instanceof RecyclerView && !isHorizontal((RecyclerView) p)) {
                return true;
            }
        }
        return false;
    }

    /** A list or scroller: it takes a touch to scroll, and presses its rows, not itself. */
    private static boolean isScroller(View view) {
        return view instanceof AdapterView || view instanceof RecyclerView || view instanceof ScrollView
                || view instanceof NestedScrollView || view instanceof HorizontalScrollView;
    }

    private static boolean isHorizontal(RecyclerView list) {
        RecyclerView.LayoutManager manager = list.getLayoutManager();
        // A list with no layout manager counts as vertical.
        return manager != null && manager.canScrollHorizontally();
    }

    private static boolean showsSomething(View view) {
        // Any background counts, even a transparent one.
        if (view.getBackground() != null) {
            return true;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            for (Drawable d : text.getCompoundDrawables()) {
                if (d != null) {
                    return true;
                }
            }
            // An EditText counts even when empty. Other text counts by raw length, without
            // trimming.
            return text.getText().length() > 0 || text instanceof EditText;
        }
        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() != null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                // A child counts only when it is visible, has a size and itself shows something.
                if (child.getVisibility() == View.VISIBLE && child.getWidth() > 0 && child.getHeight() > 0
                        && showsSomething(child)) {
                    return true;
                }
            }
            return false;
        }
        // Views that are not text, image or group are taken to show something.
        return true;
    }

    /** The colour behind the view: the nearest background's, else the window's; null if a picture. */
    private static Integer background(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            // getCurrent picks the drawable for the current state, for example the active item of
            // a state list.
            Drawable bg = v.getBackground() == null ? null : v.getBackground().getCurrent();
            // Colours with alpha below 0x40 are treated as see-through, so the search moves on to
            // the parent.
            if (bg instanceof ColorDrawable && Color.alpha(((ColorDrawable) bg).getColor()) >= 0x40) {
                return ((ColorDrawable) bg).getColor();
            }
            if (bg instanceof GradientDrawable && ((GradientDrawable) bg).getColor() != null) {
                // A gradient's colour is taken for the view's current state, with white when no
                // state matches.
                return ((GradientDrawable) bg).getColor().getColorForState(v.getDrawableState(), Color.WHITE);
            }
            // Any other drawable counts as a picture, so no single colour can be compared.
            if (bg != null && !(bg instanceof ColorDrawable)) {
                return null;
            }
        }
        // With no colour found anywhere up the tree, the window is assumed to be white.
        return Color.WHITE;
    }

    private static boolean sameColour(int a, Integer b) {
        // The summed channel difference must be under 60, and alpha is ignored. For example,
        // #333333 on #222222 gives 17 × 3 = 51, so it matches.
        return b != null && Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                + Math.abs(Color.blue(a) - Color.blue(b)) < 60;
    }

    /** A finger down at the view's centre, or at a quarter of its width or height, presses it. */
    private static boolean reached(View view) {
        float[] at = centre(view);
        Rect shown = new Rect();
        view.getGlobalVisibleRect(shown);
        // Five points are tried: the centre, then a quarter of the width left and right, then a
        // quarter of the height up and down. For example, a 200x80 view gives ±50 px across and
        // ±20 px down.
        float[][] points = {{0, 0}, {-shown.width() / 4f, 0}, {shown.width() / 4f, 0},
                {0, -shown.height() / 4f}, {0, shown.height() / 4f}};
        View root = view.getRootView();
        for (float[] point : points) {
            long t = SystemClock.uptimeMillis();
            float x = at[0] + point[0];
            float y = at[1] + point[1];
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            // Holding past the tap timeout lets views inside scrolling containers, which delay
            // their press, reach the pressed state.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + 10));
            // The view counts as reached if it or any descendant is pressed.
            boolean pressed = pressed(view);
            // CANCEL ends the touch instead of UP, so the check never fires a click.
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_CANCEL, x, y, 0));
            if (pressed) {
                return true;
            }
        }
        return false;
    }

    private static boolean pressed(View view) {
        if (view.isPressed()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (pressed(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static float[] centre(View view) {
        Rect shown = new Rect();
        view.getGlobalVisibleRect(shown);
        int[] window = new int[2];
        int[] screen = new int[2];
        view.getLocationInWindow(window);
        view.getLocationOnScreen(screen);
        // The visible rect is in screen coordinates. Subtracting the screen location and adding
        // the window location turns it into window coordinates. For example, a screen offset of
        // 0,50 over a window at 0,0 moves y up by 50.
        return new float[] {shown.exactCenterX() - screen[0] + window[0], shown.exactCenterY() - screen[1] + window[1]};
    }

    private static String name(View view) {
        String id = "";
        try {
            id = view.getId() == View.NO_ID ? "" : "#" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException unnamed) {
            // An id with no resource entry makes the lookup throw, so the raw number is shown
            // instead.
            id = "#" + view.getId();
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return view.getClass().getSimpleName() + id + text;
    }
}
