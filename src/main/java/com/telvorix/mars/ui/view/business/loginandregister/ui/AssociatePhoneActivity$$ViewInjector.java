/*
 * Connects the seven view fields of AssociatePhoneActivity to their layout views and clears them
 * again. inject looks up each id in source through the finder, casts the view to the field's type
 * and stores it on target; reset sets the same seven fields back to null.
 */
package com.telvorix.mars.ui.view.business.loginandregister.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.widget.TelvoRixEditText;

public class AssociatePhoneActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, AssociatePhoneActivity target, Object source)
    {
        View view;
        // findRequiredView fails instead of returning null when an id is missing, and the
        // description string names the field it was meant for.
        view = finder.findRequiredView(source, R.id.registerusername, "field 'userNameEdit'");
        target.userNameEdit = (TelvoRixEditText)view;
        view = finder.findRequiredView(source, R.id.registerbtn, "field 'registerBtn'");
        target.registerBtn = (Button)view;
        view = finder.findRequiredView(source, R.id.choic_country_rl, "field 'choicCountryRl'");
        target.choicCountryRl = (RelativeLayout)view;
        view = finder.findRequiredView(source, R.id.countryname, "field 'mCountryName'");
        target.mCountryName = (TextView)view;
        view = finder.findRequiredView(source, R.id.cancel_binding, "field 'cancelBinding'");
        target.cancelBinding = (TextView)view;
        view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn'");
        target.mBackBtn = (ImageButton)view;
        view = finder.findRequiredView(source, R.id.binding_tip, "field 'mBindingTip'");
        target.mBindingTip = (TextView)view;
    }

    /**
     * Clears exactly the fields that inject assigned.
     */
    public static void reset(AssociatePhoneActivity target)
    {
        target.userNameEdit = null;
        target.registerBtn = null;
        target.choicCountryRl = null;
        target.mCountryName = null;
        target.cancelBinding = null;
        target.mBackBtn = null;
        target.mBindingTip = null;
    }
}
