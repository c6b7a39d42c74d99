/*
 * A store text panel that shows a title, a logo and body text inside a scroll area, and grows or
 * shrinks that area with a 300 ms height animation when the text is tapped. setInitHeight sets the
 * collapsed height. Each measure pass records the full height of the scroll area's child, and that
 * decides whether there is anything to expand. Expanding happens only when a listener is set, and
 * it also notifies that listener. Taps on the title or logo report the current store to the same
 * listener.
 */
package com.telvorix.mars.ui.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.utils.ImageUrlUtil;
import com.telvorix.mars.utils.MarsSystemUtil;

public class ContentReadView extends RelativeLayout implements View.OnClickListener{

    /**
     * Mode values: FULL means expanded and PART means collapsed; PART is the starting mode.
     */
    public final static int CONTENT_TYPE_FULL = 1;
    public final static int CONTENT_TYPE_PART = 2;

    /**
     * Full height of the scroll area's child, refreshed on each measure; it stays 0 until a
     * measure finds a child.
     */
    private int mContentHeight = 0;
    private int mMode = CONTENT_TYPE_PART;
    /**
     * Collapsed height in pixels from setInitHeight; 0 until that is called.
     */
    private int mInitHeight;


    private TextView vTitleTxt;
    private TextView vContentTxt;
    private ScrollView vContentScroll;
    private SimpleDraweeView vStoreLogoImg;
    private StoreInfoEntity mStore;

    private IViewClickListener mListener;

    public ContentReadView(Context context) {
        super(context);
        init(context);
    }

    public ContentReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ContentReadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        // The children are attached here but only looked up in onFinishInflate, which runs after
        // this view itself is inflated from a layout.
        LayoutInflater.from(context).inflate(R.layout.view_content_read, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        vContentScroll = (ScrollView)findViewById(R.id.content_layout);
        vTitleTxt = (TextView) findViewById(R.id.title_txt);
        vContentTxt = (TextView) findViewById(R.id.content_txt);
        vStoreLogoImg = (SimpleDraweeView) findViewById(R.id.store_logo_img);

        vContentScroll.setOverScrollMode(OVER_SCROLL_NEVER);
        vTitleTxt.setOnClickListener(this);
        vStoreLogoImg.setOnClickListener(this);
        // Consuming every touch stops the scroll area from being scrolled by hand, so its height
        // changes only through inflate.
        vContentScroll.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        vContentTxt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning true for every event, ACTION_DOWN included, is what lets the view
                // receive the later ACTION_UP.
                if(event.getAction() == MotionEvent.ACTION_DOWN){

                }else if(event.getAction() == MotionEvent.ACTION_UP){
                    if(mMode == CONTENT_TYPE_PART){
                        // The mode flips on every tap that can expand, even when the content fits
                        // and no animation runs.
                        if(mListener != null || mContentHeight <= mInitHeight){
                            mMode = CONTENT_TYPE_FULL;
                        }
                        // For example, with an initial height of 200 and content of 500, a tap
                        // with a listener set animates from 200 to 500 and switches to FULL; with
                        // no listener the mode stays PART and nothing moves.
                        if(mContentHeight > mInitHeight){
                            if(mListener != null){
                                showFullAnim();
                                mListener.onContentClicked();
                            }
                        }
                    }else{
                        // Collapsing needs no listener, and the mode returns to PART even when the
                        // content fits and no animation runs.
                        mMode = CONTENT_TYPE_PART;
                        if(mContentHeight > mInitHeight){
                            showPartAnim();
                        }
                    }
                }
                return true;
            }
        });
    }

    /**
     * 设置初始显示高度
     * @param height
     */
    public void setInitHeight(int height){
        mInitHeight = height;
        // Also applies that height to the scroll area at once.
        inflate(height);
    }

    /**
     * 调整高度
     * @param height
     */
    public void inflate(int height){
        // The scroll area gets fresh params with full width and the given height, so positioning
        // rules from the layout file are not carried over.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        vContentScroll.setLayoutParams(params);
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        this.mMode = mode;
    }

    public void setTitle(String title){
        if(TextUtils.isEmpty(title)) {
            vTitleTxt.setVisibility(GONE);
        }else{
            vTitleTxt.setVisibility(VISIBLE);
            vTitleTxt.setText(title);
        }
    }

    public void setStore(StoreInfoEntity store){
        if(store != null){
            mStore = store;

            // The icon is requested at 80 dp square, converted to pixels.
            setLogo(ImageUrlUtil.getImageUrl(store.getIcon(), null, MarsSystemUtil.dip2px(getContext(), 80f), MarsSystemUtil.dip2px(getContext(), 80f)));

            String storeName = "";
            String englishName = store.getStoreEnglishName();
            String zhName = store.getStoreName();
            // Prefers the English name, then the name from getStoreName, and otherwise uses an
            // empty title, which setTitle hides.
            if(!TextUtils.isEmpty(englishName)) {
                storeName = englishName;
            }else if(!TextUtils.isEmpty(zhName)){
                storeName = zhName;
            }
            setTitle(storeName);
        }
    }

    public void setLogo(String logo){
        if(TextUtils.isEmpty(logo)){
            vStoreLogoImg.setVisibility(GONE);
        }else{
            vStoreLogoImg.setVisibility(VISIBLE);
            vStoreLogoImg.setImageURI(logo);
        }
    }

    public void setContent(String content){
        // Empty content leaves the previous text in place.
        if(!TextUtils.isEmpty(content)) {
            vContentTxt.setText(content);
        }
    }

    public void setShowStore(boolean showStore){
        // Passing false makes the logo and title visible; passing true hides both.
        if(!showStore){
            vStoreLogoImg.setVisibility(VISIBLE);
            vTitleTxt.setVisibility(VISIBLE);
        }else{
            vStoreLogoImg.setVisibility(GONE);
            vTitleTxt.setVisibility(GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        computeMaxHeight();
    }

    /**
     * 得到内容的最大高度
     */
    private void computeMaxHeight(){
        View child = vContentScroll.getChildAt(0);
        if(child != null){
            // getHeight is the child's laid-out size from the last layout pass, so a new content
            // height is seen on the measure after that layout.
            mContentHeight = child.getHeight();
        }
    }

    private void showFullAnim(){
        // Runs from the collapsed height to the full height over 300 ms, resizing the scroll area
        // on every frame through inflate.
        ValueAnimator animator = ValueAnimator.ofInt(mInitHeight, mContentHeight);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (int)animation.getAnimatedValue();
                inflate(height);
            }
        });
        animator.start();
    }

    private void showPartAnim(){
        // The reverse run, from the full height back to the collapsed height.
        ValueAnimator animator = ValueAnimator.ofInt(mContentHeight, mInitHeight);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (int)animation.getAnimatedValue();
                inflate(height);
            }
        });
        animator.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.store_logo_img:
            case R.id.title_txt:
                // Both the logo and the title report the saved store, which stays null until
                // setStore is given a non-null one.
                if(mListener != null){
                    mListener.onStoreClicked(mStore);
                }
                break;
        }
    }

    public void setViewClickListener(IViewClickListener listener){
        mListener = listener;
    }

    /**
     * Callbacks for a content tap that expands the panel and for a tap on the store logo or title.
     */
    public interface IViewClickListener{
        void onContentClicked();
        void onStoreClicked(StoreInfoEntity storeInfoEntity);
    }
}
