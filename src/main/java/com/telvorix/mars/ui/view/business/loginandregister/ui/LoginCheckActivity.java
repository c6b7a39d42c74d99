/*
 * A slide-to-verify screen: the slider row is placed at a random top margin, and horizontal drags
 * on the thumb widen a red bar that shows progress. The bar's width is the running drag total,
 * clamped to the track width minus the thumb width. A release that leaves bar plus thumb within 20
 * px of the track's end counts as success: a toast and a success text appear, the thumb stops
 * taking touches, and one second later a bundle with CHECK_SCORLL_EVENT set to 1 goes out on RxBus
 * and the activity finishes. An earlier release resets the bar to zero.
 */
package com.telvorix.mars.ui.view.business.loginandregister.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.yohoutils.SystemUtil;

import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.utils.RxBus;

import java.util.Random;

public class LoginCheckActivity extends BaseActivity {
    public static final String CHECK_SCORLL_EVENT = "check_scroll_event";
    private ImageButton vLoginCheckBtn;
    private ImageButton vScroll;
    private View vRed;
    /**
     * mStartX is the last raw x, mOffsetX the latest step, and mLongsetX the running total that
     * sets the red bar's width.
     */
    private float mStartX;
    private float mOffsetX;
    private float mLongsetX;
    private RelativeLayout checkScroll;
    /**
     * Track width in pixels, read from the check_width dimension.
     */
    private int mCheckWidth;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_check);
        findViews();
        init();
        setListeners();
    }

    /**
     * Random.nextInt(300) gives 0 to 299, which dip2px converts to pixels, so the row's vertical
     * place changes on each launch.
     */
    private void setScrollMargin() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) checkScroll.getLayoutParams();
        lp.topMargin = SystemUtil.dip2px(this, new Random().nextInt(300));
        checkScroll.setLayoutParams(lp);
    }

    protected void init() {
        setScrollMargin();
        mCheckWidth = (int) getResources().getDimension(R.dimen.check_width);
    }

    protected void findViews() {
        vScroll = (ImageButton) findViewById(R.id.scroll);
        vRed = findViewById(R.id.red);
        vLoginCheckBtn = (ImageButton) findViewById(R.id.login_check_btnback);
        checkScroll = (RelativeLayout) findViewById(R.id.check_scroll);
    }

    protected void setListeners() {
        vLoginCheckBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        vScroll.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean flag = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:// 按住
                        mStartX = event.getRawX();
                        break;
                    case MotionEvent.ACTION_MOVE:// 移动
                        // Once bar plus thumb fill the track, moves are ignored and the listener
                        // returns true; in every other case it returns false.
                        if (mLongsetX + vScroll.getWidth() >= mCheckWidth) {
                            flag = true;
                            break;
                        }
                        // Example: with a 600 px track and a 100 px thumb, steps of 30 and 40 give
                        // a total of 70, and any total above 500 is clamped to 500.
                        mOffsetX = event.getRawX() - mStartX;// event.getRawX()手指在屏幕的绝对位置
                        mLongsetX += mOffsetX;
                        // A total at or below zero leaves the bar's width as it was, but the total
                        // is kept, so a later drag to the right must first make up the distance.
                        if (mLongsetX > 0) {
                            LinearLayout.LayoutParams myParams = (LinearLayout.LayoutParams) vRed.getLayoutParams();
                            if (mLongsetX > mCheckWidth - vScroll.getWidth()) {
                                mLongsetX = mCheckWidth - vScroll.getWidth();
                            }
                            myParams.width = (int) mLongsetX;
                            myParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                            vRed.setLayoutParams(myParams);
                        }
                        // Updating the start point makes each move add only its own step rather
                        // than the whole distance from the touch-down.
                        mStartX = event.getRawX();
                        break;
                    case MotionEvent.ACTION_UP:// 离开
                        // With a 600 px track and a 100 px thumb, a release counts as success once
                        // the total reaches 480.
                        if (mLongsetX + vScroll.getWidth() >= mCheckWidth - 20) {// 拖动的距离到头了
                            LinearLayout.LayoutParams myParams = (LinearLayout.LayoutParams) vRed.getLayoutParams();
                            myParams.width = mCheckWidth - vScroll.getWidth();
                            myParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                            vRed.setLayoutParams(myParams);
                            checkSuccess();
                        } else {
                            mLongsetX = 0;// 没拖到头
                            mOffsetX = 0;
                            LinearLayout.LayoutParams myParams = (LinearLayout.LayoutParams) vRed.getLayoutParams();
                            myParams.width = 0;
                            myParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                            vRed.setLayoutParams(myParams);
                        }
                        break;
                }
                return flag;
            }
        });
    }

    private void checkSuccess() {
        showShortToast(R.string.safe_check_success);
        findViewById(R.id.unlock_success_tv).setVisibility(View.VISIBLE);
        vScroll.setBackgroundResource(R.drawable.login_unlock_success);
        // Removing the listener stops further drags from firing a second success during the delay.
        vScroll.setOnTouchListener(null);
        // The bundle is sent and the activity closed 1000 ms later on the handler's thread, which
        // leaves time for the success state to show.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putInt(CHECK_SCORLL_EVENT, 1);
                RxBus.INSTANCE.send(bundle);
                finish();
            }
        }, 1000);
    }
}
