/*
 * Shows one user's store sign-in list as a tab inside a personal page, loading it page by page
 * through the presenter. initData runs once per inflated view: it builds the adapter and list,
 * requests page 1, and makes pull-up fetch the next page while the last response reported more
 * pages. setContent passes each page to the adapter and replaces the list only when the page is 1.
 * The host supplies the header height, title height and background view. setScrollOnLayoutManager
 * keeps the list offset in step with the page scroll and adds a tail row when the records are too
 * short to fill the window.
 */
package com.telvorix.mars.ui.view.business.personal;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.store.StoreSignInfoRspEntity;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.telvorix.mars.ui.view.widget.personalcenter.RecyclerViewFragment;
import com.telvorix.mars.utils.UserInfoUtil;

/**
 * 注册列表
 */
public class PersonalPageRegisterFragment extends RecyclerViewFragment implements PersonalPageContract.RegisterFragmentView {
    /**
     * Kept so that repeated onCreateView calls return the same view instead of inflating and
     * loading again.
     */
    private View mContentView;
    private String mUid;
    private int mTitleHeight;
    private LinearLayoutManager mLinearLayoutManager;
    private PersonalPageRegisterAdapter mAdapter;
    private PersonalPageContract.Presenter mPresenter;
    private int mPage = 1;
    private int LIMIT = 10;
    /**
     * Value 1 marks the last page. It starts at 1, so pull-up loads nothing until a response
     * reports more pages.
     */
    private int mIsLast = 1;
    private static final String TAG_UID = "to_uid";
    private int mWindowHeight;
    /**
     * -1 means no header height has been stored yet.
     */
    private int mFirstItemHeight = -1;
    private SimpleDraweeView mUserBackground;

    /**
     * 获得fragment实例对象
     *
     * @param position
     * @param touId
     * @return 返回fragment实例对象
     */
    public static PersonalPageRegisterFragment newInstance(int position, String touId) {
        PersonalPageRegisterFragment personalPageRegisterFragment = new PersonalPageRegisterFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString(TAG_UID, touId);
        personalPageRegisterFragment.setArguments(bundle);
        return personalPageRegisterFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_personal_page_register, null);
            initData();

        }
        return mContentView;
    }


    /**
     * 初始化数据
     */
    private void initData() {
        mWindowHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        Bundle bundle = getArguments();
        mPosition = bundle.getInt("position");
        mRecyclerView = (PullToRefreshRecyclerView) mContentView.findViewById
                (R.id.register_list);
        mUid = bundle.getString(TAG_UID);
        // The presenter is created with this view. mPresenter is read a few lines below and is
        // assigned only in setPresenter.
        new PersonalPagePresenter(this);
        mAdapter = new PersonalPageRegisterAdapter(getActivity());
        if (mFirstItemHeight != -1) {
            mAdapter.setmHeight(mFirstItemHeight);
        }
        // Marks the list as the signed-in user's own when the page's uid equals the stored user
        // id; this drives the placeholder row.
        if (mUid.equals(UserInfoUtil.getuId(getActivity()))) {
            mAdapter.setMine(true);
        }
        mPresenter.getStoreRegisterList(mUid, mPage, LIMIT);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        setRecyclerViewOnScrollListener();
        mRecyclerView.setIsOnlyReset(true);
        mRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Example: after page 1 with last = 0, a pull-up requests page 2. Once a response
                // has last = 1, further pull-ups only end the refresh animation.
                if (mIsLast != 1) {
                    mPage++;
                    mPresenter.getStoreRegisterList(mUid, mPage, LIMIT);
                }
                // The spinner is closed right away; the requested page arrives later through
                // setContent or showError.
                mRecyclerView.onRefreshComplete();
            }
        });
        mRecyclerView.setUserBackground(mUserBackground);
    }

    @Override
    protected void setScrollOnLayoutManager(int scrollY) {
        // A negative offset on position 0 moves the list up by the host's scroll amount.
        mLinearLayoutManager.scrollToPositionWithOffset(0, -scrollY);
        if(mAdapter != null && ! mAdapter.isEmpty()) {
            if (mRecyclerView.isLastItemVisible() && mRecyclerView.getFirstVisiblePosition() == 0 && !mAdapter.isNeedTail()) {
                // The filled height is estimated as the first row's height times the last visible
                // position, plus the title. Example: first row 200, last visible position 3, title
                // 100 gives 700, so a window of 1920 gets a tail of 1220.
                int height = mRecyclerView.getFirstHeight() * mRecyclerView.getLastVisiblePosition() + mTitleHeight;
                mAdapter.setTailHeight(mWindowHeight - height);
                // The offset is applied again after the tail row has been added.
                mLinearLayoutManager.scrollToPositionWithOffset(0, -scrollY);
            }
        }
    }

    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void showError(String msg) {
        // Rolls back the page advanced by pull-up, so the next pull-up asks for the same page
        // again. Page 1 is never rolled back.
        if (mPage > 1) {
            mPage--;
        }
    }

    /**
     * 展示数据
     *
     * @param storeSignInfoEntity 数据实体类
     */
    @Override
    public void setContent(StoreSignInfoRspEntity storeSignInfoEntity) {
        if (storeSignInfoEntity != null) {

            mIsLast = storeSignInfoEntity.getLast();
        }
        // Passing mPage == 1 makes the first page replace the records while later pages are
        // appended.
        mAdapter.setDara(storeSignInfoEntity,mPage == 1);
    }

    @Override
    public void setPresenter(PersonalPageContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * 设置第一个item的高度
     *
     * @param height 高度
     */
    public void setFirstItemHeight(int height) {

        // Before the adapter's header exists, the height is stored in mFirstItemHeight instead of
        // being applied.
        if (mAdapter == null || mAdapter.getmHeaderView() == null) {
            mFirstItemHeight = height;
        } else {
            mAdapter.setmHeight(height);
        }
    }

    public void setmTitleHeight(int height) {
        mTitleHeight = height;
    }

    public void setUserBackground(SimpleDraweeView imageView) {
        mUserBackground = imageView;
    }
}
