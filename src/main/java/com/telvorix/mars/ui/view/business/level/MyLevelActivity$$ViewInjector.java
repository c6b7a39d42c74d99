/*
 * Binds the level screen's layout views to the fields of a MyLevelActivity, and routes clicks on
 * six of them to its single onClick method. inject works through the views in a fixed sequence.
 * For each one it fetches a required view from the source through the finder, casts it to the
 * field's declared type and stores it. For click targets it also attaches a listener that forwards
 * the clicked view. reset clears every stored reference, so inject must run before the activity
 * touches these fields.
 */
package com.telvorix.mars.ui.view.business.level;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.widget.LevelScrollView;
import com.telvorix.mars.ui.view.widget.LineIndicator;

/**
 * MyLevelActivity 注解注入类
 */
@SuppressWarnings("all")
public class MyLevelActivity$$ViewInjector {

    /**
     * Each lookup reuses the one local view variable. The description string names the field
     * and/or method that needs the id, and ButterKnife's findRequiredView fails with that text
     * when the id is absent from the source, stopping injection at that view.
     */
    public static void inject(ButterKnife.Finder finder, final MyLevelActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tx_upgrade_note, "field 'upgradeNote' and method 'onClick'");
        target.upgradeNote = (TextView) view;
        // The listener passes the clicked view to target.onClick, so the activity tells the
        // sources apart by v.getId(). The same pattern repeats for each click target below.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.bn_level_points_mobile, "field 'levelMobile' and method 'onClick'");
        target.levelMobile = (Button) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.bn_level_points_head, "field 'levelHead' and method 'onClick'");
        target.levelHead = (Button) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // From here down to the crown, views are stored as fields only and get no forwarding
        // listener.
        view = finder.findRequiredView(source, R.id.level_points_login, "field 'levelLogin'");
        target.levelLogin = (Button) view;
        view = finder.findRequiredView(source, R.id.level_progress, "field 'levelProgress'");
        target.levelProgress = (LineIndicator) view;
        view = finder.findRequiredView(source, R.id.tx_level_this, "field 'levelThis'");
        target.levelThis = (TextView) view;
        view = finder.findRequiredView(source, R.id.tx_level_next, "field 'levelNext'");
        target.levelNext = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_level_image, "field 'levelImage'");
        target.levelImage = (SimpleDraweeView) view;
        view = finder.findRequiredView(source, R.id.tx_level_points_mobile, "field 'levelPointMobile'");
        target.levelPointMobile = (TextView) view;
        view = finder.findRequiredView(source, R.id.tx_level_points_head, "field 'levelPointHead'");
        target.levelPointHead = (TextView) view;
        view = finder.findRequiredView(source, R.id.tx_level_points, "field 'levelPoint'");
        target.levelPoint = (TextView) view;
        view = finder.findRequiredView(source, R.id.tx_level_num, "field 'levelNum'");
        target.levelNum = (TextView) view;
        // The crown image is both a field and a click target, forwarded to the same onClick as the
        // buttons above.
        view = finder.findRequiredView(source, R.id.title_triangle, "field 'levelHeadCrown' and method 'onClick'");
        target.levelHeadCrown = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.level_privilege_horizontal, "field 'mHorizontalRecyclerView'");
        target.mHorizontalRecyclerView = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.level_scroll, "field 'levelScroll'");
        target.levelScroll = (LevelScrollView) view;
        view = finder.findRequiredView(source, R.id.level_open_title, "field 'levelTitle'");
        target.levelTitle = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.level_head, "field 'levelMyHead'");
        target.levelMyHead = (LinearLayout) view;
        // The back image is only stored here; the activity attaches its own back listener after
        // injection.
        view = finder.findRequiredView(source, R.id.action_back, "field 'mBack'");
        target.mBack = (ImageView) view;
        view = finder.findRequiredView(source, R.id.text_title, "field 'mTitle'");
        target.mTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.title_loading, "field 'titleLoading'");
        target.titleLoading = (ImageView) view;
        // These two text views are click targets with no backing field. They are looked up only to
        // attach the listener, which is why reset never mentions them.
        view = finder.findRequiredView(source, R.id.tx_privilege_note, "method 'onClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tx_upgrade_method, "method 'onClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
    }

    /**
     * Nulls the twenty field references that inject set. Listeners already attached stay on the
     * views themselves.
     */
    public static void reset(MyLevelActivity target) {
        target.upgradeNote = null;
        target.levelMobile = null;
        target.levelHead = null;
        target.levelLogin = null;
        target.levelProgress = null;
        target.levelThis = null;
        target.levelNext = null;
        target.levelImage = null;
        target.levelPointMobile = null;
        target.levelPointHead = null;
        target.levelPoint = null;
        target.levelNum = null;
        target.levelHeadCrown = null;
        target.mHorizontalRecyclerView = null;
        target.levelScroll = null;
        target.levelTitle = null;
        target.levelMyHead = null;
        target.mBack = null;
        target.mTitle = null;
        target.titleLoading = null;
    }
}
