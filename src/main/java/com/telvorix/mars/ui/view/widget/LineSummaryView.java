/*
 * Shows a summary card with the publisher's avatar, VIP badge and name, a duration line and a
 * description whose height collapses and expands. setContent sets the text, picks a collapsed
 * height from the line count and applies it. A click on the text, or for other line counts a
 * scroll gesture on the root, calls toggleContent, which animates the root between that height and
 * either the max dimension or wrap_content. mCanScroll makes the inner ScrollView's touch listener
 * consume touches while collapsed, so scrolling only works once the content is expanded.
 */
package com.telvorix.mars.ui.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.ui.view.business.personal.PersonalPageActivity;
import com.telvorix.mars.utils.EnumSingleton;
import com.telvorix.mars.utils.ImageViewUtil;

public class LineSummaryView extends RelativeLayout {

	public static final int CONTENT_TYPE_FULL = 1;
	public static final int CONTENT_TYPE_PART = 2;

	private SimpleDraweeView mUserPhoto;

	private ImageView mUserVip;

	private TextView mUserName;

	private TextView mDuration;

	private TextView mContent;

	private RelativeLayout mRoot;

	private int mMaxHeight;
	
	private int mMinHeight;
	
	private int mContentHeight;

	/**
	 * 路书摘要页展示模式
	 */
	private int mMode = CONTENT_TYPE_PART;

	private ScrollView mScrollView;
	
	private boolean mCanScroll = true;

	public LineSummaryView(Context context) {
		super(context);
		init(context, null);
	}

	public LineSummaryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public LineSummaryView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.view_line_summary, this, true);
	}

	/**
	 * Child views and mMaxHeight are set only here, which runs when this view is inflated from
	 * XML.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mScrollView = (ScrollView) findViewById(R.id.line_content_layout);
		mRoot = (RelativeLayout) findViewById(R.id.line_summary_root);
		mUserPhoto = (SimpleDraweeView) findViewById(R.id.user_photo);
		mUserVip = (ImageView) findViewById(R.id.user_vip);
		mUserName = (TextView) findViewById(R.id.user_name);
		mUserName.setTypeface(EnumSingleton.getTypeface(getContext()));
		mDuration = (TextView) findViewById(R.id.line_duration);
		mContent = (TextView) findViewById(R.id.line_content);
		mScrollView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
		mMaxHeight = (int) getResources().getDimension(R.dimen.line_summary_max_height);
	}
	
	private void setGestureListener(){
		// ACTION_DOWN must be consumed, or the later events of the gesture never reach this
		// listener. All events of the gesture go to one GestureDetector whose onScroll toggles the content.
		final GestureDetector gestureDetector = new GestureDetector(getContext(), new MyGestureListener()); // 手势检测器  
		mRoot.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					//消耗按下事件
					gestureDetector.onTouchEvent(event);
					return true;
				default:
					return gestureDetector.onTouchEvent(event);
				}
			}
		});
	}

	/**
	 * 设置发布用户
	 * 
	 * @param user
	 */
	public void setUserInfo(final UserInfoEntity user) {
		// A null user changes nothing, and a blank head picture leaves the current image in place.
		if (user != null) {
			if (user.getHeadpic() != null && user.getHeadpic().trim().length() > 0) {
				ImageViewUtil.setImage(mUserPhoto, user.getHeadpic(), true);
			}
			if (user.isVip()) {
				mUserVip.setVisibility(View.VISIBLE);
			} else {
				mUserVip.setVisibility(View.GONE);
			}
			mUserPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = PersonalPageActivity.getInstance(v.getContext(), user.getUid());
					v.getContext().startActivity(intent);
				}
			});
			mUserName.setText(user.getNickname());
		}

	}

	public void setContent(String content) {
		if (content != null && content.length() > 0) {
			mContent.setText(content);
			// Returning true consumes the touch before the ScrollView sees it, so the content
			// scrolls only while mCanScroll is false.
			mScrollView.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return mCanScroll;
				}
			});
			mContent.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					toggleContent();
				}
			});
			// getLineCount reflects the current text layout, and any count other than 1 or 2,
			// including 0, takes the last branch; for example, 5 lines of height 40 give
			// mContentHeight 200.
			int lineCount = mContent.getLineCount();
			mContentHeight = lineCount * mContent.getLineHeight();
			if(1 == lineCount){
				mMinHeight = (int) getResources().getDimension(R.dimen.line_1text_min_height);
			}else if(2 == lineCount){
				mMinHeight = (int) getResources().getDimension(R.dimen.line_2text_min_height);
			}else{
				// Each call creates a new detector and replaces the root's touch listener.
				setGestureListener();
				mMinHeight = (int) getResources().getDimension(R.dimen.line_3text_min_height);
			}
		}else{
			mMinHeight = (int) getResources().getDimension(R.dimen.line_no_text_min_height);
		}
		inflate(mMinHeight);
	}
	
	private void toggleContent(){
		if(mMode == CONTENT_TYPE_PART){
			mMode = CONTENT_TYPE_FULL;
			// For example, content 300 with a max of 400 snaps to WRAP_CONTENT without animating,
			// while content 500 animates to 400.
			int endHeight = mContentHeight <= mMaxHeight ? LayoutParams.WRAP_CONTENT : mMaxHeight;
			mCanScroll = false;
			showHeightAnim(getHeight(), endHeight);
		}else{
			mMode = CONTENT_TYPE_PART;
			// Scrolls back to the top before collapsing, so the collapsed view shows the start of
			// the text.
			mScrollView.smoothScrollTo(0, 0);
			mCanScroll = true;
			showHeightAnim(getHeight(), mMinHeight);
		}
	}

	/**
	 * 设置行程时间
	 * 
	 * @param period
	 */
	public void setDuration(String period) {
		// A blank period leaves the current duration text unchanged.
		if (period != null && period.trim().length() > 0) {
			mDuration.setText(getContext().getString(R.string.line_days, period));

		}
	}

	private void showHeightAnim(int startHeight, int endHeight) {
		// WRAP_CONTENT is a negative constant and cannot be animated, so it is applied directly.
		if (LayoutParams.WRAP_CONTENT == endHeight) {
			inflate(LayoutParams.WRAP_CONTENT);
		} else {
			ValueAnimator animator = ValueAnimator.ofInt(startHeight, endHeight);
			animator.setDuration(500);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					int height = (Integer) animation.getAnimatedValue();
					inflate(height);
				}
			});
			animator.start();
		}
	}

	/**
	 * Replaces the root's params with MATCH_PARENT width and the given height; it is called on
	 * every animation frame.
	 */
	public void inflate(int height) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
		mRoot.setLayoutParams(params);
	}

	/**
	 * onDown clears the flag on every new gesture, so onScroll toggles the content at most once
	 * per gesture.
	 */
	public class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

		private boolean mScrollHandled;

		@Override
		public boolean onDown(MotionEvent e) {
			mScrollHandled = false;
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (!mScrollHandled) {
				mScrollHandled = true;
				toggleContent();
			}
			return true;
		}

	}

}
