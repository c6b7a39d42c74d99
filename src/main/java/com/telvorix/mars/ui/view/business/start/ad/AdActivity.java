/*
 * Reads the ad list saved by the splash screen, shows the first ad whose start and end times cover
 * the present moment, and moves on after that ad's delay, when the user taps skip, or when the ad
 * is tapped and its link resolves to a jump target. When nothing is stored, the stored array is
 * empty, or no ad is within its time window, it goes to the next startup page and finishes at
 * once. The skip tap, the ad tap and onDestroy each cancel the shared timer, and the timer task
 * checks isFinishing, so only one of these paths navigates.
 */
package com.telvorix.mars.ui.view.business.start.ad;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.start.AdInfoEntity;
import com.telvorix.mars.data.model.start.ImageInfoEntity;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.utils.ImageUrlUtil;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.TimeUtil;
import com.telvorix.mars.utils.jumputil.JumpActionEntity;
import com.telvorix.mars.utils.jumputil.JumpActionUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is registered as the slide-out animation's listener, and all of its animation
 * callbacks are empty.
 */
public class AdActivity extends BaseActivity implements Animation.AnimationListener {

    private SimpleDraweeView mSimpleDraweeView;

    private TextView mJumpText;

    private Timer mTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_layout);
        findView();
        getImage();
        // Set after getImage, which may already have called finish when no ad is shown; in that
        // case mTimer is still null.
        mJumpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTimer != null)
                    mTimer.cancel();
                gotoNextPage();
            }
        });

    }

    private void findView() {
        mSimpleDraweeView = (SimpleDraweeView) findViewById(R.id.ad_draweeView);
        mJumpText = (TextView) findViewById(R.id.ad_activity_jump_textveiw);
    }

    private void getImage() {

        ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id,
                                        @Nullable ImageInfo imageInfo,
                                        @Nullable final Animatable anim) {
                // When the image is animated, this starts the animation; the ad timer still
                // handles moving on.
                if (anim != null) {
                    anim.start();
                }
            }

            @Override
            public void onRelease(String id) {
                super.onRelease(id);
            }
        };
        // This is the JSON array written by StartActivity.setContent, or null when that key was
        // removed.
        String adArray = SharedPrefUtil.instance(this).getString("shared_pref_key_ad_img_url", null);
        if (adArray != null && adArray.trim().length() > 0) {
            JSONArray array = JSON.parseArray(adArray);
            if (array != null && array.size() > 0) {
                // Holds the result for the last ad examined, so after the loop false means no ad
                // was in its time window; with three ads where only the third is valid, the loop
                // stops at index 2 with this set to true.
                boolean isable = false;
                // 展示第一个在有效时间内的广告
                for (int i = 0; i < array.size(); i++) {
                    String json = array.get(i).toString();
                    AdInfoEntity bean = JSON.parseObject(json, AdInfoEntity.class);
                    String startTime = bean.getStartTime();
                    String endTime = bean.getEndTime();
                    // Passes 0L as the default for the delay, and the timer uses this value in
                    // milliseconds.
                    long delay = MarsSystemUtil.parseToLong(bean.getDelay(), 0L);
                    isable = TimeUtil.timeIsAvailable(startTime, endTime);
                    if (!isable)
                        continue;
                    String pic = bean.getPic();
                    ImageInfoEntity info = JSON.parseObject(pic, ImageInfoEntity.class);
                    // The big image URL is requested at the screen's width and height.
                    Uri imageUri = ImageUrlUtil.getImageUri(info.getBigImg(), "2", MarsApplicationLike.SCREEN_W, MarsApplicationLike.SCREEN_H);
                    final Animation animation = AnimationUtils.loadAnimation(this, R.anim.ad_slide_out);
                    animation.setAnimationListener(this);
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setUri(imageUri)
                            .setControllerListener(controllerListener)
                            .setAutoPlayAnimations(true)
                            .build();
                    mSimpleDraweeView.setController(controller);
                    final String url = bean.getUrl();
                    mSimpleDraweeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JumpActionEntity jumpActionEntity = JumpActionUtil.getInstance().getJumpEntity(url);
                            if (jumpActionEntity != null) {
                                // Tags the jump parameters with "fromAdvert" so the target can
                                // tell the user came from the ad.
                                if (jumpActionEntity.getParams() != null)
                                    jumpActionEntity.getParams().setFromType("fromAdvert");
                                JumpActionUtil.getInstance().jumpTarget(AdActivity.this, jumpActionEntity, false, false);
                                if (mTimer != null)
                                    mTimer.cancel();
                                // Only runs when the URL resolves to a jump entity; otherwise the
                                // tap does nothing and the timer keeps running.
                                finish();
                            }
                        }
                    });
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            // The Timer thread hands over to the UI thread, where the slide-out
                            // animation is attached and navigation follows straight away, unless a
                            // skip or ad tap has already closed the screen.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isFinishing())
                                        return;
                                    mSimpleDraweeView.setAnimation(animation);
                                    gotoNextPage();
                                }
                            });
                        }
                    };
                    mTimer = new Timer();
                    mTimer.schedule(timerTask, delay);
                    // Stops after the first ad within its window, so only one ad is shown and one
                    // timer is started.
                    break;
                }
                // Also reached when the loop ran through every ad without finding one in its
                // window.
                if (!isable) {
                    gotoNextPageAtStartUp();
                    finish();
                }
            } else {
                gotoNextPageAtStartUp();
                finish();
            }
        } else {
            gotoNextPageAtStartUp();
            finish();
        }

    }


    @Override
    protected void onDestroy() {
        // Cancelling here keeps a pending task from trying to navigate after the screen is gone.
        if (mTimer != null)
            mTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
