/*
 * A hybrid page view that renews stored preferences on construction and installs four plugins when
 * its content is set up. Both constructors route through init, so every instance renews Preference
 * with its context. The page URL it reports comes from the string extra of the hosting Activity's
 * intent, read through HybridViewUtils.ViewUtils.
 */
package com.youzan.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.youzan.sdk.hybrid.internal.CookiePlugin;
import com.youzan.sdk.hybrid.internal.CorePlugin;
import com.youzan.sdk.hybrid.internal.HybridPageView;
import com.youzan.sdk.hybrid.internal.HybridViewUtils;
import com.youzan.sdk.hybrid.internal.ImageLoaderManager;
import com.youzan.sdk.hybrid.internal.LoginPlugin;
import com.youzan.sdk.hybrid.internal.PagePlugin;
import com.youzan.sdk.loader.image.interfaces.ImageLoaderFactory;
import com.youzan.sdk.tool.Preference;

public class YouzanHybrid extends HybridPageView {

    /**
     * custom image loader factory
     *
     * @param imageLoaderFactory {@link ImageLoaderFactory}
     */
    public static void setImageLoaderFactory(ImageLoaderFactory imageLoaderFactory) {
        // The factory is kept by a singleton manager, so it applies to every instance rather than
        // only to this one.
        ImageLoaderManager.getInstance().setFactory(imageLoaderFactory);
    }

    /**
     * @deprecated The method does no longer have any effect.
     */
    @Deprecated
    public static void setManifestPackageName(String packageName) {

    }

    public YouzanHybrid(Context context) {
        super(context);
        init(context);
    }

    public YouzanHybrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Runs on every construction, not once per process.
        Preference.renew(context);
    }

    public boolean isFromInternal() {
        // True only when the view's context is an Activity whose intent has a non-empty page URL
        // extra; a non-Activity context always gives false.
        return !TextUtils.isEmpty(HybridViewUtils.ViewUtils.getPageUrl(getContext()));
    }

    /**
     * @return the page url passed in the hosting activity's intent, or null if there is none.
     */
    public String getInternalUrl() {
        return HybridViewUtils.ViewUtils.getPageUrl(getContext());
    }

    @Override
    public void initContent() {
        // Each call adds all four plugins again; nothing here checks whether they are already
        // present.
        addPattern(new CorePlugin());
        addPattern(new PagePlugin());
        addPattern(new CookiePlugin());
        addPattern(new LoginPlugin());
    }
}
