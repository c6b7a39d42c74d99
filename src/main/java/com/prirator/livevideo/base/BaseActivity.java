/*
 * Base for the module's activities: each subclass supplies a layout id that onCreate inflates, and
 * isFinished combines the platform's own finishing state with a flag this class keeps through the
 * lifecycle.
 */
package com.prirator.livevideo.base;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

public abstract class BaseActivity extends FragmentActivity {

    /**
     * Set by finish and onDestroy, and cleared again by onResume.
     */
    public boolean activityFinish;

    protected abstract int getContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityFinish = true;
    }

    /* 
     * 无需写父类的类型
     */
    protected final <T extends View> T findView(int resId) {
        // The unchecked cast lets callers assign the view without casting it themselves; a wrong
        // target type fails with ClassCastException at the assignment.
        return (T) super.findViewById(resId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityFinish = false;

    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    public void finish() {
        super.finish();
        activityFinish = true;
    }
    /**
     * @return true if this activity is finished
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean isFinished(){
       // isDestroyed exists only from API 17 on, so older devices rely on isFinishing and the flag
       // alone.
       return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? (this.isDestroyed() || isFinishing() || activityFinish) : (this.isFinishing() || activityFinish) ;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }
}
