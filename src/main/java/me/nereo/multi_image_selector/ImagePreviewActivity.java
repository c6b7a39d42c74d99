/*
 * A pager activity that previews the Image list passed in its start intent, in one of two styles.
 * Style 1 is a delete preview with a page index and a delete button; any other style is a select
 * preview with check toggles and a done button. initPager starts one MyTask per image. Each task
 * writes a downscaled PNG copy next to the file under a _tmp suffix, then, on the UI thread, loads
 * that copy or the original with Fresco into a PhotoDraweeView. Each finished task appends its
 * page to views, rebuilds the adapter and reports through checkNum. Delete stays disabled until
 * every task has reported.
 */
package me.nereo.multi_image_selector;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import me.nereo.multi_image_selector.adapter.BaseViewPagerAdapter;
import me.nereo.multi_image_selector.bean.Image;
import me.nereo.multi_image_selector.utils.ScreenUtils;
import me.relex.photodraweeview.OnPhotoTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

/**
 * 多图选择
 */
public class ImagePreviewActivity extends AppCompatActivity {
    /**
     * 构建跳转到图片预览页的意图
     *
     * @param context 上下文
     * @param list 需要预览的图片数据
     * @param showStyle 显示样式
     * @param current 默认显示的图片位置
     * @return 意图
     * */
    public static Intent getStartUpIntent(@Nullable Context context, @Nullable ArrayList<Image> list, int showStyle, int current) {
        // Any argument may be null: onCreate turns a missing list into an empty one and missing
        // ints into 0.
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(EXTRA_DEFAULT_SELECTED_LIST, list);
        intent.putExtra(EXTRA_SHOW_STYLE, showStyle);
        intent.putExtra(EXTRA_CURRENT_POSTION, current);
        return intent;
    }

    // 用于单/多选模式
    private ArrayList<Image> mResultPath = new ArrayList<>();
    private TextView mIndex;
    private ImageView mBack;
    private TextView mBackTitle;
    private TextView mComplete;
    private ImageView mSelect;
    private ImageView mDelete;

    /**
     * Result key for an Image list from the done button, or for a path string list in the delete
     * style.
     */
    public static final String EXTRA_RESULT = "select_result";

    public static final String EXTRA_SHOW_STYLE = "show_style";
    /**
     * 1 selects the delete preview; any other value selects the select preview.
     */
    private int mShowStyle;


    public static final String EXTRA_CURRENT_POSTION = "current_postion";
    /**
     * Index of the visible page, changed by page selection and by deletes.
     */
    private int mCurrent;

    /**
     * Read only by onCreate; written by getStartUpIntent.
     */
    private static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";

    private RelativeLayout mRoot;
    private Toolbar mHeader;


    private BaseViewPagerAdapter mAdapter;
    private ViewPager mPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout uses it.
        setTheme(R.style.MIS_NO_ACTIONBAR);
        setContentView(R.layout.mis_activity_preview_images);
        Intent intent = getIntent();
        if (intent != null) {
            mResultPath = intent.getParcelableArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
            if (mResultPath == null) {
                mResultPath = new ArrayList<>();
            }
            mShowStyle = intent.getIntExtra(EXTRA_SHOW_STYLE, 0);
            mCurrent = intent.getIntExtra(EXTRA_CURRENT_POSTION, 0);
        }
        // The header views are wired before the tasks start, because task completions use mDelete,
        // mIndex and mSelect.
        initHeader();
        initPager();
    }


    // 初始化顶部导航
    protected void initHeader() {
        mRoot = (RelativeLayout) findViewById(R.id.preview_root);
        mHeader = (Toolbar) findViewById(R.id.preview_header);
        mBackTitle = (TextView) findViewById(R.id.text_title);
        mBack = (ImageView) findViewById(R.id.action_back);
        mIndex = (TextView) findViewById(R.id.text_index);
        mDelete = (ImageView) findViewById(R.id.title_delete);
        mComplete = (TextView) findViewById(R.id.complete_btn);
        mSelect = (ImageView) findViewById(R.id.title_function);


        // 所有图片处理完成前禁止删除
        mDelete.setEnabled(false);

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 删除预览返回时额外返回目前的列表
                if (mShowStyle == 1) {
                    deleteFinish();
                }
                finish();
            }
        });
        mSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the selected flag on the shared Image item, so the list returned by the
                // done button carries it.
                mResultPath.get(mCurrent).selected = !mResultPath.get(mCurrent).selected;
                mSelect.setImageResource(mResultPath.get(mCurrent).selected ? R.drawable.mis_check_green : R.drawable.mis_chose_n);
                updateCompleteText();
            }
        });
        mComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Returns the whole list, with each item's selected flag, not only the selected
                // items; an empty list gives RESULT_CANCELED.
                if (mResultPath != null && mResultPath.size() > 0) {
                    // 返回已选择的图片数据
                    Intent data = new Intent();
                    data.putParcelableArrayListExtra(EXTRA_RESULT, mResultPath);
                    setResult(RESULT_OK, data);
                } else {
                    setResult(RESULT_CANCELED);
                }

                finish();
            }
        });
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = mCurrent;
                // Deleting the only remaining image finishes with an empty path list.
                if (current <= 0 && mResultPath.size() == 1) {
                    mResultPath.remove(current);
                    deleteFinish();
                    finish();
                } else {
                    // The item and its page are removed at the same index, and the pager gets a
                    // fresh adapter.
                    mResultPath.remove(current);
                    views.remove(current);
                    mAdapter = new BaseViewPagerAdapter(views);
                    mPager.removeAllViews();
                    mPager.setAdapter(mAdapter);
                    // After a delete the pager steps back one page. For example, deleting index 1
                    // of 3 shows index 0 with the text 1/2; deleting index 0 gives -1, which is
                    // clamped to 0.
                    if (current >= 0 && mResultPath.size() >= 1) {
                        mCurrent = current - 1;
                    }
                    if (mCurrent < 0) {
                        mCurrent = 0;
                        mPager.setCurrentItem(0);
                        mIndex.setText("1/" + views.size());
                    } else {
                        mPager.setCurrentItem(mCurrent);
                        mIndex.setText((mCurrent + 1) + "/" + views.size());
                    }
                }
            }
        });


        // 1: 删除预览样式
        if (mShowStyle == 1) {
            // Delete style: white background, no select, done or title, and the index starts at
            // mCurrent + 1 over the list size.
            mRoot.setBackgroundColor(getResources().getColor(R.color.mis_pure_white));
            mSelect.setVisibility(View.GONE);
            mComplete.setVisibility(View.INVISIBLE);
            mBackTitle.setVisibility(View.GONE);
            mDelete.setVisibility(View.VISIBLE);
            mIndex.setVisibility(View.VISIBLE);
            mIndex.setText(mCurrent + 1 + "/" + mResultPath.size());



        } else {
            // Select style: black background, no index. The done label starts from the full list
            // size, and updateCompleteText later counts only the selected items.
            mRoot.setBackgroundColor(getResources().getColor(R.color.mis_pure_black));
            mSelect.setVisibility(View.VISIBLE);
            mComplete.setVisibility(View.VISIBLE);
            mBackTitle.setVisibility(View.VISIBLE);
            mDelete.setVisibility(View.GONE);
            mIndex.setVisibility(View.GONE);
            mBackTitle.setText(R.string.mis_preview);
            mComplete.setText(getString(R.string.mis_done_pic, mResultPath.size()));
        }
    }


    // 删除预览返回时额外返回目前的列表
    private void deleteFinish() {
        // Returns plain path strings, unlike the done button, which returns Image items.
        Intent data = new Intent();
        ArrayList<String> mPaths = new ArrayList<>();
        for (Image img : mResultPath) {
            mPaths.add(img.path);
        }
        data.putStringArrayListExtra(EXTRA_RESULT, mPaths);
        setResult(RESULT_OK, data);
    }


    // 更新已选图片数量
    private void updateCompleteText() {
        // Recounts the selected flags across the whole list on each toggle.
        int num = 0;
        for (Image item : mResultPath) {
            if (item.selected) num++;
        }
        mComplete.setText(getString(R.string.mis_done_pic, num));
    }

    /**
     * Pages are appended as each task completes, and the adapter is rebuilt from them.
     */
    private ArrayList<View> views = new ArrayList<>();
    /**
     * Toggled by tapping a photo; hides or restores the header and the done button.
     */
    private boolean mIsFullScreen = false;

    private void initPager() {
        // Resets the completion counter that checkNum compares with the list size.
        count = 0;
        for (int i = 0; i < mResultPath.size(); i++) {

            Image item = mResultPath.get(i);

            RelativeLayout relativeLayout = new RelativeLayout(this);
            relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            relativeLayout.setGravity(Gravity.CENTER);

            View item_layout = LayoutInflater.from(this).inflate(R.layout.mis_list_item_preview_image, null);
            // Only the PhotoDraweeView is taken from the inflated item layout and given to the
            // task together with a fresh container.
            PhotoDraweeView photoView = (PhotoDraweeView) item_layout.findViewById(R.id.image);


            new MyTask(item, photoView, relativeLayout).execute();
        }
    }


    // 计算缩放尺寸
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Returns the smallest whole factor that fits both sides inside the requested box, using
        // ceiling ratios. Null options give 1, and a zero request falls back to 400.
        int inSampleSize = 1;
        if (options == null) return inSampleSize;

        final int height = options.outHeight;
        final int width = options.outWidth;

        if (reqWidth == 0) {
            reqWidth = 400;
        }

        if (reqHeight == 0) {
            reqHeight = 400;
        }

        // For example, 3000x2000 into 540x960 gives widthRatio ceil(5.56) = 6 and heightRatio
        // ceil(2.08) = 3, so 6; an image already inside the box keeps 1.
        if (height > reqHeight || width > reqWidth) {
            final int widthRatio = (int) Math.ceil(width * 1.0f / reqWidth);
            final int heightRatio = (int) Math.ceil(height * 1.0f / reqHeight);

            inSampleSize = Math.max(widthRatio, heightRatio);
        }
        return inSampleSize;
    }

    /**
     * Number of tasks that have reached onPostExecute.
     */
    private int count;

    /**
     * Enables delete when the count reaches the list size; for example, three images enable it on
     * the third completion.
     */
    private synchronized void checkNum() {
        ++count;
        if (count == mResultPath.size()) {
            mDelete.setEnabled(true);
        }
    }

    class MyTask extends AsyncTask<Object, Object, Object> {
        Image img;
        PhotoDraweeView view;
        RelativeLayout layout;

        public MyTask(Image img, PhotoDraweeView view, RelativeLayout l) {
            this.img = img;
            this.view = view;
            this.layout = l;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {

            // The cache sits beside the original with _tmp appended. It is written only when it is
            // absent and the original exists, so later openings reuse it.
            File file = new File(img.path);
            File tmpfile = new File(img.path + "_tmp");
            if (!tmpfile.exists() && file.exists()) {
                OutputStream out = null;

                try {

                    // Opening the stream creates the _tmp file before anything is decoded.
                    out = new FileOutputStream(img.path + "_tmp");

                    // 获取位图的宽高
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A bounds-only decode fills outWidth and outHeight without allocating pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(img.path, options);

                    Point point = ScreenUtils.getScreenSize(ImagePreviewActivity.this);

                    // 根据屏幕大小计算缩放比例

                    options.inJustDecodeBounds = false;
                    // The sample size targets half the screen width and half the screen height.
                    options.inSampleSize = calculateInSampleSize(options, point.x / 2, point.y / 2);
                    // RGB_565 uses two bytes per pixel and keeps no alpha.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap bitmap = BitmapFactory.decodeFile(img.path, options);
                    // When decoding fails, the empty _tmp file is removed so onPostExecute falls
                    // back to the original path.
                    if (bitmap == null) {
                        tmpfile.delete();
                        return null;
                    }


                    // 然后进行缩放
                    float scale;
                    // Wide or square images are written at screen width. Tall images are written
                    // at screen height when at least that tall, otherwise at screen width. The
                    // other side is the decoded bitmap's side multiplied by scale.
                    if (options.outWidth >= options.outHeight) {
                        if (options.outWidth >= point.x) {
                            scale = options.outWidth * 1.0f / point.x;
                        } else {
                            scale = point.x * 1.0f / options.outWidth;
                        }
                        Bitmap bm = Bitmap.createScaledBitmap(bitmap, point.x, (int) (bitmap.getHeight() * scale), false);
                        // PNG is lossless, so the quality value of 100 has no effect.
                        bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                    } else if (options.outWidth < options.outHeight) {
                        if (options.outHeight >= point.y) {
                            scale = options.outHeight * 1.0f / point.y;
                            Bitmap bm = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale), point.y, false);
                            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                        } else {
                            scale = point.x * 1.0f / options.outWidth;
                            Bitmap bm = Bitmap.createScaledBitmap(bitmap, point.x, (int) (bitmap.getHeight() * scale), false);
                            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    // Errors on close are ignored.
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (Exception e) {

                    }
                }
            }


            // The result is unused; onPostExecute checks the file system again instead.
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            // The task is counted even when no cache file was written.
            checkNum();
            //使用Fresco load图片
            File tmpfile = new File(img.path + "_tmp");
            String utrStr = "file://" + (tmpfile.exists() ? img.path + "_tmp" : img.path);
            PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
            controllerBuilder.setUri(Uri.parse(utrStr));
            // Passing the old controller lets Fresco reuse it for this view.
            controllerBuilder.setOldController(view.getController());
            controllerBuilder.setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                    if (imageInfo != null) {
                        // Hands the loaded image's size to the photo view once the final image is
                        // set.
                        view.update(imageInfo.getWidth(), imageInfo.getHeight());
                    }
                }
            });
            view.setController(controllerBuilder.build());


            view.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // A tap toggles full-screen; the done button is restored only outside the
                    // delete style.
                    if (!mIsFullScreen) {
                        mHeader.setVisibility(View.INVISIBLE);
                        mComplete.setVisibility(View.INVISIBLE);
                        mIsFullScreen = true;
                    } else {
                        mHeader.setVisibility(View.VISIBLE);
                        if (mShowStyle != 1) {
                            mComplete.setVisibility(View.VISIBLE);
                        }
                        mIsFullScreen = false;
                    }
                }
            });

            // The container with its photo becomes the next page.
            layout.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            views.add(layout);

            // The adapter and the pager lookup are redone on every task completion, with the views
            // collected so far.
            mAdapter = new BaseViewPagerAdapter(views);
            mPager = (ViewPager) findViewById(R.id.preview_pager);
            mPager.setAdapter(mAdapter);
            mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The index text changes only when it is shown, which is in the delete style.
                    mCurrent = position;
                    if (mIndex.getVisibility() == View.VISIBLE) {
                        mIndex.setText((position + 1) + "/" + mResultPath.size());
                    }
                    mSelect.setImageResource(mResultPath.get(position).selected ? R.drawable.mis_check_green : R.drawable.mis_chose_n);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Restores the starting page only once enough pages exist; for example, mCurrent 2
            // needs three finished pages.
            if (mCurrent <= views.size() - 1) {
                mPager.setCurrentItem(mCurrent);
            }

        }
    }

    /**
     * These lifecycle overrides only delegate to the superclass.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
