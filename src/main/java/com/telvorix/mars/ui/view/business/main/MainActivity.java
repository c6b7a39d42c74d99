/*
 * Runs the app's main screen: a three-page pager scoped to a city, a side drawer with the user's
 * profile and account entries, and a radial publish menu. initData picks the city from the launch
 * intent or stored preferences, then builds the views, the pager and the RxBus subscription.
 * onNewIntent and the change-city dialog run initData again. Network work goes through a
 * MainContract presenter, which this class creates and which calls back through the MainActView
 * methods. Most results land in SharedPrefUtil preferences that onResume, the drawer and the menus
 * read later. A user counts as logged in when a stored uid is non-empty, and most entries open the
 * login screen otherwise.
 */
package com.telvorix.mars.ui.view.business.main;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirator.livevideo.model.LiveShareInfo;
import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.activity.ChildClassifyEntity;
import com.telvorix.mars.data.model.activity.ClassifyEntity;
import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.data.model.order.SessionEntity;
import com.telvorix.mars.data.model.system.GetQualificationEntity;
import com.telvorix.mars.data.model.system.GetThresholdEntity;
import com.telvorix.mars.data.model.system.UpdateInfoEntity;
import com.telvorix.mars.service.YohoIntentService;
import com.telvorix.mars.ui.thirdsdk.ShareInfo;
import com.telvorix.mars.ui.thirdsdk.map.MapBoxUtil;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.base.BaseFragment;
import com.telvorix.mars.ui.view.base.YohoMarsWebViewActivity;
import com.telvorix.mars.ui.view.base.YouzanActivity;
import com.telvorix.mars.ui.view.business.activity.EditActivitiesMainActivity;
import com.telvorix.mars.ui.view.business.activity.WebPageLoginActivity;
import com.telvorix.mars.ui.view.business.city.CityActivity;
import com.telvorix.mars.ui.view.business.friends.MyFriendsActivity;
import com.telvorix.mars.ui.view.business.invite.InviteActivity;
import com.telvorix.mars.ui.view.business.level.MyLevelActivity;
import com.telvorix.mars.ui.view.business.line.LineCreatorActivity;
import com.telvorix.mars.ui.view.business.line.LinePublishActivity;
import com.telvorix.mars.ui.view.business.loginandregister.ui.LoginAndRegisterActivity;
import com.telvorix.mars.ui.view.business.marspoint.IntegralActivity;
import com.telvorix.mars.ui.view.business.message.MessageActivity;
import com.telvorix.mars.ui.view.business.personal.PersonalCollectionActivity;
import com.telvorix.mars.ui.view.business.personal.PersonalCommentActivity;
import com.telvorix.mars.ui.view.business.personal.PersonalLinesActivity;
import com.telvorix.mars.ui.view.business.personal.PersonalPageActivity;
import com.telvorix.mars.ui.view.business.post.CreateCommentActivity;
import com.telvorix.mars.ui.view.business.post.CreateShopActivity;
import com.telvorix.mars.ui.view.business.product.MartActivity;
import com.telvorix.mars.ui.view.business.search.NewSearchActivity;
import com.telvorix.mars.ui.view.business.setting.SettingMainActivity;
import com.telvorix.mars.ui.view.widget.CategoryViewPager;
import com.telvorix.mars.ui.view.widget.CustomToast;
import com.telvorix.mars.ui.view.widget.GuiderView;
import com.telvorix.mars.ui.view.widget.capricorn.RayMenu;
import com.telvorix.mars.ui.view.widget.slidingtab.SlidingTabLayout;
import com.telvorix.mars.utils.DialogUtil;
import com.telvorix.mars.utils.EnumSingleton;
import com.telvorix.mars.utils.FastBlur;
import com.telvorix.mars.utils.ImageViewUtil;
import com.telvorix.mars.utils.LoginOutUtil;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.PreloadUtil;
import com.telvorix.mars.utils.RxBus;
import com.telvorix.mars.utils.ShareUtil;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.TimeUtil;
import com.telvorix.mars.utils.UmengAgent;
import com.telvorix.mars.utils.UpdateManager;
import com.telvorix.mars.utils.UserInfoUtil;
import com.telvorix.mars.utils.cache.ACache;
import com.telvorix.mars.utils.fresco.FrescoUtils;
import com.telvorix.mars.utils.greendao.ShareEntity;
import com.telvorix.mars.utils.greendao.ShareEntityDbHelper;
import com.youzan.sdk.YouzanSDK;
import com.youzan.sdk.YouzanToken;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements MainActView, so presenter results reach the set, update and check methods below, and
 * OnClickListener for every toolbar and drawer entry wired in initViews.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, MainContract.MainActView
{

    /**
     * Intent extra keys used by getStartUpIntent and initData, and by the my_line entry, which
     * forwards the current city to PersonalLinesActivity under these same keys.
     */
    private final static String EXTRA_STRING_CITY_ID = "EXTRA_STRING_CITY_ID";
    private final static String EXTRA_STRING_CITY_NAME = "EXTRA_STRING_CITY_NAME";
    /**
     * Page positions in HomePagerAdapter, in the same order as the tab titles built in initPagers.
     * getItem switches on them and onPageSelected compares against FRAGMENT_MOMENTS.
     */
    public static final int FRAGMENT_HOME = 0;
    public static final int FRAGMENT_DISCOVERY = 1;
    public static final int FRAGMENT_MOMENTS = 2;

    /**
     * Last selected page. onPageSelected writes it and onResume reapplies it to both the pager and
     * the tab strip. Analytics events report it plus one, so the tabs appear as 1 to 3.
     */
    private int mCurrentTab = FRAGMENT_HOME;
    private SlidingTabLayout mTabLayout;
    private CategoryViewPager mTabContent;
    private HomePagerAdapter mAdapter;

    private TextView mUserName;
    private TextView mEdit;
    private RelativeLayout mUserInfo;
    private TextView mToLogin;
    private ImageView mAttestation;
    private ImageView mNewMessageTagImg;

    private SimpleDraweeView mHeader, userBackground;
    private TextView mLevel;
    private LinearLayout mLinearLayout;
    /**
     * Time of the last back press that showed the quit hint, zero until then; onKeyDown compares
     * against it for the two-press exit.
     */
    private long mExitTime = 0;
    private DrawerLayout mDrawerLayout;
    /**
     * Collects the RxBus subscriptions made in operateBus; created lazily there and unsubscribed
     * in onDestroy.
     */
    private CompositeSubscription mCompositeSubscription;

    /**
     * City in effect for the pages, search and line screens. Set by initData or by accepting the
     * change-city dialog, and pushed to the fragments through refreshCityInfo.
     */
    private String mCityID;
    private String mCityName;
    /**
     * Request code that onActivityResult handles by reloading the moments page once a uid is
     * stored.
     */
    public static final int REQUEST_LOGIN = 1000;

    /**
     * Created in initViews, so it is null until initData has run at least once; setPresenter can
     * replace it.
     */
    private MainContract.MainPresenter mPresenter;
    /**
     * Static image file read by the 1001 and 1003 results and by the crop fallback; while it is
     * null those branches do nothing.
     */
    private static File mPhotoFile = null;

    public static final int UT_UPDATE = 1;
    public static final int UT_FORCE_UPDATE = 2;
    /**
     * Cache directories measured by checkCacheSize, rebuilt from scratch each time the background
     * task runs.
     */
    private List<String> paths;

    /**
     * Set when checkShowWhichDialog showed the invite-comment prompt during onCreate, so onResume
     * skips its threshold branch and does not request that prompt again.
     */
    private boolean hasShowInviteComment = false;
    /**
     * 获取启动Intent
     *
     * @param me Context
     * @return intent
     */
    public static Intent getStartUpIntent(@Nullable Context me, @Nullable String cityID, @Nullable String cityName)
    {
        // Either argument may be null. initData treats a null or blank id or name as absent and
        // then takes both from the stored current city.
        Intent startUp = new Intent(me, MainActivity.class);
        startUp.putExtra(EXTRA_STRING_CITY_ID, cityID);
        startUp.putExtra(EXTRA_STRING_CITY_NAME, cityName);
        return startUp;
    }

    /**
     * Exposes the tab strip, which stays null until initPagers has run from initData.
     */
    public SlidingTabLayout getTabLayout(){
        return mTabLayout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call has
        // to stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_home_page);
        // Must run before the presenter calls below: initData creates mPresenter through
        // initViews, and reversing the order would call methods on a null presenter.
        initData(getIntent());

        // Date in yyyy-MM-dd form, written further down; empty on the first launch.
        String lastUseTime = SharedPrefUtil.instance(this).getString("last_location_time", "");

        mPresenter.getStoreIcon();
        mPresenter.getSystemConfig();
        mPresenter.getShareSetting("user_invite");
        mPresenter.getShareSettings("youzan_product");
        String city=SharedPrefUtil.instance(this).getString("shared_pref_key_current_city_id", "");
        // Category request for the stored current city id; setActivityClassify shows how category
        // results are stored.
        mPresenter.getActivityClassify("4", city, String.valueOf(0));
        clearUserInfo();

        // The location check and auto-login run only when TimeUtil.isGtTime returns false for the
        // stored date. Today's date is then stored, and that is the value isGtTime receives on the
        // next launch.
        if (!TimeUtil.isGtTime(lastUseTime))
        {
            verifyLocation();
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", MarsApplicationLike.mCurrentLocale);
            SharedPrefUtil.instance(this).putString("last_location_time", sf.format(System.currentTimeMillis()));

            // Auto-login needs both an available network and a stored uid. It sends the stored
            // session code, which is empty if none was saved.
            if (MarsSystemUtil.isNetworkAvailable(this) && !TextUtils.isEmpty(UserInfoUtil.getuId(this)))
            {
                mPresenter.loginAuto(SharedPrefUtil.instance(this).getString("shared_pref_key_session_code", ""));
            }
        }

        // Asks for storage write permission through the base-class helper, using request code 5003
        // and the sd_permission_error string.
        checkAndRequestPermissionIfNeeded(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.sd_permission_error, 5003);

        // Measuring cache directories walks the disk, so the work runs in an AsyncTask instead of
        // on the main thread.
        new ClearCacheTask().execute();

        initScheme();

        // At most one of the registration or invite prompts appears from here; see
        // checkShowWhichDialog.
        checkShowWhichDialog();
    }

    private void clearUserInfo()
    {

        // Logs the user out once when the installed version name is exactly 2.1.1. The flag
        // defaults to true and is written false after the clear, so later launches skip it. On any
        // other version nothing happens and the flag is never written.
        if (SharedPrefUtil.instance(this).getBoolean("shared_pref_key_loginauto",true)&&
                MarsSystemUtil.getVerison(this).equals("2.1.1")){

            LoginOutUtil.INSTANCE.clear(this);
            SharedPrefUtil.instance(this).putBoolean("shared_pref_key_loginauto", false);
        }
    }

    /**
     * Runs checkCacheSize off the main thread. The pre- and post-execute hooks do no work, so
     * nothing on screen changes when it finishes.
     */
    private class ClearCacheTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            checkCacheSize();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
        }
    }

    /**
     * 缓存总大小超过上限时清空各缓存目录
     */
    private void checkCacheSize() {
        // The ACache directory and both Fresco paths are always listed. The app storage and SD
        // root directories are added only when they are non-null and exist.
        paths = new ArrayList<String>();
        paths.add(ACache.getCacheDir(this));
        File file = MarsSystemUtil.getApplicationStorageDirectory();
        if (file != null && file.exists()) {
            paths.add(file.getPath());
        }

        paths.add(FrescoUtils.getFrescoCachePath1(this));
        paths.add(FrescoUtils.getFrescoCachePath2(this));

        file = MarsSystemUtil.getSDRootStorageDirectory();
        if (file != null && file.exists()) {
            paths.add(file.getPath());
        }
        // Combined size of every listed path, as ACache.getFileSize reports it.
        long cacheSize = ACache.getFileSize(paths);

        // Limit is 1024 * 1000 * 1000 = 1,024,000,000. Up to that total nothing is removed; above
        // it the Fresco disk cache, the ACache store and ACache's clear on the SD root directory
        // all run in one pass.
        if (cacheSize > 1024 * 1000 * 1000) {
            FrescoUtils.clearDiskCache();
            ACache.get(getApplicationContext()).clear();
            ACache.get(getApplicationContext()).clear(MarsSystemUtil.getSDRootStorageDirectory());
        }
    }



    /**
     * Offers to switch the current city to the located one. It acts only when
     * MapBoxUtil.getLocation returns true, a current city id is stored, and the located city id
     * differs from it.
     */
    private void verifyLocation()
    {

        if (MapBoxUtil.getLocation(false, this))
        {

            String listId = SharedPrefUtil.instance(this).getString("shared_pref_key_current_city_id", "");
            final String listName = SharedPrefUtil.instance(this).getString("shared_pref_key_current_city_name", "");

            // The located id defaults to -1, the same value onDestroy writes back, so a missing
            // location never matches a real city id; the empty-name test below then keeps the
            // dialog hidden.
            final String localId = SharedPrefUtil.instance(this).getString("shared_pref_key_location_city_id", "-1");
            // Example: current id 10, located id -1 and empty located name pass this test but show
            // nothing. Located id 21 with a stored name shows the prompt.
            if (listId != null && listId.trim().length() > 0 && localId != null && !localId.equals(listId))
            {
                final String localName = SharedPrefUtil.instance(this).getString("shared_pref_key_location_city_name", "");

                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setMessage(getString(R.string.change_city_msg, localName));
                dialog.setNegativeButton(getString(R.string.stay_city_msg, listName), new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {

                        dialog.dismiss();
                    }
                });
                dialog.setPositiveButton(getString(R.string.change_city_action), new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {

                        // Accepting stores the located city as the current one. initData(null)
                        // then rereads it from preferences, and initPagers pushes it to the
                        // existing fragments.
                        mCityID = localId;
                        mCityName = localName;
                        SharedPrefUtil.instance(MainActivity.this).putString("shared_pref_key_current_city_name", mCityName);
                        SharedPrefUtil.instance(MainActivity.this).putString("shared_pref_key_current_city_id", mCityID);
                        initData(null);
                        dialog.dismiss();
                    }
                });
                // The message text embeds the located name, and the dialog is shown only when that
                // name is non-empty.
                if (!TextUtils.isEmpty(localName)){
                    dialog.create().show();
                }
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The drawer profile is refreshed on every resume, so changes made on other screens appear
        // when the user returns.
        initUserInfo();
        LinePublishActivity.clearData(this);
        // Restores the remembered page on both the pager and the tab strip; both were created by
        // initData during onCreate.
        mTabContent.setCurrentItem(mCurrentTab);
        mTabLayout.setCurrentItem(mCurrentTab);
        boolean isRegFromInvite = SharedPrefUtil.instance(
                getApplicationContext()).getBoolean(
                "shared_pref_key_regist_by_invite_code", false);
        // Cached threshold data from PreloadUtil under a fixed key; null when nothing is cached.
        GetThresholdEntity entity = PreloadUtil.getCacheDataByKey("1", "start_activity_TblUserInviteRest/getThreshold", this, GetThresholdEntity.class);
        boolean hasQulifacation = SharedPrefUtil.instance(this).getBoolean("shared_pref_key_has_qualification", false);

        // Both notices depend on the qualification flag written by setQualificationEntity and
        // setQualificationFail. The invite-comment prompt wins when a threshold exists and
        // onCreate did not already show it. Otherwise a pending registered-by-invite toast shows
        // once, because its flag is cleared right after.
        if (hasQulifacation) {
            if (entity != null && entity.isHasThreshold() && !hasShowInviteComment) {
                showInviteCommentIfNeeded();
            } else if (isRegFromInvite) {
                Toast toast = CustomToast
                        .makeText(
                                this,
                                getString(R.string.register_comment_send_sussecc_tips),
                                Toast.LENGTH_LONG);
                // CustomToast.makeText's result is checked for null before show.
                if (toast != null) {
                    toast.show();
                }
                SharedPrefUtil.instance(this).putBoolean(
                        "shared_pref_key_regist_by_invite_code",
                        false);
            }
        }
        // Logged-in users re-request invite code, profile and Youzan session on every resume.
        if (!TextUtils.isEmpty(UserInfoUtil.getuId(this))) {
            String uid = UserInfoUtil.getuId(this);
            mPresenter.getInviteCode(uid);
            mPresenter.getYohoProfile();
            mPresenter.getYouzanSession();

        }


    }

    /**
     * Tries the invite-registration, registration and invite-comment prompts in that order and
     * stops at the first that reports being shown, so onCreate shows at most one. Only the last
     * prompt sets hasShowInviteComment.
     */
    private void checkShowWhichDialog() {
        if (!showInviteRegisterIfNeeded()) {
            if (!showRegisterIfNeeded()) {
                if (showInviteCommentIfNeeded()) {
                    hasShowInviteComment = true;

                }

            }
        }
    }

    /**
     * 显示等级入口的用户指引
     */
    private void initUserGuide()
    {
        // Overlays the guide layout on the window's decor view, anchored at the level label's
        // current y position, so it needs mLevel already laid out. The guide key is the same one
        // showUserGuideIfNeeded checks.
        FrameLayout mParentView = (FrameLayout) getWindow().getDecorView();
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.guide_view, null);
        GuiderView guiderView = (GuiderView) layout.findViewById(R.id.guideView);
        GuiderView.GuideBunch guideBunch = new GuiderView.GuideBunch();
        guideBunch.add(new GuiderView.GuidePosition(11, 0, (int) mLevel.getY(), R.drawable.guide_lv)).key("shared_pref_key_guide");
        guiderView.addGuide(guideBunch);
        mParentView.addView(layout);
        guiderView.show();
        guiderView.writeToSharePre();
    }

    private void initViews()
    {
        // A new presenter is created each time initViews runs, and initViews runs on every
        // initData call.
        mPresenter = new MainActPresenter(this);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
        TextView name = (TextView) findViewById(R.id.action_loc_name);
        mLinearLayout = (LinearLayout) findViewById(R.id.ll_menu);
        mHeader = (SimpleDraweeView) findViewById(R.id.user_image_round_main);
        mUserName = (TextView) findViewById(R.id.user_name);
        mUserName.setTypeface(EnumSingleton.getTypeface(this));
        mAttestation = (ImageView) findViewById(R.id.attestation);
        userBackground = (SimpleDraweeView) findViewById(R.id.user_back);
        mEdit = (TextView) findViewById(R.id.look_or_edit);
        mUserInfo = (RelativeLayout) findViewById(R.id.ll_name);
        mToLogin = (TextView) findViewById(R.id.to_login);
        mLevel = (TextView) findViewById(R.id.user_level);
        mNewMessageTagImg = (ImageView) findViewById(R.id.action_news_img_tag);

        // Toolbar city label shows the city that initData resolved just before this call.
        name.setText(mCityName);
        // All of these entries share onClick, which dispatches on the view id.
        findViewById(R.id.action_search).setOnClickListener(this);
        findViewById(R.id.action_order).setOnClickListener(this);
        findViewById(R.id.action_news).setOnClickListener(this);
        findViewById(R.id.action_user).setOnClickListener(this);
        findViewById(R.id.mars_invite).setOnClickListener(this);
        findViewById(R.id.location_layout).setOnClickListener(this);
        findViewById(R.id.look_or_edit).setOnClickListener(this);
        findViewById(R.id.my_comment).setOnClickListener(this);
        findViewById(R.id.my_collection).setOnClickListener(this);
        findViewById(R.id.my_line).setOnClickListener(this);
        findViewById(R.id.my_friend).setOnClickListener(this);
        findViewById(R.id.mars_points).setOnClickListener(this);
        findViewById(R.id.my_fashionorder).setOnClickListener(this);
        findViewById(R.id.my_coolorder).setOnClickListener(this);
        findViewById(R.id.setting).setOnClickListener(this);
        mToLogin.setOnClickListener(this);
        mUserInfo.setOnClickListener(this);
        mHeader.setOnClickListener(this);
        userBackground.setOnClickListener(this);
        mLevel.setOnClickListener(this);
        // The open and close hooks are empty; the toggle is only registered as a drawer listener
        // and synced once.
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, 0, 0)
        {

            @Override
            public void onDrawerClosed(View view)
            {
                // 抽屉关闭

            }

            @Override
            public void onDrawerOpened(View drawerView)
            {
                // 抽屉打开
            }
        };
        mDrawerLayout.addDrawerListener(mDrawerToggle);

        mDrawerToggle.syncState();// 使用DrawerToggle别忘记

        final RayMenu mRayMenu = (RayMenu) findViewById(R.id.home_raymenu);
        mRayMenu.setHintClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                //展开菜单时加模糊遮罩，收起时去掉
                applyBlur(!mRayMenu.isExpanded());
            }
        });
        // Items are added only while the menu is empty, so later initViews calls from onNewIntent
        // or a city change do not add them twice.
        if (mRayMenu.getMenuCount() == 0)
        {
            // Each row pairs a label string with an icon. The row index becomes the item's tag and
            // picks the action below: 0 comment, 1 line, 2 activity, 3 address.
            int[][] res = {{R.string.action_send_comment, R.drawable.fpj},
                    {R.string.action_send_line, R.drawable.ghxl},
                    {R.string.action_send_activity, R.drawable.tjhd},
                    {R.string.action_send_address, R.drawable.tjdd}};

            // Rows are added from last to first, but each view is tagged with its own row index,
            // so the tag and not the insertion order decides the action.
            for (int i = res.length - 1; i >= 0; i--)
            {
                View send = View.inflate(this, R.layout.item_send_action, null);
                ((ImageView) send.findViewById(R.id.send_image)).setImageResource(res[i][1]);
                ((TextView) send.findViewById(R.id.send_name)).setText(res[i][0]);
                send.setTag(i);
                send.setVisibility(View.GONE);

                mRayMenu.addItem(send, new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        // Every item click first removes the blur, then opens the chosen screen or
                        // dialog.
                        int tag = (int) v.getTag();
                        applyBlur(false);
                        switch (tag)
                        {
                            case 0:
                                //发表评论
                            {
                                // Analytics value 1 marks the comment item; the line, activity and
                                // address items send 4, 2 and 3.
                                UmengAgent.MobclickAgentEvent(MainActivity.this, "MRS_PUB_BTN", "", new Object[]{"MRS_PUB_BTN", 1});
                                String mUserID = SharedPrefUtil.instance(MainActivity.this).getString("shared_pref_key_uid", "");
                                // Login is judged here from the shared_pref_key_uid preference.
                                // When it is empty, the user gets a hint and the login screen
                                // instead of the editor.
                                if (TextUtils.isEmpty(mUserID))
                                {
                                    showLongToast(R.string.login_hint);
                                    startActivity(LoginAndRegisterActivity.getStartUpIntent(MainActivity.this,true));
                                }
                                else
                                {
                                    // comment/comment/create 接口权限不通过时，toast提示，点击不跳转
                                    int code = SharedPrefUtil.instance(MainActivity.this).getInt("comment/comment/create", 200);
                                    // A stored status other than 200, which is the default, means
                                    // the create check failed. The stored message, or a generic
                                    // error string, is shown, the service gets the
                                    // check_permission command, and the editor stays closed.
                                    if(200!=code)
                                    {
                                        String msg = SharedPrefUtil.instance(MainActivity.this).getString("comment/comment/create/msg", getString(R.string.api_permission_error));
                                        showLongToast(msg);
                                        Intent service = new Intent(MainActivity.this, YohoIntentService.class);
                                        service.putExtra("command_tag", "check_permission");
                                        startService(service);
                                    }
                                    else
                                    {
                                        Intent intent;
                                        // When UserInfoUtil returns no uid, the editor intent gets
                                        // NEW_TASK and is passed to LoginAndRegisterActivity as
                                        // its target intent.
                                        if (!TextUtils.isEmpty(UserInfoUtil.getuId(MainActivity.this)))
                                        {
                                            intent = CreateCommentActivity.getStoreStartUpIntent(v.getContext());
                                        }
                                        else
                                        {
                                            Intent targetIntent = CreateCommentActivity.getStoreStartUpIntent(v.getContext());
                                            targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent = LoginAndRegisterActivity.getStartUpIntent(MainActivity.this, targetIntent);
                                        }
                                        UmengAgent.MobclickAgentEvent(MainActivity.this, "MRS_POST_CM", "", new Object[]{"ENTRY", mCurrentTab + 1});
                                        startActivity(intent);
                                    }
                                }
                            }
                            break;
                            case 1:
                                //发布路线
                            {
                                UmengAgent.MobclickAgentEvent(MainActivity.this, "MRS_PUB_BTN", "", new Object[]{"MRS_PUB_BTN", 4});
                                String mUserID = SharedPrefUtil.instance(MainActivity.this).getString("shared_pref_key_uid", "");
                                if (TextUtils.isEmpty(mUserID))
                                {
                                    showLongToast(R.string.login_hint);
                                    startActivity(LoginAndRegisterActivity.getStartUpIntent(MainActivity.this,true));
                                }
                                else
                                {
                                    UmengAgent.MobclickAgentEvent(MainActivity.this, "MRS_POST_ROUTE", "", new Object[]{"ENTRY", 1});
                                    // Opens the line editor in publish mode for the current city;
                                    // the last three arguments are null.
                                    Intent intent = LineCreatorActivity.getStartUpIntent(
                                            v.getContext(),
                                            mCityID,
                                            LineCreatorActivity.LINE_STATE_TYPE_PUBLISH,
                                            null,
                                            null,
                                            null);
                                    startActivity(intent);
                                }
                            }
                            break;
                            case 2:
                                //提交活动
                                UmengAgent.MobclickAgentEvent(MainActivity.this, "MRS_PUB_BTN", "", new Object[]{"MRS_PUB_BTN", 2});
                                // Submission goes through a chooser dialog. The web option opens
                                // web-page login without any uid check; the other option needs a
                                // stored uid before it opens the activity editor.
                                DialogUtil.showSubmitActivityDialog(v.getContext(), new DialogUtil.DialogOnclickListener()
                                {
                                    @Override
                                    public void onClickAction(View v)
                                    {
                                        switch (v.getId())
                                        {
                                            case R.id.window_mine_info_first_relativeLayout:// 网页提交
                                                UmengAgent.MobclickAgentEvent(MainActivity.this, "MRS_SUBMIT_ACTIVITY", "", new Object[]{"IS_PC_SUBMIT", 1});
                                                startActivity(WebPageLoginActivity.getStartUpIntent(v.getContext()));
                                                break;

                                            case R.id.window_mine_info_second_relativeLayout :// 后台提交
                                                UmengAgent.MobclickAgentEvent(MainActivity.this, "MRS_SUBMIT_ACTIVITY", "", new Object[]{"IS_PC_SUBMIT", 0});
                                                String mUserID = SharedPrefUtil.instance(MainActivity.this).getString("shared_pref_key_uid", "");
                                                if (TextUtils.isEmpty(mUserID))
                                                {
                                                    showLongToast(R.string.login_hint);
                                                    startActivity(LoginAndRegisterActivity.getStartUpIntent(MainActivity.this,true));
                                                }
                                                else
                                                {
                                                    startActivity(EditActivitiesMainActivity.getStartUpIntent(v.getContext(), null, null));
                                                }
                                                break;

                                            default:
                                                break;
                                        }
                                    }
                                });
                                break;
                            case 3:
                                //推荐地址
                            {
                                UmengAgent.MobclickAgentEvent(MainActivity.this, "MRS_PUB_BTN", "", new Object[]{"MRS_PUB_BTN", 3});
                                String mUserID = SharedPrefUtil.instance(MainActivity.this).getString("shared_pref_key_uid", "");
                                if (TextUtils.isEmpty(mUserID))
                                {
                                    showLongToast(R.string.login_hint);
                                    startActivity(LoginAndRegisterActivity.getStartUpIntent(MainActivity.this,true));
                                }
                                else
                                {
                                    // Recommending an address needs a stored uid, then opens the
                                    // shop creator in recommend mode.
                                    startActivity(CreateShopActivity.getRecommendStartUpIntent(v.getContext()));
                                }
                            }
                            break;
                        }
                    }
                });
            }
        }

        // The update check sends the numeric version code as a string.
        mPresenter.checkUpdate(MarsSystemUtil.getVersionCode(this) + "");
    }

    private void showStoreAnimation() {
        // Starts the shop animation screen once, and only on version name 2.1.0; the flag defaults
        // to true and is stored false after the start.
        if (SharedPrefUtil.instance(this).getBoolean("shared_pref_key_store_animation", true) && MarsSystemUtil.getVerison(this).equals("2.1.0")) {
            startActivity(ShopAnimActivity.class);
            SharedPrefUtil.instance(this).putBoolean("shared_pref_key_store_animation", false);
        }
    }

    private void applyBlur(boolean apply)
    {

        // Blurs a snapshot of the whole drawer layout behind the publish menu when apply is true,
        // and removes it otherwise. Both paths end by destroying the drawing cache.
        final RayMenu mRayMenu = (RayMenu) findViewById(R.id.home_raymenu);
        final View drawer = findViewById(R.id.main_drawer_layout);
        if (apply)
        {

            UmengAgent.MobclickAgentEvent(this, "MAIN_TAB_6");
            drawer.setDrawingCacheEnabled(true);
            drawer.buildDrawingCache(true);
            // Builds the drawing cache, creates a bitmap with the same bounds from it and hands
            // that to FastBlur, with mRayMenu as the target and the tint color below.
            Bitmap drawBit = drawer.getDrawingCache();
            Bitmap drawCache = Bitmap.createBitmap(drawBit, 0, 0, drawBit.getWidth(), drawBit.getHeight());
            int color = Color.parseColor("#77000000");
            FastBlur.blur(drawCache, mRayMenu, 5f, 20f, color, this);

            //设置点击空白区域关闭视图
            mRayMenu.setClickable(true);
            mRayMenu.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {

                    mRayMenu.dismiss();
                }
            });
        }
        else
        {
            // Removing the blur makes the background transparent and stops the menu from taking
            // clicks.
            mRayMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mRayMenu.setClickable(false);
        }
        drawer.destroyDrawingCache();
    }

    /**
     * 如果用户已登录且未显示过用户指导则显示
     */
    private void showUserGuideIfNeeded()
    {

        // The flag checked here is the key that initUserGuide gives its guide.
        if (!SharedPrefUtil.instance(this).getBoolean("shared_pref_key_guide", false))
        {
            String mUserID = SharedPrefUtil.instance(this).getString("shared_pref_key_uid", "");
            if (!TextUtils.isEmpty(mUserID))
            {
                initUserGuide();
            }
        }
    }

    private void initUserInfo()
    {

        UserInfoUtil.getHeadPic(this);
        // Avatar with the headportrait drawable as fallback.
        ImageViewUtil.setImage(mHeader,UserInfoUtil.getHeadPic(this),true,R.drawable.headportrait);

        mUserName.setText(UserInfoUtil.getNickName(this));
        ImageViewUtil.setImage(userBackground,UserInfoUtil.getBackground(this),true);
        // Any uid other than the empty string counts as logged in here.
        if (!"".equals(UserInfoUtil.getuId(this)))
        {
            // Level defaults to -1 when never stored, and a negative level hides the label. Level
            // 3 shows as Lv.3 followed by the level_see_right string.
            int level = SharedPrefUtil.instance(this).getInt("shared_pref_key_user_level", -1);

            if (level >= 0) {
                mLevel.setText("Lv."+level+" "+getResources().getString(R.string.level_see_right));
                mLevel.setVisibility(View.VISIBLE);
            }else {
                mLevel.setVisibility(View.INVISIBLE);
            }

            mToLogin.setVisibility(View.GONE);
            mUserInfo.setVisibility(View.VISIBLE);
            mEdit.setVisibility(View.VISIBLE);

            // The certification badge shows only when a non-empty identify value is stored.
            if ("".equals(UserInfoUtil.getIdentify(this)))
            {
                mAttestation.setVisibility(View.GONE);
            }
            else
            {
                mAttestation.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            // When logged out, the background loads from the head picture URL with mars_bg as
            // fallback, and the login prompt replaces the name area.
            ImageViewUtil.setImage(userBackground, UserInfoUtil.getHeadPic(this),true,R.drawable.mars_bg);
            mUserInfo.setVisibility(View.GONE);
            mEdit.setVisibility(View.INVISIBLE);
            mToLogin.setVisibility(View.VISIBLE);
            mLevel.setVisibility(View.INVISIBLE);
        }
    }

    private void initPagers()
    {
        // The pager and tabs are built only on the first call. Later calls from initData just push
        // the current city to the cached fragments.
        if (mTabLayout == null)
        {
            mTabLayout = (SlidingTabLayout) findViewById(R.id.home_sliding_tab);
            mTabContent = (CategoryViewPager) findViewById(R.id.home_view_pagers);
            String[] content = {getString(R.string.tab_home), getString(R.string.tab_discovery), getString(R.string.tab_moments)};
            mAdapter = new HomePagerAdapter(getSupportFragmentManager(), content);
            // The offscreen limit equals the page count, so all three fragments stay alive while
            // the user switches pages.
            mTabContent.setOffscreenPageLimit(content.length);
            mTabContent.setGestureScrollble(true);
            mTabContent.setAdapter(mAdapter);
            mTabLayout.setTabCustomViewOnlyTitle(R.layout.view_home_tab_item, R.id.home_teb_item);
            mTabLayout.setTabTitleColorSelector(R.color.secondary_unselected, R.color.secondary_selected_color);
            mTabLayout.setTabIndicatorByDrawable(0);
            mTabLayout.setViewPager(mTabContent);
            mTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
            {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
                {

                }

                @Override
                public void onPageSelected(int page)
                {
                    // Keeps the tab strip in step with the pager. The page number plus one then
                    // picks the analytics event, giving MAIN_TAB_1 to MAIN_TAB_3.
                    mCurrentTab = page;
                    mTabLayout.setCurrentItem(mCurrentTab);
                    switch (mCurrentTab + 1)
                    {
                        case 1:
                            UmengAgent.MobclickAgentEvent(MainActivity.this, "MAIN_TAB_1");
                            break;

                        case 2:
                            UmengAgent.MobclickAgentEvent(MainActivity.this, "MAIN_TAB_2");
                            break;

                        case 3:
                            UmengAgent.MobclickAgentEvent(MainActivity.this, "MAIN_TAB_3");
                            break;

                        default:
                            break;
                    }
                    // Selecting FRAGMENT_MOMENTS without a stored uid opens login but leaves the tab
                    // selected.
                    if (FRAGMENT_MOMENTS == page)
                    {
                        String mUserID = SharedPrefUtil.instance(MainActivity.this).getString("shared_pref_key_uid", "");
                        if (TextUtils.isEmpty(mUserID))
                        {
                            showLongToast(R.string.login_hint);
                            startActivity(LoginAndRegisterActivity.getStartUpIntent(MainActivity.this,true));
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state)
                {

                }
            });
        }

        // Runs on every initData call, including after a city change, so the existing fragments
        // switch city without the pager being rebuilt.
        mAdapter.refreshCityInfo(mCityID, mCityName);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        // Unregisters from EventBus and releases every RxBus subscription collected by operateBus.
        super.onDestroy();
        //unregister
        EventBus.getDefault().unregister(this);
        //取消rx的订阅
        if (mCompositeSubscription != null)
        {
            mCompositeSubscription.unsubscribe();
        }
        // Writes -180 into both stored coordinates, and resets the located city to the defaults
        // verifyLocation reads: -1 for the id and empty for the name. Also empties the stored
        // have-invite-code value, so none of these carry over to the next launch.
        SharedPrefUtil.instance(this).putFloat("shared_pref_key_location_lat", -180);
        SharedPrefUtil.instance(this).putFloat("shared_pref_key_location_lon", -180);
        SharedPrefUtil.instance(this).putString("shared_pref_key_location_city_id", "-1");
        SharedPrefUtil.instance(this).putString("shared_pref_key_location_city_name", "");
        SharedPrefUtil.instance(this).putString("shared_pref_key_have_invite_code", "");
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // The new intent's city extras replace the current city, and views, pagers and the bus are
        // set up again through initData.
        super.onNewIntent(intent);
        initData(intent);
        initScheme();
    }

    private void initData(Intent data)
    {
        // If either extra is null or blank, both id and name are replaced from preferences. For
        // example, id 12 with a blank name yields the stored pair, not id 12.
        if (data != null)
        {
            mCityID = data.getStringExtra(EXTRA_STRING_CITY_ID);
            mCityName = data.getStringExtra(EXTRA_STRING_CITY_NAME);
            if (mCityID == null || mCityID.trim().length() == 0 || mCityName == null || mCityName.trim().length() == 0)
            {
                mCityName = SharedPrefUtil.instance(this).getString("shared_pref_key_current_city_name", "");
                mCityID = SharedPrefUtil.instance(this).getString("shared_pref_key_current_city_id", "");
            }
        }
        else
        {
            mCityName = SharedPrefUtil.instance(this).getString("shared_pref_key_current_city_name", "");
            mCityID = SharedPrefUtil.instance(this).getString("shared_pref_key_current_city_id", "");
        }

        // Order matters: initViews finds the views and creates the presenter, initPagers uses the
        // views, and operateBus's callback calls the presenter.
        initViews();
        initPagers();
        operateBus();

        // Guarded because initData runs again on new intents and city changes, and EventBus
        // refuses to register the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
        // The unread marker shows once: its flag is cleared as soon as the marker is made visible.
        boolean isShowNewMsgTag = SharedPrefUtil.instance(this).getBoolean("shared_pref_key_is_have_new_message", false);
        if (isShowNewMsgTag)
        {
            mNewMessageTagImg.setVisibility(View.VISIBLE);
            SharedPrefUtil.instance(this).putBoolean("shared_pref_key_is_have_new_message", false);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Most drawer entries need a non-empty uid and otherwise open login with false as the
        // second argument.
        switch (v.getId())
        {
            // The level page opens without any login check.
            case R.id.user_level:
                UmengAgent.MobclickAgentEvent(this, "MRS_MINE_LEVEL");
                Intent levelIntent = MyLevelActivity.getStartUpIntent(
                        this);
                startActivity(levelIntent);
                break;
            // Avatar, background, name area and edit link all lead to the personal page when
            // logged in.
            case R.id.user_back:
            case R.id.user_image_round_main:
            case R.id.ll_name:
            case R.id.look_or_edit:
                if (!"".equals(UserInfoUtil.getuId(this)))
                {
                    startActivity(PersonalPageActivity.class);
                    UmengAgent.MobclickAgentEvent(this, "MRS_PERSON_ACTION", "", new Object[]{"ACTION", 2});
                }
                else
                {
                    v.getContext().startActivity(LoginAndRegisterActivity.getStartUpIntent(v.getContext(), false));
                }
                break;

            // Closes the drawer as login starts.
            case R.id.to_login:
                v.getContext().startActivity(LoginAndRegisterActivity.getStartUpIntent(v.getContext(), false));
                mDrawerLayout.closeDrawer(mLinearLayout);
                break;

            case R.id.my_comment:
                if (!"".equals(UserInfoUtil.getuId(this)))
                {
                    startActivity(PersonalCommentActivity.class);
                }
                else
                {
                    v.getContext().startActivity(LoginAndRegisterActivity.getStartUpIntent(v.getContext(), false));
                }
                break;
            // The order URL comes from share_yoho_order_url, or a built-in default, and opens in
            // the web view along with the cookie from MarsSystemUtil.
            case R.id.my_fashionorder:
                if (!"".equals(UserInfoUtil.getuId(this))) {
                    String url = SharedPrefUtil.instance(MarsApplicationLike.getContext()).
                            getString("share_yoho_order_url","http://m.mall.example/home/orders");
                    Intent intent = YohoMarsWebViewActivity.getStartUpIntent(v.getContext(), url, MarsSystemUtil.getTelvoRixCookie(v.getContext()));
                    v.getContext().startActivity(intent);
                } else {
                    v.getContext().startActivity(LoginAndRegisterActivity.getStartUpIntent(v.getContext(), false));
                }
                break;
            // Same pattern for the second order list, read from share_youzan_order_h5 and opened
            // in YouzanActivity without a cookie.
            case R.id.my_coolorder:
                if (!"".equals(UserInfoUtil.getuId(this))) {
                    String url = SharedPrefUtil.instance(MarsApplicationLike.getContext()).
                            getString("share_youzan_order_h5","http://m.mall.example/home/orders");
                    Intent intent = YouzanActivity.getStartUpIntent(v.getContext(), url);
                    v.getContext().startActivity(intent);
                } else {
                    v.getContext().startActivity(LoginAndRegisterActivity.getStartUpIntent(v.getContext(), false));
                }
                break;
            case R.id.my_collection:
                if (!"".equals(UserInfoUtil.getuId(this)))
                {
                    startActivity(PersonalCollectionActivity.class);
                }
                else
                {
                    v.getContext().startActivity(LoginAndRegisterActivity.getStartUpIntent(v.getContext(), false));
                }
                break;
            case R.id.mars_points:
                if (!"".equals(UserInfoUtil.getuId(this)))
                {
                    v.getContext().startActivity(IntegralActivity.getStartUpIntent(v.getContext()));
                    UmengAgent.MobclickAgentEvent(this, "MRS_POINTS_ENTRY");
                }
                else
                {
                    v.getContext().startActivity(LoginAndRegisterActivity.getStartUpIntent(v.getContext(), false));
                }
                break;
            // The lines page receives the current city under this class's own extra keys.
            case R.id.my_line:
                if (!"".equals(UserInfoUtil.getuId(this)))
                {
                    Intent pIntent = new Intent(this, PersonalLinesActivity.class);
                    pIntent.putExtra(EXTRA_STRING_CITY_ID, mCityID);
                    pIntent.putExtra(EXTRA_STRING_CITY_NAME, mCityName);
                    startActivity(pIntent);
                }
                else
                {
                    v.getContext().startActivity(LoginAndRegisterActivity.getStartUpIntent(v.getContext(), false));
                }
                break;
            case R.id.mars_invite:
                if (!"".equals(UserInfoUtil.getuId(this)))
                {
                    UmengAgent.MobclickAgentEvent(this,"INVITE_FRIENDS");
                    v.getContext().startActivity(InviteActivity.getStartUpIntent(v.getContext()));
                }
                else
                {
                    v.getContext().startActivity(LoginAndRegisterActivity.getStartUpIntent(v.getContext(), false));
                }
                break;
            case R.id.my_friend:
                if (!"".equals(UserInfoUtil.getuId(this)))
                {
                    startActivity(MyFriendsActivity.class);
                }
                else
                {
                    v.getContext().startActivity(LoginAndRegisterActivity.getStartUpIntent(v.getContext(), false));
                }
                break;
            case R.id.setting:
                if (!"".equals(UserInfoUtil.getuId(this)))
                {
                    startActivity(SettingMainActivity.class);
                    UmengAgent.MobclickAgentEvent(this, "MRS_PERSON_ACTION", "", new Object[]{"ACTION", 1});
                }
                else
                {
                    v.getContext().startActivity(LoginAndRegisterActivity.getStartUpIntent(v.getContext(), false));
                }
                break;
            // Opens the drawer; to_login and the back key in onKeyDown close it again.
            case R.id.action_user:
                UmengAgent.MobclickAgentEvent(this, "MAIN_TAB_5");
                mDrawerLayout.openDrawer(mLinearLayout);
                break;
            case R.id.action_order:
            {
                Intent startUp = MartActivity.getStartUpIntent(v.getContext());
                v.getContext().startActivity(startUp);
            }
            break;
            // Opening messages clears the unread marker and its flag whether or not the user is
            // logged in. When logged out, MessageActivity gets NEW_TASK and becomes login's target
            // intent.
            case R.id.action_news:
            {
                UmengAgent.MobclickAgentEvent(this, "MAIN_TAB_4");
                mNewMessageTagImg.setVisibility(View.GONE);
                SharedPrefUtil.instance(this).putBoolean("shared_pref_key_is_have_new_message", false);

                Intent intent;
                if (!TextUtils.isEmpty(UserInfoUtil.getuId(this))) {
                    intent = new Intent();
                    intent.setClass(v.getContext(), MessageActivity.class);
                } else {
                    Intent targetIntent = new Intent();
                    targetIntent.setClass(v.getContext(), MessageActivity.class);
                    targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent = LoginAndRegisterActivity.getStartUpIntent(this, targetIntent);
                }
                startActivity(intent);
            }
            break;
            // Search opens for the current city; the event reports the tab as 1 to 3.
            case R.id.action_search:
                v.getContext().startActivity(NewSearchActivity.getStartUpIntent(v.getContext(), mCityID, mCityName));
                UmengAgent.MobclickAgentEvent(this, "MRS_SEARCH_ENTRY", "", new Object[]{"ENTRY_INDEX",mCurrentTab+1});
                break;
            case R.id.location_layout:
            {
                // The current tab plus one is sent both as the event label and as FROM_INDEX
                // before the city picker opens.
                UmengAgent.MobclickAgentEvent(this, "MRS_CITY_ENTRY", String.valueOf(mCurrentTab + 1), new Object[]{"FROM_INDEX", mCurrentTab + 1});

                Intent intent = new Intent(this, CityActivity.class);
                startActivity(intent);
            }
            break;
            default:
                break;
        }
    }

    private void operateBus()
    {
        // Listens on RxBus for two kinds of object. A Bundle whose type is
        // YohoIntentService.SEND_TYPE refreshes the drawer and, when logged in, requests the
        // invite code and the qualification for this device's UDID. A RefreshInfo object
        // re-requests profile and Youzan session. Anything else is ignored.
        Subscription subscription = RxBus.INSTANCE.toObserverable().subscribe(new Action1<Object>()
        {

            @Override
            public void call(Object obj)
            {
                if (obj instanceof Bundle)
                {
                    String s = ((Bundle) obj).getString("type");
                    if (YohoIntentService.SEND_TYPE.equals(s))
                    {
                        initUserInfo();
                        if (!TextUtils.isEmpty(UserInfoUtil.getuId(MainActivity.this))) {
                            mPresenter.getInviteCode(UserInfoUtil.getuId(MainActivity.this));
                            mPresenter.getQualification(MarsApplicationLike.UDID, UserInfoUtil.getuId(MainActivity.this));
                        }
                    }
                } else if (obj instanceof RefreshInfo) {
                    mPresenter.getYohoProfile();
                    mPresenter.getYouzanSession();
                }
            }
        });
        // The composite is created once and then reused, so onDestroy releases every subscription
        // added by repeated calls.
        if (mCompositeSubscription == null)
        {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // A landscape configuration is rewritten to portrait before the base class sees it.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            newConfig.orientation = Configuration.ORIENTATION_PORTRAIT;
            newConfig.setTo(newConfig);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // REQUEST_LOGIN ignores resultCode and reloads the moments page only when a uid is stored
        // and that fragment exists. The numbered codes form the background photo flow: 1001 and
        // 1002 send an image to cropping, and 1003 shows the cropped result and uploads it.
        switch (requestCode)
        {
            //从登录页面返回后刷新动态页数据
            case REQUEST_LOGIN:
                String mUserID = SharedPrefUtil.instance(this).getString("shared_pref_key_uid", "");
                if (!TextUtils.isEmpty(mUserID) && mAdapter != null && mAdapter.getMainMomentFragment() != null)
                {
                    mAdapter.getMainMomentFragment().getData(true);
                }
                break;

            case 1001:
                // The source image is the static mPhotoFile; nothing happens unless the result is
                // OK and the file is set.
                if (mPhotoFile != null && resultCode == RESULT_OK) {
                    Uri uri = Uri.fromFile(mPhotoFile);
                    startPhotoZoom(uri);
                }
                break;

            case 1002:
                // The source image is the Uri returned in the result data.
                if (data != null && resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    startPhotoZoom(uri);
                }
                break;
            case 1003:
                // The cropped image is read from mPhotoFile, shown as the background, and its
                // absolute path goes to the presenter for upload.
                if (mPhotoFile != null && resultCode == RESULT_OK) {
                    ImageViewUtil.setImage(userBackground, Uri.fromFile(mPhotoFile));
                    mPresenter.upHeaderPicture(mPhotoFile.getAbsolutePath());
                }
                break;

            default:
                break;
        }
    }

    /**
     * Asks the system crop action for a 5 by 2 aspect, scaled to 540 by 220, written as JPEG to
     * the input Uri instead of being returned in the result. If no app handles the action, the
     * uncropped image is shown and mPhotoFile, when set, is uploaded.
     */
    private void startPhotoZoom(Uri uri) {
        if (uri != null) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 5);
            intent.putExtra("aspectY", 2);
            intent.putExtra("outputX", 540);
            intent.putExtra("outputY", 220);
            intent.putExtra("return-data", false);
            intent.putExtra("output", uri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            try {
                startActivityForResult(intent, 1003);
            } catch (ActivityNotFoundException anf) {
                ImageViewUtil.setImage(userBackground, uri);
                if (mPhotoFile != null) mPresenter.upHeaderPicture(mPhotoFile.getAbsolutePath());
            }
        }
    }

    /**
     * Starts YohoIntentService with the update_user_info command tag.
     */
    private void updateUserInfo() {
        Bundle bundle = new Bundle();
        bundle.putString("command_tag", "update_user_info");
        Intent service = new Intent();
        service.setClass(MainActivity.this, YohoIntentService.class);
        service.putExtras(bundle);
        startService(service);
    }

    /**
     * Presenter errors and loading states have no visible effect on this screen.
     */
    @Override
    public void showError(String msg)
    {
    }

    @Override
    public void showLoading(boolean isShow)
    {
    }

    /**
     * Treats any content result as a background upload success: shows that toast and asks the
     * service to refresh user info.
     */
    @Override
    public void setContent(Object o) {
        showLongToast(R.string.background_up_success);
        updateUserInfo();
    }

    /**
     * Saves the given picture URL as the user's background, together with the current uid and
     * nickname.
     */
    @Override
    public void setBackgroundPic(String PicUrl) {
        mPresenter.upUserInfo(UserInfoUtil.getuId(MainActivity.this), PicUrl, UserInfoUtil.getNickName(MainActivity.this));
    }

    @Override
    public void setUserInfo(UserInfoEntity newUserInfoEntity) {
        // Shows the returned background; the entity is used without a null check, so it must not
        // be null.
        ImageViewUtil.setImage(userBackground, newUserInfoEntity.getBackground(),true);
    }

    @Override
    public void updateUser(UserInfoEntity userInfoEntity)
    {
        // A null entity is ignored. Otherwise uid and session code are stored, then profile and
        // Youzan session are requested for the new login.
        if (userInfoEntity != null)
        {
            SharedPrefUtil.instance(this).putString("shared_pref_key_uid", userInfoEntity.getUid());
            SharedPrefUtil.instance(this).putString("shared_pref_key_session_code", userInfoEntity.getSessionCode());
            mPresenter.getYohoProfile();
            mPresenter.getYouzanSession();
        }
    }

    @Override
    public void setPresenter(MainContract.MainPresenter presenter)
    {
        mPresenter = presenter;
    }

    @Override
    public void checkUpdate(UpdateInfoEntity updateInfoEntity)
    {
        // Passes the update info to a new UpdateManager with false as the second argument.
        new UpdateManager(this).checkUpdate(updateInfoEntity, false);
    }

    @Override
    public void setActivityClassify(List<ClassifyEntity> classify)
    {
        // Flattens the category tree into preferences: each top-level tag, then each of its direct
        // children, is stored as an id-to-name pair through putCatids. Null or empty lists are
        // skipped, and only one level of children is read.
        if (classify != null && classify.size() > 0)
        {
            for (int i = 0; i < classify.size(); i++)
            {
                SharedPrefUtil.instance(this).putCatids(classify.get(i).getTagId(), classify.get(i).getTagName());
                ArrayList<ChildClassifyEntity> childClassify = classify.get(i).getChildClassify();
                if (childClassify != null && childClassify.size() > 0)
                {
                    for (int j = 0; j < childClassify.size(); j++)
                    {
                        SharedPrefUtil.instance(this).putCatids(childClassify.get(j).getTagId(), childClassify.get(j).getTagName());
                    }
                }
            }
        }
    }

    /**
     * EventBus calls this on the main thread for any posted object, because initData registers
     * this class. The string live_login opens login, a LiveShareInfo opens the share dialog, and
     * anything else is ignored.
     */
    public void onEventMainThread(Object obj) {
        if (obj instanceof String && TextUtils.equals((String) obj, "live_login")) {
            startActivity(LoginAndRegisterActivity.getStartUpIntent(this, false));
        } else if (obj instanceof LiveShareInfo) {
            share((LiveShareInfo) obj);
        }
    }

    /**
     * Builds ShareInfo from the live data: image URL, local image path and title are copied only
     * when non-empty, while subtitle and URL are always set. The dialog uses the context carried
     * by the info, and each finished share is logged with its platform.
     */
    private void share(final LiveShareInfo info) {
        final ShareInfo shareInfo = new ShareInfo();
        if (!TextUtils.isEmpty(info.getImgurl())) {
            shareInfo.setImgUrl(info.getImgurl());
        }
        if (!TextUtils.isEmpty(info.getImgLocalPath())) {
            shareInfo.setLocalImgUrl(info.getImgLocalPath());
        }
        if (!TextUtils.isEmpty(info.getTitle())) {
            shareInfo.setTitle(info.getTitle());
        }
        shareInfo.setContent(info.getSubtitle());
        shareInfo.setUrl(info.getUrl());
        ShareUtil.showShareDialog(info.getContext(), shareInfo, new ShareUtil.ShareCallback() {
            @Override
            public void afterShare(int platform) {
                ShareUtil.setShareSuccessUmengEvent(info.getContext(), platform, shareInfo);
            }
        }, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back key order of priority: collapse the publish menu, then close the drawer, then the
        // two-press exit. Other keys go straight to the default handling.
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            final RayMenu mRayMenu = (RayMenu) findViewById(R.id.home_raymenu);
            if (mRayMenu.isExpanded())
            {
                mRayMenu.dismiss();
            }
            else if (mDrawerLayout != null && mLinearLayout != null && mDrawerLayout.isDrawerOpen(mLinearLayout))
            {
                mDrawerLayout.closeDrawer(mLinearLayout);
            }

            else if (System.currentTimeMillis() - mExitTime > 2000)
            { // System.currentTimeMillis()无论何时调用，肯定大于2000
                showShortToast(R.string.quit_app_hint);
                mExitTime = System.currentTimeMillis();
            }
            else
            {
                handled = super.onKeyDown(keyCode, event);

            }
        }
        else
        {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void setInviteCode(String code) {
        // Null or blank codes are ignored. The key carries the current uid, so uid 42 stores under
        // shared_pref_key_invite_code_42 and each account keeps its own code.
        if (code != null && code.trim().length() > 0) {
            String uid = UserInfoUtil.getuId(this);
            SharedPrefUtil.instance(this).putString("shared_pref_key_invite_code_" + uid, code);
        }

    }

    /**
     * State pager adapter that keeps references to the three page fragments, so city changes and
     * the login result can reach them.
     */
    private class HomePagerAdapter extends FragmentStatePagerAdapter
    {

        private MainHomeFragment mHome;

        private MainDiscoveryFragment mDiscovery;

        private MainMomentFragment mMoment;

        /**
         * Pushes the city to each fragment that exists. Pages not yet created get it when getItem
         * creates them or instantiateItem binds them.
         */
        public void refreshCityInfo(String cityID, String cityname) {
            if (mHome != null) {
                mHome.refreshCityInfo(cityID, cityname);
            }

            if (mMoment != null) {
                mMoment.refreshCityInfo(cityID, cityname);
            }

            if (mDiscovery != null) {
                mDiscovery.refreshCityInfo(cityID, cityname);
            }

        }

        private String[] mContents;

        public HomePagerAdapter(FragmentManager fm, String[] title)
        {
            super(fm);
            mContents = title;
        }

        /**
         * May return null until the moments page has been created or restored; onActivityResult
         * checks for that.
         */
        public MainMomentFragment getMainMomentFragment()
        {
            return mMoment;
        }

        @Override
        public int getItemPosition(Object object)
        {
            // Returning POSITION_NONE makes the pager treat every page as changed on
            // notifyDataSetChanged, so the pages are recreated.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // Fragments restored from saved state do not pass through getItem, so the cached
            // fields are filled here as well.
            Object item = super.instantiateItem(container, position);
            // The identity test skips refreshCityInfo when the pager returns the fragment already
            // cached.
            if (item instanceof MainHomeFragment && mHome != item)
            {
                mHome = (MainHomeFragment) item;
                mHome.refreshCityInfo(mCityID, mCityName);
            }
            else if (item instanceof MainDiscoveryFragment && mDiscovery != item)
            {
                mDiscovery = (MainDiscoveryFragment) item;
                mDiscovery.refreshCityInfo(mCityID, mCityName);
            }
            else if (item instanceof MainMomentFragment && mMoment != item)
            {
                mMoment = (MainMomentFragment) item;
                mMoment.refreshCityInfo(mCityID, mCityName);
            }
            return item;
        }

        @Override
        public Fragment getItem(int position)
        {
            // this.mHome is the cached home fragment, and the local is only the return value. It
            // stays null for any position other than 0 to 2.
            BaseFragment fragment=null;
            switch (position)
            {

                case FRAGMENT_HOME:
                {
                    // Each case creates its fragment only once and hands the current city to it at
                    // creation.
                    if (this.mHome == null)
                    {
                        this.mHome = new MainHomeFragment();
                        this.mHome.refreshCityInfo(mCityID, mCityName);
                    }
                    fragment=this.mHome;
                    break;
                }
                case FRAGMENT_DISCOVERY:
                {
                    if (mDiscovery == null)
                    {
                        mDiscovery = new MainDiscoveryFragment();
                        mDiscovery.refreshCityInfo(mCityID, mCityName);
                    }
                    fragment = mDiscovery;
                    break;
                }
                case FRAGMENT_MOMENTS:
                {
                    if (mMoment == null)
                    {
                        mMoment = new MainMomentFragment();
                        mMoment.refreshCityInfo(mCityID,mCityName);
                    }
                    fragment = mMoment;
                    break;
                }
            }

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            // The modulo keeps the index inside the title array.
            return mContents[position % mContents.length];
        }

        @Override
        public int getCount()
        {
            // Three titles are passed in initPagers, so the pager has three pages.
            return mContents.length;
        }
    }

    @Override
    public void setQualificationEntity(GetQualificationEntity entity) {
        // Stores the flag that onResume reads; a null entity leaves the previous value.
        if (entity != null) {
            SharedPrefUtil.instance(this).putBoolean("shared_pref_key_has_qualification", entity.isHasQualification());
        }
    }

    @Override
    public void setQualificationFail(String msg) {
        // A failed request resets the flag to false, so onResume shows neither invite notice.
        SharedPrefUtil.instance(this).putBoolean("shared_pref_key_has_qualification", false);
    }

    /**
     * 保存分享配置
     *
     * @param data
     */
    @Override
    public void setShareSetting(ShareEntity data) {
        // Keeps one share setting through insertOrReplace, so a repeated setting replaces the
        // earlier row.
        ShareEntityDbHelper.INSTANCE.insertOrReplace(data);
    }

    @Override
    public void setShareSettings(List<ShareEntity> data) {
        // Null or empty lists write nothing; otherwise each entry goes through the same
        // insert-or-replace as a single setting.
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                ShareEntityDbHelper.INSTANCE.insertOrReplace(data.get(i));
            }
        }
    }

    @Override
    public void setYohoSession(SessionEntity session)
    {
        if (session != null)
        {
            // Writes the same three keys as setYohoProfile, but takes the session key from
            // getNewSessionKey; whichever of the two runs last decides the stored value.
            SharedPrefUtil.instance(this).putString("app_session_key", session.getNewSessionKey());
            SharedPrefUtil.instance(this).putString("app_yoho_uid", session.getYohoUid());
            SharedPrefUtil.instance(this).putString("app_yoho_range", session.getYohoVipTitle());
        }
    }

    @Override
    public void setYohoProfile(SessionEntity session)
    {
        if (session != null)
        {
            // Here the session key comes from getYohoSessionKey, while the uid and VIP title are
            // the same fields setYohoSession stores.
            SharedPrefUtil.instance(this).putString("app_session_key", session.getYohoSessionKey());
            SharedPrefUtil.instance(this).putString("app_yoho_uid", session.getYohoUid());
            SharedPrefUtil.instance(this).putString("app_yoho_range", session.getYohoVipTitle());
        }
    }

    @Override
    public void setYouzaSession(SessionEntity session)
    {
        if (session != null)
        {
            // A null session is ignored, so the last stored Youzan token stays in place.
            keepYouzanSession(this, session);
        }
    }

    /**
     * The Youzan token and cookie are kept in preferences and also passed to YouzanSDK.sync, so
     * the SDK uses the same session. The login screens keep a new login's session this way too.
     */
    public static void keepYouzanSession(Context context, SessionEntity session)
    {
        // The token key is spelled yozan_token_key, and any lookup has to use that exact spelling.
        SharedPrefUtil.instance(context).putString("yozan_token_key", session.getYouzanToken());
        SharedPrefUtil.instance(context).putString("youzan_cookie_key", session.getYouzanCookieKey());
        SharedPrefUtil.instance(context).putString("youzan_cookie_value", session.getYouzanCookieValue());
        YouzanToken youtoken = new YouzanToken();
        youtoken.setAccessToken(session.getYouzanToken());
        youtoken.setCookieKey(session.getYouzanCookieKey());
        youtoken.setCookieValue(session.getYouzanCookieValue());
        YouzanSDK.sync(context, youtoken);
    }

    @Override
    public void setMarsMallSwitch() {
        // Three string switches, each showing its entry when the value is 1, which is also the
        // default, and hiding it otherwise: the toolbar mall entry, the first order list and the
        // Youzan order list. Showing the mall entry also calls showStoreAnimation, which acts only
        // once and only on version 2.1.0.
        if (SharedPrefUtil.instance(this).getString("MARS_FIND_MALL_SWITCH","1").equals("1"))
        {
            findViewById(R.id.action_order).setVisibility(View.VISIBLE);
            showStoreAnimation();
        }
        else
        {
            findViewById(R.id.action_order).setVisibility(View.GONE);
        }

        if (SharedPrefUtil.instance(this).
                getString("MARS_USER_CENTER_ORDER_SWITCH", "1").equals("1"))
        {
            findViewById(R.id.my_fashionorder).setVisibility(View.VISIBLE);
        }
        else
        {
            findViewById(R.id.my_fashionorder).setVisibility(View.GONE);
        }

        if (SharedPrefUtil.instance(this).
                getString("share_youzan_order_switch", "1").equals("1"))
        {
            findViewById(R.id.my_coolorder).setVisibility(View.VISIBLE);
        }
        else
        {
            findViewById(R.id.my_coolorder).setVisibility(View.GONE);
        }
    }
}
