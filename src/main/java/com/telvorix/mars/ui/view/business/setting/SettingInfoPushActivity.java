/*
 * Shows ten push-notification switches, stores each switch's state in SharedPrefUtil under its own
 * key, and sends the whole set to the server when the screen pauses. onCreate binds the views and
 * builds the presenter, which hands itself back through setPresenter. It then sets the title and
 * back button, restores each toggle from preferences, and attaches listeners that write every
 * change straight back. On pause, getSettingData rebuilds a PushDataSettingEntity from the stored
 * preferences rather than from the widgets, and the presenter uploads it as JSON for the current
 * user. A failed upload only shows a fixed toast.
 */
package com.telvorix.mars.ui.view.business.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.setting.PushDataSettingEntity;
import com.telvorix.mars.data.model.setting.PushDataSettingTimeEntity;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.widget.togglebutton.ToggleButton;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.UserInfoUtil;

import java.util.List;

/**
 * 推送信息设置
 */
public class SettingInfoPushActivity extends BaseActivity implements SettingInfoPushContract.View{

    /**
     * Assigned only through setPresenter, which the presenter's constructor calls during onCreate.
     * onPause depends on it being non-null.
     */
    private SettingInfoPushContract.Presenter mPresenter;

    @InjectView(R.id.action_back)
    ImageView mBack;
    @InjectView(R.id.text_title)
    TextView mTitle;
    @InjectView(R.id.push_music)
    ToggleButton mPushMusic;    //提示声音
    @InjectView(R.id.night)
    ToggleButton mNight;        //夜间免打扰
    @InjectView(R.id.comment_address)
    ToggleButton mCommentAddress;       //我发表的动态、地址、单品帐号收到回复
    @InjectView(R.id.collection_address)
    ToggleButton mCollectionAddress;    //你收藏的地址帐号更新上新动态
    @InjectView(R.id.comment_me)
    ToggleButton mCommentMe;        //回复我的评论
    @InjectView(R.id.attention_me)
    ToggleButton mAttentionMe;      //关注我的人
    @InjectView(R.id.collection_line)
    ToggleButton mCollectionLine;   //收藏我的单品
    @InjectView(R.id.activity_info)
    ToggleButton mActivityInfo;     //店铺发布的详情信息
    @InjectView(R.id.system_info)
    ToggleButton mSystemInfo;       //系统消息
    @InjectView(R.id.praise_me)
    ToggleButton mPraiseMe;         //赞我的动态


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_info_push);
        // Must come after setContentView, since the lookups search the layout it inflates. A
        // missing id fails here.
        ButterKnife.inject(this);

        // The instance is not kept here. Its constructor calls setPresenter, which stores it in
        // mPresenter.
        new SettingInfoPushPresenter(this);
        initTitle();
        initViews();
        // Runs after initViews, so the restored values are set while no listener is attached yet.
        setListener();
    }

    /**
     * Restores each toggle from its preference key, and a key never written shows as on, as
     * getSettingData sends it. These key strings must match those in setListener and
     * getSettingData.
     */
    private void initViews(){
        mPushMusic.setToggleValue(SharedPrefUtil.instance(this).getBoolean("shared_pref_key_music", true),true);
        mNight.setToggleValue(SharedPrefUtil.instance(this).getBoolean("shared_pref_key_night",true),true);
        mCommentAddress.setToggleValue(SharedPrefUtil.instance(this).getBoolean("shared_pref_key_comment_my_address",true),true);
        mCollectionAddress.setToggleValue(SharedPrefUtil.instance(this).getBoolean("shared_pref_key_collect_my_address",true),true);
        mCommentMe.setToggleValue(SharedPrefUtil.instance(this).getBoolean("shared_pref_key_comment_me",true),true);
        mAttentionMe.setToggleValue(SharedPrefUtil.instance(this).getBoolean("shared_pref_key_follow_me",true),true);
        mCollectionLine.setToggleValue(SharedPrefUtil.instance(this).getBoolean("shared_pref_key_collect_my_line",true),true);
        mActivityInfo.setToggleValue(SharedPrefUtil.instance(this).getBoolean("shared_pref_key_activity_info",true),true);
        mSystemInfo.setToggleValue(SharedPrefUtil.instance(this).getBoolean("shared_pref_key_system_info",true),true);
        mPraiseMe.setToggleValue(SharedPrefUtil.instance(this).getBoolean("shared_pref_key_praise_me",true),true);
    }

    /**
     * Each listener writes the new state at once under the same key that initViews reads. That
     * makes the stored value, not the widget, the source that getSettingData uses.
     */
    private void setListener(){
        mPushMusic.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                SharedPrefUtil.instance(SettingInfoPushActivity.this).putBoolean("shared_pref_key_music",on);
            }
        });
        mNight.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                SharedPrefUtil.instance(SettingInfoPushActivity.this).putBoolean("shared_pref_key_night",on);
            }
        });

        mCommentAddress.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                SharedPrefUtil.instance(SettingInfoPushActivity.this).putBoolean("shared_pref_key_comment_my_address",on);
            }
        });
        mCollectionAddress.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                SharedPrefUtil.instance(SettingInfoPushActivity.this).putBoolean("shared_pref_key_collect_my_address",on);
            }
        });
        mCommentMe.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                SharedPrefUtil.instance(SettingInfoPushActivity.this).putBoolean("shared_pref_key_comment_me",on);
            }
        });
        mAttentionMe.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                SharedPrefUtil.instance(SettingInfoPushActivity.this).putBoolean("shared_pref_key_follow_me",on);
            }
        });

        mCollectionLine.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                SharedPrefUtil.instance(SettingInfoPushActivity.this).putBoolean("shared_pref_key_collect_my_line",on);
            }
        });
        mActivityInfo.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                SharedPrefUtil.instance(SettingInfoPushActivity.this).putBoolean("shared_pref_key_activity_info",on);
            }
        });
        mSystemInfo.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                SharedPrefUtil.instance(SettingInfoPushActivity.this).putBoolean("shared_pref_key_system_info",on);
            }
        });
        mPraiseMe.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                SharedPrefUtil.instance(SettingInfoPushActivity.this).putBoolean("shared_pref_key_praise_me",on);
            }
        });
    }

    /**
     * Empty, so nothing is shown while the upload runs.
     */
    @Override
    public void showLoading(boolean isLoading) {

    }

    /**
     * The presenter calls this with null when the upload completes. The empty body means success
     * shows nothing.
     */
    @Override
    public void setContent(List<Object> list) {

    }

    private void initTitle(){
        mTitle.setText(getString(R.string.info_push));
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitNoAnim();
            }
        });
    }

    @Override
    public void showError(String errorMsg) {
        // errorMsg is ignored, and the user always sees the same setting-failed string.
        showShortToast(getString(R.string.setting_failed_hit));
    }

    @Override
    public void setPresenter(SettingInfoPushContract.Presenter presenter) {
        // Called from the presenter's constructor, which is the only way mPresenter gets set.
        mPresenter = presenter;
    }

    /**
     * Reads all ten preference keys, each defaulting to true, and maps them into a
     * PushDataSettingEntity, which is then serialised to JSON. The widgets are not consulted.
     */
    public String getSettingData(){
        boolean isMusic = SharedPrefUtil.instance(this).getBoolean("shared_pref_key_music",true);
        boolean isNight = SharedPrefUtil.instance(this).getBoolean("shared_pref_key_night",true);
        boolean isComment2Address = SharedPrefUtil.instance(this).getBoolean("shared_pref_key_comment_my_address",true);
        boolean isCollection2Address = SharedPrefUtil.instance(this).getBoolean("shared_pref_key_collect_my_address",true);
        boolean isComment2Me = SharedPrefUtil.instance(this).getBoolean("shared_pref_key_comment_me",true);
        boolean isFollow2Me = SharedPrefUtil.instance(this).getBoolean("shared_pref_key_follow_me",true);
        boolean isCollection2Line = SharedPrefUtil.instance(this).getBoolean("shared_pref_key_collect_my_line",true);
        boolean isActivityInfo = SharedPrefUtil.instance(this).getBoolean("shared_pref_key_activity_info",true);
        boolean isSystemInfo = SharedPrefUtil.instance(this).getBoolean("shared_pref_key_system_info",true);
        boolean isPraise2Me = SharedPrefUtil.instance(this).getBoolean("shared_pref_key_praise_me",true);
        PushDataSettingEntity entity = new PushDataSettingEntity();
        PushDataSettingTimeEntity timeEntity = new PushDataSettingTimeEntity();
        // Each flag becomes 1 when on and 0 when off. With no keys stored yet, every read defaults
        // to true, so a first upload carries 1 for alertSound and all eight other flags.
        entity.setAlertSound(isMusic?1:0);
        // Night mode is sent as an interrupt-free time window rather than a flag. On gives start
        // 23 and end 8, a window that wraps past midnight. Off gives start 0 and end 0.
        if(isNight){
            timeEntity.setStart(23);
            timeEntity.setEnd(8);
        }else{
            timeEntity.setStart(0);
            timeEntity.setEnd(0);
        }
        entity.setInterruptFree(timeEntity);
        // The pairing of keys to setters comes from these lines, not from names. For example,
        // shared_pref_key_collect_my_address feeds followStore, and shared_pref_key_activity_info
        // feeds storeRecommend.
        entity.setAssessmentStore(isComment2Address?1:0);
        entity.setFollowStore(isCollection2Address?1:0);
        entity.setAssessmentComment(isComment2Me?1:0);
        entity.setFollowMe(isFollow2Me?1:0);
        entity.setFollowLine(isCollection2Line?1:0);
        entity.setStoreRecommend(isActivityInfo?1:0);
        entity.setSystemMsg(isSystemInfo?1:0);
        entity.setPraiseMe(isPraise2Me?1:0);
        // fastjson turns the entity into the string that the presenter passes to the use case
        // unchanged.
        return JSON.toJSONString(entity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, even when nothing changed. It re-reads preferences, so toggles made
        // since onCreate are included in the upload.
        mPresenter.updateSetting(UserInfoUtil.getuId(this),getSettingData());
    }
}
