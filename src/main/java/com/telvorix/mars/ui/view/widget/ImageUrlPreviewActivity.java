/*
 * Pages full-screen through a list of pictures passed in an intent, starting at a given index,
 * with a 1-based "n/total" label and a blurred background. getStartUpIntent packs the list and the
 * start position, onCreate reads them back, and initViews binds an ImageBrowserAdapter whose click
 * callback finishes the activity. The background is blurred from the first picture on a worker
 * thread and applied on the UI thread.
 */
package com.telvorix.mars.ui.view.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirator.livevideo.util.ScreenUtils;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.PictureInfoEntity;
import com.telvorix.mars.ui.view.business.common.ImageBrowserAdapter;
import com.telvorix.mars.utils.FastBlur;
import com.telvorix.mars.utils.ImageUrlUtil;

import java.util.ArrayList;
import java.util.List;

public class ImageUrlPreviewActivity extends AppCompatActivity {

    public static final String EXTRA_CURRENT_POSTION = "current_postion";
    private static final String EXTRA_IMAGE_LIST = "extra_image";
    private ViewPager vViewPager;
    private TextView vPosition;
    private SimpleDraweeView vBlurBg;
    private ImageBrowserAdapter vBrowserAdapter;
    private List<PictureInfoEntity> mPreviewPics;
    private int mCurrent;

    /**
     * The list must be an ArrayList or null, because the cast throws ClassCastException for any
     * other List.
     */
    public static Intent getStartUpIntent(@Nullable Context me, @Nullable List<PictureInfoEntity> pictures, int postion){
        Intent startUp = new Intent(me,ImageUrlPreviewActivity.class);
        startUp.putParcelableArrayListExtra(EXTRA_IMAGE_LIST, (ArrayList<? extends Parcelable>) pictures);
        startUp.putExtra(EXTRA_CURRENT_POSTION,postion);
        return startUp;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        Intent intent = getIntent();
        if(intent != null){
            // A missing position extra falls back to 0.
            mCurrent = intent.getIntExtra(EXTRA_CURRENT_POSTION,0);
            mPreviewPics = getIntent().getParcelableArrayListExtra(EXTRA_IMAGE_LIST);
        }
        initViews();

    }

    private void initViews(){
        // A null or empty list returns before any view is looked up, so the pager gets no adapter
        // and the label stays unset.
        if(mPreviewPics == null || mPreviewPics.size() ==0){
            return;
        }
        vViewPager = (ViewPager) findViewById(R.id.image_view_pager);
        vPosition = (TextView) findViewById(R.id.preview_position);
        vBlurBg = (SimpleDraweeView) findViewById(R.id.preview_blur_bg);
        vBrowserAdapter = new ImageBrowserAdapter(this,mPreviewPics);
        vBrowserAdapter.setCurrentPosition(mCurrent);
        vBrowserAdapter.setOnClickVListener(new ImageBrowserAdapter.VOnClickListener() {
            @Override
            public void onClicked() {
                finish();
            }
        });
        vViewPager.setAdapter(vBrowserAdapter);
        vViewPager.setCurrentItem(mCurrent);
        // The blur always comes from the first picture, whatever page the pager opens on.
        setBlurBg(mPreviewPics.get(0).getUrl());
        // The label is 1-based: mCurrent 2 with five pictures shows "3/5".
        vPosition.setText((mCurrent +1) + "/" + mPreviewPics.size());
        vViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                vPosition.setText((position +1) + "/" + mPreviewPics.size());
            }
        });
    }

    private void setBlurBg(final String url) {
        // The image URL is requested at the screen size before the worker thread downloads and
        // blurs it with a scale ratio of 10.
        final String imgUrl = ImageUrlUtil.getImageUrl(url,
                null, ScreenUtils.getScreenWidth(this),
                ScreenUtils.getScreenHeight(this));

        new Thread(new Runnable() {
            public void run() {
                int scaleRatio = 10;
                final Bitmap blurBitmap = FastBlur.GetUrlBitmap(imgUrl, scaleRatio);
                // View changes must run on the UI thread; when no bitmap comes back, the fallback
                // drawable is set as the background instead.
                ImageUrlPreviewActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        vBlurBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        if (blurBitmap != null) {
                            vBlurBg.setImageBitmap(blurBitmap);
                        } else {
                            vBlurBg.setBackgroundResource(R.drawable.blur_bg);
                        }
                    }
                });
            }
        }).start();
    }
}
