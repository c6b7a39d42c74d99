/*
 * Wires the views of the store-list screen into the activity's fields and forwards clicks on its
 * back button and three filter tabs to the activity's onClick. inject finds each view by resource
 * id through the finder, casts it to the field's type and assigns it, and then attaches one
 * listener per clickable view. reset clears the view fields again. The activity calls inject right
 * after setting its content view, so every id must exist in that layout by then.
 */
package com.telvorix.mars.ui.view.business.category;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class CategoryStoreActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, which does not hand back a missing view; the quoted
   * text names the member that needed it for the resulting error. Each cast assumes that the
   * layout declares that id with a matching widget type.
   */
  public static void inject(ButterKnife.Finder finder, final com.telvorix.mars.ui.view.business.category.CategoryStoreActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_stores, "field 'mStoresName'");
    target.mStoresName = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_stores, "field 'mStoresStatus'");
    target.mStoresStatus = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_categories, "field 'mCategoriesName'");
    target.mCategoriesName = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_categories, "field 'mCategoriesStatus'");
    target.mCategoriesStatus = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_sort, "field 'mSortName'");
    target.mSortName = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_sort, "field 'mSortStatus'");
    target.mSortStatus = (ImageView) view;
    view = finder.findRequiredView(source, R.id.category_list, "field 'mCategoryList'");
    target.mCategoryList = (PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.nothing, "field 'mNothing'");
    target.mNothing = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.main_content, "field 'mContent'");
    target.mContent = (FrameLayout) view;
    // The four clickable views share one handler, so the activity's onClick tells them apart by
    // view id. The back button and the three tabs have no field of their own; they are only used
    // as click sources.
    view = finder.findRequiredView(source, R.id.action_back, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.stores, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.categories, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sort, "method 'onClick'");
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
   * Only the ten view fields are nulled here; the click listeners set in inject stay on their
   * views.
   */
  public static void reset(com.telvorix.mars.ui.view.business.category.CategoryStoreActivity target) {
    target.mTitle = null;
    target.mStoresName = null;
    target.mStoresStatus = null;
    target.mCategoriesName = null;
    target.mCategoriesStatus = null;
    target.mSortName = null;
    target.mSortStatus = null;
    target.mCategoryList = null;
    target.mNothing = null;
    target.mContent = null;
  }
}
