/*
 * Binds one city entry of the main_item layout. setCityInfo stores the entity and sets a dirty
 * bit, and executeBindings later copies its background, English name and name into the image and
 * two text views. The entity is not observed, so values are read once per rebind; a change inside
 * an entity already set shows only after setCityInfo or invalidateAll is called again. The static
 * inflate and bind methods build instances after checking the root view's layout tag.
 */
package com.telvorix.mars.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvorix.mars.R;

public class HomeItemBinding extends android.databinding.ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no view is bound by id alone; all four come from binding tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final com.facebook.drawee.view.SimpleDraweeView cityBg;
    private final android.widget.FrameLayout container;
    private final android.widget.TextView englishNameView;
    private final android.widget.TextView nameView;
    // variables
    private com.telvorix.mars.data.model.system.CityInfoEntity mCityInfo;
    // Dirty flag value
    private long mDirtyFlags = -1L;

    public HomeItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 0 means no observable fields are registered, which is why onFieldChange has no
        // cases.
        super(bindingComponent, root, 0);
        // Four bound views: 0 the container, 1 the background image, 2 the English name, 3 the
        // name.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.cityBg = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
        this.cityBg.setTag(null);
        this.container = (android.widget.FrameLayout) bindings[0];
        this.container.setTag(null);
        this.englishNameView = (android.widget.TextView) bindings[2];
        this.englishNameView.setTag(null);
        this.nameView = (android.widget.TextView) bindings[3];
        this.nameView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-invalidation bit; 0x1 is set by setCityInfo, and executeBindings
                // acts when either is set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 1, the one setCityInfo reports through notifyPropertyChanged, is
        // accepted; others return false.
        switch(variableId) {
            case 1 :
                setCityInfo((com.telvorix.mars.data.model.system.CityInfoEntity) variable);
                break;
            default:
                variableSet = false;
                break;
        }
            return variableSet;
    }

    public void setCityInfo(com.telvorix.mars.data.model.system.CityInfoEntity CityInfo) {
        this.mCityInfo = CityInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public com.telvorix.mars.data.model.system.CityInfoEntity getCityInfo() {
        return mCityInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Read and reset under the lock so a setCityInfo during this pass leaves its bit for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String cityInfoBackground = null;
        com.telvorix.mars.data.model.system.CityInfoEntity cityInfo = mCityInfo;
        java.lang.String convertImageUri = null;
        java.lang.String cityInfoEnglishName = null;
        java.lang.String cityInfoName = null;

        // 0x3 covers both bits, so the initial -1 flags, a new entity and a full invalidation all
        // refresh the views.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null entity the three strings stay null and both text views get null
                // text.
                if (cityInfo != null) {
                    // read cityInfo.background
                    cityInfoBackground = cityInfo.getBackground();
                    cityInfoEnglishName = cityInfo.getEnglishName();
                    cityInfoName = cityInfo.getName();
                }

            // read ImageUrlUtil.convertImageUri(cityInfo.background)
            convertImageUri = com.telvorix.mars.utils.ImageUrlUtil.convertImageUri(cityInfoBackground);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            this.cityBg.setImageURI(convertImageUri);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.englishNameView, cityInfoEnglishName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, cityInfoName);
        }
    }
    public static HomeItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static HomeItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil, which also attaches the view to root when attachToRoot
        // is true.
        return android.databinding.DataBindingUtil.<HomeItemBinding>inflate(inflater, R.layout.main_item, root, attachToRoot, bindingComponent);
    }
    public static HomeItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static HomeItemBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.main_item, null, false), bindingComponent);
    }
    public static HomeItemBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static HomeItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root tagged for any other layout is rejected with a RuntimeException.
        if (!"layout/main_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeItemBinding(bindingComponent, view);
    }
}
