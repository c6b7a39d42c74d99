/*
 * Binds the views of AllActivityActivity's layout to its fields and later clears them. inject
 * resolves each id through the finder against the given source and casts the found view to the
 * type its field declares. It must run after the layout is in place. reset sets the same thirteen
 * fields back to null, so inject and reset must cover an identical field list.
 */
package com.telvorix.mars.ui.view.business.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.widget.calendar.PagerSlidingTabStrip.com.pagerSliding.PagerSlidingTabStrip;
import com.telvorix.mars.ui.view.widget.calendar.schedule.ScheduleLayout;

public class AllActivityActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails with the given field description instead of returning null,
   * so a missing id stops injection at that field. A view whose class differs from the field type
   * fails at the cast that follows.
   */
  public static void inject(ButterKnife.Finder finder, final AllActivityActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nothing, "field 'mNothing'");
    target.mNothing = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.rvScheduleList, "field 'rvMenuEventSetList'");
    target.rvMenuEventSetList = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.tvTitleMonth, "field 'tvTitleMonth'");
    target.tvTitleMonth = (TextView) view;
    view = finder.findRequiredView(source, R.id.slSchedule, "field 'slSchedule'");
    target.slSchedule = (ScheduleLayout) view;
    view = finder.findRequiredView(source, R.id.calendar_parent, "field 'vCalendarParent'");
    target.vCalendarParent = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.pagersldingtab, "field 'vPagerStrip'");
    target.vPagerStrip = (PagerSlidingTabStrip) view;
    view = finder.findRequiredView(source, R.id.category_viewpager, "field 'vViewPager'");
    target.vViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.all_date_parent, "field 'vAllDateParent'");
    target.vAllDateParent = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.action_back, "field 'vActionBack'");
    target.vActionBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.text_title, "field 'vTextTitle'");
    target.vTextTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.all_date_txt, "field 'vAllDateTxt'");
    target.vAllDateTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.rlScheduleList, "field 'vRlScheduleList'");
    target.vRlScheduleList = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.choose_all_date, "field 'vChooseAllDate'");
    target.vChooseAllDate = (TextView) view;
  }

  /**
   * Dropping the references lets the views be collected once the screen is gone; after this, any
   * field access by the activity sees null.
   */
  public static void reset(AllActivityActivity target) {
    target.mNothing = null;
    target.rvMenuEventSetList = null;
    target.tvTitleMonth = null;
    target.slSchedule = null;
    target.vCalendarParent = null;
    target.vPagerStrip = null;
    target.vViewPager = null;
    target.vAllDateParent = null;
    target.vActionBack = null;
    target.vTextTitle = null;
    target.vAllDateTxt = null;
    target.vRlScheduleList = null;
    target.vChooseAllDate = null;
  }
}
