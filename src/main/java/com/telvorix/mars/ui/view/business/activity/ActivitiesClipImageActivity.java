/*
 * Crops a picture chosen elsewhere. onCreate reads a file path from the intent, decodes it
 * downscaled, applies rotation if the degree is nonzero, and shows it in the clip layout, closing
 * at once if decoding yields nothing. The confirm button clips the shown area, writes it as a JPEG
 * on external storage, and returns that path as the result under the same extra key that carried
 * the input path.
 */
package com.telvorix.mars.ui.view.business.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.widget.ClipImageLayout;
import com.telvorix.mars.utils.BitmapUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 描述: 图片裁剪
 */
public class ActivitiesClipImageActivity extends BaseActivity {
    @InjectView(R.id.action_back)
    ImageView ivBack;
    @InjectView(R.id.title_function)
    TextView mFunction;
    @InjectView(R.id.text_title)
    TextView textTitle;
    @InjectView(R.id.clipImageLayout)
    ClipImageLayout mClipImageLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        ButterKnife.inject(this);
        textTitle.setText(R.string.clip_poster);
        mFunction.setText(R.string.forgetpassword_newpsd_ok);
        mFunction.setVisibility(View.VISIBLE);
        mFunction.setTextColor(ContextCompat.getColor(this,R.color.secondary_selected_color));
        // A null path is allowed here: createBitmap then returns null and the activity finishes.
        String path = getIntent().getStringExtra("pass_value_for_activities");
        int degree = BitmapUtil.getDegree(path);
        Bitmap bitmap = createBitmap(path);
        if (bitmap != null) {
            // Only a nonzero degree pays for a rotated copy; a zero degree shows the decoded
            // bitmap as is.
            if (degree == 0) {
                mClipImageLayout.setImageBitmap(bitmap);
            } else {
                mClipImageLayout.setImageBitmap(BitmapUtil.rotateBitmap(bitmap, degree, true));
            }
        } else {
            finish();
        }
    }
    @OnClick({R.id.action_back, R.id.title_function})
    public void onlick(View view) {
        switch (view.getId()) {
            case R.id.action_back:
                finish();
                break;
            case R.id.title_function:
                Bitmap bitmap = mClipImageLayout.clip();
                // The output file name is fixed, so each confirmation overwrites the previous clip
                // at the same place.
                String path = Environment.getExternalStorageDirectory() + File.separator + "clip_temp.jpg";
                BitmapUtil.saveBitmap(bitmap, new File(path));
                Intent intent = new Intent();
                // The caller reads the saved file's path back from the same key it used to pass
                // the source image.
                intent.putExtra("pass_value_for_activities", path);
                setResult(RESULT_OK, intent);
                finish();
                break;

        }
    }

    /**
     * 获取bitmap
     */
    private Bitmap createBitmap(String filePath) {
        if (filePath != null) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            // The first pass fills only outWidth and outHeight without allocating pixels, so the
            // sample size can be picked before the real decode.
            BitmapFactory.decodeFile(filePath, opts);

            if (opts.outWidth > 1080)// 如果手机拍的图片超出1080，则压缩。
            {
                // Integer division sets the step, e.g. width 3000 gives 3000/1080 = 2 and a
                // 1500-pixel-wide bitmap, while any width from 1081 to 2159 gives 1 and no
                // reduction.
                opts.inSampleSize = opts.outWidth / 1080;
            } else {
                opts.inSampleSize = 1;
            }
            opts.inJustDecodeBounds = false;// 这里一定要将其设置回false，因为之前我们将其设置成了true
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            opts.inDither = false;
            opts.inPurgeable = true;
            FileInputStream is = null;
            Bitmap bmp = null;
            try {
                is = new FileInputStream(filePath);
                // A missing or unreadable file throws an IOException that is caught here, leaving
                // bmp null so the caller closes the screen.
                bmp = BitmapFactory.decodeFileDescriptor(is.getFD(), null, opts);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (is != null)
                        is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return bmp;
        }
        return null;
    }
}
