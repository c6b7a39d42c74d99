/*
 * Binds the store fragment's views from a layout source into its fields and wires its click
 * handling, then clears those fields again in reset. inject finds each view by resource ID through
 * the Finder, casts it to the field's type and assigns it. The add button, the category bar and
 * the sort bar get listeners that all forward to the fragment's single onClick, which tells them
 * apart by view ID. reset nulls only the view fields; the listeners stay on the views.
 */
package com.telvorix.mars.ui.view.business.bizarea.bizsareadetail;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class BizsAreaDetailStoreFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BizsAreaDetailStoreFragment target, Object source) {
    View view;
    // Each lookup carries a description naming the field or method, so a missing view can be
    // reported by that binding's name.
    view = finder.findRequiredView(source, R.id.store, "field 'mRecyclerView'");
    target.mRecyclerView = (PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.category_text, "field 'mCategoryText'");
    target.mCategoryText = (TextView) view;
    view = finder.findRequiredView(source, R.id.category_iv, "field 'mCategoryIv'");
    target.mCategoryIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.sort_text, "field 'mSortText'");
    target.mSortText = (TextView) view;
    view = finder.findRequiredView(source, R.id.sort_iv, "field 'mSortIv'");
    target.mSortIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.condition_all, "field 'mConditionAll'");
    target.mConditionAll = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.nothing, "field 'mNothing'");
    target.mNothing = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.add_recommend, "field 'mFloatingActionButton' and method 'onClick'");
    target.mFloatingActionButton = (FloatingActionButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    // The category and sort views only get listeners and are not stored in fields, so reset has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.category, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sort, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls every field set by inject so the fragment keeps no views from a released layout; any
   * access before the next inject sees null.
   */
  public static void reset(BizsAreaDetailStoreFragment target) {
    target.mRecyclerView = null;
    target.mCategoryText = null;
    target.mCategoryIv = null;
    target.mSortText = null;
    target.mSortIv = null;
    target.mConditionAll = null;
    target.mNothing = null;
    target.mFloatingActionButton = null;
  }
}
