/*
 * Binds the activity's view fields to views found in its layout, and routes clicks on the scan row
 * to the activity's onClick method. Reset clears those fields again, so inject and reset are meant
 * to be called in pairs.
 */
package com.telvorix.mars.ui.view.business.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvorix.mars.R;

public class WebPageLoginActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.telvorix.mars.ui.view.business.activity.WebPageLoginActivity target, Object source) {
        View view;
        // findRequiredView fails if the id is missing from the source. The quoted text names the
        // bound members for that error message.
        view = finder.findRequiredView(source, R.id.ll_scan, "field 'scanCode' and method 'onClick'");
        target.scanCode = (LinearLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // The single view with this id is stored in both image fields, so either field controls
        // the same widget.
        view = finder.findRequiredView(source, R.id.iv_computer, "field 'computerSelect' and field 'ivComputer'");
        target.computerSelect = (ImageView) view;
        target.ivComputer = (ImageView) view;
        view = finder.findRequiredView(source, R.id.tv_webpage_1, "field 'openNote'");
        target.openNote = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_webpage_2, "field 'openWebSite'");
        target.openWebSite = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_note_scan, "field 'noteScan'");
        target.noteScan = (TextView) view;
    }

    /**
     * Drops every reference that inject assigned, so the fields point to no views after teardown.
     */
    public static void reset(com.telvorix.mars.ui.view.business.activity.WebPageLoginActivity target) {
        target.scanCode = null;
        target.computerSelect = null;
        target.ivComputer = null;
        target.openNote = null;
        target.openWebSite = null;
        target.noteScan = null;
    }
}
