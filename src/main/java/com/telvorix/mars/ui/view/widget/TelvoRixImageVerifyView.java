/*
 * A captcha-style widget that fetches a Base64-encoded picture through IdentifyImageCase, decodes
 * it once and hands the same Bitmap to four TelvoRixClipImageView tiles, each of which advances
 * with showNext when tapped. setUrl starts the first request and the refresh link starts later
 * ones. While a request runs, the link is hidden and a spinning loading image is shown, and both
 * are swapped back when the request completes or fails. getClickIndex reads the tiles' current row
 * indexes for the caller, and destroy, also run on detach, cancels the request and releases the
 * shared Bitmap.
 */
package com.telvorix.mars.ui.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvorix.mars.R;
import com.telvorix.mars.domain.interactor.user.IdentifyImageCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;
import com.telvorix.mars.utils.MarsSystemUtil;

/**
 * 自定义图片验证控件
 */
public class TelvoRixImageVerifyView extends LinearLayout {

    /**
     * Decoded picture shared by all four tiles, kept here so destroy can recycle it after the
     * tiles have dropped their references.
     */
    private Bitmap bitmapImage;
    // 四个自定义ImageView
    private com.telvorix.mars.ui.view.widget.TelvoRixClipImageView clipImageView0;
    private com.telvorix.mars.ui.view.widget.TelvoRixClipImageView clipImageView1;
    private com.telvorix.mars.ui.view.widget.TelvoRixClipImageView clipImageView2;
    private com.telvorix.mars.ui.view.widget.TelvoRixClipImageView clipImageView3;
    // 图片路径
    private String SERVER_IMG_PATH = "";
    private final String VERIFY_IMG_PATH = MarsSystemUtil.SHARE_IMG_URL + "VerifyImage.jpg";
    // 刷新图片
    private TextView refreshImage;
    private ImageView loadingImage;
    /**
     * Loaded once and reused for every request; the linear interpolator keeps the spin at a
     * constant speed.
     */
    private Animation circleAnim;
    /**
     * Value handed to the use case before each request; set by setUrl and reused unchanged by
     * refreshImage.
     */
    private String mFromPage;
    /**
     * Request object; null after destroy until getIdentifyImage recreates it for the next request.
     */
    private IdentifyImageCase identifyImageCase;

    /**
     * Every constructor runs initWidget, so the child views exist whether the widget is built from
     * code or from XML.
     */
    public TelvoRixImageVerifyView(Context context) {
        super(context);
        initWidget();
    }

    public TelvoRixImageVerifyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initWidget();
    }

    public TelvoRixImageVerifyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWidget();
    }

    public void initWidget() {
        // Inflates the layout with this view as parent, so the findViewById calls below search its
        // children and must come after this line.
        View.inflate(getContext(),R.layout.widget_image_verify_view,this);
        // 刷新图片
        refreshImage = (TextView) findViewById(R.id.tv_refresh_image);
        refreshImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshImage();
            }
        });
        loadingImage = (ImageView) findViewById(R.id.gvc_loading);
        circleAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_image_verify_loading);
        circleAnim.setInterpolator(new LinearInterpolator());

        // 四张验证图，点击切换到下一张
        clipImageView0 = (com.telvorix.mars.ui.view.widget.TelvoRixClipImageView) findViewById(R.id.civ_0);
        // Each tile gets a distinct second argument matching its index, 0 to 3; resetClipImageView
        // repeats these same calls whenever a new picture arrives.
        clipImageView0.setPosition(0, 0);
        clipImageView0.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clipImageView0.showNext();
            }
        });
        clipImageView1 = (com.telvorix.mars.ui.view.widget.TelvoRixClipImageView) findViewById(R.id.civ_1);
        clipImageView1.setPosition(0, 1);
        clipImageView1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clipImageView1.showNext();
            }
        });
        clipImageView2 = (com.telvorix.mars.ui.view.widget.TelvoRixClipImageView) findViewById(R.id.civ_2);
        clipImageView2.setPosition(0, 2);
        clipImageView2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clipImageView2.showNext();
            }
        });
        clipImageView3 = (com.telvorix.mars.ui.view.widget.TelvoRixClipImageView) findViewById(R.id.civ_3);
        clipImageView3.setPosition(0, 3);
        clipImageView3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clipImageView3.showNext();
            }
        });

        identifyImageCase = new IdentifyImageCase();
    }


    /**
     * Starts the first load: stores the value for later refreshes, swaps the refresh link for the
     * spinner, then sends the request.
     */
    public void setUrl(String url) {
        mFromPage = url;
        refreshImage.setVisibility(GONE);
        loadingImage.setVisibility(VISIBLE);
        loadingImage.startAnimation(circleAnim);
        getIdentifyImage();
    }

    /**
     * 请求服务端得到验证图base64编码
     */
    private void getIdentifyImage() {
        // Created in initWidget, and again after destroy() has dropped it.
        if (identifyImageCase == null) {
            identifyImageCase = new IdentifyImageCase();
        }
        // Set before subscribing so the request carries the current value of mFromPage.
        identifyImageCase.setIdentiFy(mFromPage);
        identifyImageCase.subscribe(new DefaultErrorSubscriber<Object>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                // Completion restores the refresh link and stops the spinner; onError does the
                // same, so the user can retry either way.
                refreshImage.setVisibility(VISIBLE);
                loadingImage.setVisibility(GONE);
                loadingImage.clearAnimation();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                refreshImage.setVisibility(VISIBLE);
                loadingImage.setVisibility(GONE);
                loadingImage.clearAnimation();
                // The error text is toasted only when the shared subscriber's check allows showing
                // details for this error.
                if (!DefaultErrorSubscriber.doNOTShowErrorDetail(e)) {
                    Toast.makeText(TelvoRixImageVerifyView.this.getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNext(Object o) {
                // A null payload, or bytes BitmapFactory cannot decode (it then returns null),
                // leaves the tiles showing their previous picture.
                if (null != o) {
                    byte[] decode = Base64.decode(o.toString(), Base64.NO_WRAP);
                    bitmapImage = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                    if (null != bitmapImage) {
                        // All four tiles hold the same Bitmap object, so it may only be recycled
                        // once every tile has let go of it.
                        clipImageView0.setImageBitmap(bitmapImage);
                        clipImageView1.setImageBitmap(bitmapImage);
                        clipImageView2.setImageBitmap(bitmapImage);
                        clipImageView3.setImageBitmap(bitmapImage);
                        // 重置图片的原始位置
                        resetClipImageView();
                    }
                }
            }
        });
    }

    // 刷新图片
    public void refreshImage() {
        // Same steps as setUrl, but reuses the mFromPage already stored.
        refreshImage.setVisibility(GONE);
        loadingImage.setVisibility(VISIBLE);
        loadingImage.startAnimation(circleAnim);
        getIdentifyImage();
    }

    // 重置图片的原始位置
    private void resetClipImageView() {
        // Restores the starting arguments from initWidget and redraws each tile, so a new picture
        // starts from the same state as the first one.
        clipImageView0.setPosition(0, 0);
        clipImageView1.setPosition(0, 1);
        clipImageView2.setPosition(0, 2);
        clipImageView3.setPosition(0, 3);
        clipImageView0.invalidate();
        clipImageView1.invalidate();
        clipImageView2.invalidate();
        clipImageView3.invalidate();
    }

    /**
     * @return
     * 获取点击index
     */
    public String getClickIndex() {
        String clickIndex0 = String.valueOf(clipImageView0.getCurrentRowIndex());
        String clickIndex1 = String.valueOf(clipImageView1.getCurrentRowIndex());
        String clickIndex2 = String.valueOf(clipImageView2.getCurrentRowIndex());
        String clickIndex3 = String.valueOf(clipImageView3.getCurrentRowIndex());

        // Example: tiles at rows 2, 0, 1 and 3 give the string "[2,0,1,3]", always in tile order 0
        // to 3.
        return "[" + clickIndex0 + "," + clickIndex1 + "," + clickIndex2 + ","
                + clickIndex3 + "]";
    }

    /**
     * Calling this again finds the use case and bitmap already null and only clears the tiles once
     * more.
     */
    public void destroy() {
        // A request still in flight is cancelled, so it neither holds this view nor sets a picture.
        if (identifyImageCase != null) {
            identifyImageCase.unsubscribe();
            identifyImageCase = null;
        }
        // Tiles are cleared before recycle so no view is left drawing a recycled Bitmap.
        clipImageView0.setImageBitmap(null);
        clipImageView1.setImageBitmap(null);
        clipImageView2.setImageBitmap(null);
        clipImageView3.setImageBitmap(null);
        if (bitmapImage != null) {
            bitmapImage.recycle();
        }
        bitmapImage = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the page ends the request and frees the picture.
        destroy();
    }
}
