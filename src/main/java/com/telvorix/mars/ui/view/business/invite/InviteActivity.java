/*
 * Shows the current user's invite code and up to five invited users, and opens a share dialog for
 * inviting more. onCreate inflates the layout, injects the views, creates the presenter and starts
 * a background download of the configured share image. onResume then shows any cached code and
 * asks the presenter for the code and the invite history. The presenter answers through
 * setInviteCode, which caches the code per user id in shared preferences, and through setContent,
 * which switches between the invite button and the success summary. showShareDialog builds its
 * content from the stored "user_invite" share setting and the code currently shown.
 */
package com.telvorix.mars.ui.view.business.invite;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirator.livevideo.util.ScreenUtils;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.invite.InviteInfoEntity;
import com.telvorix.mars.data.model.invite.InviteResEntity;
import com.telvorix.mars.data.net.ApiService;
import com.telvorix.mars.ui.thirdsdk.ShareInfo;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.base.YohoMarsWebViewActivity;
import com.telvorix.mars.ui.view.widget.InviteCodeView;
import com.telvorix.mars.utils.ImageLoadUtil;
import com.telvorix.mars.utils.ImageUrlUtil;
import com.telvorix.mars.utils.ImageViewUtil;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.ShareUtil;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.UmengAgent;
import com.telvorix.mars.utils.UserInfoUtil;
import com.telvorix.mars.utils.greendao.ShareEntity;
import com.telvorix.mars.utils.greendao.ShareEntityDbHelper;

import java.io.File;
import java.util.List;

public class InviteActivity extends BaseActivity implements
        InviteContract.View {

    @InjectView(R.id.text_title)
    TextView mTitle;
    @InjectView(R.id.invite_go)
    TextView mInviteGo;
    @InjectView(R.id.invite_ok)
    TextView mInviteOk;
    @InjectView(R.id.invite_detail)
    LinearLayout mInviteDetail;
    @InjectView(R.id.invite_code)
    InviteCodeView mInviteCodeView;

    /**
     * Assigned only in setPresenter. onResume dereferences it, so setPresenter has to run before
     * the first onResume, or those calls throw a NullPointerException.
     */
    private InviteContract.Presenter mInvitePresenter;

    /**
     * downloadShareImg writes this file and showShareDialog reads it. Both use this one path, so a
     * file left from an earlier launch can still be picked up by showShareDialog.
     */
    private static final String SHARE_IMG_PATH = MarsSystemUtil.SHARE_IMG_URL + InviteActivity.class.getSimpleName() + "_ShareImage";

    public static Intent getStartUpIntent(@Nullable Context me) {
        return new Intent(me,InviteActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        // Must follow setContentView, because the view lookups need the inflated layout.
        ButterKnife.inject(this);
        // The instance is not kept here; the activity reaches it only through the reference passed
        // to setPresenter.
        new InvitePresenter(this);
        // Started here rather than in onResume, so the download runs once per activity creation,
        // not on every return to the screen.
        downloadShareImg();
    }

    private void initViews() {
        mTitle.setText(R.string.menu_invite);
    }

    private void downloadShareImg() {
        // The image is fetched only when the stored share setting has a non-blank image address.
        // Otherwise nothing runs, and showShareDialog falls back to the bundled thumbnail.
        final ShareEntity config = ShareEntityDbHelper.INSTANCE.getShareSetting("user_invite");
        if (config != null && config.getImg() != null && config.getImg().trim().length() > 0) {
            // The download runs on a plain new thread, keeping network and file work off the main
            // thread. Nothing waits for it, so a share opened before it finishes uses the
            // thumbnail.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ImageLoadUtil.donwLoadFile(config.getImg(), SHARE_IMG_PATH);
                }
            }).start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the title is set again each time the screen comes back.
        initViews();
        //get invite code
        String uid = UserInfoUtil.getuId(this);
        // The cache key includes the user id, so each account reads only its own cached code. The
        // default "" and any blank value are skipped, which leaves the code view unchanged.
        String code = SharedPrefUtil.instance(this).getString("shared_pref_key_invite_code_" + uid, "");
        if (code != null && code.trim().length() > 0) {
            mInviteCodeView.setCode(code);
        }
        // The cached code is shown first and is replaced when the presenter calls setInviteCode
        // with the fetched one.
        mInvitePresenter.getInviteCode(UserInfoUtil.getuId(this));
        // Passes isSuccess 2, page 1 and rows 5. The rows match the five slots that setInvitee
        // draws at most.
        mInvitePresenter.getInviteHistory(UserInfoUtil.getuId(this), 2, 1, 5);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.action_back, R.id.invite_go, R.id.invite_detail, R.id.invite_share, R.id.invite_info})
    public void onClick(View v) {
        // Every id bound in the OnClick annotation routes here; a view id not listed does nothing.
        switch (v.getId()) {
            case R.id.action_back:
                quitNoAnim();
                break;
            case R.id.invite_go:
                UmengAgent.MobclickAgentEvent(this, "INVITE_FRIENDS_GO");
                // invite_go and invite_share log different events but open the same dialog.
                showShareDialog();
                break;
            case R.id.invite_detail:
                UmengAgent.MobclickAgentEvent(this, "INVITE_FRIENDS_MORE");
                v.getContext().startActivity(InviteHistoryActivity.getStartUpIntent(v.getContext()));
                break;
            case R.id.invite_share:
                UmengAgent.MobclickAgentEvent(this, "INVITE_FRIENDS_SHARE");
                showShareDialog();
                break;
            case R.id.invite_info:
                startActivity(YohoMarsWebViewActivity.getStartUpIntent(this,
                        ApiService.getInviteRuleUrl(), getResources().getString(R.string.invite_info), false));
                break;
        }
    }

    @Override
    public void setPresenter(InviteContract.Presenter presenter) {
        this.mInvitePresenter = presenter;
    }

    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void showError(String msg) {

    }

    /**
     * A non-null result with a positive total switches to the success layout. A null result or a
     * total of zero shows the invite button and hides the avatar row.
     */
    @Override
    public void setContent(InviteResEntity invitee) {
        if (invitee != null && invitee.getTotal() > 0) {
            mInviteGo.setVisibility(View.GONE);
            mInviteOk.setVisibility(View.VISIBLE);
            // Removes the root's padding and gives it a top margin of -23dp, converted to pixels,
            // to pull it upward in the success layout. The existing params object is changed in
            // place rather than replaced.
            findViewById(R.id.invite_go_root).setPadding(0, 0, 0, 0);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.invite_go_root).getLayoutParams();
            params.setMargins(0, MarsSystemUtil.dip2px(this, -23.0f), 0, 0);
            // The invite_ok string is formatted with getTotalSuccess, not getTotal, so the number
            // shown can differ from the total that chose this branch.
            mInviteOk.setText(getResources().getString(R.string.invite_ok, invitee.getTotalSuccess()));
            setInvitee(invitee.getRows());
        } else {
            mInviteGo.setVisibility(View.VISIBLE);
            mInviteOk.setVisibility(View.GONE);
            mInviteDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Draws at most five 40dp circular images in mInviteDetail. Each image after the first gets a
     * -10dp left margin, so they overlap.
     */
    private void setInvitee(List<InviteInfoEntity> invitee) {
        mInviteDetail.setVisibility(View.VISIBLE);
        // With a null or empty list the row is still made visible, but its old children stay,
        // because removeAllViews runs only inside this branch.
        if (invitee != null && invitee.size() > 0) {
            mInviteDetail.removeAllViews();
            // Caps the slots at five: 7 invitees give a count of 5, and 3 invitees give 3.
            int count = invitee.size() > 5 ? 5 : invitee.size();
            int width = ScreenUtils.dip2px(this, 40);
            for (int i = 0; i < count; i++) {
                InviteInfoEntity invite = invitee.get(i);
                SimpleDraweeView simpleDraweeView = new SimpleDraweeView(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
                if (i > 0) {
                    lp.setMargins(ScreenUtils.dip2px(InviteActivity.this, -10), 0, 0, 0);
                }
                simpleDraweeView.setLayoutParams(lp);
                simpleDraweeView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageViewUtil.setSimpleDraweeViewAsCircle(simpleDraweeView, ScreenUtils.dip2px(InviteActivity.this, 2), 300, this);
                // Slots 0 to 3 load the invitee's head picture at 40dp square, with headportrait
                // passed as the default image. Slot 4 exists only with five or more invitees and
                // shows follew_user_more instead of a fifth face. For example, 7 invitees give
                // four faces and that icon.
                if (i < 4) {
                    String imgUrl = ImageUrlUtil.getImageUrl(invite.getHeadPic(), null, width, width);
                    ImageViewUtil.setImage(simpleDraweeView, imgUrl, true, R.drawable.headportrait);
                } else {
                    simpleDraweeView.setImageResource(R.drawable.follew_user_more);
                }
                mInviteDetail.addView(simpleDraweeView);
            }
        }
    }

    @Override
    public void setInviteCode(String code) {
        // Only a non-blank code is cached, so a blank response does not overwrite a cached one.
        // The view is still updated with whatever arrived, even a null or blank code.
        if (code != null && code.trim().length() > 0) {
            String uid = UserInfoUtil.getuId(this);
            SharedPrefUtil.instance(this).putString("shared_pref_key_invite_code_" + uid, code);
        }
        mInviteCodeView.setCode(code);
    }

    /**
     * The share setting is read again when the dialog opens, so the content follows the latest
     * stored setting rather than the one downloadShareImg saw.
     */
    private void showShareDialog() {
        ShareInfo shareInfo = new ShareInfo();
        final ShareEntity config = ShareEntityDbHelper.INSTANCE.getShareSetting("user_invite");
        if (config != null) {
            // Title and content each use the setting's value only when it is non-blank, and fall
            // back to string resources otherwise.
            if (config.getTitle() != null && config.getTitle().trim().length() > 0) {
                shareInfo.setTitle(config.getTitle());
            } else {
                shareInfo.setTitle(getResources().getString(R.string.invite_share_title_main));
            }
            if (config.getSubTitle() != null && config.getSubTitle().trim().length() > 0) {
                shareInfo.setContent(config.getSubTitle());
            } else {
                shareInfo.setContent(getResources().getString(R.string.invite_share_title));
            }
            if (config.getUrl() != null && config.getUrl().trim().length() > 0) {
                // The share URL carries the code currently shown in mInviteCodeView, which is
                // still the cached one if the fetched code has not arrived yet.
                shareInfo.setUrl(ApiService.getInviteShareUrl(this, config.getUrl(), mInviteCodeView.getCode()));
            } else {
                shareInfo.setUrl(ApiService.getInviteShareUrl(this, null, mInviteCodeView.getCode()));
            }
            File image = new File(SHARE_IMG_PATH);
            if (config.getImg() != null && config.getImg().trim().length() > 0) {
                // The local image is used only if the background download has already produced the
                // file; otherwise the bundled invite_share thumbnail is shared.
                if (image.exists()) {
                    shareInfo.setLocalImgUrl(SHARE_IMG_PATH);
                } else {
                    shareInfo.setThumbnailResId(R.drawable.invite_share);
                }
            } else {
                // When the setting has no image, a file left from an earlier setting is deleted so
                // that it cannot be shared later.
                image.delete();
                shareInfo.setThumbnailResId(R.drawable.invite_share);
            }
        } else {
            shareInfo.setTitle(getResources().getString(R.string.invite_share_title_main));
            shareInfo.setContent(getResources().getString(R.string.invite_share_title));
            shareInfo.setUrl(ApiService.getInviteShareUrl(this, null, mInviteCodeView.getCode()));
            shareInfo.setThumbnailResId(R.drawable.invite_share);
        }
        shareInfo.addFlags(8384);
        ShareUtil.showInviteShareDialog(this, shareInfo, new ShareUtil.ShareCallback() {
            @Override
            public void afterShare(int platForm) {
                // The logged event depends only on whether the reported platform code equals 64;
                // every other code logs the second event.
                if (platForm == 64) {
                    UmengAgent.MobclickAgentEvent(InviteActivity.this, "INVITE_FRIENDS_SHARE_TO_WECHAT", "1", new Object[]{"SHARE_PLATFORM", platForm});
                } else {
                    UmengAgent.MobclickAgentEvent(InviteActivity.this, "INVITE_FRIENDS_SHARE_TO_MOMENT", "1", new Object[]{"SHARE_PLATFORM", platForm});
                }
            }
        }, null, new ShareUtil.ShareAction() {
            @Override
            public void onAction(ShareInfo info, int flag, Dialog dialog, View viewClick) {
                // Flags 1 and 2 both dismiss the dialog; any other flag leaves it open.
                if (2 == flag) {
                    dialog.dismiss();
                } else if (1 == flag) {
                    dialog.dismiss();
                }
            }
        }, false);
    }

}
