/*
 * Plays a video bundled with the app at full screen, then leaves for the next startup page when
 * playback completes or when the user taps the skip text. onCreate sets the window flags, inflates
 * the layout, looks up both views and then wires their listeners, so the listeners depend on
 * findView having filled both fields first. Playback starts only in the prepared callback, after
 * the view has been given the clip's own width and height.
 */
package com.telvorix.mars.ui.view.business.start;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.widget.FullScreenVideoView;

/**
 * @ClassName: GuideActivity
 * @Description: 引导页
 */

public class GuideActivity extends BaseActivity {

    private TextView mJumpTextView;

    private FullScreenVideoView mVideo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, otherwise Android
        // throws, so this order has to stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide_layout);
        findView();
        setListener();
        playVideo();
    }

    private void findView() {
        mJumpTextView = (TextView) findViewById(R.id.jump_textveiw);
        mVideo = (FullScreenVideoView) findViewById(R.id.videoview);
    }

    private void setListener() {
        mJumpTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback is paused before moving on so the clip does not keep running while the
                // activity quits.
                if (mVideo.isPlaying())
                    mVideo.pause();
                gotoNextPageAtStartUp();
                quitNoAnim();
            }
        });
        mVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                gotoNextPageAtStartUp();
                quitNoAnim();
            }
        });
    }

    private void playVideo() {
        // The android.resource URI points the video view at the raw clip packaged inside this app,
        // looked up by package name and resource id.
        String uriPath = "android.resource://" + getPackageName() + "/" + R.raw.guide_video;
        mVideo.setVideoPath(uriPath);
        mVideo.requestFocus();
        mVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                mVideo.setVideoWidth(mp.getVideoWidth());
                mVideo.setVideoHeight(mp.getVideoHeight());
                mVideo.start();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
