// Stand-in for the Twitter SDK's com.twitter.sdk.android.tweetui.TweetUi kit.
package com.twitter.sdk.android.tweetui;

import io.fabric.sdk.android.Kit;

public class TweetUi extends Kit {

    @Override
    public String getIdentifier() {
        return "com.twitter.sdk.android:tweet-ui";
    }

    @Override
    public String getVersion() {
        return "stand-in";
    }
}
