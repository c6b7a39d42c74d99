/*
 * Base fragment whose subclasses supply only a layout and two setup hooks, which run on each view
 * creation.
 */
package com.prirator.livevideo.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates getContentView() into mContentView, then runs initView on it and initData.
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    protected View mContentView;

    protected abstract int getContentView();

    protected abstract void initView(View view);

    protected abstract void initData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set in onAttach, before onCreateView, so initView and initData can use it.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container supplies layout params only; the fragment manager attaches the returned
        // view.
        mContentView = inflater.inflate(getContentView(), container, false);
        initView(mContentView);
        // initData runs after initView, so it may fill views found there; both run again each time
        // the view is recreated.
        initData();
        return mContentView;
    }
}
