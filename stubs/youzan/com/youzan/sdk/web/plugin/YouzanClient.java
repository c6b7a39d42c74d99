// Stand-in for the Youzan SDK's com.youzan.sdk.web.plugin.YouzanClient: what a shop view offers
// the app (load, back, session sync, file result, event subscription).
package com.youzan.sdk.web.plugin;

import android.content.Context;
import android.content.Intent;

import com.youzan.sdk.YouzanToken;
import com.youzan.sdk.web.bridge.Event;

public interface YouzanClient {

    int getPageType();

    boolean pageGoBack();

    boolean pageCanGoBack();

    void sharePage();

    boolean receiveFile(int requestCode, Intent data);

    String getTitle();

    String getUrl();

    void sync(YouzanToken token);

    void reload();

    YouzanClient subscribe(Event event);

    Context getContext();

    void loadUrl(String url);
}
