// Stand-in for the Youzan SDK's com.youzan.sdk.event.AbsChooserEvent: the shop page wants a file
// (event "fileChooser", data {"accept","multiple","requestCode"}).
package com.youzan.sdk.event;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.youzan.sdk.web.bridge.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app starts the chooser intent and returns its result through YouzanClient.receiveFile.
 */
public abstract class AbsChooserEvent extends Event {

    public static final String NAME = "fileChooser";

    @Override
    public final String subscribe() {
        return NAME;
    }

    @Override
    public final void call(View view, String data) {
        JSONObject json;
        try {
            json = new JSONObject(data == null ? "{}" : data);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        String accept = json.optString("accept", "");
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(TextUtils.isEmpty(accept) ? "*/*" : accept);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, json.optBoolean("multiple", false));
        call(view, intent, json.optInt("requestCode"));
    }

    public abstract void call(View view, Intent intent, int requestCode) throws ActivityNotFoundException;
}
