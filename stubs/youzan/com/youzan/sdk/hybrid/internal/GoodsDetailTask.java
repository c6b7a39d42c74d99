// Stand-in for the Youzan SDK's com.youzan.sdk.hybrid.internal.GoodsDetailTask: makes the goods
// card for an alias or numIid and hands it to the builder's callback on the main thread. The goods
// page is the SDK's product page address on the shop host set in the SDK preferences.
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.youzan.sdk.model.goods.GoodsDetailModel;
import com.youzan.sdk.plugins.goods.GoodsCardDialog;
import com.youzan.sdk.tool.Preference;

/**
 * The goods details live on the goods page the card opens; nothing is fetched here.
 */
public class GoodsDetailTask {

    private final Context context;
    private final String alias;
    private final long numIid;
    private GoodsCardDialog.Builder builder;

    public GoodsDetailTask(Context context, String alias) {
        this.context = context;
        this.alias = alias;
        this.numIid = 0;
    }

    public GoodsDetailTask(Context context, long numIid) {
        this.context = context;
        this.alias = null;
        this.numIid = numIid;
    }

    public void setBuilder(GoodsCardDialog.Builder builder) {
        this.builder = builder;
    }

    public void start() {
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver();
            }
        });
    }

    private void deliver() {
        if (builder == null || builder.callback == null) {
            return;
        }
        String id = TextUtils.isEmpty(alias) ? String.valueOf(numIid) : alias;
        String path = HybridViewUtils.ResourceUtils.PRODUCT_PAGE_URL
                .substring(HybridViewUtils.ResourceUtils.BASE_URL.length());
        GoodsDetailModel model = new GoodsDetailModel(alias, numIid,
                Preference.getShopHost(context) + path + id);
        GoodsCardDialog dialog = new GoodsCardDialog(builder);
        dialog.bindGoods(model, null, null, null, true);
        builder.callback.onCreated(dialog);
    }
}
