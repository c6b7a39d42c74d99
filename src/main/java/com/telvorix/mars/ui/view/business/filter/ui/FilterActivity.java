/*
 * Hosts the filter screen. It reads image paths and a starting index from its launch intent,
 * decodes each image, and adds the top, middle and bottom fragments to their containers. The
 * fragments talk to each other through this activity: a filter picked in the bottom list goes to
 * the middle fragment through onFilterSet. Each image's chosen filter position is kept in a map
 * and replayed to scroll the bottom list. filterResultOperation writes the edited bitmaps to new
 * files and returns their paths as the result; the back key finishes without a result.
 */
package com.telvorix.mars.ui.view.business.filter.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.business.filter.manager.FilterManager;
import com.telvorix.mars.utils.BitmapUtil;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.fresco.FrescoUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterActivity extends BaseActivity {
    /**
     * Key for the path list in both the launch intent and the result intent.
     */
    public static final String EXTRA_PATHS = "EXTRA_PATHS";
    private static final String EXTRA_SELECTED_INDEX = "EXTRA_SELECTED_INDEX";
    private static final String EXTRA_SHOW_STYLE = "EXTRA_SHOW_STYLE";

    private FilterBottomFragment mFilterBottomFragment;
    private FilterTopFragment mFilterTopFragment;
    private FilterMiddleFragment mFilterMiddleFragment;
    private List<String> mData = new ArrayList<String>();
    /**
     * Only images that decode without an IOException are added, so an index here can differ from
     * the same index in mData.
     */
    public List<Bitmap> mBitmaps = new ArrayList<Bitmap>();//Save the original image

    /**
     * Index of the image to show first, taken from EXTRA_SELECTED_INDEX; 0 if the extra is absent.
     */
    public int mClickedItem = 0;
    /**
     * Set to true by the bottom fragment when the user taps a different filter.
     */
    public boolean mIsImgChanged = false;

    /**
     * 使用一个HashMap来保存修改过滤镜效果图片的选中位置
     */
    private Map<Integer, Integer> mPicFilterSelectedPos = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_test);
        initAllData();
    }

    /**
     * Builds the launch intent with the path list, the starting image index and the show style.
     */
    public static Intent getStartUpIntent(Context me, ArrayList<String> lstPath, int selectedIndex, int showStyle){
        Intent startUp = new Intent(me, FilterActivity.class);
        startUp.putStringArrayListExtra(EXTRA_PATHS, lstPath);
        startUp.putExtra(EXTRA_SELECTED_INDEX, selectedIndex);
        startUp.putExtra(EXTRA_SHOW_STYLE, showStyle);
        return startUp;
    }

    /**
     * initData must run before getBitmaps, because getBitmaps reads the paths it fills in.
     */
    private void initAllData() {
        initData();
        setupFragments();
        setupVariable();
        getBitmaps();
        // Called for its side effect of seeding or repairing the table. The returned cursor is
        // closed at once.
        Cursor cursor = FilterManager.instance().getFilters();
        if (cursor != null) {
            cursor.close();
        }
    }

    private void setupFragments() {
        mFilterTopFragment = new FilterTopFragment();
        mFilterMiddleFragment = new FilterMiddleFragment();
        mFilterBottomFragment = new FilterBottomFragment();
    }

    /**
     * Each add is a separate transaction; commit() schedules the change, so the fragments' views
     * are created only after onCreate returns.
     */
    private void setupVariable() {
        getFragmentManager().beginTransaction().add(R.id.filter_layout_top, mFilterTopFragment).commit();
        getFragmentManager().beginTransaction().add(R.id.filter_layout_middle, mFilterMiddleFragment).commit();
        getFragmentManager().beginTransaction().add(R.id.filter_layout_bottom, mFilterBottomFragment).commit();
    }

    private void initData() {
        mData = new ArrayList<String>();
        // The launch intent must carry EXTRA_PATHS, as getStartUpIntent does; a missing list makes
        // addAll throw.
        mData.addAll(getIntent().getStringArrayListExtra(EXTRA_PATHS));
        mClickedItem = getIntent().getIntExtra(EXTRA_SELECTED_INDEX, 0);
    }


    private void getBitmaps(){
        for(int i=0; i<mData.size(); i++){
            Bitmap bitmap = null;
            try {
                bitmap = BitmapUtil.getBitmapFormUri(this, Uri.parse("file://" + mData.get(i)));
                mBitmaps.add(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The first decode only fills op with the image size because inJustDecodeBounds is set. The
     * second decode does not pass op, so it reads the full image. Any Throwable is printed and
     * null is returned.
     */
    private Bitmap createBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options op = new BitmapFactory.Options();
            // inJustDecodeBounds=true 读取图片尺寸而不创建图片
            op.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, op);
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public FilterBottomFragment getFilterBottomFragment(){
        return mFilterBottomFragment;
    }

    /**
     * Forwards the chosen filter's enum name and list position to the middle fragment, once that
     * fragment exists.
     */
    public void onFilterSet(String filtertype, int position){
        if (mFilterMiddleFragment != null){
            mFilterMiddleFragment.onFilterSet(filtertype, position);
        }
    }

    /**
     * Frees only the fragments' bitmaps; the originals in mBitmaps are recycled in onDestroy.
     */
    private void recycleAll(){
        if(mFilterMiddleFragment != null) {
            mFilterMiddleFragment.recycleAllBitmaps();
        }
        if(mFilterTopFragment != null) {
            mFilterTopFragment.recycleAllBitmaps();
        }
    }

    /**
     * Requires setupFragments to have run, since the top fragment is used without a null check.
     */
    public void updateTopThumbnail(Bitmap bitmap){
        mFilterTopFragment.updateTopThumbnail(bitmap);
    }

    @Override
    public void onBackPressed() {
        backOperation();
    }

    /**
     * 返回键处理
     */
    public void backOperation() {
        // Finishes without calling setResult, so the caller gets no result data; the fragments'
        // bitmaps are then recycled.
        noAnimFinish();
        recycleAll();
    }


    /**
     * Each bitmap is saved to a new path from MarsSystemUtil.getImagePath, and that file is passed
     * to FrescoUtils.scanFile. The paths are returned in the same order as the bitmaps, under
     * EXTRA_PATHS with RESULT_OK.
     */
    public void filterResultOperation(List<Bitmap> lstBitmap) {
        ArrayList<String> lstPath = new ArrayList<>();
        for (int i = 0; i < lstBitmap.size(); i++) {
            Bitmap bitmap = lstBitmap.get(i);
            String path = MarsSystemUtil.getImagePath();
            lstPath.add(path);
            BitmapUtil.saveBitmap(bitmap, new File(path));

            FrescoUtils.scanFile(this, new File(path));
        }

        Intent i = new Intent();
        i.putStringArrayListExtra(FilterActivity.EXTRA_PATHS, lstPath);
        setResult(RESULT_OK, i);
        noAnimFinish();
        recycleAll();
    }

    /**
     * 保存当前浏览的图片下标及对应图片的过滤镜选中项的位置
     *
     * @param selectedPicPos       图片选中下标
     * @param lastFilterSelectedPos 某个图片选中项的位置
     */
    public void savePicSelectedFilterPos(int selectedPicPos, int lastFilterSelectedPos) {
        // A later call for the same image replaces the earlier position.
        mPicFilterSelectedPos.put(selectedPicPos, lastFilterSelectedPos);

    }

    /**
     * 查询当前的效果图选中了哪个过滤镜，用于主动滚动过滤镜条目始终定位到该过滤镜选中项
     *
     * @param selectedPicPos 当前图片的下标
     */
    public void getCurrentPisLastFilterPos(int selectedPicPos) {
        // An image with no saved choice scrolls the list back to position 0.
        if (mPicFilterSelectedPos.containsKey(selectedPicPos)) {
            updateFilterList(mPicFilterSelectedPos.get(selectedPicPos));
        } else {
            updateFilterList(0);
        }
    }

    /**
     * 滚动过滤镜条目，定位到与当前效果图相对应的过滤镜条目上
     *
     * @param currentPos 当前过滤镜条目位置
     */
    private void updateFilterList(int currentPos) {
        if (mFilterBottomFragment != null) {
            mFilterBottomFragment.updateFilterSelectedPos(currentPos);
        }
    }

    /**
     * Recycles the originals decoded in getBitmaps.
     */
    private void recycleAllBitmaps(){
        for(int i=0; i<mBitmaps.size(); i++){
            BitmapUtil.bitmapRecycle(mBitmaps.get(i));
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map is cleared to null here, so savePicSelectedFilterPos and
        // getCurrentPisLastFilterPos must not be called after destroy.
        mData = null;
        mPicFilterSelectedPos = null;
        recycleAllBitmaps();
    }
}
