// Stand-in for the Twitter SDK's com.twitter.sdk.android.Twitter kit (the whole Twitter SDK).
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Kit;

public class Twitter extends Kit {

    private final TwitterAuthConfig authConfig;

    public Twitter(TwitterAuthConfig authConfig) {
        this.authConfig = authConfig;
    }

    @Override
    public String getIdentifier() {
        return "com.twitter.sdk.android:twitter";
    }

    @Override
    public String getVersion() {
        return "stand-in";
    }
}
