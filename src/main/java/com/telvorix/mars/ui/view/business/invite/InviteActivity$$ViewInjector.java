/*
 * Binds the invite screen's layout to InviteActivity. inject looks up each required view in source
 * by its id and stores the typed view in the matching field of the activity. It also attaches
 * click listeners that all forward to the one InviteActivity.onClick, which then dispatches on the
 * view id. reset clears the stored fields again. inject needs an inflated layout, because every
 * lookup is mandatory and a missing id makes findRequiredView fail with the quoted description in
 * its message.
 */
package com.telvorix.mars.ui.view.business.invite;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.widget.InviteCodeView;

public class InviteActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final InviteActivity target, Object source) {
        View view;
        // The third argument only names what needs the view, so that the failure message can say
        // why the id was required.
        view = finder.findRequiredView(source, R.id.text_title, "field 'mTitle'");
        target.mTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.invite_go, "field 'mInviteGo' and method 'onClick'");
        target.mInviteGo = (TextView) view;
        // invite_go is both kept in a field and made clickable. The anonymous listener captures
        // the final target, so its clicks reach the activity that was injected.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.invite_ok, "field 'mInviteOk'");
        target.mInviteOk = (TextView) view;
        view = finder.findRequiredView(source, R.id.invite_detail, "field 'mInviteDetail' and method 'onClick'");
        target.mInviteDetail = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.invite_code, "field 'mInviteCodeView'");
        target.mInviteCodeView = (InviteCodeView) view;
        // action_back, invite_share and invite_info are looked up only to receive the click
        // listener; no field keeps them.
        view = finder.findRequiredView(source, R.id.action_back, "method 'onClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.invite_share, "method 'onClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.invite_info, "method 'onClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onClick(p0);
                    }
                });
    }

    /**
     * Only the five fields are cleared; the click listeners set in inject stay on their views.
     */
    public static void reset(InviteActivity target) {
        target.mTitle = null;
        target.mInviteGo = null;
        target.mInviteOk = null;
        target.mInviteDetail = null;
        target.mInviteCodeView = null;
    }
}
