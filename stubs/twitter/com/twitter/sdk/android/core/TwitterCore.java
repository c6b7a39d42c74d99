// Stand-in for the Twitter SDK's com.twitter.sdk.android.core.TwitterCore kit.
package com.twitter.sdk.android.core;

import io.fabric.sdk.android.Kit;

public class TwitterCore extends Kit {

    private final TwitterAuthConfig authConfig;

    public TwitterCore(TwitterAuthConfig authConfig) {
        // Stored but never used, unlike in the SDK.
        this.authConfig = authConfig;
    }

    @Override
    public String getIdentifier() {
        return "com.twitter.sdk.android:twitter-core";
    }

    @Override
    public String getVersion() {
        return "stand-in";
    }
}
