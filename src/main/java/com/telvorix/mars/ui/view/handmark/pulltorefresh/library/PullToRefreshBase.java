package com.telvorix.mars.ui.view.handmark.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.internal.Utils;

/**
 * Vertical container that wraps a scrollable view of type T between a header and a footer
 * loading layout. Pulling down at the top of T reveals the header and, past its height, asks
 * for a refresh; pulling up at the bottom does the same with the footer (load more). The
 * listener is told through {@link OnRefreshListener2}; {@link #onRefreshComplete()} hides the
 * loading layout again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * The content moves by the finger's travel divided by this, so pulling feels heavy.
     */
    static final float FRICTION = 2.0f;

    static final int SMOOTH_SCROLL_DURATION_MS = 200;

    /**
     * Which edges may be pulled. Set with {@link #setMode(Mode)} or the ptrMode attribute.
     */
    public enum Mode {
        DISABLED(0x0),
        PULL_FROM_START(0x1),
        PULL_FROM_END(0x2),
        BOTH(0x3);

        private final int mIntValue;

        Mode(int intValue) {
            mIntValue = intValue;
        }

        static Mode mapIntToValue(int modeInt) {
            for (Mode value : Mode.values()) {
                if (modeInt == value.mIntValue) {
                    return value;
                }
            }
            return BOTH;
        }

        boolean permitsPullToRefresh() {
            return this != DISABLED;
        }

        boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    /**
     * Pull-down (from the start) and pull-up (from the end) are reported separately.
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private int mTouchSlop;
    private float mLastMotionX, mLastMotionY;
    private float mInitialMotionY;
    private boolean mIsBeingDragged = false;

    private State mState = State.RESET;
    private Mode mMode;
    /**
     * The edge of the pull in progress or of the last one: PULL_FROM_START or PULL_FROM_END.
     */
    private Mode mCurrentMode;

    T mRefreshableView;
    private FrameLayout mRefreshableViewWrapper;

    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;
    private int mLoadingLayoutSize;

    private OnRefreshListener2<T> mOnRefreshListener2;
    private ValueAnimator mScrollAnimator;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        int mode = Mode.BOTH.mIntValue;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
            mode = a.getInteger(R.styleable.PullToRefresh_ptrMode, mode);
            a.recycle();
        }
        mMode = Mode.mapIntToValue(mode);
        mCurrentMode = mMode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;

        mLoadingLayoutSize = Math.round(60 * context.getResources().getDisplayMetrics().density);
        mHeaderLayout = new LoadingLayout(context, Mode.PULL_FROM_START);
        mFooterLayout = new LoadingLayout(context, Mode.PULL_FROM_END);

        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Header above and footer below the content. The negative paddings push both out of
        // sight; scrolling this container brings one of them in.
        super.addView(mHeaderLayout, -1, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mLoadingLayoutSize));
        super.addView(mRefreshableViewWrapper, -1, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        super.addView(mFooterLayout, -1, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mLoadingLayoutSize));
        setPadding(0, -mLoadingLayoutSize, 0, -mLoadingLayoutSize);
    }

    /**
     * Builds the wrapped view. Called once from the constructor.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * True when the wrapped view shows its very first content, so a pull-down can start.
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * True when the wrapped view shows its very last content, so a pull-up can start.
     */
    protected abstract boolean isReadyForPullEnd();

    /**
     * Called with every new scroll value of this container: negative while the header shows,
     * positive while the footer shows, 0 at rest.
     */
    protected void onHeaderScroll(int value) {
    }

    /**
     * When true, a released pull-down only springs back: the header never stays in the
     * refreshing state, though the listener is still told.
     */
    protected boolean isOnlyReset() {
        return false;
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        if (mode != mMode) {
            mMode = mode;
            if (!isRefreshing()) {
                mCurrentMode = mMode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
            }
        }
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING;
    }

    /**
     * Ends a refresh or load-more: the loading layout slides away. Does nothing when no refresh
     * is running, so it may be called after every response.
     */
    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mMode.permitsPullToRefresh()) {
            return false;
        }

        final int action = event.getAction();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }

        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                if (isRefreshing()) {
                    break;
                }
                if (isReadyForPull()) {
                    final float y = event.getY(), x = event.getX();
                    final float diff = y - mLastMotionY;
                    final float oppositeDiff = x - mLastMotionX;
                    if (Math.abs(diff) > mTouchSlop && Math.abs(diff) > Math.abs(oppositeDiff)) {
                        if (mMode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
                            mLastMotionY = y;
                            mLastMotionX = x;
                            mIsBeingDragged = true;
                            mCurrentMode = Mode.PULL_FROM_START;
                        } else if (mMode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
                            mLastMotionY = y;
                            mLastMotionX = x;
                            mIsBeingDragged = true;
                            mCurrentMode = Mode.PULL_FROM_END;
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                if (isReadyForPull()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = event.getX();
                    mIsBeingDragged = false;
                }
                break;
            }
        }
        return mIsBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!mMode.permitsPullToRefresh()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    mLastMotionX = event.getX();
                    pullEvent();
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                if (isReadyForPull()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = event.getX();
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (mState == State.RELEASE_TO_REFRESH && mOnRefreshListener2 != null) {
                        if (mCurrentMode == Mode.PULL_FROM_START && isOnlyReset()) {
                            setState(State.RESET);
                            callRefreshListener();
                        } else {
                            setState(State.REFRESHING);
                        }
                        return true;
                    }
                    if (isRefreshing()) {
                        smoothScrollTo(0);
                        return true;
                    }
                    setState(State.RESET);
                    return true;
                }
                break;
            }
        }
        return false;
    }

    private boolean isReadyForPull() {
        switch (mMode) {
            case PULL_FROM_START:
                return isReadyForPullStart();
            case PULL_FROM_END:
                return isReadyForPullEnd();
            case BOTH:
                return isReadyForPullEnd() || isReadyForPullStart();
            default:
                return false;
        }
    }

    /**
     * Moves the container with the finger and switches between "pull" and "release" once the
     * pull passes the loading layout's height.
     */
    private void pullEvent() {
        final int newScrollValue;
        if (mCurrentMode == Mode.PULL_FROM_END) {
            newScrollValue = Math.round(Math.max(mInitialMotionY - mLastMotionY, 0) / FRICTION);
        } else {
            newScrollValue = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
        }
        setHeaderScroll(newScrollValue);

        if (newScrollValue != 0 && !isRefreshing()) {
            float scale = Math.abs(newScrollValue) / (float) mLoadingLayoutSize;
            getLoadingLayout(mCurrentMode).onPull(scale);
            if (mState != State.PULL_TO_REFRESH && mLoadingLayoutSize >= Math.abs(newScrollValue)) {
                setState(State.PULL_TO_REFRESH);
            } else if (mState == State.PULL_TO_REFRESH && mLoadingLayoutSize < Math.abs(newScrollValue)) {
                setState(State.RELEASE_TO_REFRESH);
            }
        }
    }

    /**
     * Scrolls this container, kept within the container's own height (or the screen's while it
     * has none yet).
     */
    private void setHeaderScroll(int value) {
        int maximumPullScroll = Math.round((getHeight() > 0 ? getHeight() : Utils.getHeight(getContext())) / FRICTION);
        value = Math.min(maximumPullScroll, Math.max(-maximumPullScroll, value));
        scrollTo(0, value);
        onHeaderScroll(value);
    }

    private void smoothScrollTo(int newScrollValue) {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        final int oldScrollValue = getScrollY();
        if (oldScrollValue == newScrollValue) {
            return;
        }
        mScrollAnimator = ValueAnimator.ofInt(oldScrollValue, newScrollValue);
        mScrollAnimator.setDuration(SMOOTH_SCROLL_DURATION_MS);
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderScroll((Integer) animation.getAnimatedValue());
            }
        });
        mScrollAnimator.start();
    }

    private void setState(State state) {
        final State oldState = mState;
        mState = state;
        switch (state) {
            case RESET:
                onReset(oldState == State.REFRESHING);
                break;
            case PULL_TO_REFRESH:
                getLoadingLayout(mCurrentMode).pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                getLoadingLayout(mCurrentMode).releaseToRefresh();
                break;
            case REFRESHING:
                onRefreshing();
                break;
        }
    }

    private void onRefreshing() {
        LoadingLayout layout = getLoadingLayout(mCurrentMode);
        layout.refreshing();
        smoothScrollTo(mCurrentMode == Mode.PULL_FROM_END ? mLoadingLayoutSize : -mLoadingLayoutSize);
        callRefreshListener();
    }

    private void onReset(boolean afterRefresh) {
        mIsBeingDragged = false;
        if (afterRefresh && mCurrentMode == Mode.PULL_FROM_START) {
            mHeaderLayout.setLastUpdatedLabel("最后更新：" + Utils.formatNOW());
        }
        mHeaderLayout.reset();
        mFooterLayout.reset();
        smoothScrollTo(0);
    }

    private void callRefreshListener() {
        if (mOnRefreshListener2 == null) {
            return;
        }
        if (mCurrentMode == Mode.PULL_FROM_END) {
            mOnRefreshListener2.onPullUpToRefresh(this);
        } else {
            mOnRefreshListener2.onPullDownToRefresh(this);
        }
    }

    private LoadingLayout getLoadingLayout(Mode mode) {
        return mode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
    }
}
