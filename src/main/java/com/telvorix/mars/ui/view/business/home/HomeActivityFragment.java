/*
 * Shows the city list with pull-to-refresh, as the view half of the home screen. onCreateView
 * creates HomePresenter, which hands itself back through setPresenter. Only then can the view
 * model and binding receive it. Lifecycle calls are forwarded: onResume triggers presenter.resume,
 * which reloads the list, and onDestroyView stops the subscription. Results return through
 * setContent, showLoading and showError.
 */
package com.telvorix.mars.ui.view.business.home;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.system.CityInfoEntity;
import com.telvorix.mars.databinding.HomeBinding;
import com.telvorix.mars.databinding.HomeItemBinding;
import com.telvorix.mars.ui.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeActivityFragment extends BaseFragment implements HomeContract.HomeView {
    /**
     * Saved in onAttach, which runs before onCreateView where the colors and adapter need it.
     */
    private Context mContext;
    private HomeContract.Presenter mPresenter;
    private HomeViewModel mHomeViewModel;
    private HomeBinding mHomeBinding;
    private CityListAdapter mCityListAdapter;

    public HomeActivityFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The constructor calls setPresenter(this), so mPresenter is set from here on; the next
        // line depends on that.
        new HomePresenter(this);
        setHomeViewModel(new HomeViewModel(mPresenter));
        mHomeBinding = HomeBinding.inflate(inflater, container, false);
        mHomeBinding.setViewModel(mHomeViewModel);
        mHomeBinding.setPresenter(mPresenter);

        SwipeRefreshLayout refreshLayout = mHomeBinding.refreshLayout;
        refreshLayout.setColorSchemeColors(
                ContextCompat.getColor(mContext, R.color.colorPrimary),
                ContextCompat.getColor(mContext, R.color.colorAccent),
                ContextCompat.getColor(mContext, R.color.colorPrimaryDark));

        // A pull always requests type 1, the same type that resume loads.
        refreshLayout.setOnRefreshListener(() -> {
            mPresenter.cityList(1);
        });

        RecyclerView recyclerView = mHomeBinding.cityList;
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mCityListAdapter = new CityListAdapter(mContext);
        recyclerView.setAdapter(mCityListAdapter);
        return mHomeBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.destroy();
    }

    @Override
    public void showError(String msg) {
        // Writes to the bound ObservableField, so the layout updates its error text. A retry
        // prompt is appended on a new line.
        mHomeViewModel.errorMsg.set(msg + "\n点击重试.");
    }

    @Override
    public void showLoading(boolean isShow) {
        // Posted to the refresh layout so setRefreshing runs on the UI thread, after the view is
        // attached.
        mHomeBinding.refreshLayout.post(() -> {
            mHomeBinding.refreshLayout.setRefreshing(isShow);
        });
    }

    @Override
    public void setContent(List<CityInfoEntity> cityInfoEntities) {
        mCityListAdapter.setCityList(cityInfoEntities);
    }

    @Override
    public void setPresenter(HomeContract.Presenter presenter) {
        mPresenter = presenter;
    }

    public void setHomeViewModel(HomeViewModel homeViewModel) {
        mHomeViewModel = homeViewModel;
    }

    /**
     * Holds its own copy of the cities. Each row uses a data-bound item layout.
     */
    private static class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.CityListViewHolder> {
        private LayoutInflater mInflater;
        private List<CityInfoEntity> mEntities = new ArrayList<>();

        /**
         * Replaces the whole list and redraws every row. A null list makes addAll throw.
         */
        public void setCityList(List<CityInfoEntity> entities) {
            mEntities.clear();
            mEntities.addAll(entities);
            notifyDataSetChanged();
        }

        public CityListAdapter(Context context) {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public CityListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            HomeItemBinding homeItemBinding =
                    HomeItemBinding.inflate(mInflater, parent, false);
            return new CityListViewHolder(homeItemBinding);
        }

        @Override
        public void onBindViewHolder(CityListViewHolder holder, int position) {
            HomeItemBinding homeItemBinding = (HomeItemBinding) holder.getViewDataBinding();
            homeItemBinding.setCityInfo(mEntities.get(position));
            // Applies the binding now, so a recycled row does not show the previous city for a
            // frame.
            homeItemBinding.executePendingBindings();
        }

        @Override
        public int getItemCount() {
            return mEntities.size();
        }

        /**
         * Keeps the generic binding; onBindViewHolder casts it back to HomeItemBinding, matching
         * what onCreateViewHolder inflates.
         */
        static class CityListViewHolder extends RecyclerView.ViewHolder {
            ViewDataBinding mViewDataBinding;

            public CityListViewHolder(ViewDataBinding viewDataBinding) {
                super(viewDataBinding.getRoot());
                mViewDataBinding = viewDataBinding;
            }

            public ViewDataBinding getViewDataBinding() {
                return mViewDataBinding;
            }
        }
    }
}
