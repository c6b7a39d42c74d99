/*
 * Binds the fragment_main layout to a home view model and presenter. Setters and observable
 * changes set bits in mDirtyFlags and ask for a rebind. executeBindings later drains those bits to
 * put the view model's error message into errorText and attach the click callback. The presenter
 * is read only when errorText is clicked. The static inflate and bind methods check the root
 * view's layout tag before constructing.
 */
package com.telvorix.mars.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvorix.mars.R;

public class HomeBinding extends android.databinding.ViewDataBinding  implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps views that have an id but no binding expression to their slot in the bindings array;
     * here only the city list, which lands at index 2.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.city_list, 2);
    }
    // views
    public final android.support.v7.widget.RecyclerView cityList;
    public final android.widget.TextView errorText;
    public final android.support.v4.widget.SwipeRefreshLayout refreshLayout;
    // variables
    private com.telvorix.mars.ui.view.business.home.HomeContract.Presenter mPresenter;
    private com.telvorix.mars.ui.view.business.home.HomeViewModel mViewModel;
    // listeners
    private final View.OnClickListener mCallback1;
    // Dirty flag value
    private long mDirtyFlags = -1L;

    public HomeBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observable-field slot, id 0, which is used for viewModel.errorMsg.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.cityList = (android.support.v7.widget.RecyclerView) bindings[2];
        this.errorText = (android.widget.TextView) bindings[1];
        this.errorText.setTag(null);
        this.refreshLayout = (android.support.v4.widget.SwipeRefreshLayout) bindings[0];
        this.refreshLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-invalidation bit, and it alone makes executeBindings both set
                // the text and attach the click listener; 0x1 is the error message, 0x2 the view
                // model, 0x4 the presenter.
                mDirtyFlags = 0x8L;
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
        // Returns false for ids this layout does not declare, so a caller can tell the variable
        // was ignored; 3 and 2 are the same ids the setters pass to notifyPropertyChanged.
        switch(variableId) {
            case 3 :
                setViewModel((com.telvorix.mars.ui.view.business.home.HomeViewModel) variable);
                break;
            case 2 :
                setPresenter((com.telvorix.mars.ui.view.business.home.HomeContract.Presenter) variable);
                break;
            default:
                variableSet = false;
                break;
        }
            return variableSet;
    }

    public void setViewModel(com.telvorix.mars.ui.view.business.home.HomeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 marks the view model as changed so the error text is re-read on the next pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public com.telvorix.mars.ui.view.business.home.HomeViewModel getViewModel() {
        return mViewModel;
    }

    public void setPresenter(com.telvorix.mars.ui.view.business.home.HomeContract.Presenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // 0x4 is outside the 0xb mask used in executeBindings, so a new presenter triggers a
            // rebind that updates no view; the click callback reads mPresenter when it fires.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public com.telvorix.mars.ui.view.business.home.HomeContract.Presenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeErrorMsgView((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 means the whole observable value changed; it sets bit 0x1 and returns true so a
     * rebind is scheduled, while other field ids are ignored.
     */
    private boolean onChangeErrorMsgView(android.databinding.ObservableField<java.lang.String> ErrorMsgView, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear happen under one lock so bits set during this pass survive for the
            // next rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.telvorix.mars.ui.view.business.home.HomeViewModel viewModel = mViewModel;
        java.lang.String viewModelErrorMsgGet = null;
        com.telvorix.mars.ui.view.business.home.HomeContract.Presenter presenter = mPresenter;
        android.databinding.ObservableField<java.lang.String> viewModelErrorMsg = null;

        // 0xb covers bits 0x1, 0x2 and 0x8. Example: after only setPresenter the flags are 0x4,
        // and 0x4 & 0xb is 0, so nothing here runs.
        if ((dirtyFlags & 0xbL) != 0) {



                if (viewModel != null) {
                    // read viewModel.errorMsg
                    viewModelErrorMsg = viewModel.errorMsg;
                }
                // Moves the slot-0 listener to the current errorMsg field, or drops it when none
                // exists, so later field changes reach onChangeErrorMsgView.
                updateRegistration(0, viewModelErrorMsg);


                if (viewModelErrorMsg != null) {
                    // read viewModel.errorMsg.get()
                    viewModelErrorMsgGet = viewModelErrorMsg.get();
                }
        }
        // batch finished
        if ((dirtyFlags & 0xbL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.errorText, viewModelErrorMsgGet);
        }
        // The listener object never changes, so it is attached only on a full invalidation.
        if ((dirtyFlags & 0x8L) != 0) {

            this.errorText.setOnClickListener(mCallback1);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // presenter != null
        boolean presenterJavaLangObjectNull = false;
        // presenter
        com.telvorix.mars.ui.view.business.home.HomeContract.Presenter presenter = mPresenter;


        // mPresenter is copied to a local first so the check and the call see one reference;
        // sourceId is not checked because this layout has one callback.
        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {

            presenter.cityList(1);
        }
    }

    public static HomeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static HomeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<HomeBinding>inflate(inflater, R.layout.fragment_main, root, attachToRoot, bindingComponent);
    }
    public static HomeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static HomeBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_main, null, false), bindingComponent);
    }
    public static HomeBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static HomeBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose root tag is not the one written for this layout at inflation, so
        // a view from another layout fails here rather than at a cast.
        if (!"layout/fragment_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeBinding(bindingComponent, view);
    }
}
