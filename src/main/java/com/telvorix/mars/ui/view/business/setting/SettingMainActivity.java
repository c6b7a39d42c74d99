/*
 * Settings screen that shows the total cache size and hides the account rows when no user id is
 * stored. Each tapped row goes to a sub-screen, the app-store chooser, a cache clear or a logout.
 * onCreate binds views and gathers the cache directories; onResume sums their size into the label.
 * Clearing the cache needs a confirmation and runs ClearCacheTask, which deletes off the main
 * thread and then blanks the label. Logout also needs a confirmation and goes through the
 * presenter before switching to the login screen.
 */
package com.telvorix.mars.ui.view.business.setting;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.prirator.livevideo.platform.ConfigManager;
import com.telvorix.mars.R;
import com.telvorix.mars.data.net.ApiService;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.base.YohoMarsWebViewActivity;
import com.telvorix.mars.ui.view.business.loginandregister.ui.LoginAndRegisterActivity;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.cache.ACache;
import com.telvorix.mars.utils.fresco.FrescoUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SettingMainActivity extends BaseActivity implements SettingMainContract.ISettingMainView,View.OnClickListener{
	@InjectView(R.id.text_title)
	TextView mTitle;
	@InjectView(R.id.tv_cache)
	TextView mCache;
    @InjectView(R.id.function)
    TextView mFunction;
    @InjectView(R.id.account_security)
    TextView mAccountSecurity;
    @InjectView(R.id.tv_push_data)
    TextView mPushData;
    @InjectView(R.id.view)
    View mView;

    private SettingMainPresenter mPresenter;
    /**
     * Directories whose combined size the cache label shows; built once in onCreate and read on
     * every onResume.
     */
    private List<String> paths;
    /**
     * Shared with ClearCacheTask: created and shown in onPreExecute, dismissed in onPostExecute.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Shown instead of a size when the size is unknown or zero, and after a clear.
     */
    private static final String CACHE_TIP = "";
    private String MARKET_MARS_URL = "market://details?id=com.telvorix.mars";

    @Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_main);
		// Injection must follow setContentView so the ids resolve, and must precede setTitle and
		// initViews, which use the injected fields.
		ButterKnife.inject(this);
		setTitle();
        initViews();
        // The list holds the ACache directory, then the app storage directory, then two Fresco
        // cache paths, then the SD root directory. The two storage directories are added only if
        // they are non-null and exist, so it holds four to six entries.
        paths = new ArrayList<>();
        paths.add(ACache.getCacheDir(this));
        File file = MarsSystemUtil.getApplicationStorageDirectory();
        if(file != null && file.exists()){
            paths.add(file.getPath());
        }
        paths.add(FrescoUtils.getFrescoCachePath1(SettingMainActivity.this));
        paths.add(FrescoUtils.getFrescoCachePath2(SettingMainActivity.this));
        file = MarsSystemUtil.getSDRootStorageDirectory();
        if(file != null && file.exists()){
            paths.add(file.getPath());
        }
		mPresenter = new SettingMainPresenter(this);
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on each resume, so the label reflects any change made while another screen
        // was open. For example, a result of "0Byte" or null shows CACHE_TIP, while any other
        // string is shown as returned.
        String size = ACache.getSize(paths);
        if(size == null){
            mCache.setText(CACHE_TIP);
        }else {
            mCache.setText(("0Byte".equals(size))?CACHE_TIP:size);
        }
    }

    private void initViews() {
        // A stored uid that is empty, or absent and so defaulting to empty, hides the four
        // account-related views. Any other value leaves them as the layout sets them.
        if(("").equals(SharedPrefUtil.instance(this).getString("shared_pref_key_uid",""))){
            mFunction.setVisibility(View.GONE);
            mAccountSecurity.setVisibility(View.GONE);
            mPushData.setVisibility(View.GONE);
            mView.setVisibility(View.GONE);
        }
    }

	/**
	 * Part of the view contract; this class itself never calls it.
	 */
	@Override
	public void setCache(String cache) {
		mCache.setText(cache);
	}

    @Override
    public void setTitle() {
        mTitle.setText(getString(R.string.setting));
    }

    @OnClick({R.id.action_back,R.id.tv_good_comment,R.id.tv_feed_back,R.id.tv_about_mars,R.id.bt_exist,R.id.tv_business,
            R.id.rl_clear_cache,R.id.tv_more_app,R.id.account_security,R.id.tv_push_data})
    public void onClick(View view){
        // Ids without a case here are ignored.
        switch (view.getId()){
            case R.id.action_back:
                quitNoAnim();
                break;
            case R.id.account_security:
                startActivity(SettingAccountSecurityActivity.class);
                break;
            case R.id.tv_push_data:
                startActivity(SettingInfoPushActivity.class);
                break;
            // Clearing starts only from the positive button; the negative button has a null
            // listener, so it just closes the dialog.
            case R.id.rl_clear_cache:
                AlertDialog.Builder dialog = new AlertDialog.Builder(SettingMainActivity.this);
                dialog.setTitle(getString(R.string.clear_cache));
                dialog.setMessage(getString(R.string.data_delete));
                dialog.setPositiveButton(getString(R.string.sure),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // A new task is created on each confirmation because an AsyncTask
                                // instance can be executed only once.
                                new ClearCacheTask().execute();
                            }
                        });
                dialog.setNegativeButton(getString(R.string.cancel), null);
                dialog.create().show();
                break;
            case R.id.tv_good_comment:
                approveMars();
                break;
            case R.id.tv_business:
                startActivity(YohoMarsWebViewActivity.getStartUpIntent(SettingMainActivity.this, ApiService.getBussinessUrl(), getResources().getString(R.string.business_comment), false));
                break;
            case R.id.tv_feed_back:
                startActivity(SettingFeedBackActivity.class);
                break;
            case R.id.tv_about_mars:
                startActivity(SettingAboutMarsActivity.class);
                break;
            case R.id.tv_more_app:
                startActivity(SettingMoreAppActivity.class);
                break;
            // Logout, also gated behind a confirmation dialog.
            case R.id.bt_exist:
                dialog = new AlertDialog.Builder(SettingMainActivity.this);
                dialog.setTitle(getString(R.string.exist));
                dialog.setMessage(getString(R.string.exist_message));
                dialog.setPositiveButton(getString(R.string.sure),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The presenter first clears stored login data and the push token.
                                // Then the login screen starts, the platform user is set to null,
                                // sticky EventBus events are dropped, and this screen finishes.
                                mPresenter.exist(SettingMainActivity.this);
                                startActivity(LoginAndRegisterActivity.class);
                                ConfigManager.setUser(null);
                                EventBus.getDefault().removeAllStickyEvents();
                                finish();
                            }
                        });
                dialog.setNegativeButton(getString(R.string.cancel), null);
                dialog.create().show();
                break;
        }
    }

    /**
     * Opens the app's store page through a chooser. This happens only when some activity can
     * handle the market URI; otherwise the tap does nothing.
     */
    private void approveMars() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(MARKET_MARS_URL));
        if (intent.resolveActivity(getPackageManager()) != null) {
            Intent intentChoose = Intent.createChooser(intent,getString(R.string.choose_market));
            startActivity(intentChoose);
        }

    }

    /**
     * Shows the spinner on the UI thread, deletes in the background, then dismisses the spinner,
     * blanks the label and toasts on the UI thread.
     */
    private class ClearCacheTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(SettingMainActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.data_deleting));
            // A cancelable dialog can be dismissed with back, but nothing here cancels the task,
            // so deletion keeps running.
            progressDialog.setCancelable(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            progressDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Clears the Fresco disk cache, then the application-context ACache, then the SD root
            // directory through ACache.
            FrescoUtils.clearDiskCache();
            ACache.get(getApplicationContext()).clear();
            ACache.get(getApplicationContext()).clear(MarsSystemUtil.getSDRootStorageDirectory());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // The label is set to the empty-cache text directly rather than re-measuring the
            // paths.
            mCache.setText(CACHE_TIP);
            showShortToast(R.string.clear_successed);
            super.onPostExecute(aVoid);
        }
    }
}
