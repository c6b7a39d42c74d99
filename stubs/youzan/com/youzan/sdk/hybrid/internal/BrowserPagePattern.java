// Part of the Youzan SDK stand-in (com.youzan.sdk.hybrid.internal): base of the patterns whose
// pages are shown as web pages.
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import java.util.ArrayList;

abstract class BrowserPagePattern extends PagePattern {

    static final String PARAMS_KEY = "youzan-page-params";

    @Override
    protected PageClient createClient(Context context) {
        return new BrowserPage(context);
    }

    @Override
    protected void fillArguments(@NonNull Bundle bundle, @NonNull ArrayList<String> params) {
        bundle.putStringArrayList(PARAMS_KEY, params);
    }
}
