/*
 * Shows the activity's pictures as a horizontal strip of thumbnails, with back and next buttons,
 * and keeps the highlighted thumbnail in step with the middle pager through local broadcasts.
 * Tapping a thumbnail broadcasts its index for the middle fragment. Page changes broadcast by the
 * middle fragment arrive in updateTopViewFilterResult, which moves the highlight and scrolls to
 * it. updateTopThumbnail puts a filtered bitmap at the highlighted index. Next hands the adapter's
 * bitmaps to the activity; back disables next and calls the activity's back handler.
 */
package com.telvorix.mars.ui.view.business.filter.ui;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.business.filter.adapter.FilterTopThumbnailAdapter;

import java.util.ArrayList;
import java.util.List;

public class FilterTopFragment extends Fragment {
    /**
     * Action sent on a thumbnail tap; the middle fragment listens for it to switch pages.
     */
    public static final String TOP_PIC_CURRENT_POSITION = "topPicCurrentPosition";
    private ImageButton vButtonBack;
    private TextView vButtonNext;
    private RecyclerView vTopPicturesRecyclerView;
    private List<Bitmap> mBitmaps = new ArrayList<>();
    private FilterTopThumbnailAdapter mTopPicsRecyclerAdapter;
    private FilterActivity mFilterActivity;
    /**
     * Index of the highlighted thumbnail, kept so the previously highlighted item can be redrawn
     * when it changes.
     */
    private int mSelectedPos;
    private LocalBroadcastManager mLocalBroadcastManager;
    private BroadcastReceiver mBroadcastReceiver;

    /**
     * 创建界面
     *
     * @param inflater           布局加载器
     * @param container          布局父控件
     * @param savedInstanceState 状态集合
     * @return 根布局
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The host must be a FilterActivity, otherwise this cast throws a ClassCastException.
        mFilterActivity = (FilterActivity) getActivity();
        View rootView = inflater.inflate(R.layout.fragment_filter_top, container,
                false);
        initComponents(rootView);
        ViewGroup parentView = (ViewGroup) rootView.getParent();
        if (parentView != null) {
            parentView.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables next, which the back button disables.
        vButtonNext.setEnabled(true);
    }

    /**
     * 构造界面组件
     *
     * @param v 界面根控件
     */
    private void initComponents(View v) {
        vButtonBack = (ImageButton) v.findViewById(R.id.fragment_filter_close);
        vButtonNext = (TextView) v.findViewById(R.id.fragment_filter_next);
        vTopPicturesRecyclerView = (RecyclerView) v.findViewById(R.id.filter_top_pictures);

        // setListener must run after setTopThumbnailData, because it attaches a listener to the
        // adapter created there.
        initBroadCase();
        setTopThumbnailData();
        setListener();
    }

    private void initBroadCase() {
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(FilterMiddleFragment.MIDDLE_PIC_CURRENT_POSITION);

        // Drops a receiver left by an earlier view creation so updates are not applied twice.
        if (mBroadcastReceiver != null) {
            mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only one action is registered, so no action check is needed; a missing extra
                // selects thumbnail 0.
                int selectedPos = intent.getIntExtra(FilterMiddleFragment.CURRENT_POSITION, 0);
                updateTopViewFilterResult(selectedPos);
            }
        };

        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * 设置Top图片数据，通过传过来的值进行设置适配器
     */
    private void setTopThumbnailData() {
        // Shares the activity's bitmap list and starts from the picture the activity marked as
        // clicked.
        mBitmaps = ((FilterActivity) getActivity()).mBitmaps;
        mSelectedPos = ((FilterActivity) getActivity()).mClickedItem;

        vTopPicturesRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        vTopPicturesRecyclerView.setLayoutManager(linearLayoutManager);

        // Keeps one adapter across view recreations.
        if (mTopPicsRecyclerAdapter == null) {
            mTopPicsRecyclerAdapter = new FilterTopThumbnailAdapter(getActivity(), mBitmaps,
                    mSelectedPos);
        }

        vTopPicturesRecyclerView.setAdapter(mTopPicsRecyclerAdapter);
    }

    /**
     * 设置按钮监听
     */
    private void setListener() {
        vButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks a next tap after back has started; onResume enables the button again.
                vButtonNext.setEnabled(false);

                if (mFilterActivity != null) {
                    mFilterActivity.backOperation();
                }
            }
        });

        vButtonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFilterActivity != null) {
                    mFilterActivity.filterResultOperation(mTopPicsRecyclerAdapter.getBitmaps());
                }
            }
        });

        mTopPicsRecyclerAdapter.setOnItemClickListener(new FilterTopThumbnailAdapter
                .OnItemClickListener() {
            @Override
            public void onItemClick(int currentSelectedPosition, int lastSelectedPos) {
                //更新当前图片的最后选中效果
                mFilterActivity.getCurrentPisLastFilterPos(currentSelectedPosition);

                // Redraws the new and old items; moving from 2 to 4 refreshes 4 and 2, while
                // tapping 4 again refreshes only 4.
                mTopPicsRecyclerAdapter.notifyItemChanged(currentSelectedPosition);

                mSelectedPos = currentSelectedPosition;

                if (lastSelectedPos != currentSelectedPosition) {
                    mTopPicsRecyclerAdapter.notifyItemChanged(lastSelectedPos);
                }

                //发送当前图片位置的广播
                Intent intent = new Intent(TOP_PIC_CURRENT_POSITION);
                // The middle fragment switches pages and broadcasts the index back;
                // updateTopViewFilterResult then sees it already selected and skips the redraw.
                intent.putExtra(FilterMiddleFragment.CURRENT_POSITION, mSelectedPos);
                mLocalBroadcastManager.sendBroadcast(intent);
            }
        });
    }


    /**
     * 更新当前选中的图片，参数由Middle滑动时接收
     *
     * @param selectedPos 此时、此图片选中的位置
     */
    public void updateTopViewFilterResult(int selectedPos) {
        if (mTopPicsRecyclerAdapter != null) {
            // Passes the same index for both arguments.
            mTopPicsRecyclerAdapter.setSelectedPos(selectedPos, selectedPos);
            if (vTopPicturesRecyclerView != null) {
                vTopPicturesRecyclerView.scrollToPosition(selectedPos);
            }

            // From 1 to 3, both 3 and 1 are redrawn and mSelectedPos becomes 3; an unchanged index
            // skips the redraw.
            if (mSelectedPos != selectedPos) {
                mTopPicsRecyclerAdapter.notifyItemChanged(selectedPos);
                mTopPicsRecyclerAdapter.notifyItemChanged(mSelectedPos);
                mSelectedPos = selectedPos;
            }
        }
    }

    /**
     * 更新当前图片的编辑内容
     *
     * @param bitmap 编辑过后的图片信息
     */
    public void updateTopThumbnail(Bitmap bitmap) {
        // Clears the same flag that the middle fragment clears when its filtered frame arrives.
        mFilterActivity.mIsImgChanged = false;
        if (mTopPicsRecyclerAdapter != null) {
            // Writes at mSelectedPos, so the result lands on whichever thumbnail is highlighted
            // when it arrives.
            mTopPicsRecyclerAdapter.setFilterBitmap(bitmap, mSelectedPos);
            mTopPicsRecyclerAdapter.setSelectedPos(mSelectedPos, mSelectedPos);
            mTopPicsRecyclerAdapter.notifyItemChanged(mSelectedPos);
        }
    }

    /**
     * 循环释放当前所有的Bitmap
     */
    public void recycleAllBitmaps() {
        if (mTopPicsRecyclerAdapter != null) {
            mTopPicsRecyclerAdapter.recycleAllBitmaps();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initBroadCase so the receiver does not outlive the
        // fragment.
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
    }
}
