package com.telvorix.mars.ui.view.base;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.telvorix.mars.ui.view.widget.CustomToast;
import com.telvorix.mars.utils.UmengAgent;

/**
 * Base of the app's fragments: keeps the inflated root view (mContentView), reports the fragment
 * as a page to the analytics agent, and shows toasts.
 */
public class BaseFragment extends Fragment {

    /**
     * Root view the subclass inflates in onCreateView.
     */
    protected View mContentView;

    @Override
    public void onResume() {
        super.onResume();
        UmengAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengAgent.onPageEnd(getClass().getSimpleName());
    }

    /**
     * Shows msg briefly; does nothing once the fragment is detached.
     */
    public void showShortToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public void showShortToast(int resId) {
        if (getActivity() != null) {
            showToast(getString(resId), Toast.LENGTH_SHORT);
        }
    }

    public void showLongToast(String msg) {
        showToast(msg, Toast.LENGTH_LONG);
    }

    public void showLongToast(int resId) {
        if (getActivity() != null) {
            showToast(getString(resId), Toast.LENGTH_LONG);
        }
    }

    private void showToast(String msg, int duration) {
        if (getActivity() == null || msg == null) {
            return;
        }
        CustomToast.makeText(getActivity(), msg, duration).show();
    }
}
