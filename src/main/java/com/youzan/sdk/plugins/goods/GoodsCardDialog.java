/*
 * A panel dialog that shows a goods card in a GoodsPanel. The Builder collects a context, an
 * activity class and either an alias or a numeric id. build then stores the callback and starts a
 * GoodsDetailTask that receives the builder itself. The panel field is null until
 * createContentView runs, so bindGoods and show rely on the base dialog having built the content
 * view first.
 */
package com.youzan.sdk.plugins.goods;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.youzan.sdk.hybrid.internal.BasePanelDialog;
import com.youzan.sdk.hybrid.internal.GoodsDetailTask;
import com.youzan.sdk.hybrid.internal.GoodsPanel;
import com.youzan.sdk.hybrid.internal.PriceRule;
import com.youzan.sdk.hybrid.internal.PromotionRule;
import com.youzan.sdk.hybrid.internal.SkuRule;
import com.youzan.sdk.model.goods.GoodsDetailModel;

/**
 * <em>GoodsCardDialog</em>
 * 商品卡片
 */
public class GoodsCardDialog extends BasePanelDialog {

    private final Builder builder;
    /**
     * Assigned in createContentView; null before that.
     */
    private GoodsPanel panel;

    public GoodsCardDialog(Builder builder) {
        super(builder.mContext);
        this.builder = builder;
    }

    public void bindGoods(GoodsDetailModel model, SkuRule sku, PromotionRule promotion,PriceRule shopMember,boolean fast) {
        // All goods, rule and flag arguments go to the panel unchanged.
        panel.bindGoods(model, sku, promotion,shopMember,fast);
    }

    @Override
    protected View createContentView(Context context, ViewGroup root) {
        panel = new GoodsPanel(context);
        panel.setPanelColor(Color.WHITE);
        // The dialog itself is the panel's close listener.
        panel.setOnCloseListener(this);
        return panel;
    }


    @Override
    public final void show() {
        // The page type and holder activity are applied on every show, before the base dialog is
        // displayed.
        panel.setPageType(3);
        panel.setActivityHolder(builder.holderClass);
        super.show();
    }

    /**
     * Collects the request data; build starts loading rather than returning a dialog.
     */
    public static class Builder {

        /**
         * Activity
         */
        final Context mContext;

        /**
         * 商品alias
         */
        String alias;

        /**
         * 商品numIid
         */
        long numIid;

        /**
         * 回调
         */
        public Callback callback;

        /**
         * 回调中activity类
         */
        Class<? extends Activity> holderClass;

        public Builder(Context context, Class<? extends Activity> holder) {
            mContext = context;
            holderClass = holder;
        }

        public Builder setAlias(String alias) {
            this.alias = alias;
            return this;
        }

        public Builder setNumIid(long numIid) {
            this.numIid = numIid;
            return this;
        }

        public void build(@NonNull Callback callback) {
            // The callback is stored before the task starts because the task gets this builder
            // through setBuilder.
            this.callback = callback;

            GoodsDetailTask loader;
            // A null or empty alias falls back to numIid, which stays 0 if setNumIid was never
            // called.
            if (TextUtils.isEmpty(alias)) {
                loader = new GoodsDetailTask(mContext, numIid);
            } else {
                loader = new GoodsDetailTask(mContext, alias);
            }
            loader.setBuilder(this);
            loader.start();
        }

    }


}
