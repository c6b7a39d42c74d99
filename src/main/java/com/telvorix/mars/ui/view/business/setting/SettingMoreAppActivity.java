/*
 * More-apps screen with a back button and two entries. yoho_now launches the app with package
 * YOHOBOYS_PAGENAME if it is installed. Otherwise it tries the market page, then the direct
 * download URL, and shows a toast if no activity can handle either. yoho_buy opens a fixed store
 * web URL.
 */
package com.telvorix.mars.ui.view.business.setting;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.base.BaseActivity;

import java.util.List;

/**
 * 更多应用
 */
public class SettingMoreAppActivity extends BaseActivity{
    @InjectView(R.id.text_title)
    TextView mTitle;

    /**
     * Compared against every installed package name to decide whether to launch or to download.
     */
    public final String YOHOBOYS_PAGENAME = "cn.prirator.magazine";
    public final String MARKET_YOHOBOYS_URL = "market://details?id=cn.prirator.magazine";
    public final String YOHOBOYS_URL = "http://downloads.example/app.apk";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_more_app);
        ButterKnife.inject(this);
        initTitle();
    }

    private void initTitle() {
        mTitle.setText(getString(R.string.more_app));
    }


    @OnClick({R.id.action_back,R.id.yoho_now,R.id.yoho_buy})
    public void onClick(View view){
        // The installed-package list is fetched on every click, back included, though only
        // yoho_now reads it.
        PackageManager packageManager = getPackageManager();
        List<PackageInfo> list = packageManager.getInstalledPackages(0);
        boolean isPresence = false;
        switch(view.getId()){
            case R.id.action_back:
                quitNoAnim();
                break;
            case R.id.yoho_now:
                // Linear scan that stops at the first package whose name matches.
                for(int i = 0; i<list.size(); i++){
                    PackageInfo pak = list.get(i);
                    if(pak.applicationInfo.packageName.equals(YOHOBOYS_PAGENAME)){
                        isPresence = true;
                        break;
                    }
                }
                if(isPresence){
                    Intent  intent = packageManager.getLaunchIntentForPackage(YOHOBOYS_PAGENAME);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(MARKET_YOHOBOYS_URL));
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        // Reuses the same ACTION_VIEW intent, swapping only its data to the http
                        // download URL so that a browser can take it.
                        intent.setData(Uri.parse(YOHOBOYS_URL));
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            showShortToast(R.string.load_app_hit);
                        }
                    }
                }
                break;
            case R.id.yoho_buy:
                Uri uri_buy = Uri.parse("https://play.google.com/store/apps/details?id=com.prirator&feature=search_result#?t=W251bGwsMSwyLDEsImNvbS55b2hvIl0.");
                Intent intent_buy = new Intent(Intent.ACTION_VIEW,uri_buy);
                startActivity(intent_buy);
                break;
        }
    }
}
