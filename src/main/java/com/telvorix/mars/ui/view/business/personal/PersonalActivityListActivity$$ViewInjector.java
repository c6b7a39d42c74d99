/*
 * Binds the activity's five view fields by resource id. inject finds the sliding tab strip, the
 * pager, the title text, the current-selection text and the triangle image in the source and casts
 * each one to its field type. reset sets all five back to null.
 */
package com.telvorix.mars.ui.view.business.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.widget.CategoryViewPager;
import com.telvorix.mars.ui.view.widget.slidingtab.SlidingTabLayout;

public class PersonalActivityListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.telvorix.mars.ui.view.business.personal.PersonalActivityListActivity target, Object source) {
    View view;
    // Each lookup is required, so a layout that lacks one of these ids fails at injection instead
    // of leaving a null field.
    view = finder.findRequiredView(source, R.id.personal_collection_tab, "field 'mTabLayout'");
    target.mTabLayout = (SlidingTabLayout) view;
    view = finder.findRequiredView(source, R.id.personal_collection_view_pagers, "field 'mTabContent'");
    target.mTabContent = (CategoryViewPager) view;
    view = finder.findRequiredView(source, R.id.text_title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.title_current, "field 'mCurrent'");
    target.mCurrent = (TextView) view;
    view = finder.findRequiredView(source, R.id.title_triangle, "field 'mTriangle'");
    target.mTriangle = (ImageView) view;
  }

  public static void reset(com.telvorix.mars.ui.view.business.personal.PersonalActivityListActivity target) {
    target.mTabLayout = null;
    target.mTabContent = null;
    target.mTitle = null;
    target.mCurrent = null;
    target.mTriangle = null;
  }
}
