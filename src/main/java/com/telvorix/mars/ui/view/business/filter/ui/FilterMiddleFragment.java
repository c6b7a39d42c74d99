/*
 * Shows the activity's pictures in a ViewPager, renders the selected picture through a GPU filter
 * in a GPUImageView, and writes the filtered frame back into that picture's pager image view. It
 * stays in step with the top thumbnail strip through local broadcasts. It listens for the strip's
 * selected index and for filter-index broadcasts, and it broadcasts its own page changes. A filter
 * change runs in a fixed sequence: onFilterSet posts switchFilterTo, which passes this fragment to
 * setFilter as the end listener. filterEnd then calls getFilterBitmap, and the result arrives in
 * resultFilterBitmap, which refreshes the page and asks the activity to update the top thumbnail.
 */
package com.telvorix.mars.ui.view.business.filter.ui;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.business.filter.adapter.FilterMiddlePictureAdapter;
import com.telvorix.mars.ui.view.business.filter.gpuimage.GPUImage;
import com.telvorix.mars.ui.view.business.filter.gpuimage.GPUImageFilter;
import com.telvorix.mars.ui.view.business.filter.gpuimage.GPUImageView;
import com.telvorix.mars.ui.view.business.filter.util.GPUImageFilterTools;
import com.telvorix.mars.utils.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class FilterMiddleFragment extends Fragment implements GPUImage.getFilterBitmapListener,
        GPUImage.filterEndListener {
    /**
     * Action broadcast on every page change; the top fragment registers for it to move its
     * highlight.
     */
    public static final String MIDDLE_PIC_CURRENT_POSITION = "middlePicCurrentPosition";
    /**
     * Extra key for a picture index, used both by this fragment's broadcast and by the top
     * fragment's thumbnail-tap broadcast.
     */
    public static final String CURRENT_POSITION = "currentPosition";
    /**
     * Extra key read from "bottomFilterSelectedPosition" broadcasts for the chosen filter index.
     */
    public static final String CURRENT_FILTER_POSITION = "currentFilterPosition";
    private GPUImageFilter mFilter;
    public GPUImageView vImageFilter;
    /**
     * Last filter index applied or received, compared against incoming broadcasts so an unchanged
     * index is not saved again.
     */
    private int mFilterPostion;
    private List<Bitmap> mBitmaps = new ArrayList<>();
    /**
     * One ImageView per entry in mBitmaps, in the same order, handed to the pager adapter and
     * indexed by mPicSelectedPos when a filtered frame arrives.
     */
    private List<ImageView> mAboveImageViewList = new ArrayList<>();
    private FilterActivity mFilterActivity;
    /**
     * Index into mBitmaps of the picture being edited, changed by top-strip broadcasts and by page
     * swipes.
     */
    private int mPicSelectedPos;
    private ViewPager vMiddlePictureViewPager;
    private FilterMiddlePictureAdapter mMiddlePicAdapter;
    private LocalBroadcastManager mLocalBroadcastManager;
    private BroadcastReceiver mBroadcastReceiver;
    private Bitmap mCurrentFrameBitmap;
    private GPUImageFilter mCurrentFilter;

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
        View rootView = inflater.inflate(R.layout.fragment_filter_middle, container,
                false);
        initComponents(rootView);
        // The view is inflated with attachToRoot false, so its parent is normally null; it is
        // detached only if it already has one.
        ViewGroup parentView = (ViewGroup) rootView.getParent();
        if (parentView != null) {
            parentView.removeView(rootView);
        }

        return rootView;
    }

    /**
     * 构造界面组件
     *
     * @param rootView 界面根控件
     */
    private void initComponents(View rootView) {
        // Order matters: initViews must find the pager before setPicturesData sets its adapter,
        // and the adapter must exist before displayPictures hands it the image views.
        initBroadCase();
        initViews(rootView);
        setPicturesData();
        setGPUImage();
        displayPictures();
        setViewPagerListener();
    }

    private void initBroadCase() {
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(FilterTopFragment.TOP_PIC_CURRENT_POSITION);
        intentFilter.addAction("bottomFilterSelectedPosition");

        // Drops a receiver left by an earlier view creation so the same broadcast is not handled
        // twice.
        if (mBroadcastReceiver != null) {
            mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(FilterTopFragment.TOP_PIC_CURRENT_POSITION)) {
                    // A missing extra falls back to picture 0.
                    mPicSelectedPos = intent.getIntExtra(CURRENT_POSITION, 0);
                    if (vMiddlePictureViewPager != null) {
                        // If the index changes, setCurrentItem fires onPageSelected, which
                        // broadcasts the position back to the top fragment; that fragment then
                        // finds it already selected.
                        vMiddlePictureViewPager.setCurrentItem(mPicSelectedPos);
                    }
                } else if (intent.getAction().equals("bottomFilterSelectedPosition")) {
                    int filterSelectedPos = intent.getIntExtra(CURRENT_FILTER_POSITION, 0);
                    // Saves only on a real change: with mFilterPostion 3, an incoming 3 is
                    // ignored, while 5 saves (mPicSelectedPos, 5) and becomes the new value.
                    if (filterSelectedPos != mFilterPostion) {
                        mFilterActivity.savePicSelectedFilterPos(mPicSelectedPos, filterSelectedPos);
                        mFilterPostion = filterSelectedPos;
                    }
                }
            }
        };

        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * 解析传过来的图片数据，初始化滑动适配器
     */
    private void setPicturesData() {
        // Takes the activity's list reference rather than a copy, so recycleAllBitmaps below
        // recycles the activity's bitmaps.
        mBitmaps = ((FilterActivity) getActivity()).mBitmaps;
        mPicSelectedPos = ((FilterActivity) getActivity()).mClickedItem;

        // Keeps one adapter across view recreations.
        if (mMiddlePicAdapter == null) {
            mMiddlePicAdapter = new FilterMiddlePictureAdapter(getActivity());
        }

        vMiddlePictureViewPager.setAdapter(mMiddlePicAdapter);
    }

    /**
     * 显示图片队列
     */
    private void displayPictures() {
        for (int i = 0; i < mBitmaps.size(); i++) {
            View layout = LayoutInflater.from(getActivity())
                    .inflate(R.layout.item_filter_middle_pictures, null);

            final ImageView pictureView = (ImageView) layout.findViewById(R.id.showPic);
            final int finalI = i;

            try {
                // onCreateView runs on the UI thread, so runOnUiThread executes at once and the
                // list is complete before it is passed to the adapter.
                mFilterActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //循环增加图片
                        pictureView.setImageBitmap(mBitmaps.get(finalI));
                        mAboveImageViewList.add(pictureView);
                    }
                });
            } catch (Throwable e) {
                //nothing to do
            }
        }

        //设置适配器所需的图片数据及临时数据
        mMiddlePicAdapter.setTopImageViewList(mAboveImageViewList);
        // Opens on the picture clicked in the activity; the page listener is attached after this,
        // so the initial position sends no broadcast.
        vMiddlePictureViewPager.setCurrentItem(mPicSelectedPos);
    }

    /**
     * 设置GPUImage初始数据并显示
     */
    private void setGPUImage() {
        mFilterActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An out-of-range mPicSelectedPos throws here and is only logged, leaving the
                    // filter view unchanged.
                    vImageFilter.setImage(mBitmaps.get(mPicSelectedPos));
                    vImageFilter.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置viewpager的监听器
     */
    private void setViewPagerListener() {
        if (vMiddlePictureViewPager != null) {
            vMiddlePictureViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int
                        positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    //这里监听整体图片更换时的数据
                    mPicSelectedPos = position;

                    //更新当前图片最后选中的Filter位置
                    mFilterActivity.getCurrentPisLastFilterPos(position);

                    //给Top界面发送广播
                    Intent intent = new Intent(MIDDLE_PIC_CURRENT_POSITION);
                    intent.putExtra(CURRENT_POSITION, position);
                    // The top fragment moves its highlight and scrolls to this index.
                    mLocalBroadcastManager.sendBroadcast(intent);

                    //更新图片视图信息并显示
                    setGPUImage();
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    /**
     * 设置界面组件
     *
     * @param rootView 布局根控件
     */
    protected void initViews(View rootView) {
        vMiddlePictureViewPager = (ViewPager) rootView.findViewById(R.id.middle_picture_viewpager);
        vImageFilter = (GPUImageView) rootView.findViewById(R.id.middle_imageview_filter);
        // Keeps two pages on each side of the current one alive, so neighbouring image views are
        // not rebuilt on short swipes.
        vMiddlePictureViewPager.setOffscreenPageLimit(2);
    }

    /**
     * 循环释放当前所有的Bitmap
     */
    public void recycleAllBitmaps() {
        // Recycles the activity's shared bitmaps; none of these entries can be drawn afterwards.
        for (int i = 0; i < mBitmaps.size(); i++) {
            BitmapUtil.bitmapRecycle(mBitmaps.get(i));
        }
    }

    @Override
    public void resultFilterBitmap(Bitmap bitmap) {
        // Clears the flag set by onFilterSet now that the filtered frame has arrived.
        mFilterActivity.mIsImgChanged = false;
        mCurrentFrameBitmap = bitmap;

        if (mAboveImageViewList != null) {
            // Replaces the current page's image with the filtered frame and re-hands the list so
            // the adapter redraws it.
            mAboveImageViewList.get(mPicSelectedPos).setImageBitmap(mCurrentFrameBitmap);
            mMiddlePicAdapter.setTopImageViewList(mAboveImageViewList);
        }

        //通知更新顶部图片信息
        mFilterActivity.updateTopThumbnail(bitmap);
    }

    /**
     * 滤镜选中事件
     *
     * @param type               滤镜对应类型
     * @param filterSelectedPosi 滤镜选中位置
     */
    public void onFilterSet(String type, int filterSelectedPosi) {
        // Stays true until resultFilterBitmap delivers the filtered frame.
        mFilterActivity.mIsImgChanged = true;
        mFilterPostion = filterSelectedPosi;
        //保存对应图片最后选中的滤镜位置
        mFilterActivity.savePicSelectedFilterPos(mPicSelectedPos, mFilterPostion);

        mCurrentFilter = GPUImageFilterTools.getFilter(mFilterActivity, type);

        Runnable intentRunnable = new Runnable() {
            @Override
            public void run() {
                switchFilterTo(mCurrentFilter, false);
            }
        };
        // The Handler binds to the calling thread's Looper, so switchFilterTo runs after the
        // current message rather than inside this call.
        new Handler().post(intentRunnable);
    }

    /**
     * The only call passes false, so the filter is always applied.
     */
    private void switchFilterTo(GPUImageFilter mCurrentFilter, boolean isNull) {
        if (!isNull) {
            mFilter = mCurrentFilter;
            // Passing this registers filterEnd as the callback, which starts the bitmap fetch.
            vImageFilter.setFilter(mFilter, this);
        }
    }


    /**
     * 获取滤镜Bitmap对象
     */
    public void getFilterBitmap() {
        // The result comes back through resultFilterBitmap, because this fragment is the listener.
        vImageFilter.getFilterBitmap(this);
    }

    @Override
    public void filterEnd() {
        // Fetches on the UI thread whichever thread calls filterEnd.
        mFilterActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getFilterBitmap();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initBroadCase so the receiver does not outlive the
        // fragment.
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
    }
}
