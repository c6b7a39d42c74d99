/*
 * Binds each view of one list row into a SpecialActivityViewHolder, and clears them again. inject
 * looks up every id in source through the finder, casts it to the field's type and stores it.
 * reset nulls the same fields so the holder no longer references the views.
 */
package com.telvorix.mars.ui.view.business.special;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;

public class SpecialActivityViewHolder$$ViewInjector
{
  /**
   * Called from the holder's constructor with the row's item view as source. Each lookup passes a
   * description of the field, which ButterKnife's finder puts into the error it raises when that
   * id is not found. A view of the wrong class fails at the cast with a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final SpecialActivityViewHolder target, Object source)
  {
    View view = finder.findRequiredView(source, R.id.title_bg_img, "field 'titleBgImg'");
    target.titleBgImg = ((SimpleDraweeView)view);

    view = finder.findRequiredView(source, R.id.big_title, "field 'bigTitle'");
    target.bigTitle = ((TextView)view);

    view = finder.findRequiredView(source, R.id.location_txt, "field 'locationTxt'");
    target.locationTxt = ((TextView)view);

    view = finder.findRequiredView(source, R.id.special_poster, "field 'poster'");
    target.poster = ((TextView)view);

    view = finder.findRequiredView(source, R.id.ll_location_store, "field 'llLocationStore'");
    target.llLocationStore = ((LinearLayout)view);

    view = finder.findRequiredView(source, R.id.activity_time_txt, "field 'activityTimeTxt'");
    target.activityTimeTxt = ((TextView)view);

    view = finder.findRequiredView(source, R.id.choose_time_layout, "field 'chooseTimeLayout'");
    target.chooseTimeLayout = ((LinearLayout)view);

    view = finder.findRequiredView(source, R.id.activity_tel_txt, "field 'activityTelTxt'");
    target.activityTelTxt = ((TextView)view);

    view = finder.findRequiredView(source, R.id.tel_layout, "field 'telLayout'");
    target.telLayout = ((LinearLayout)view);

    view = finder.findRequiredView(source, R.id.activity_e_txt, "field 'activityETxt'");
    target.activityETxt = ((TextView)view);

    view = finder.findRequiredView(source, R.id.internet_layout, "field 'internetLayout'");
    target.internetLayout = ((LinearLayout)view);

    view = finder.findRequiredView(source, R.id.activity_label_txt, "field 'activityLabelTxt'");
    target.activityLabelTxt = ((TextView)view);

    view = finder.findRequiredView(source, R.id.activity_label_txt_shadow, "field 'activityLabelTxtShadow'");
    target.activityLabelTxtShadow = ((FrameLayout)view);

    // root is stored as a plain View with no cast, so any view class is accepted for this id.
    view = finder.findRequiredView(source, R.id.activity_top_root, "field 'root'");
    target.root = view;
  }

  /**
   * Clears all fourteen fields that inject sets. It uses no finder and touches no listeners.
   */
  public static void reset(SpecialActivityViewHolder target)
  {
    target.titleBgImg = null;
    target.bigTitle = null;
    target.locationTxt = null;
    target.poster = null;
    target.llLocationStore = null;
    target.activityTimeTxt = null;
    target.chooseTimeLayout = null;
    target.activityTelTxt = null;
    target.telLayout = null;
    target.activityETxt = null;
    target.internetLayout = null;
    target.activityLabelTxt = null;
    target.activityLabelTxtShadow = null;
    target.root = null;
  }
}
