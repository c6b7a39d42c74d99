/*
 * Logs the result of a tweet upload broadcast. For the tweet composer's UPLOAD_SUCCESS action it
 * logs the tweet id; any other action is treated as a failure.
 */
package com.telvorix.mars.ui.thirdsdk.facebook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.orhanobut.logger.Logger;

public class TwitterResultReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("onReceive:");
        Bundle bundle = intent.getExtras();
        if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS".equals(intent.getAction())) {
            // success
            final Long tweetId = bundle.getLong("EXTRA_TWEET_ID");
            Logger.d("success:"+tweetId);
        } else {
            // failure
            final Intent retryIntent = (Intent) bundle.getParcelable("EXTRA_RETRY_INTENT");
            Logger.d("failure:");
        }
    }
}
