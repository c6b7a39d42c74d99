/*
 * Binds the views of MainActivityFragment. inject looks up each view id in the source with
 * findRequiredView and casts it into the matching fragment field. reset sets those same eleven
 * fields back to null, so a field added to one method needs the same entry in the other. The
 * quoted field description is what Butter Knife reports when a required view is missing, and a
 * view of the wrong type fails at the cast, so layout mismatches surface during injection rather
 * than later.
 */
package com.telvorix.mars.ui.view.business.main;

import android.view.View;

import butterknife.ButterKnife;

import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.widget.NoScrollViewPager;

// Generated code from Butter Knife. Do not modify!
public class MainActivityFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telvorix.mars.ui.view.business.main.MainActivityFragment target, Object source) {
    View view;
    // Ids and field names need not match: R.id.nothing fills mNothing, and R.id.rvScheduleList
    // fills rvMenuEventSetList just below.
    view = finder.findRequiredView(source, R.id.nothing, "field 'mNothing'");
    target.mNothing = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.rvScheduleList, "field 'rvMenuEventSetList'");
    target.rvMenuEventSetList = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, R.id.tvTitleMonth, "field 'tvTitleMonth'");
    target.tvTitleMonth = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.slSchedule, "field 'slSchedule'");
    target.slSchedule = (com.telvorix.mars.ui.view.widget.calendar.schedule.ScheduleLayout) view;
    view = finder.findRequiredView(source, R.id.calendar_parent, "field 'vCalendarParent'");
    target.vCalendarParent = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.pagersldingtab, "field 'vPagerStrip'");
    // The cast names the nested PagerSlidingTabStrip class in full, and it has to match the type
    // of vPagerStrip declared in the fragment.
    target.vPagerStrip = (com.telvorix.mars.ui.view.widget.calendar.PagerSlidingTabStrip.com.pagerSliding.PagerSlidingTabStrip) view;
    view = finder.findRequiredView(source, R.id.category_viewpager, "field 'vViewPager'");
    target.vViewPager = (NoScrollViewPager) view;
    view = finder.findRequiredView(source, R.id.all_date_parent, "field 'vAllDateParent'");
    target.vAllDateParent = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.base_list, "field 'mList'");
    target.mList = (com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.action_back, "field 'vActionBack'");
    target.vActionBack = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.text_title, "field 'vTextTitle'");
    target.vTextTitle = (android.widget.TextView) view;
  }

  /**
   * Clearing the fields drops the fragment's references to views of a layout it no longer shows.
   */
  public static void reset(com.telvorix.mars.ui.view.business.main.MainActivityFragment target) {
    target.mNothing = null;
    target.rvMenuEventSetList = null;
    target.tvTitleMonth = null;
    target.slSchedule = null;
    target.vCalendarParent = null;
    target.vPagerStrip = null;
    target.vViewPager = null;
    target.vAllDateParent = null;
    target.mList = null;
    target.vActionBack = null;
    target.vTextTitle = null;
  }
}
