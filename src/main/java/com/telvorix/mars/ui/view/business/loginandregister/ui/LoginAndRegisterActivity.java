/*
 * Hosts a two-page ViewPager whose first page is LoginFragment and whose second is
 * RegisterFragment, both built by a private FragmentPagerAdapter from a class name plus an
 * argument bundle. The static getStartUpIntent factories build the launching Intent and also write
 * static fields (mIntent, jumpType, mFromFlag) that outlive any one instance. onCreate reads the
 * "IS_FROM_POP" and "fromWhere" extras, then runs findViews, init and setListeners in that order,
 * because init needs both the views and those extras. init also fetches system config and stores
 * its image-validate value in shared preferences. finish() may report RESULT_OK and then always
 * posts a bundle on RxBus.
 */
package com.telvorix.mars.ui.view.business.loginandregister.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.system.ConfigInfoEntity;
import com.telvorix.mars.domain.interactor.system.GetConfigUseCase;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;
import com.telvorix.mars.utils.RxBus;
import com.telvorix.mars.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录、注册
 */

public class LoginAndRegisterActivity extends BaseActivity implements LoginInterFace {

    /**
     * Extra key that init reads into mNeedBack, defaulting to true when the extra is absent.
     */
    public static String NEED_BACK = "need_back";
    /**
     * Static, so it is shared by every instance; the Intent overload stores the caller's intent
     * here, and the other overloads, except the setResult one, reset it to null.
     */
    public static Intent mIntent = null;
    /**
     * Static. The setResult overload sets it to 0, and while it holds 0, finish() sets
     * RESULT_OK and then clears it.
     */
    private static int mFromFlag = -1;//0 for setResult

    /**
     * Key and value of the bundle that finish() sends on RxBus so that subscribers can tell this
     * screen closed.
     */
    public static final String FROM = "FROM";
    public static final String FROM_TYPE = "PRE_OPEN_CITY_ACTIVTY";

    private ViewPager vViewPager;
    private ImageButton backBtn;
    private TextView loginOrRegistTitle;
    /**
     * Fragment arguments; the "bulder" value tells the login and register pages apart, and only
     * the register bundle carries the pop flag.
     */
    private Bundle bundle_log;
    private Bundle bundle_reg;
    private boolean mNeedBack = false;
    /**
     * Taken from the "IS_FROM_POP" extra and forwarded to the register page through bundle_reg.
     */
    private boolean isPop;
    /**
     * A value of "1" or "2" makes init open the register page instead of login.
     */
    private String fromWhere;
    private PagerAdapter mPagerAdapter;

    /**
     * Static and set only by the int overload, so a value stays in force for later launches until
     * it is overwritten.
     */
    public static int jumpType = 0;

    /**
     * Returns an intent with no extras or flags; the passed intent is kept only in the static
     * mIntent.
     */
    public static Intent getStartUpIntent(@Nullable Context mContext, Intent intent) {
        Intent startUp = new Intent(mContext, LoginAndRegisterActivity.class);
        mIntent = intent;
        return startUp;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only when the caller is not a framework activity, which lets
     * the intent be started from a context that is not an Activity.
     */
    public static Intent getStartUpIntent(@Nullable Context mContext, boolean isStartInFrameworkActivity) {
        Intent startUp = new Intent(mContext, LoginAndRegisterActivity.class);
        mIntent = null;
        if (!isStartInFrameworkActivity) {
            startUp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return startUp;
    }


    /**
     * Same as the two-argument form, but it first stores jumpType in the static field.
     */
    public static Intent getStartUpIntent(@Nullable Context mContext, boolean isStartInFrameworkActivity, int jumpType) {
        LoginAndRegisterActivity.jumpType = jumpType;
        Intent startUp = new Intent(mContext, LoginAndRegisterActivity.class);
        mIntent = null;
        if (!isStartInFrameworkActivity) {
            startUp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return startUp;
    }

    /**
     * When setResult is true, mFromFlag becomes 0 and the next finish() reports RESULT_OK; when it
     * is false the flag keeps its old value, and mIntent is not touched either way.
     */
    public static Intent getStartUpIntent(@Nullable Context mContext, boolean isStartInFrameworkActivity, boolean setResult) {
        Intent startUp = new Intent(mContext, LoginAndRegisterActivity.class);
        if (setResult) {
            mFromFlag = 0;
        }
        if (!isStartInFrameworkActivity) {
            startUp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return startUp;
    }

    /**
     * For example, "1" yields IS_FROM_POP true and opens the register page, "2" yields false but
     * still opens the register page, and any other value yields false and opens login.
     */
    public static Intent getStartUpIntent(@Nullable Context mContext, boolean isStartInFrameworkActivity, String isFromPop) {
        Intent startUp = new Intent(mContext, LoginAndRegisterActivity.class);
        mIntent = null;
        if (!isStartInFrameworkActivity) {
            startUp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startUp.putExtra("IS_FROM_POP", "1".equals(isFromPop));
        startUp.putExtra("fromWhere", isFromPop);
        return startUp;
    }

    private GetConfigUseCase mGetConfigUseCase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register);
        if (getIntent() != null) {
            isPop = getIntent().getBooleanExtra("IS_FROM_POP", false);
            fromWhere = getIntent().getStringExtra("fromWhere");
        }
        findViews();
        init();
        setListeners();
    }

    protected void findViews() {
        vViewPager = (ViewPager) findViewById(R.id.login_register_pager);
        backBtn = (ImageButton) findViewById(R.id.backbtn);
        loginOrRegistTitle = (TextView) findViewById(R.id.loginorregist_title);
    }

    protected void init() {

        loginOrRegistTitle.setText("");
        mPagerAdapter = new PagerAdapter(this);

        bundle_log = new Bundle();
        bundle_log.putString("bulder", "login");
        bundle_reg = new Bundle();
        bundle_reg.putString("bulder", "register");
        bundle_reg.putBoolean("IS_FROM_POP", isPop);
        mPagerAdapter.addTabs(LoginFragment.class, bundle_log);
        mPagerAdapter.addTabs(RegisterFragment.class, bundle_reg);
        vViewPager.setAdapter(mPagerAdapter);
        // The title is set here as well as in the page listener, because the listener does not
        // report the page chosen at setup.
        if (!TextUtils.isEmpty(fromWhere) && ("2".equals(fromWhere) || "1".equals(fromWhere))) {
            vViewPager.setCurrentItem(1);
            if (loginOrRegistTitle != null)
                loginOrRegistTitle.setText(getString(R.string.register));
        } else {
            vViewPager.setCurrentItem(0);
            if (loginOrRegistTitle != null)
                loginOrRegistTitle.setText("");
        }

        // The call is not null-guarded, so init relies on the activity having an intent.
        Intent intent = getIntent();
        mNeedBack = intent.getBooleanExtra(NEED_BACK, true);
        mGetConfigUseCase = new GetConfigUseCase();
        // Runs asynchronously through the use case; the page is already usable before the config
        // arrives.
        getSystemConfig();
    }


    /**
     * Only onNext does any work, and a null entity is skipped, so on error the preference keeps
     * its last stored value.
     */
    private void getSystemConfig() {
        mGetConfigUseCase.subscribe(new DefaultErrorSubscriber<ConfigInfoEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onNext(ConfigInfoEntity info) {
                super.onNext(info);
                if (info != null) {
                    SharedPrefUtil.instance(LoginAndRegisterActivity.this).putString("shared_pref_key_image_validate", info.getImagevalidate());
                }
            }
        });
    }

    protected void setListeners() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored invite-code flag before leaving; the hardware back key goes
                // straight to finish() and does not clear it.
                SharedPrefUtil.instance(LoginAndRegisterActivity.this).putString("shared_pref_key_have_invite_code", "");
                LoginAndRegisterActivity.this.finish();
            }
        });
        vViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                LoginAndRegisterActivity.this.vViewPager.setCurrentItem(position, true);
                if (loginOrRegistTitle != null)
                    if (position == 1) {
                        loginOrRegistTitle.setText(getString(R.string.register));
                    } else {
                        loginOrRegistTitle.setText("");
                    }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 根据requestCode 判断是否为第三方登录授权返回
        // 微博
        if (LoginFragment.getinstance().mSsoHandler != null) {
            LoginFragment.getinstance().mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        // facebook
        if (requestCode == 64206) {
            LoginFragment.getinstance().mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        if (mFromFlag == 0) {
            setResult(RESULT_OK, null);
            mFromFlag = -1;
        }
        super.finish();
        // The RxBus bundle is sent on every finish(), whether it comes from the back button, the
        // back key or a fragment.
        Bundle bundle = new Bundle();
        bundle.putString(FROM, FROM_TYPE);
        RxBus.INSTANCE.send(bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_UP) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Keeps the tab list in insertion order and records each fragment that the pager instantiates,
     * keyed by its position.
     */
    private class PagerAdapter extends FragmentPagerAdapter {

        private final Context mContext;
        private List<FragmentInfo> mFragInfoes;
        private Map<Integer, Fragment> mFragmentMap;

        public PagerAdapter(FragmentActivity activity) {
            super(activity.getSupportFragmentManager());
            mContext = activity;
        }

        /**
         * The order of the calls fixes the page positions, and each call notifies the pager that
         * the count changed.
         */
        public void addTabs(Class<?> clss, Bundle args) {
            FragmentInfo info = new FragmentInfo(clss.getName(), args);
            if (mFragInfoes == null) {
                mFragInfoes = new ArrayList<FragmentInfo>();
            }
            mFragInfoes.add(info);
            notifyDataSetChanged();
        }

        /**
         * Returns null until instantiateItem has run for that position.
         */
        public Fragment getFragment(int position) {
            Fragment fragment = null;
            if (mFragmentMap != null && mFragmentMap.containsKey(position)) {
                fragment = mFragmentMap.get(position);
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (mFragmentMap == null) {
                mFragmentMap = new HashMap<Integer, Fragment>();
            }
            mFragmentMap.put(position, fragment);
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            FragmentInfo info = mFragInfoes.get(position);
            return Fragment.instantiate(mContext, info.getmFragmentName(), info.getBundle());
        }

        @Override
        public int getCount() {
            // Returns 0 before the first addTabs, since the list is created lazily.
            return mFragInfoes != null ? mFragInfoes.size() : 0;
        }

        private class FragmentInfo {

            private String mFragmentName;
            private Bundle bundle;

            public FragmentInfo(String mFragmentName, Bundle bundle) {
                this.mFragmentName = mFragmentName;
                this.bundle = bundle;
            }

            public String getmFragmentName() {
                return mFragmentName;
            }

            public Bundle getBundle() {
                return bundle;
            }

            @Override
            public String toString() {
                return mFragmentName;
            }
        }
    }

    @Override
    public void setCurrentItem(int type, boolean needBack) {
        if (vViewPager != null) {
            vViewPager.setCurrentItem(type, needBack);
        }
    }
}
