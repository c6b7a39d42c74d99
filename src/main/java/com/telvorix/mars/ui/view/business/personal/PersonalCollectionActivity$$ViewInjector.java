/*
 * Binds the collection screen's five view fields from its layout by id. inject looks up each
 * required view in source and casts it to the field's type; the quoted field name is what the
 * lookup reports if that id is missing. reset undoes the binding.
 */
package com.telvorix.mars.ui.view.business.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.widget.CategoryViewPager;
import com.telvorix.mars.ui.view.widget.slidingtab.SlidingTabLayout;

public class PersonalCollectionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PersonalCollectionActivity target, Object source) {
    View view;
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

  /**
   * Nulls every field set by inject so the activity no longer holds the views once they are
   * released.
   */
  public static void reset(PersonalCollectionActivity target) {
    target.mTabLayout = null;
    target.mTabContent = null;
    target.mTitle = null;
    target.mCurrent = null;
    target.mTriangle = null;
  }
}
