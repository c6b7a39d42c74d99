package com.telvorix.mars.testing;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.business.main.MainActivity;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.telvorix.mars.utils.SharedPrefUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Launches the app as the home screen does and follows it from screen to screen; reads what a
 * screen shows.
 */
public final class Launch {

    /** The screen open now. */
    private ActivityController<? extends Activity> mCurrent;

    /** Grants location and storage, as a user answering the start screens' requests does. */
    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * As installed on a device without Google's services: the network granted, no ad-id service
     * (the host binds any service with a null binder, and the Facebook SDK's ad-id lookup throws on it).
     */
    public static void asOnADeviceWithoutGoogleServices() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        shadowOf(RuntimeEnvironment.getApplication())
                .declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    /** Leaves the city chosen as the city list does (CityListAdapter). */
    public static void chooseCity(String id, String name) {
        SharedPrefUtil prefs = SharedPrefUtil.instance(RuntimeEnvironment.getApplication());
        prefs.putString("shared_pref_key_current_city_id", id);
        prefs.putString("shared_pref_key_current_city_name", name);
    }

    /** Opens the manifest's launcher activity (the enabled one: libraries' start disabled). */
    public Activity start() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        for (ResolveInfo found : app.getPackageManager().queryIntentActivities(main, 0)) {
            if (found.activityInfo.enabled) {
                main.setComponent(new ComponentName(app, found.activityInfo.name));
                return open(main);
            }
        }
        throw new AssertionError("no launcher activity");
    }

    /** Waits (idling the main looper) until the screen open now starts another, and opens it. */
    public Activity next(long timeoutMs) {
        Activity from = mCurrent.get();
        long end = System.currentTimeMillis() + timeoutMs;
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) == null) {
            idle();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
            }
            pause();
        }
        idle();
        if (from.isFinishing()) {
            mCurrent.pause().stop().destroy();
        } else {
            mCurrent.pause().stop();
        }
        return open(intent);
    }

    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(
                    intent.getComponent().getClassName());
            mCurrent = Robolectric.buildActivity(cls, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        idle();
        return mCurrent.get();
    }

    /** Closes the screen open now, as leaving the app does. */
    public void leave() {
        mCurrent.pause().stop().destroy();
    }

    /** Lets real time pass (the start screens' timers run on it), not the looper's clock. */
    public static void pause() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the start screen run until its background picture is shown; returns that view. */
    public static SimpleDraweeView splash(Activity start) {
        SimpleDraweeView background = (SimpleDraweeView) start.findViewById(R.id.start_bg);
        for (int i = 0; i < 100 && !background.getHierarchy().hasImage(); i++) {
            idle();
            pause();
        }
        return background;
    }

    /** Taps the tab at the index in MainActivity's tab strip and returns the page's list. */
    public static PullToRefreshRecyclerView tab(MainActivity main, int index) {
        ViewGroup strip = (ViewGroup) main.getTabLayout().getChildAt(0);
        strip.getChildAt(index).performClick();
        idle();
        int[] lists = {R.id.home_list, R.id.discovery_list, R.id.moment_list};
        ViewGroup pager = (ViewGroup) main.findViewById(R.id.home_view_pagers);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View list = pager.getChildAt(i).findViewById(lists[index]);
            if (list != null) {
                return (PullToRefreshRecyclerView) list;
            }
        }
        throw new AssertionError("no list on tab " + index);
    }

    /** Pulls the list down past its header and lets go. */
    public static void pullDown(View list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 1000; y += 60) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1000, 0));
        idle();
    }

    /** Each row of the list: its kind and the texts it shows, laid out at the list's width. */
    public static List<String> rows(PullToRefreshRecyclerView list) {
        RecyclerView view = list.getRefreshableView();
        RecyclerView.Adapter adapter = view.getAdapter();
        int width = view.getWidth() > 0 ? view.getWidth() : 480;
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(view, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View item = holder.itemView;
            item.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            item.layout(0, 0, item.getMeasuredWidth(), item.getMeasuredHeight());
            String texts = texts(item);
            rows.add("[" + holder.getClass().getSimpleName() + "] "
                    + (texts.length() > 0 ? texts : pictures(item) + " pictures"));
        }
        return rows;
    }

    /** The texts of the shown text views in the view, in order, joined by " | ". */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static int pictures(View view) {
        if (view instanceof SimpleDraweeView) {
            return ((SimpleDraweeView) view).getController() != null ? 1 : 0;
        }
        int count = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += pictures(((ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (text.length() > 0) {
                out.append(out.length() > 0 ? " | " : "").append(text.replace('\n', ' '));
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
