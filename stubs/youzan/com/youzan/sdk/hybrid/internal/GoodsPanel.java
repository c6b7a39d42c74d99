// Stand-in for the Youzan SDK's com.youzan.sdk.hybrid.internal.GoodsPanel: the goods card panel;
// its buy button opens the goods page in the holder activity the app named.
package com.youzan.sdk.hybrid.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.sdk.model.goods.GoodsDetailModel;

public class GoodsPanel extends LinearLayout implements View.OnClickListener {

    /**
     * Extra of the holder intent that carries the page type set on the panel.
     */
    public static final String PAGE_TYPE_EXTRA_KEY = "youzan-page-type";

    private static final String TEXT_CLOSE = "×";
    private static final String TEXT_BUY = "立即购买";
    private static final String TEXT_CONFIRM = "确定";
    private static final String TEXT_GOODS = "商品：";

    private final TextView titleText;
    private final TextView closeButton;
    private final TextView buyButton;

    private GoodsDetailModel model;
    private Class<? extends Activity> holder;
    private int pageType;
    private View.OnClickListener onCloseListener;

    public GoodsPanel(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int gap = HybridViewUtils.DpUtils.GAP_15DP;

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(gap, gap, gap, gap);
        titleText = new TextView(context);
        titleText.setTextColor(HybridViewUtils.ColorPalette.CHARCOAL_TEXT);
        titleText.setTextSize(HybridViewUtils.DpUtils.SIZE_16);
        header.addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        closeButton = new TextView(context);
        closeButton.setTextSize(HybridViewUtils.DpUtils.SIZE_24);
        closeButton.setTextColor(HybridViewUtils.ColorPalette.GRAY_HINT);
        closeButton.setText(TEXT_CLOSE);
        header.addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        addView(HybridViewUtils.DrawableFactory.createDivider(this, HybridViewUtils.ColorPalette.DIVIDER_GRAY));

        buyButton = new TextView(context);
        buyButton.setGravity(Gravity.CENTER);
        buyButton.setTextColor(0xFFFFFFFF);
        buyButton.setTextSize(HybridViewUtils.DpUtils.SIZE_16);
        buyButton.setPadding(gap, gap, gap, gap);
        buyButton.setBackgroundDrawable(HybridViewUtils.DrawableFactory.createPrimarySelector());
        buyButton.setText(TEXT_BUY);
        buyButton.setOnClickListener(this);
        addView(buyButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The rules are shown by the goods page itself, which the buy button opens.
     *
     * @param fast true for a direct purchase ("buy now"), false to confirm a choice
     */
    public void bindGoods(GoodsDetailModel model, SkuRule sku, PromotionRule promotion,
                          PriceRule shopMember, boolean fast) {
        this.model = model;
        String name = model.getAlias() != null && model.getAlias().length() > 0
                ? model.getAlias() : String.valueOf(model.getNumIid());
        titleText.setText(TEXT_GOODS + name);
        buyButton.setText(fast ? TEXT_BUY : TEXT_CONFIRM);
    }

    public void setActivityHolder(Class<? extends Activity> holder) {
        this.holder = holder;
    }

    public void setOnCloseListener(View.OnClickListener listener) {
        this.onCloseListener = listener;
        closeButton.setOnClickListener(listener);
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setPanelColor(int color) {
        setBackgroundColor(color);
    }

    @Override
    public void onClick(View v) {
        if (model == null || holder == null) {
            return;
        }
        Context context = getContext();
        Intent intent = new Intent(context, holder);
        intent.putExtra(HybridViewUtils.ResourceUtils.PAGE_URL_EXTRA_KEY, model.getUrl());
        intent.putExtra(PAGE_TYPE_EXTRA_KEY, pageType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (onCloseListener != null) {
            onCloseListener.onClick(v);
        }
    }
}
