/*
 * Shows a full-screen image with no title bar and closes itself through quitNoAnim from
 * BaseActivity. It closes on a touch-down anywhere, and on the back key or any key-down event,
 * which are consumed rather than passed on.
 */
package com.telvorix.mars.ui.view.business.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.base.BaseActivity;

public class ShopAnimActivity extends BaseActivity {

    private ImageView mSimpleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature and flags are applied before setContentView because
        // requestWindowFeature is rejected once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题
        // These two layout flags let the window lay out over the whole screen, including areas
        // outside the normal window limits, so the image can fill the display.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_shop_anim);
        mSimpleView = (ImageView) findViewById(R.id.iv_shop_anim);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The condition holds for the back key or for any key-down action, so most key presses
        // close the screen and return true.
        if (keyCode == KeyEvent.KEYCODE_BACK || event.getAction() == KeyEvent.ACTION_DOWN) {
            quitNoAnim();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                quitNoAnim();
                break;
            default:
                break;
        }
        // Returns true for every action so the activity consumes all touches, though only
        // ACTION_DOWN closes it.
        return true;
    }
}
