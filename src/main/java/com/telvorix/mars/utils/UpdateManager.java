package com.telvorix.mars.utils;

import android.content.Context;

import com.telvorix.mars.data.model.system.UpdateInfoEntity;
import com.tencent.bugly.beta.Beta;

/**
 * Offers an app update. The app's update check only tells whether there is one (a null reply
 * means none); the upgrade itself (dialog, download, install) is Bugly Beta's, which
 * MarsApplicationLike sets up.
 */
public class UpdateManager {

    private final Context mContext;

    public UpdateManager(Context context) {
        this.mContext = context;
    }

    /**
     * With a reply, asks Beta for the upgrade. isManual marks a check the user asked for (from the
     * about screen): Beta then also reports when there is nothing to install.
     */
    public void checkUpdate(UpdateInfoEntity updateInfoEntity, boolean isManual) {
        if (updateInfoEntity == null || mContext == null) {
            return;
        }
        try {
            Beta.checkUpgrade(isManual, false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
