/*
 * Starts an activity from the inherited mHashMap, copying act_title, act_id and link when present,
 * plus a fixed referer of "mine", into the intent's extras. If ConfigManager reports no login, the
 * login/register screen starts instead and the built intent is not used. isNewTask adds
 * FLAG_ACTIVITY_NEW_TASK to whichever intent is started.
 */
package com.telvorix.mars.utils.jumputil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telvorix.mars.ConfigManager;
import com.telvorix.mars.ui.view.business.loginandregister.ui.LoginAndRegisterActivity;

public class GoActivityAction extends ABaseAction {

    // 构造 intent
    private Intent intent = new Intent();
    // 放置信息的bundle
    private Bundle bundle = new Bundle();

    public GoActivityAction(Context mContext) {
        super(mContext);
    }


    /**
     * Does nothing; all reading of mHashMap happens in setupIntent.
     */
    @Override
    void parseParams() {

    }

    @Override
    void setupIntent(boolean isNewTask) {
        // With a null map, nothing is started.
        if (null != mHashMap) {
            Bundle bundle = new Bundle();

            intent.putExtras(bundle);

            if (mHashMap.containsKey("act_title")) {
                String titile = mHashMap.get("act_title");
                bundle.putString("act_title", titile);

            }

            if (mHashMap.containsKey("act_id")) {
                String act_id = mHashMap.get("act_id");
                bundle.putString("act_id", act_id);

            }

            if (mHashMap.containsKey("link")) {
                String link = mHashMap.get("link");
                bundle.putString("link", link);

            }
            String referer = "mine";
            bundle.putString("referer", referer);

            // putExtras copies the bundle's contents at call time, so this later call is the one
            // that carries the filled-in values.
            intent.putExtras(bundle);
            if (!ConfigManager.isLogined()) {
                Intent mIntent = new Intent(mContext.getApplicationContext(),
                        LoginAndRegisterActivity.class);
                // The new-task flag is required when mContext is not an activity, since mIntent is
                // built from the application context.
                if (isNewTask) {
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                mContext.startActivity(mIntent);

            } else {
                if (isNewTask) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                mContext.startActivity(intent);
            }

        }
    }

}
