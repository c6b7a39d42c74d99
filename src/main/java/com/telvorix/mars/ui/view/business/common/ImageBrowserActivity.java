/*
 * Shows a full-screen pager of pictures with a bottom bar for the comment behind the current
 * picture. The pictures come either from a list of comments, flattened into one list, or from a
 * store's picture list. onCreate binds the views, shows a one-time swipe guide, reads the Intent
 * extras to choose the source mode, then builds the pager and binds the first comment. Page
 * changes re-bind the comment: in comment mode by looking it up in the passed list, in store mode
 * by asking the presenter, which answers through setContent. Favourite, delete and report actions
 * go through the presenter, and counters stay in step with other screens over RxBus until
 * onDestroy drops the subscription.
 */
package com.telvorix.mars.ui.view.business.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.PictureInfoEntity;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.model.comment.CommentInfoEntity;
import com.telvorix.mars.data.model.comment.ScreenRect;
import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.data.net.ApiService;
import com.telvorix.mars.ui.thirdsdk.ShareInfo;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.business.comment.CommentActivity;
import com.telvorix.mars.ui.view.business.main.StoreDetailActivity;
import com.telvorix.mars.ui.view.business.personal.PersonalPageActivity;
import com.telvorix.mars.ui.view.widget.ContentReadView;
import com.telvorix.mars.ui.view.widget.MultiTouchViewPager;
import com.telvorix.mars.utils.ImageUrlUtil;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.RxBus;
import com.telvorix.mars.utils.ShareUtil;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.UmengAgent;
import com.telvorix.mars.utils.UserInfoUtil;
import com.telvorix.mars.utils.fresco.FrescoUtils;
import com.telvorix.mars.utils.greendao.CurrencyDbHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ImageBrowserActivity extends BaseActivity implements ImageBrowserContract.View, View.OnClickListener {
    /**
     * Intent extra keys shared by the two getStartUpIntent factories and processIncomingIntent.
     * Whether COMMENT_PICTURE_LIST_EXTRA is present decides which source mode the screen runs in.
     */
    public static final String COMMENT_INFO_LIST_EXTRA = "COMMENT_INFO_LIST_EXTRA";
    public static final String COMMENT_ID_STRING_EXTRA = "COMMENT_ID_STRING_EXTRA";
    public static final String COMMENT_PICTURE_LIST_EXTRA = "COMMENT_PICTURE_LIST_EXTRA";
    public static final String CURRENT_COMMENT_POSITION = "CURRENT_COMMENT_POSITION";
    public static final String CURRENT_PICTURE_POSITION = "CURRENT_PICTURE_POSITION";
    public static final String CURRENT_LOCATION_ENTIRT = "CURRENT_LOCATION_ENTIRT";
    public static final String CURRENT_LOCATION_LIST = "CURRENT_LOCATION_LIST";
    public static final String COMMENT_SHOW_STORE = "COMMENT_SHOW_STORE";
    public static final String SEND_TYPE_FAV = "SEND_TYPE_FAV";
    public static final String ALWAYS_FULLSCREEN = "ALWAYS_FULLSCREEN";
    /**
     * Values of mSourceType. SOURCE_FROM_STORE is chosen whenever the store picture list extra is
     * present, otherwise SOURCE_FROM_COMMENT.
     */
    public static final int SOURCE_FROM_COMMENT = 1;
    public static final int SOURCE_FROM_STORE = 2;

    /**
     * Found with findViewById in initView rather than injected. It must exist before initData
     * attaches mBrowserAdapter and sets the first page.
     */
    private MultiTouchViewPager mImageViewPager;
    private ImageBrowserAdapter mBrowserAdapter;

    private ImageBrowserContract.Presenter mPresenter;
    @InjectView(R.id.love_img)
    ImageView mImgLove;
    @InjectView(R.id.love_num_txt)
    TextView mTxtLoveNum;
    @InjectView(R.id.comment_img)
    ImageView mImgComment;
    @InjectView(R.id.comment_num_txt)
    TextView mTxtCommentNum;
    @InjectView(R.id.share_img)
    ImageView mImgShare;
    @InjectView(R.id.imgBrowserBack)
    ImageView mImgBack;
    @InjectView(R.id.comment_read_view)
    ContentReadView mCommentReadView;
    @InjectView(R.id.image_browser_foot)
    View mBottomBarLayout;
    @InjectView(R.id.comment_rating)
    RatingBar mRatingBar;
    @InjectView(R.id.comment_user)
    TextView mUser;
    @InjectView(R.id.comment_expense)
    TextView mCost;
    @InjectView(R.id.comment_store_layout)
    LinearLayout mStoreCommentLayout;
    @InjectView(R.id.comment_store)
    TextView mStoreTxt;
    @InjectView(R.id.rate_layout)
    RelativeLayout mRateLayout;
    @InjectView(R.id.guide_view)
    ImageView mGuide;

    /**
     * The comment shown in the bottom bar and the one that favourite, comment, share, delete and
     * report act on. Every setCommentInfo call with a non-null comment replaces it.
     */
    private CommentInfoEntity mCurrentComment;
    /**
     * Position of the comment in the caller's list. It is never changed here; it is only passed to
     * CommentActivity and sent in the favourite RxBus bundle.
     */
    private int mCommentPosition;
    private String mCommentID;
    /**
     * Flat list of pictures the adapter pages over. mPicturePosition indexes into it, which is why
     * each handler range-checks the index before reading.
     */
    private ArrayList<PictureInfoEntity> mPics = new ArrayList<>();
    private List<PictureInfoEntity> mStorePics;
    private List<ScreenRect> mScreenRects;
    private List<CommentInfoEntity> mComments;
    /**
     * Index into mPics. It arrives as the index within the current comment's own pictures, and
     * initData shifts it to the flat index.
     */
    private int mPicturePosition;
    /**
     * Toggled by taps on a picture unless mAlwaysFullscreen locks it to true.
     */
    private boolean mIsFullScreen = false;
    private CompositeSubscription mCompositeSubscription;
    private boolean mIsShowStore = false;
    private int mSourceType = SOURCE_FROM_COMMENT;
    private boolean mAlwaysFullscreen = false;

    /**
     * Builds the comment-mode Intent: the comment list, the tapped comment and its list position,
     * the picture index within that comment, and the screen rects handed to the adapter. The lists
     * are cast to ArrayList, so callers must pass ArrayList instances of Parcelable entities or
     * the cast throws ClassCastException.
     */
    public static Intent getStartUpIntent(Context context, List<CommentInfoEntity> infos, int commentPosition, int picturePosition, List<ScreenRect> isScreenRect, CommentInfoEntity current, boolean showStore) {
        Intent it = new Intent(context, ImageBrowserActivity.class);
        it.putParcelableArrayListExtra(COMMENT_INFO_LIST_EXTRA, (ArrayList<? extends Parcelable>) infos);
        it.putExtra(CURRENT_COMMENT_POSITION, commentPosition);
        it.putExtra(CURRENT_PICTURE_POSITION, picturePosition);
        it.putExtra(CURRENT_LOCATION_ENTIRT, (Parcelable) current);
        it.putExtra(COMMENT_SHOW_STORE, showStore);
        it.putParcelableArrayListExtra(CURRENT_LOCATION_LIST, (ArrayList<? extends Parcelable>) isScreenRect);
        return it;
    }

    /**
     * Builds the store-mode Intent. Putting COMMENT_PICTURE_LIST_EXTRA is what makes
     * processIncomingIntent pick SOURCE_FROM_STORE, and comment_id is the comment the presenter
     * loads first. No comment list or current comment is put, so findComment returns null and
     * mCurrentComment starts as null in this mode.
     */
    public static Intent getStartUpIntent(Context context, List<PictureInfoEntity> storePicList, String comment_id, int picturePosition, List<ScreenRect> isScreenRect, boolean showStore) {
        Intent it = new Intent(context, ImageBrowserActivity.class);
        it.putExtra(COMMENT_ID_STRING_EXTRA, comment_id);
        it.putExtra(CURRENT_PICTURE_POSITION, picturePosition);
        it.putParcelableArrayListExtra(COMMENT_PICTURE_LIST_EXTRA, (ArrayList<? extends Parcelable>) storePicList);
        it.putParcelableArrayListExtra(CURRENT_LOCATION_LIST, (ArrayList<? extends Parcelable>) isScreenRect);
        it.putExtra(COMMENT_SHOW_STORE, showStore);
        return it;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browser);
        // Injection must come before checkShowSlipGuide and processIncomingIntent, since both
        // touch injected views such as mGuide and mBottomBarLayout.
        ButterKnife.inject(this);
        checkShowSlipGuide();
        processIncomingIntent();
        rxBusObservers();
        UmengAgent.MobclickAgentEvent(this, "PICTURE_DETAIL_VIEW","", null);

    }

    /**
     * Shows the swipe guide only on the first visit. The flag is written as soon as the guide is
     * shown, so later launches hide it even if the user never tapped it away.
     */
    private void checkShowSlipGuide() {
        boolean hasShowGuide = SharedPrefUtil.instance(this).getBoolean("shared_pref_key_have_show_img_guide", false);
        if (!hasShowGuide) {
            mGuide.setVisibility(View.VISIBLE);
            SharedPrefUtil.instance(this).putBoolean("shared_pref_key_have_show_img_guide", true);
        } else {
            mGuide.setVisibility(View.GONE);
        }
    }

    private void processIncomingIntent() {
        // Neither factory sets ALWAYS_FULLSCREEN, so it is false unless the caller adds it. When
        // true, the bar and comment text stay hidden and the back button stays visible; tap
        // toggling and store-mode comment fetching are also turned off.
        mAlwaysFullscreen = getIntent().getBooleanExtra(ALWAYS_FULLSCREEN, false);
        if (mAlwaysFullscreen) {
            mIsFullScreen = true;
            mBottomBarLayout.setVisibility(View.GONE);
            mCommentReadView.setVisibility(View.GONE);
            mImgBack.setVisibility(View.VISIBLE);
        }
        mComments = getIntent().getParcelableArrayListExtra(COMMENT_INFO_LIST_EXTRA);
        mCurrentComment = getIntent().getParcelableExtra(CURRENT_LOCATION_ENTIRT);
        mCommentID = getIntent().getStringExtra(COMMENT_ID_STRING_EXTRA);
        mCommentPosition = getIntent().getIntExtra(CURRENT_COMMENT_POSITION, 0);
        mPicturePosition = getIntent().getIntExtra(CURRENT_PICTURE_POSITION, 0);
        mScreenRects = getIntent().getParcelableArrayListExtra(CURRENT_LOCATION_LIST);
        mIsShowStore = getIntent().getBooleanExtra(COMMENT_SHOW_STORE, false);
        // The mode depends only on whether the store list extra is present; the comment list extra
        // is not checked here.
        mStorePics = getIntent().getParcelableArrayListExtra(COMMENT_PICTURE_LIST_EXTRA);
        if (mStorePics != null) {
            mSourceType = SOURCE_FROM_STORE;
        } else {
            mSourceType = SOURCE_FROM_COMMENT;
        }
        // The new presenter is not stored here, and mPresenter is filled only through
        // setPresenter. initData calls mPresenter in store mode, so the presenter must be in place
        // before that call.
        new ImageBrowserPresenter(this);
        // initView registers the page listener before initData attaches the adapter and moves to
        // the first page.
        initView();
        initData();
    }

    private void initView() {
        mImageViewPager = (MultiTouchViewPager) findViewById(R.id.image_view_pager);
        mImageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The stored index is what the user, store and share handlers read later. Comment
                // mode finds the comment locally by the commentId stamped on each picture in
                // initData. Store mode asks the presenter, and its reply arrives in setContent.
                mPicturePosition = position;
                if (mSourceType == SOURCE_FROM_COMMENT) {
                    if (mPicturePosition >= 0 && mPicturePosition < mPics.size()) {
                        PictureInfoEntity entity = mPics.get(mPicturePosition);
                        CommentInfoEntity commentInfoEntity = findComment(entity.getCommentId());
                        setCommentInfo(commentInfoEntity);
                    }
                } else {
                    if (mPicturePosition >= 0 && mPicturePosition < mPics.size() && !mAlwaysFullscreen) {
                        mPresenter.getCommentInfo(mPics.get(mPicturePosition).getCommentId());
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initData() {
        if (mSourceType == SOURCE_FROM_COMMENT && mComments != null) {
            // Flattens every comment's pictures into mPics in list order. It also converts
            // mPicturePosition from an index within the current comment to a flat index, by adding
            // the count of pictures that come before that comment.
            for (int i = 0; i < mComments.size(); i++) {
                CommentInfoEntity comment = mComments.get(i);
                if (TextUtils.equals(comment.getId(), mCurrentComment.getId())) {
                    // Example: comments A with 3 pictures and B with 2, current comment B, picture
                    // 1. When B is reached mPics already holds 3 pictures, so the position becomes
                    // 1 + 3 = 4.
                    mPicturePosition += mPics.size();
                }
                if (comment.getImg() != null) {
                    for (PictureInfoEntity pic : comment.getImg()) {
                        // Stamping each picture with its comment id lets onPageSelected and the
                        // click handlers map a page back to its comment through findComment.
                        pic.setCommentId(comment.getId());
                    }
                    mPics.addAll(comment.getImg());
                }
            }
            // Fills the counters and heart icon for the starting comment before any page change.
            commentsOperation(mCurrentComment);
        } else if (mStorePics != null) {
            mPics.addAll(mStorePics);
            if (!mAlwaysFullscreen) {
                // Store mode has no local comment list, so the comment for the passed id is
                // fetched and later delivered to setContent.
                mPresenter.getCommentInfo(mCommentID);
            }
        }
        mImgLove.setOnClickListener(this);
        mImgComment.setOnClickListener(this);
        mImgShare.setOnClickListener(this);
        mImgBack.setOnClickListener(this);
        mGuide.setOnClickListener(this);
        mBrowserAdapter = new ImageBrowserAdapter(this, mPics);
        // The adapter receives the start index and the screen rects from the Intent before it is
        // attached, and setCurrentItem then opens the pager on that page.
        mBrowserAdapter.setCurrentPosition(mPicturePosition);
        mBrowserAdapter.setWidgetScreenRect(mScreenRects);
        mImageViewPager.setAdapter(mBrowserAdapter);
        mImageViewPager.setCurrentItem(mPicturePosition);
        // A long press on a picture opens the same share sheet as the share button.
        mBrowserAdapter.setLongClick(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showShareAction();
                return true;
            }
        });
        mBrowserAdapter.setOnClickListener(new ImageBrowserAdapter.IOnClickListener() {
            @Override
            public void onClicked() {
                // A tap on a picture hides or shows the bar, comment text and back button
                // together, so all three always share one visibility.
                if (!mAlwaysFullscreen) {
                    if (!mIsFullScreen) {
                        mBottomBarLayout.setVisibility(View.GONE);
                        mCommentReadView.setVisibility(View.GONE);
                        mImgBack.setVisibility(View.GONE);
                        mIsFullScreen = true;
                    } else {
                        mBottomBarLayout.setVisibility(View.VISIBLE);
                        mCommentReadView.setVisibility(View.VISIBLE);
                        mImgBack.setVisibility(View.VISIBLE);
                        mIsFullScreen = false;
                    }
                }
            }
        });
        // In store mode mCurrentComment is still null here, so only the listeners are set and the
        // text waits for setContent.
        bindCommentData(mCurrentComment);
    }

    /**
     * Updates only the favourite and comment counters and the heart icon, and ignores a null
     * comment. Zero counts are made INVISIBLE, which keeps their space in the layout.
     */
    private void commentsOperation(CommentInfoEntity comment) {
        if (comment != null) {
            // Prefixing "" turns the int into text; passing an int straight to setText would be
            // read as a string resource id.
            mTxtLoveNum.setText("" + comment.getFavNum());
            mTxtCommentNum.setText("" + comment.getCommentNum());
            if (comment.getFavNum() == 0) {
                mTxtLoveNum.setVisibility(View.INVISIBLE);
            } else {
                mTxtLoveNum.setVisibility(View.VISIBLE);
            }
            if (comment.getCommentNum() == 0) {
                mTxtCommentNum.setVisibility(View.INVISIBLE);
            } else {
                mTxtCommentNum.setVisibility(View.VISIBLE);
            }
            if (comment.getCommentIsFav() == 1) {
                mImgLove.setImageResource(R.drawable.vote_city_c);
            } else {
                mImgLove.setImageResource(R.drawable.heart_white);
            }
        }
    }

    /**
     * The listeners set here read mPicturePosition and mCurrentComment when clicked, not the
     * comment passed in, so they follow later page changes.
     */
    private void bindCommentData(CommentInfoEntity comment) {
        //user
        mUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only in comment mode in practice, since findComment returns null when no
                // comment list was passed.
                if (mPicturePosition >= 0 && mPicturePosition < mPics.size()) {
                    PictureInfoEntity entity = mPics.get(mPicturePosition);
                    CommentInfoEntity commentInfoEntity = findComment(entity.getCommentId());
                    if (commentInfoEntity != null && commentInfoEntity.getUser() != null) {
                        Intent it = PersonalPageActivity.getInstance(ImageBrowserActivity.this, commentInfoEntity.getUser().getUid());
                        startActivity(it);
                    }
                }
            }
        });

        //content click
        mCommentReadView.setViewClickListener(new ContentReadView.IViewClickListener() {
            @Override
            public void onContentClicked() {
            }

            @Override
            public void onStoreClicked(StoreInfoEntity desEntity) {
                if (desEntity != null) {
                    Intent detail = StoreDetailActivity.getStartUpIntent(ImageBrowserActivity.this, desEntity.getId(), desEntity.getStoreName());
                    startActivity(detail);
                }
            }
        });
        // In comment mode the store comes from the current picture's comment. In store mode it
        // comes from mCurrentComment, the last comment the presenter delivered.
        mStoreCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPicturePosition >= 0 && mPicturePosition < mPics.size()) {
                    PictureInfoEntity entity = mPics.get(mPicturePosition);
                    if (mSourceType == SOURCE_FROM_COMMENT) {
                        if (entity != null) {
                            CommentInfoEntity commentInfoEntity = findComment(entity.getCommentId());
                            if (commentInfoEntity != null && commentInfoEntity.getStore() != null) {
                                Intent detail = StoreDetailActivity.getStartUpIntent(ImageBrowserActivity.this, commentInfoEntity.getStore().getId(), commentInfoEntity.getStore().getStoreName());
                                startActivity(detail);
                            }
                        }
                    } else {
                        if (mCurrentComment != null && mCurrentComment.getStore() != null) {
                            Intent detail = StoreDetailActivity.getStartUpIntent(ImageBrowserActivity.this, mCurrentComment.getStore().getId(), mCurrentComment.getStore().getStoreName());
                            startActivity(detail);
                        }
                    }
                }

            }
        });
        setCommentInfo(comment);
    }

    /**
     * Renders a comment into the bottom bar and then makes it mCurrentComment; a null comment is
     * ignored and the previous one stays. Which of rating, cost, user and store row show depends
     * on mIsShowStore and on getIsSeller() == 1.
     */
    private void setCommentInfo(CommentInfoEntity comment) {
        if (comment != null) {
            if (comment.getScore() == 0) {
                mRatingBar.setVisibility(View.INVISIBLE);
            } else {
                mRatingBar.setVisibility(View.VISIBLE);
                mRatingBar.setRating(comment.getScore());
            }
            UserInfoEntity user = comment.getUser();
            if (user != null) {
                String name = user.getNickname();
                // A blank nickname such as "  " trims to length 0, so the user id is shown
                // instead.
                if (name == null || name.trim().length() == 0) {
                    name = user.getUid();
                }
                mUser.setText(getString(R.string.suffix_user, name));
            }
            if(comment.getStore() != null) {
                String storeName ="";
                String englishName = comment.getStore().getStoreEnglishName();
                String zhName = comment.getStore().getStoreName();
                // Prefers the store's English name, falls back to getStoreName, and shows an empty
                // string when both are empty.
                if (!TextUtils.isEmpty(englishName)) {
                    storeName = englishName;
                } else if (!TextUtils.isEmpty(zhName)) {
                    storeName = zhName;
                }
                mStoreTxt.setText(storeName);
            }
            // Cost shows only when positive, formatted with the currency from CurrencyDbHelper.
            if (comment.getConsume() > 0) {
                mCost.setVisibility(View.VISIBLE);
                mCost.setText(getString(R.string.store_comsume,
                        CurrencyDbHelper.INSTANCE.getCurrentCurrency(this), comment.getConsume()));
            } else {
                mCost.setVisibility(View.INVISIBLE);
            }
            mCommentReadView.setStore(comment.getStore());
            if (!mIsShowStore) {
                // The text area starts 140 dp tall here and 80 dp in the show-store layout,
                // converted to pixels for the screen density. In this branch a seller's comment
                // hides the whole rate layout.
                mCommentReadView.setInitHeight(MarsSystemUtil.dip2px(getApplicationContext(), 140));
                if (comment.getIsSeller() == 1) {
                    mRateLayout.setVisibility(View.INVISIBLE);
                } else {
                    mRateLayout.setVisibility(View.VISIBLE);
                }
            } else {
                mCommentReadView.setInitHeight(MarsSystemUtil.dip2px(getApplicationContext(), 80));
                // Show-store layout: the user label is always GONE and the store row always
                // visible. Rating and cost are hidden for sellers and follow score and consume for
                // others.
                if (comment.getIsSeller() == 1) {
                    mRatingBar.setVisibility(View.INVISIBLE);
                    mCost.setVisibility(View.INVISIBLE);
                    mUser.setVisibility(View.GONE);
                    mStoreCommentLayout.setVisibility(View.VISIBLE);
                } else {
                    mRatingBar.setVisibility(comment.getScore() == 0 ? View.INVISIBLE : View.VISIBLE);
                    mCost.setVisibility(comment.getConsume() > 0 ? View.VISIBLE : View.INVISIBLE);
                    mUser.setVisibility(View.GONE);
                    mStoreCommentLayout.setVisibility(View.VISIBLE);
                }

            }
            mCommentReadView.setShowStore(mIsShowStore);
            mCommentReadView.setContent(comment.getDescription());
            commentsOperation(comment);
            // Set last, after the views are filled, so the click handlers and share act on the
            // comment now on screen.
            mCurrentComment = comment;
        }
    }

    /**
     * Linear search that returns the first comment whose id equals commentId. It calls
     * getId().equals, so each listed comment needs a non-null id.
     */
    private CommentInfoEntity findComment(String commentId) {
        // store pictures come without a comment list
        if (mComments == null) {
            return null;
        }
        for (CommentInfoEntity entity : mComments) {
            if (entity.getId().equals(commentId)) {
                return entity;
            }
        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Any error reported by the presenter shows a toast and then closes the screen.
     */
    @Override
    public void showError(String msg) {
        showLongToast(msg);
        quitNoAnim();
    }

    @Override
    public void showLoading(boolean isShow) {
    }

    /**
     * Store mode's answer to mPresenter.getCommentInfo, which fills the bar for the current page.
     */
    @Override
    public void setContent(CommentInfoEntity commentInfoEntity) {
        if (commentInfoEntity != null) {
            setCommentInfo(commentInfoEntity);
            mCurrentComment = commentInfoEntity;
        }
    }

    @Override
    public void setPresenter(ImageBrowserContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_img:
                showShareAction();
                break;
            case R.id.imgBrowserBack:
                finish();
                break;
            case R.id.guide_view:
                mGuide.setVisibility(View.GONE);
                break;
            case R.id.love_img:
                // The action runs only when loginIfNecessary returns false. The presenter reports
                // success through setAddOrDelFavFinished.
                if (!MarsSystemUtil.loginIfNecessary(this)) {
                    mPresenter.addOrDeleteFac(UserInfoUtil.getuId(v.getContext()), mCurrentComment);
                }
                break;
            case R.id.comment_img:
                if (!MarsSystemUtil.loginIfNecessary(this)) {
                    if (mCurrentComment != null) {
                        // Opens the comment screen for the shown comment with its caller list
                        // position.
                        Intent intent = CommentActivity.getInstance(v.getContext(), mCurrentComment.getId(), mCommentPosition, true);
                        v.getContext().startActivity(intent);
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a ShareInfo for the current picture and comment, then opens the share dialog. When
     * the index is out of range or no comment is loaded, it shows only a failure toast and
     * returns. The title is the description unless that is empty; otherwise it is the store's two
     * names.
     */
    private void showShareAction() {
        final ShareInfo mShareInfo = new ShareInfo();
        if (mPicturePosition >= 0 && mPicturePosition < mPics.size() && mCurrentComment != null) {
            UserInfoEntity user = mCurrentComment.getUser();
            if (user != null) {
                if (UserInfoUtil.getuId(this).equals(user.getUid())) {
                    // own comment: offer delete
                    mShareInfo.addFlags(2);
                } else {
                    // others' comment: offer report
                    mShareInfo.addFlags(8);
                }
            }
            PictureInfoEntity pictureInfoEntity = mPics.get(mPicturePosition);
            if (!"".equals(mCurrentComment.getDescription())) {
                mShareInfo.setTitle(mCurrentComment.getDescription());
            } else if (mCurrentComment.getStore() != null) {
                mShareInfo.setTitle(mCurrentComment.getStore().getStoreName() + " " + mCurrentComment.getStore().getStoreEnglishName());
            }
            ArrayList<String> save = new ArrayList<>();
            save.add(pictureInfoEntity.getUrl());
            mShareInfo.setSaveImages(save);
            mShareInfo.setContent(getString(R.string.good_place));
            String imgUrl = ImageUrlUtil.getImageUrl(pictureInfoEntity.getUrl(), null, pictureInfoEntity.getWidth(), pictureInfoEntity.getHeight());
            mShareInfo.setImgUrl(imgUrl);
            if (mCurrentComment.getStore() != null) {
                if(!TextUtils.isEmpty(mCurrentComment.getStore().getWebsite())) {
                    mShareInfo.setUrl(mCurrentComment.getStore().getWebsite());
                }
            }
            // Copies the cached picture to a local file when getPicPath gives one, and passes its
            // path along with the remote image URL.
            File des = ImageUrlUtil.getPicPath(imgUrl, this);
            if (des != null) {
                FrescoUtils.copyCacheFile(ImageUrlUtil.convertImageUrl(imgUrl, null, 0, 0), des);
                mShareInfo.setLocalImgUrl(des.getAbsolutePath());
            }
            mShareInfo.setUrl(ApiService.getShareUrl(this, 3, String.valueOf(mCurrentComment.getId())));
        } else {
            showShortToast(getResources().getString(R.string.share_fail));
            return;
        }
        mShareInfo.setContent(getString(R.string.good_place));
        ShareUtil.showShareDialog(this, mShareInfo, new ShareUtil.ShareCallback() {
            @Override
            public void afterShare(int platform) {
                ShareUtil.setShareSuccessUmengEvent(ImageBrowserActivity.this, platform, mShareInfo);
            }
        }, null, null, new ShareUtil.ShareAction() {
            @Override
            public void onAction(ShareInfo info, int flag, final Dialog dialog, final View viewClick) {//save
                // The save action copies each saved image out of the Fresco cache on a background
                // thread and has the media scanner pick it up. The success toast and dismiss run
                // right away, before the copy finishes.
                if (flag == 4) {
                    final List<String> saves = info.getSaveImages();
                    if (saves != null && saves.size() > 0) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < saves.size(); i++) {
                                    String save = saves.get(i);
                                    File des = ImageUrlUtil.getPicPath(save, viewClick.getContext());
                                    FrescoUtils.copyCacheFile(ImageUrlUtil.convertImageUrl(save, null, 0, 0), des);
                                    FrescoUtils.scanFile(viewClick.getContext(), des);
                                }
                            }
                        }).start();
                    }
                    showLongToast(R.string.save_ok);
                    dialog.dismiss();
                } else if (flag == 2) { //删除图片
                    dialog.dismiss();
                    // Delete and report results return through setDeleteCommentResult and
                    // setReportResult.
                    mPresenter.deleteComment(mCurrentComment.getId());
                } else if (flag == 8) { //举报
                    dialog.dismiss();
                    mPresenter.createReport(mCurrentComment.getId(), String.valueOf(6));
                }
            }
        }, false);
    }

    /**
     * Called after the presenter's favourite request, and toggles the item locally. Example:
     * favourited with 5 becomes not favourited with 4, and a count reaching 0 hides the label. It
     * then broadcasts the new state with mCommentPosition so other screens can update the same
     * comment.
     */
    @Override
    public void setAddOrDelFavFinished(CommentInfoEntity item) {
        if (item.getCommentIsFav() == 1) {
            item.setCommentIsFav(0);
            item.setFavNum(item.getFavNum() - 1);
            mImgLove.setImageResource(R.drawable.heart_white);
            mTxtLoveNum.setText(String.valueOf(item.getFavNum()));
            if (item.getFavNum() == 0) {
                mTxtLoveNum.setVisibility(View.INVISIBLE);
            }
        } else {
            item.setCommentIsFav(1);
            item.setFavNum(item.getFavNum() + 1);
            mImgLove.setImageResource(R.drawable.vote_city_c);
            mTxtLoveNum.setVisibility(View.VISIBLE);
            mTxtLoveNum.setText(String.valueOf(item.getFavNum()));
        }
        Bundle bundle = new Bundle();
        bundle.putString("type_comment", SEND_TYPE_FAV);
        bundle.putInt("type_position", mCommentPosition);
        bundle.putInt("type_count", item.getFavNum());
        bundle.putInt("SEND_TYPE_ISFAV", item.getCommentIsFav());

        // This screen's own bus observer only reacts to bundles whose type equals
        // CommentActivity.SEND_TYPE.
        RxBus.INSTANCE.send(bundle);
    }

    @Override
    public void setReportResult(Object o) {
        showLongToast(R.string.share_report_ok);
    }

    @Override
    public void setDeleteCommentResult(Object o) {
        showLongToast(R.string.intelligence_delete);
    }


    /**
     * Mirrors comment and favourite changes sent on the app-wide RxBus onto the bar, delivered on
     * the main thread. A comment count is applied only when positive, so a zero count leaves the
     * old text. The love label is made visible at exactly 1 and hidden at 0, which covers the
     * moves from and to zero, and its text is always updated.
     */
    private void rxBusObservers() {
        Subscription subscription = RxBus.INSTANCE.toObserverable()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object obj) {
                        if (obj instanceof Bundle) {
                            Bundle bundle = (Bundle) obj;
                            String s = bundle.getString("type_comment");
                            if (CommentActivity.SEND_TYPE.equals(s)) {
                                if (bundle.getInt("type_count") > 0) {
                                    mTxtCommentNum.setVisibility(View.VISIBLE);
                                    mTxtCommentNum.setText(String.valueOf(bundle.getInt("type_count")));
                                }
                                if (bundle.getInt("SEND_TYPE_ISFAV") == 1) {
                                    mImgLove.setImageResource(R.drawable.vote_city_c);
                                    if (bundle.getInt("send_fav_num") == 1) {
                                        mTxtLoveNum.setVisibility(View.VISIBLE);
                                    }
                                    mTxtLoveNum.setText(String.valueOf(bundle.getInt("send_fav_num")));
                                } else {
                                    mImgLove.setImageResource(R.drawable.heart_white);
                                    if (bundle.getInt("send_fav_num") == 0) {
                                        mTxtLoveNum.setVisibility(View.INVISIBLE);
                                    }
                                    mTxtLoveNum.setText(String.valueOf(bundle.getInt("send_fav_num")));
                                }
                            }

                        }

                    }
                });
        addSubscription(subscription);

    }

    /**
     * Creates the CompositeSubscription on first use so onDestroy can cancel everything added here
     * at once.
     */
    public void addSubscription(Subscription sub) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(sub);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops bus events from reaching this screen's views after it is destroyed.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish call, including the back button handler, closes the screen with a fade.
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
