/*
 * Shows a dimmed overlay that steps through a queue of guide bunches, each placing up to two
 * drawable images by a layout rule plus an offset. Callers queue bunches with addGuide and then
 * call show, which creates the two image views if needed and displays the head of the queue. A
 * click on the overlay or on either image polls the next bunch. When the queue yields nothing or
 * an empty bunch, hide makes the view GONE and, if the queue is empty, releases the image views so
 * a later show rebuilds them.
 */
package com.telvorix.mars.ui.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telvorix.mars.utils.SharedPrefUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public class GuiderView extends RelativeLayout implements View.OnClickListener{

    private ImageView ivGuide;
    private ImageView ivGuide2;

    /**
     * Bunches are shown in FIFO order; ArrayDeque rejects null elements, so a null passed to
     * addGuide throws NullPointerException.
     */
    private Queue<GuideBunch> guideQueue = new ArrayDeque<>();

    /**
     * Still holds the last shown bunch after hide, so writeToSharePre called afterwards records
     * that bunch.
     */
    private GuideBunch mGuideBunch;

    private Context mContext;

    public GuiderView(Context context) {
        super(context);
        mContext = context;
    }

    public GuiderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

    }

    public GuiderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Builds the views only when ivGuide is null, which is true on the first show or after hide
     * has released them.
     */
    private void init(Context context){
        if(ivGuide == null){
            setBackgroundColor(Color.parseColor("#B2000000"));
            ivGuide = new ImageView(context);
            ivGuide2 = new ImageView(context);

            // These starting params are replaced once showGuide applies the GuidePosition's own
            // params.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);

            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ivGuide.setLayoutParams(layoutParams);

            LayoutParams ivIKnowLP = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            ivIKnowLP.addRule(RelativeLayout.ALIGN_RIGHT);
            ivIKnowLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ivGuide2.setLayoutParams(ivIKnowLP);


            // The images and the background all route to onClick, so a tap anywhere advances the
            // guide.
            ivGuide.setOnClickListener(this);
            ivGuide2.setOnClickListener(this);
            setOnClickListener(this);

            addView(ivGuide);
            addView(ivGuide2);
        }
    }


    public GuiderView addGuide(@NonNull GuideBunch guideBunch){
        guideQueue.add(guideBunch);
        return this;
    }

    public GuiderView show(){
        init(mContext);
        // init runs first, but with an empty queue the visibility is left as it is and nothing is
        // shown.
        if(guideQueue != null && guideQueue.size() > 0){
            setVisibility(VISIBLE);
            showNext();
        }

        return this;
    }

    public GuiderView hide(){
        setVisibility(GONE);
        // With bunches still queued, the image views are kept so the next show reuses them.
        if (guideQueue.size() <=0 ) {
            this.removeView(ivGuide);
            this.removeView(ivGuide2);
            ivGuide = null;
            ivGuide2 = null;
        }
         return this;
    }

    public boolean isShow(){
        return getVisibility() == VISIBLE;
    }


    @Override
    public void onClick(View v) {
        showNext();
    }

    private void showNext(){
        // poll removes the head, so a null or empty bunch hides the overlay while any later
        // bunches stay queued for the next show.
        GuideBunch GB = guideQueue.poll();
        if(GB == null || GB.get() == null || GB.get().size() == 0){
            hide();
            return;
        }

        mGuideBunch = GB;

        // Only the first two positions of a bunch are used, and any further ones are ignored.
        GuidePosition gp = mGuideBunch.get().get(0);
        showGuide(gp,ivGuide);

        if(mGuideBunch.get().size() > 1){
            showGuide(mGuideBunch.get().get(1),ivGuide2);
            ivGuide2.setVisibility(VISIBLE);
        }else{
            ivGuide2.setVisibility(GONE);
        }

    }

    private void showGuide(GuidePosition gp, ImageView view){
        if(gp == null){
            return;
        }

        // positive offsets become left/top margins, negative ones right/bottom margins
        RelativeLayout.LayoutParams layoutParams = gp.mLayoutParams;
        // The params object belongs to the GuidePosition, so showing the same position again
        // reuses it and adds the rule again.
        layoutParams.addRule(gp.rule);
        // For example, offsetX -20 and offsetY 30 give margins left 0, top 30, right 20, bottom 0.
        int left = gp.offsetX > 0 ? gp.offsetX : 0;
        int right = gp.offsetX < 0 ? Math.abs(gp.offsetX) : 0;
        int top = gp.offsetY > 0 ? gp.offsetY : 0;
        int bottom = gp.offsetY < 0 ? Math.abs(gp.offsetY) : 0;
        layoutParams.setMargins(left, top, right, bottom);

        view.setImageResource(gp.drawableResId);
        view.setLayoutParams(layoutParams);
    }

    public void writeToSharePre(){
        // Does nothing before any bunch has been shown, or when the bunch kept its default empty
        // key.
        if (mGuideBunch != null  && !TextUtils.isEmpty(mGuideBunch.sharePrefrenceKey)) {
            SharedPrefUtil.instance(mContext).putBoolean(mGuideBunch.sharePrefrenceKey,true);
        }
    }


    public static class GuidePosition{
        public RelativeLayout.LayoutParams mLayoutParams;
        public int  rule = BELOW;
        public int offsetX = 0;
        public int offsetY = 0;
        public int drawableResId = 0;

        /**
         * Each position gets its own WRAP_CONTENT params, and the BELOW default is always
         * overwritten here.
         */
        public GuidePosition(int rule, int offsetX, int offsetY, int drawableResId) {
            this.rule = rule;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            this.drawableResId = drawableResId;
            mLayoutParams  = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Holds an ordered list of positions plus an optional preference key, and get returns that
     * same list rather than a copy.
     */
    public static class GuideBunch{
        private List<GuidePosition> guideBunch = new ArrayList<>();

        public String sharePrefrenceKey = "";

        public GuideBunch add(GuidePosition guidePosition){
            guideBunch.add(guidePosition);
            return this;
        }

        public GuideBunch key(String key) {
            this.sharePrefrenceKey = key;
            return this;
        }

        public List<GuidePosition> get(){
            return guideBunch;
        }
    }

}
