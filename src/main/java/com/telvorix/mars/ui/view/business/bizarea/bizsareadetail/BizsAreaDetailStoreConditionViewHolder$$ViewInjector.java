/*
 * Binds the seven condition-bar views of a BizsAreaDetailStoreConditionViewHolder by their ids and
 * clears them again. inject looks each id up in the source through the finder and casts it to the
 * field's widget type. reset sets the same seven fields back to null so the holder stops referring
 * to those views.
 */
package com.telvorix.mars.ui.view.business.bizarea.bizsareadetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvorix.mars.R;

public class BizsAreaDetailStoreConditionViewHolder$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, whose last argument names the field for the error
   * raised when the id is absent; the cast assumes the layout uses the matching widget type,
   * otherwise a ClassCastException follows.
   */
  public static void inject(ButterKnife.Finder finder, final com.telvorix.mars.ui.view.business.bizarea.bizsareadetail.BizsAreaDetailStoreConditionViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.condition, "field 'mCondition'");
    target.mCondition = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.condition_text_one, "field 'mConditionTextOne'");
    target.mConditionTextOne = (TextView) view;
    view = finder.findRequiredView(source, R.id.condition_iv_one, "field 'mConditionIvOne'");
    target.mConditionIvOne = (ImageView) view;
    view = finder.findRequiredView(source, R.id.condition_one, "field 'mConditionOne'");
    target.mConditionOne = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.condition_text_two, "field 'mConditionTextTwo'");
    target.mConditionTextTwo = (TextView) view;
    view = finder.findRequiredView(source, R.id.condition_iv_two, "field 'mConditionIvTwo'");
    target.mConditionIvTwo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.condition_two, "field 'mConditionTwo'");
    target.mConditionTwo = (RelativeLayout) view;
  }

  /**
   * Nulls exactly the fields inject filled, in the same order.
   */
  public static void reset(com.telvorix.mars.ui.view.business.bizarea.bizsareadetail.BizsAreaDetailStoreConditionViewHolder target) {
    target.mCondition = null;
    target.mConditionTextOne = null;
    target.mConditionIvOne = null;
    target.mConditionOne = null;
    target.mConditionTextTwo = null;
    target.mConditionIvTwo = null;
    target.mConditionTwo = null;
  }
}
