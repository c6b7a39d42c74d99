package com.telvorix.mars.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.system.UpdateInfoEntity;

/**
 * Offers an app update from the reply of the app's update check (a null reply means there is
 * none): a dialog with the new version and what it brings, whose update button opens the
 * package's download address.
 */
public class UpdateManager {

    private final Context mContext;

    public UpdateManager(Context context) {
        this.mContext = context;
    }

    /**
     * isManual tells a check the user asked for (the about screen) from the one the main screen
     * makes by itself; both offer the update the same way.
     */
    public void checkUpdate(final UpdateInfoEntity updateInfoEntity, boolean isManual) {
        if (updateInfoEntity == null || mContext == null) {
            return;
        }
        new AlertDialog.Builder(mContext)
                .setTitle(mContext.getString(R.string.update_found, updateInfoEntity.getVersionName()))
                .setMessage(updateInfoEntity.getDesc())
                .setNegativeButton(mContext.getString(R.string.cancel), null)
                .setPositiveButton(mContext.getString(R.string.update_now), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent download = new Intent(Intent.ACTION_VIEW, Uri.parse(updateInfoEntity.getUrl()));
                        mContext.startActivity(download);
                    }
                })
                .show();
    }
}
