/*
 * Shows the user's membership level: level and points, progress to the next level, per-task point
 * buttons and a horizontal privilege list, under a title bar whose background fades in as the page
 * scrolls. onCreate inflates and binds the views and creates the presenter, which registers itself
 * back through setPresenter. Each onResume rebuilds the list and scroll listener, subscribes to
 * cache-update events and calls initData, which requests fresh data, starts the title spinner and
 * renders any cached copy. setContent is the one rendering path for both network and cache
 * results, and onPause cancels the spinner and drops the subscriptions that onResume creates
 * again.
 */
package com.telvorix.mars.ui.view.business.level;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.growth.LevelEntity;
import com.telvorix.mars.data.model.growth.LevelInfoEntity;
import com.telvorix.mars.data.model.growth.LevelTaskEntity;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.base.YohoMarsWebViewActivity;
import com.telvorix.mars.ui.view.business.personal.EditPersonalDataActivity;
import com.telvorix.mars.ui.view.business.rank.RankActivity;
import com.telvorix.mars.ui.view.business.setting.SettingAccountSecurityActivity;
import com.telvorix.mars.ui.view.widget.LevelScrollView;
import com.telvorix.mars.ui.view.widget.LineIndicator;
import com.telvorix.mars.utils.ImageViewUtil;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.PreloadUtil;
import com.telvorix.mars.utils.RxBus;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.UmengAgent;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MyLevelActivity extends BaseActivity implements MyLevelContract.MyLevelView {

    private MyLevelContract.Presenter mPresenter;
    private LevelListAdapter mLevelListAdapter;
    @InjectView(R.id.level_privilege_horizontal)
    RecyclerView mHorizontalRecyclerView;
    @InjectView(R.id.tx_upgrade_note)
    TextView upgradeNote;
    @InjectView(R.id.bn_level_points_mobile)
    Button levelMobile;
    @InjectView(R.id.bn_level_points_head)
    Button levelHead;
    @InjectView(R.id.level_points_login)
    Button levelLogin;
    @InjectView(R.id.level_progress)
    LineIndicator levelProgress;
    @InjectView(R.id.tx_level_this)
    TextView levelThis;
    @InjectView(R.id.tx_level_next)
    TextView levelNext;
    @InjectView(R.id.iv_level_image)
    SimpleDraweeView levelImage;
    @InjectView(R.id.tx_level_points_mobile)
    TextView levelPointMobile;
    @InjectView(R.id.tx_level_points_head)
    TextView levelPointHead;
    @InjectView(R.id.tx_level_points)
    TextView levelPoint;
    @InjectView(R.id.tx_level_num)
    TextView levelNum;
    @InjectView(R.id.title_triangle)
    ImageView levelHeadCrown;
    @InjectView(R.id.level_scroll)
    LevelScrollView levelScroll;
    @InjectView(R.id.level_open_title)
    RelativeLayout levelTitle;
    @InjectView(R.id.level_head)
    LinearLayout levelMyHead;
    @InjectView(R.id.action_back)
    ImageView mBack;
    @InjectView(R.id.text_title)
    TextView mTitle;
    @InjectView(R.id.title_loading)
    ImageView titleLoading;
    /**
     * A new animator is created by every startAnim call; stopAnim and onPause cancel whichever
     * instance is current.
     */
    private ObjectAnimator loadingAnim;
    /**
     * These entities and the three note strings below stay null until setContent fills them, and
     * onClick does nothing for a control whose value is still null or empty.
     */
    private LevelInfoEntity mLevelInfoEntity;
    private LevelTaskEntity mLevelTaskEntity;
    private String mLevelNote;
    private String mPrivilegeNote;
    private String mUpgradeNote;
    /**
     * Scroll distance over which the title background goes from clear to opaque. It starts at 1
     * and is replaced after layout by the header height minus the title height.
     */
    private int ALPHA = 1;
    /**
     * Alpha last applied to the title background, starting at 0 so the title begins fully
     * transparent.
     */
    private int mAlpha = 0;
    private final int TOTAL_ALPHA = 255;
    private CompositeSubscription mCompositeSubscription;
    private static final int ANIM_DURATION_TIME = 2000;
    /**
     * Delay before reading view heights, giving the first layout pass time to run.
     */
    private static final int VIEW_DISPLAY_TIME = 300;
    /**
     * When a non-blank value is stored under the mylevel preference key, that value is handed to
     * the web-view activity's intent instead of opening this screen. A missing value (default ""),
     * or one made only of spaces, falls back to this activity.
     */
    public static Intent getStartUpIntent(Context me) {
        String myLevle = SharedPrefUtil.instance(me).getString("shared_pref_key_mylevle", "");
        Intent startUp;
        if(myLevle != null && myLevle.trim().length() > 0){
            startUp = YohoMarsWebViewActivity.getStartUpIntent(me, myLevle, "", false);
        }else{
            startUp = new Intent(me, MyLevelActivity.class);
        }
        return startUp;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mylevel);
        // Injection must follow setContentView so the layout's ids can be found.
        ButterKnife.inject(this);

        // The presenter's constructor calls setPresenter on this activity, so mPresenter is set
        // without an assignment here.
        new MyLevelPresenter(this);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitNoAnim();
            }
        });
        TextView title = (TextView) findViewById(R.id.text_title);
        title.setText(R.string.my_level);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 初始化View
        initView();
        // 初始化透明度
        levelTitle.getBackground().mutate().setAlpha(mAlpha);
        // 初始化alpha渐变
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ALPHA = levelMyHead.getHeight() - levelTitle.getHeight();
            }
        }, VIEW_DISPLAY_TIME);
        // 初始化数据
        initData();
    }

    private void initView() {
        // The ranking crown shows only when the config flag is true, which is also the default
        // when it is unset. INVISIBLE keeps the crown's space in the layout.
        boolean isRankOpen = SharedPrefUtil.instance(this).getBoolean("shared_pref_key_config_ranking", true);
        if (isRankOpen) {
            levelHeadCrown.setImageResource(R.drawable.level_hg);
            levelHeadCrown.setVisibility(View.VISIBLE);
        } else {
            levelHeadCrown.setVisibility(View.INVISIBLE);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mHorizontalRecyclerView.setLayoutManager(layoutManager);
        // The new adapter stays empty until setContent hands it an entity.
        mLevelListAdapter = new LevelListAdapter(this);
        mHorizontalRecyclerView.setAdapter(mLevelListAdapter);
        levelScroll.setScrollViewListener(new LevelScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(LevelScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Alpha rises linearly with y: with ALPHA 510 and y 255, 255*255/510 gives 127
                // after integer division. Below 100 px the back icon and title are white; past 100
                // they turn dark; beyond ALPHA the alpha is held at 255.
                if(y >= 0  && y < 100){
                    mAlpha = y * TOTAL_ALPHA / ALPHA;
                    mBack.setImageDrawable(ContextCompat.getDrawable(MyLevelActivity.this, R.drawable.back_white));
                    mTitle.setTextColor(ContextCompat.getColor(MyLevelActivity.this, R.color.pure_white));
                }else if(100  < y  && y <= ALPHA){
                    mAlpha = y * TOTAL_ALPHA / ALPHA;
                    mBack.setImageDrawable(ContextCompat.getDrawable(MyLevelActivity.this, R.drawable.back));
                    mTitle.setTextColor(ContextCompat.getColor(MyLevelActivity.this, R.color.title_black));
                }else if(y > ALPHA ){
                    mAlpha = TOTAL_ALPHA;
                    mBack.setImageDrawable(ContextCompat.getDrawable(MyLevelActivity.this, R.drawable.back));
                    mTitle.setTextColor(ContextCompat.getColor(MyLevelActivity.this, R.color.title_black));
                }
                // This runs on every scroll event, so if no branch above changed mAlpha, its
                // previous value is applied again.
                levelTitle.getBackground().mutate().setAlpha(mAlpha);

            }
        });
        rxBusObservers();
    }


    private void startAnim() {
        // Endless linear full turn of the spinner, one every ANIM_DURATION_TIME (2000 ms).
        loadingAnim = ObjectAnimator.ofFloat(titleLoading, "rotation", 0.0F, 360.0F);
        loadingAnim.setRepeatCount(ValueAnimator.INFINITE);
        loadingAnim.setDuration(ANIM_DURATION_TIME);
        loadingAnim.setInterpolator(new LinearInterpolator());
        loadingAnim.start();
    }
    private void stopAnim(){
        loadingAnim.cancel();
        titleLoading.setVisibility(View.INVISIBLE);
    }

    /**
     * The steps run in this order: request fresh data, start the spinner, then render the cached
     * page "1" if present (setContent stops the spinner). A second request follows only when
     * PreloadUtil reports that the getInfo key needs reloading.
     */
    private void initData() {
        mPresenter.getLevelInformation();
        startAnim();
        getMyLevelCache(String.valueOf(1));
        checkGetDataOnViewCreated();
    }

    private void checkGetDataOnViewCreated() {
        if (mPresenter != null && PreloadUtil.needToReload("mylevel_activity_v1/growth/growth/getInfo", this)) {
            mPresenter.getLevelInformation();
        }
    }

    private void rxBusObservers() {
        // Events from the shared bus are delivered on the main thread. Only the string equal to
        // the getInfo cache key makes the screen re-read its cache; every other event is ignored.
        Subscription subscription = RxBus.INSTANCE.toObserverable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        if (event instanceof String) {
                            if(event.equals("mylevel_activity_v1/growth/growth/getInfo")){
                                // 缓存更新后重新读取缓存数据
                               getMyLevelCache(String.valueOf(1));
                            }
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * The composite is created lazily. onPause unsubscribes it and sets it to null, and an
     * unsubscribed CompositeSubscription would immediately unsubscribe anything added to it. A
     * fresh instance is therefore what keeps the resumed subscription live.
     */
    public void addSubscription(Subscription subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    @OnClick({R.id.tx_upgrade_note,R.id.tx_privilege_note,R.id.tx_upgrade_method,
            R.id.bn_level_points_head,R.id.bn_level_points_mobile,R.id.title_triangle})
    public void onClick(View v) {
        // Each note opens in the web-view screen only after setContent supplied a non-empty
        // string. The two task buttons open their editing screens only while the task flag is
        // false, so taps on finished tasks do nothing.
        switch (v.getId()) {
            case R.id.tx_upgrade_note:
                if(!TextUtils.isEmpty(mLevelNote)){
                    Intent intent = YohoMarsWebViewActivity.getStartUpIntent(this, mLevelNote, "", false);
                    startActivity(intent);
                }
                break;
            case R.id.tx_privilege_note:
                if(!TextUtils.isEmpty(mPrivilegeNote)){
                    Intent intent = YohoMarsWebViewActivity.getStartUpIntent(this, mPrivilegeNote, "", false);
                    startActivity(intent);
                }
                break;
            case R.id.tx_upgrade_method:
                if(!TextUtils.isEmpty(mUpgradeNote)){
                    Intent intent = YohoMarsWebViewActivity.getStartUpIntent(this, mUpgradeNote, "", false);
                    startActivity(intent);
                }
                break;
            case R.id.bn_level_points_head:
                if (mLevelTaskEntity != null && !mLevelTaskEntity.getIsInfo()) {
                    startActivity(EditPersonalDataActivity.class);
                }
                break;
            case R.id.bn_level_points_mobile:
                if (mLevelTaskEntity != null && !mLevelTaskEntity.getIsPhone()) {
                    startActivity(SettingAccountSecurityActivity.class);
                }
                break;
            // Records the ranking-entry analytics event, then opens rankings through the tapped
            // view's context.
            case R.id.title_triangle:
                // 友盟打点 排行榜入口
                UmengAgent.MobclickAgentEvent(this, "MRS_RANK_ENTRY", "", new Object[]{"ENTRY", 1});

                Intent intent = RankActivity.getStartUpIntent(v.getContext());
                v.getContext().startActivity(intent);
                break;
        }
    }

    /**
     * Loading is shown by the title spinner started in initData; this callback changes nothing on
     * screen.
     */
    @Override
    public void showLoading(boolean isShow) {
    }

    /**
     * Presenter error messages are not displayed by this screen.
     */
    @Override
    public void showError(String msg) {
    }

    @Override
    public void setContent(LevelEntity levelEntity) {
        if (null != levelEntity) {
            stopAnim();
            // The entity is stored under page "1" and the getInfo key, the same pair
            // getMyLevelCache reads, so a later resume can render it before the request returns.
            PreloadUtil.putCacheData(String.valueOf(1),levelEntity, "mylevel_activity_v1/growth/growth/getInfo", this);
            mLevelListAdapter.setLevelPrivilegesEntity(levelEntity);
            mUpgradeNote = levelEntity.getUpgradeNote();
            mPrivilegeNote = levelEntity.getPrivilegeNote();
            mLevelNote = levelEntity.getLevelNote();
            mLevelInfoEntity = levelEntity.getLevelinfo();
            mLevelTaskEntity = levelEntity.getTask();
            SharedPrefUtil.instance(this).putInt("shared_pref_key_user_level",mLevelInfoEntity.getLevel());
            // The login task is always shown as finished.
            levelLogin.setText(R.string.level_finish);
            levelLogin.setBackgroundColor(getResources().getColor(R.color.secondary_unselected));
            // A task flag that is true gives the finished text and the unselected color. A false
            // flag gives the immediate text on title_black, and onClick then opens the matching
            // screen.
            levelHead.setText(mLevelTaskEntity.getIsInfo() ? R.string.level_finish : R.string.level_immediate);
            levelHead.setBackgroundColor(! mLevelTaskEntity.getIsInfo() ? getResources().getColor(R.color.title_black) : getResources().getColor(R.color.secondary_unselected));
            levelMobile.setText(! mLevelTaskEntity.getIsPhone() ? R.string.level_immediate : R.string.level_finish);
            levelMobile.setBackgroundColor(! mLevelTaskEntity.getIsPhone() ? getResources().getColor(R.color.title_black) : getResources().getColor(R.color.secondary_unselected));
            levelPointMobile.setText(mLevelTaskEntity.getPhoneNum());
            levelPointHead.setText(mLevelTaskEntity.getInfoNum());
            levelPoint.setText(mLevelTaskEntity.getLoginNum());
            // At full level the labels shift down one and only thisnum is shown, so level 10 reads
            // 9 to 10. Otherwise level 3 reads 3 to 4, with both thisnum and nextnum.
            if(mLevelInfoEntity.getFulllevel()){
                // 用户当前等级已经满级了，增加满级时候的显示逻辑
                levelNum.setText(getResources().getString(R.string.level_num_fill,mLevelInfoEntity.getThisnum()));
                levelThis.setText(getResources().getString(R.string.level_text) + (mLevelInfoEntity.getLevel() - 1));
                levelNext.setText(getResources().getString(R.string.level_text) + mLevelInfoEntity.getLevel());
            }else{
                levelNum.setText(getResources().getString(R.string.level_num,mLevelInfoEntity.getThisnum(),mLevelInfoEntity.getNextnum()));
                levelThis.setText(getResources().getString(R.string.level_text) + mLevelInfoEntity.getLevel() );
                levelNext.setText(getResources().getString(R.string.level_text) + (mLevelInfoEntity.getLevel()+1));
            }
            // The percent string is parsed with 0.0F passed as the fallback value.
            levelProgress.setIndicator(MarsSystemUtil.parseToFloat(mLevelInfoEntity.getPercent(), 0.0F));
            // The image is shown only when the string is non-empty and contains http: or https: in
            // any letter case; otherwise GONE removes its space.
            if (TextUtils.isEmpty(mLevelInfoEntity.getLevelimg()) || !(mLevelInfoEntity.getLevelimg().toLowerCase().contains("http:") || mLevelInfoEntity.getLevelimg().toLowerCase().contains("https:"))) {
                levelImage.setVisibility(View.GONE);
            } else {
                levelImage.setVisibility(View.VISIBLE);
                ImageViewUtil.setImage(levelImage, mLevelInfoEntity.getLevelimg(), true, false);
            }
        }else{
            // A null entity deletes the cached copy, so the next getMyLevelCache finds nothing to
            // render.
            PreloadUtil.removeCacheByKey("1", "mylevel_activity_v1/growth/growth/getInfo", this);
        }
    }

    @Override
    public void setPresenter(MyLevelContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume starts the spinner and the cache-update subscription again.
        if (loadingAnim != null) {
            loadingAnim.cancel();
        }
        // Nulling the field makes addSubscription build a new composite on the next resume.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the presenter's view reference makes responses that arrive later skip this
        // activity.
        mPresenter.destroy();
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        // The title is forced fully opaque while stopped; onResume reapplies the scroll-based
        // alpha.
        levelTitle.getBackground().mutate().setAlpha(TOTAL_ALPHA);
    }

    private void getMyLevelCache(String page) {
        // A cache hit is rendered through setContent; a miss leaves the views as they are.
        LevelEntity levelEntity = PreloadUtil.getCacheDataByKey(page,
                "mylevel_activity_v1/growth/growth/getInfo",
                this,
                LevelEntity.class);
        if(levelEntity != null){
            setContent(levelEntity);
        }
    }
}
