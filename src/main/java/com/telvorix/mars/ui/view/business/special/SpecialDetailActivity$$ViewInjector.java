/*
 * Binds the detail screen's title, list, empty-state layout and favourite icon into
 * SpecialDetailActivity. Clicks on the favourite, back and share views are all routed to its
 * single onClick, which switches on the view id. reset nulls the four stored fields but leaves the
 * click listeners attached.
 */
package com.telvorix.mars.ui.view.business.special;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class SpecialDetailActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final SpecialDetailActivity target, Object source)
  {
    View view = finder.findRequiredView(source, R.id.text_title, "field 'mTitle'");
    target.mTitle = ((TextView)view);

    view = finder.findRequiredView(source, R.id.my_special_list, "field 'mList'");
    target.mList = ((PullToRefreshRecyclerView)view);

    view = finder.findRequiredView(source, R.id.nothing, "field 'mNothing'");
    target.mNothing = ((LinearLayout)view);

    // love_special is both stored as mIsFav and wired to onClick.
    view = finder.findRequiredView(source, R.id.love_special, "field 'mIsFav' and method 'onClick'");
    target.mIsFav = ((ImageView)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clicked)
      {
        target.onClick(clicked);
      }
    });
    // The back and share views are only wired to onClick and are not kept in any field.
    view = finder.findRequiredView(source, R.id.action_back, "method 'onClick'");
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clicked)
      {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.share_special, "method 'onClick'");
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clicked)
      {
        target.onClick(clicked);
      }
    });
  }

  public static void reset(SpecialDetailActivity target)
  {
    target.mTitle = null;
    target.mList = null;
    target.mNothing = null;
    target.mIsFav = null;
  }
}
