// Stand-in for the Youzan SDK's com.youzan.sdk.event.AbsShareEvent: the shop page hands over what
// to share (event "shareData", data {"title","desc","link"}).
package com.youzan.sdk.event;

import android.view.View;

import com.youzan.sdk.model.goods.GoodsShareModel;
import com.youzan.sdk.web.bridge.Event;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsShareEvent extends Event {

    public static final String NAME = "shareData";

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
        call(view, new GoodsShareModel(json.optString("title", null),
                json.optString("desc", null), json.optString("link", null)));
    }

    public abstract void call(View view, GoodsShareModel data);
}
