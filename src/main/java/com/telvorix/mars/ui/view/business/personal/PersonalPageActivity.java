/*
 * Shows a profile page with a header over a two-tab pager: the signed-in user's own data read from
 * local storage, or another user's data fetched through the presenter. onCreate finds views,
 * builds the presenter and both fragments, attaches the adapter and subscribes to RxBus, in that
 * order. onStart waits 300 ms for layout, then sends the measured heights to both fragments and
 * fills the header through initUserData. Presenter callbacks re-render the header, flip the follow
 * button or report a background upload. Changing the background runs camera or gallery, then crop,
 * then upload through request codes 1001, 1002 and 1003.
 */
package com.telvorix.mars.ui.view.business.personal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.yohoutils.StringUtil;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.data.model.follow.FollowCreateInfoEntity;
import com.telvorix.mars.data.model.messagelist.PicEntity;
import com.telvorix.mars.service.YohoIntentService;
import com.telvorix.mars.ui.view.business.loginandregister.ui.LoginAndRegisterActivity;
import com.telvorix.mars.ui.view.widget.CustomToast;
import com.telvorix.mars.ui.view.widget.personalcenter.ParallaxFragmentPagerAdapter;
import com.telvorix.mars.ui.view.widget.personalcenter.ParallaxViewPagerBaseActivity;
import com.telvorix.mars.ui.view.widget.personalcenter.RecyclerViewFragment;
import com.telvorix.mars.ui.view.widget.slidingtab.SlidingTabLayout;
import com.telvorix.mars.utils.DialogUtil;
import com.telvorix.mars.utils.FileUtil;
import com.telvorix.mars.utils.EnumSingleton;
import com.telvorix.mars.utils.ImageUrlUtil;
import com.telvorix.mars.utils.ImageViewUtil;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.ProgressDialogUtil;
import com.telvorix.mars.utils.RxBus;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.UmengAgent;
import com.telvorix.mars.utils.UserInfoUtil;
import com.telvorix.mars.utils.jumputil.JumpActionUtil;

import java.io.File;

import rx.Subscription;
import rx.functions.Action1;

public class PersonalPageActivity extends ParallaxViewPagerBaseActivity
		implements View.OnClickListener, PersonalPageContract.PersonalPageView {

    /**
     * Intent extra key for the profile owner's uid; getInstance writes it and initValues reads it.
     */
    public static final String TAG_UID = "uId";
	/**
	 * Scroll distance over which the title bar fades in, set in the onStart runnable to header
	 * height minus title bar height; it stays 0 until then.
	 */
	private int ALPHA;
	/**
	 * Current title bar background alpha, from 0 to TOTAL_ALPHA; onStart reapplies it after
	 * resetting the background colour.
	 */
	private int mAlpha = 0;
	private final int TOTAL_ALPHA = 255;

	private TextView mName;
	private TextView mTitleName;
	private TextView mIntroduce;
	private SimpleDraweeView mUserHeader;
	private SimpleDraweeView mUserBackground;

	private ImageView mEdit;
	private ImageView mVip;
	private TextView mUserLevel;
	private ImageView mBack;
	private RelativeLayout mHeaderView;
	private SlidingTabLayout mNavigBar;
	private TextView mFollow;
	private RelativeLayout mTitleBar;
	private PersonalPageContract.Presenter mPresenter;
	private ProgressDialog mProgressDialog;
	private PersonalPageCommentFragment mPersonalPageCommentFragment;
	private PersonalPageRegisterFragment mPersonalPageRegisterFragment;
	/**
	 * Static, so every instance of this activity shares it; it holds the camera target or the crop
	 * output that onActivityResult later reads.
	 */
	private static File mPhotoFile = null;
	private Subscription mSubscription;
	private String mUId;
	private String mHeadurl;
	/**
	 * Null until the presenter delivers another user's info; initUserData uses it to choose
	 * between fetching and rendering, and a follow tap does nothing while it is null.
	 */
	private UserInfoEntity newUserInfoEntity;
	/**
	 * Set when follow is tapped while logged out, so onResume refetches the profile once a uid
	 * exists.
	 */
	private boolean mIsToLogin = false;

	/**
	 * Page count; ViewPagerAdapter only handles positions 0 and 1.
	 */
	private final int FRAGMENTS = 2;

    /**
     * A null or empty uid makes initValues fall back to the signed-in user, so the page opens as
     * the caller's own profile.
     */
    public static Intent getInstance(Context mContext, String uId) {
        Intent intent=new Intent(mContext,PersonalPageActivity.class);
        intent.putExtra(TAG_UID,uId);
        return intent;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_center);
		// initValues must run before setupAdapter, because the adapter returns the fragments and
		// uses the pager and tab views created there.
		initValues();
		setupAdapter();
		operateBus();
		// Restores the parallax offsets saved in onSaveInstanceState so the header keeps its
		// scroll position after recreation.
		if (savedInstanceState != null) {
			mHeaderView.setTranslationY(savedInstanceState
					.getFloat("image_translation_y"));
			mHeader.setTranslationY(savedInstanceState
					.getFloat("header_translation_y"));
		}
	}

	private void initUserData() {
		// The page counts as the user's own when the stored uid equals mUId; only then is the data
		// read from local user info and the edit button shown instead of follow.
		if (UserInfoUtil.getuId(this).equals(mUId)) {
			mHeadurl = ImageUrlUtil.convertImageUri(
					UserInfoUtil.getHeadPic(this), 0, 0).toString();

			ImageViewUtil.setImage(mUserHeader,
					UserInfoUtil.getHeadPic(this), true);
			mName.setText(UserInfoUtil.getNickName(this));
			mTitleName.setText(UserInfoUtil.getNickName(this));

			ImageViewUtil.setImage(mUserBackground, UserInfoUtil.getBackground(this), true);

			// An empty identify string hides the badge, and the introduction text is shown only
			// when identify is non-empty.
			if ("".equals(UserInfoUtil.getIdentify(this))) {
				mVip.setVisibility(View.GONE);
			} else {
				mVip.setVisibility(View.VISIBLE);
				mIntroduce.setVisibility(View.VISIBLE);
				mIntroduce.setText(UserInfoUtil.getDesc(this));
			}
			// -1 is the default when no level is stored, which hides the label; a stored 3 shows
			// "Lv.3".
			int level = SharedPrefUtil.instance(this).getInt("shared_pref_key_user_level", -1);
			if (level >= 0) {
				mUserLevel.setText("Lv." + level);
				mUserLevel.setVisibility(View.VISIBLE);
			} else {
				mUserLevel.setVisibility(View.INVISIBLE);
			}

			mEdit.setVisibility(View.VISIBLE);
			mFollow.setVisibility(View.GONE);

		} else {
			// The first call for another user requests the profile; the presenter calls
			// setUserInfo, which stores the entity and re-enters here through the else branch.
			if (newUserInfoEntity == null) {
				//进入他人主页
				mPresenter.getUserInfo(mUId);
				//隐藏“编辑个人资料”按钮
				mEdit.setVisibility(View.INVISIBLE);
                // Background taps open the change-picture dialog, which is only for the owner's
                // own page.
                mUserBackground.setClickable(false);

			} else {
				mHeadurl = ImageUrlUtil.convertImageUri(
						newUserInfoEntity.getHeadpic(), 0, 0).toString();

				ImageViewUtil.setImage(mUserHeader,
						newUserInfoEntity.getHeadpic(), true);
				mName.setText(newUserInfoEntity.getNickname());
				mTitleName.setText(newUserInfoEntity.getNickname());
				if (!TextUtils.isEmpty(newUserInfoEntity.getLevel())) {
					mUserLevel.setVisibility(View.VISIBLE);
					mUserLevel.setText("Lv." + newUserInfoEntity.getLevel());
				} else {
					mUserLevel.setVisibility(View.INVISIBLE);
				}

				ImageViewUtil.setImage(mUserBackground, newUserInfoEntity.getBackground(), true);

				if (StringUtil.isEmpty(newUserInfoEntity.getIdentify())) {
					mVip.setVisibility(View.GONE);
				} else {
					mVip.setVisibility(View.VISIBLE);
					mIntroduce.setVisibility(View.VISIBLE);
					mIntroduce.setText(newUserInfoEntity.getDesc());
				}
				mFollow.setVisibility(View.VISIBLE);
				// "0" shows the follow prompt and "1" shows already following; any other value,
				// null included, shows the mutual-follow text.
				if ("0".equals(newUserInfoEntity.getIsFav())) {
					mFollow.setText(getString(R.string.add_follow));
				} else if ("1".equals(newUserInfoEntity.getIsFav())) {
					mFollow.setText(getString(R.string.already_follow));
				} else {
					mFollow.setText(getString(R.string.each_other_follow));
				}
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Delayed so the views are laid out, since getHeight returns 0 before layout. Example:
		// header 600 and title bar 120 give mMinHeaderHeight 480, mMinHeaderTranslation -480 and
		// ALPHA 480.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mMinHeaderHeight = mHeaderView.getHeight()
						- mTitleBar.getHeight();
				mHeaderHeight = mMinHeaderHeight;
				mMinHeaderTranslation = -mHeaderView.getHeight()
						+ mTitleBar.getHeight();
				ALPHA = -mMinHeaderTranslation;

				// Each fragment gets the header height for its first-item spacing and the
				// title-plus-tab height.
				mPersonalPageCommentFragment.setFirstItemHeight(mHeader.getHeight());
				mPersonalPageCommentFragment.setTitleHeight(mTitleBar.getHeight() +
						mNavigBar.getHeight());
				mPersonalPageRegisterFragment.setFirstItemHeight(mHeader.getHeight());
				mPersonalPageRegisterFragment.setmTitleHeight(mTitleBar.getHeight() +
						mNavigBar.getHeight());

				initUserData();
				// setBackgroundColor installs a new opaque drawable, so the saved alpha has to be
				// set again afterwards.
				mTitleBar.setBackgroundColor(Color.WHITE);
				mTitleBar.getBackground().setAlpha(mAlpha);
			}
		}, 300);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// After returning from login, refetches the profile so isFav reflects the now signed-in
		// user.
		if (!TextUtils.isEmpty(UserInfoUtil.getuId(this)) && mIsToLogin){
			mPresenter.getUserInfo(mUId);
		}
	}

	@Override
	protected void initValues() {

		// On KitKat and later the status and navigation bars become translucent so the header
		// image can draw behind them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

		}
		// An empty extra falls back to the signed-in uid, so both fragments and the presenter
		// always receive some uid.
		String uid=getIntent().getStringExtra(TAG_UID);
		if(!TextUtils.isEmpty(uid)){
			mUId=uid;
		}else {
			mUId = UserInfoUtil.getuId(this);
		}

		mNumFragments = FRAGMENTS;
		mHeaderView = (RelativeLayout) findViewById(R.id.rl_header);
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		mNavigBar = (SlidingTabLayout) findViewById(R.id.personal_sliding_tab);

		mTitleBar = (RelativeLayout) findViewById(R.id.title_bar);
		mHeader = findViewById(R.id.header);

		mBack = (ImageView) findViewById(R.id.back);
		mTitleName = (TextView) findViewById(R.id.title_name);
		mEdit = (ImageView) findViewById(R.id.edit_personal_page);
		mFollow = (TextView) findViewById(R.id.follow_personal_page);
		mUserHeader = (SimpleDraweeView) findViewById(R.id.user_image_round_personal);
		mUserBackground = (SimpleDraweeView) findViewById(R.id.user_background);
		mName = (TextView) findViewById(R.id.name);
		mName.setTypeface(EnumSingleton.getTypeface(this));
		mTitleName.setTypeface(EnumSingleton.getTypeface(this));
		mVip = (ImageView) findViewById(R.id.vip);
		mIntroduce = (TextView) findViewById(R.id.introduce);
		mUserLevel = (TextView) findViewById(R.id.user_level);
		mBack.setOnClickListener(this);
		mEdit.setOnClickListener(this);
		mFollow.setOnClickListener(this);
		mUserBackground.setOnClickListener(this);
		mUserHeader.setOnClickListener(this);

		// The presenter receives this view; its results return through setUserInfo, the follow
		// callbacks, setContent and showError.
		mPresenter = new PersonalPagePresenter(this);
		mProgressDialog = ProgressDialogUtil.getProgressDialog(
                ProgressDialogUtil.TYPE_SIMPLE, this);


		mTitleBar.setBackgroundColor(Color.TRANSPARENT);
		// Both fragments are created once and kept in fields; ViewPagerAdapter hands back these
		// same instances, and onStart later sets their heights.
		mPersonalPageCommentFragment = PersonalPageCommentFragment.newInstance(
				0, mUId, 2);
		mPersonalPageCommentFragment.setUserBackground(mUserBackground);
		mPersonalPageRegisterFragment = PersonalPageRegisterFragment
				.newInstance(1, mUId);
		mPersonalPageRegisterFragment.setUserBackground(mUserBackground);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The two translations are written before super so they are part of the saved state that
		// onCreate restores.
		outState.putFloat("image_translation_y", mHeaderView.getTranslationY());
		outState.putFloat("header_translation_y", mHeader.getTranslationY());
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void setupAdapter() {
		if (mAdapter == null) {
			// The adapter is built only once; an offscreen limit equal to the page count keeps
			// both fragments alive while switching tabs.
			mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mNumFragments);
		}
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOffscreenPageLimit(mNumFragments);
		mNavigBar.setOnPageChangeListener(getViewPagerChangeListener());
		mNavigBar.setViewPager(mViewPager);

	}

	@Override
	protected void scrollHeader(int scrollY) {
		// Example with ALPHA 480: scrollY 240 gives mAlpha = 240 * 255 / 480 = 127, with white
		// icons and no title. Before the onStart runnable runs, ALPHA is 0, so any non-negative
		// scroll takes the opaque branch.
		if (scrollY < ALPHA) {
			mAlpha = scrollY * TOTAL_ALPHA / ALPHA;
			mBack.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.back_white));
			mEdit.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.edit_white));
			mFollow.setTextColor(ContextCompat.getColor(this, R.color.pure_white));
			mTitleName.setVisibility(View.INVISIBLE);

		} else {
			mAlpha = TOTAL_ALPHA;
			mBack.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.back));
			mEdit.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.editor));
			mFollow.setTextColor(ContextCompat.getColor(this, R.color.title_black));

			mTitleName.setVisibility(View.VISIBLE);
		}
		mTitleBar.getBackground().setAlpha(mAlpha);
		// The header moves up with the scroll but stops at mMinHeaderTranslation. Example: scrollY
		// 600 with a minimum of -480 gives -480, and the background moves down by 160, a third,
		// for the parallax effect.
		float translationY = Math.max(-scrollY, mMinHeaderTranslation);
		mHeader.setTranslationY(translationY);
		mHeaderView.setTranslationY(-translationY / 3);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.edit_personal_page:
			// Analytics event with ACTION 3 for opening the edit page.
			UmengAgent.MobclickAgentEvent(this,"MRS_PERSON_ACTION","",
					new Object[]{"ACTION", 3});
			Intent mEditIntent = new Intent(this,
					EditPersonalDataActivity.class);
			startActivity(mEditIntent);
			break;
		case R.id.user_background:

			// The dialog's two rows are handled by headIconListener, which starts the camera or
			// the gallery picker.
			DialogUtil.showChangeDialog(this, R.string.camera, R.string.album,
					headIconListener);

			break;
		case R.id.user_image_round_personal:
			// mHeadurl is set only in initUserData, so the header opens in the image browser only
			// after profile data has been rendered.
			if (!TextUtils.isEmpty(mHeadurl)) {

				PicEntity entity=new PicEntity();
				entity.setPic(mHeadurl);
				JumpActionUtil.getInstance().jumpImageBrowser(this,entity,"");
			}
			break;
		case R.id.follow_personal_page:

			// follow someone
			if (newUserInfoEntity != null) {
				// A non-empty stored uid counts as logged in; otherwise the login screen is opened
				// and mIsToLogin makes onResume refetch.
				if (!TextUtils.isEmpty(UserInfoUtil.getuId(this))) {

					// Only "0" creates a follow; "1" and "2" both delete. A uid that cannot be
					// parsed is sent as 0.
					if ("0".equals(newUserInfoEntity.getIsFav())) {
						mPresenter.createFollow(UserInfoUtil.getuId(this),
								MarsSystemUtil.parseToInt(mUId,0));
					} else {
						mPresenter.deleteFollow(UserInfoUtil.getuId(this),
								MarsSystemUtil.parseToInt(mUId,0));
					}

				} else {
					mIsToLogin = true;
					startActivity(LoginAndRegisterActivity
							.getStartUpIntent(this, true));
				}

			}
			break;
		default:
			break;
		}
	}

	/**
	 * The first dialog row shoots a photo into a new avatar file (request 1001); the second picks
	 * a gallery image (request 1002). If the path is null the camera is not started.
	 */
	DialogUtil.DialogOnclickListener headIconListener = new DialogUtil.DialogOnclickListener() {

		@Override
		public void onClickAction(View v) {
			switch (v.getId()) {

			case R.id.window_mine_info_first_relativeLayout:
				mPhotoFile = MarsSystemUtil.getAvatarPath();

				if (mPhotoFile != null) {
					startCamera(mPhotoFile, 1001);
				}
				break;
			case R.id.window_mine_info_second_relativeLayout:
				Intent intent = new Intent(Intent.ACTION_PICK,
						null);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent, 1002);
				break;
			}
		}
	};

	@Override
	public void setBackgroundPic(String PicUrl) {
		// Sends the uploaded picture URL together with the current nickname, so the profile update
		// carries both fields.
		mPresenter.upUserInfo(UserInfoUtil.getuId(this),
                    PicUrl, UserInfoUtil.getNickName(this));
	}

	@Override
	public void setUserInfo(UserInfoEntity userInfoEntity) {
		// The entity is stored before initUserData so that method takes the render branch instead
		// of fetching again.
		newUserInfoEntity = userInfoEntity;
		initUserData();

	}

	@Override
	public void setCreateFollowResult(Object object) {

		if (object != null) {

			// The response is parsed from its string form. An isFav of 2 means mutual follow; any
			// other value is treated as following. The entity is updated so the next tap deletes
			// the follow.
			FollowCreateInfoEntity followCreateInfoEntity=JSON.parseObject(object.toString(), FollowCreateInfoEntity.class);
			if (followCreateInfoEntity != null) {
				FollowCreateInfoEntity.FollowInfoEntity followInfoEntity=followCreateInfoEntity
						.getData();
				if (followInfoEntity != null) {

					if (2 == followInfoEntity.getIsFav()) {
						mFollow.setText(getString(R.string.each_other_follow));
						newUserInfoEntity.setIsFav("2");
						UmengAgent.MobclickAgentEvent(this, "MRS_FLW_ACTION", "1",
								new Object[]{"FLW_TYPE", 1, "ACTION", 1,
										"CID", newUserInfoEntity.getUid()});

					} else {
						mFollow.setText(getString(R.string.already_follow));
						newUserInfoEntity.setIsFav("1");
						UmengAgent.MobclickAgentEvent(this, "MRS_FLW_ACTION", "1",
								new Object[]{"FLW_TYPE", 1, "ACTION", 1,
										"CID", newUserInfoEntity.getUid()});

					}
				}

			}

		}

	}

	@Override
	public void setDeleteFollowResult() {
		mFollow.setText(getString(R.string.add_follow));
		// Reset to "0" so the next follow tap creates a follow again.
		newUserInfoEntity.setIsFav("0");
		UmengAgent.MobclickAgentEvent(this, "MRS_FLW_ACTION", "1",
				new Object[]{"FLW_TYPE", 1, "ACTION", 2,
						"CID", newUserInfoEntity.getUid()});

		CustomToast.makeText(this, R.string.has_unfollow,
				1000).show();

	}

	@Override
	public void showError(String msg) {
		// The message argument is not shown; every error displays the background-upload failure
		// text.
		CustomToast.makeText(this, getString(R.string.background_up_fail),
				1000).show();
	}

	@Override
	public void showLoading(boolean show) {
		if (show) {
			mProgressDialog.show();
		} else {
			mProgressDialog.dismiss();
		}
	}

	@Override
	public void setContent(Object o) {
		// Called after a successful background upload; it logs ACTION 6 and starts the service
		// that refreshes stored user info.
		CustomToast.makeText(this, getString(R.string.background_up_success),
				1000).show();
        UmengAgent.MobclickAgentEvent(this,"MRS_PERSON_ACTION","",
                new Object[]{"ACTION", 6});
        updateUserInfo();//更新背景
    }

	@Override
	public void setPresenter(PersonalPageContract.Presenter presenter) {
		mPresenter = presenter;
	}

	@Override
	public void onActivityReenter(int resultCode, Intent data) {
		super.onActivityReenter(resultCode, data);
	}

	/**
	 * Fixed two-page adapter: position 0 is the comment fragment and position 1 the register
	 * fragment; any other position throws.
	 */
	private class ViewPagerAdapter extends ParallaxFragmentPagerAdapter {

		public ViewPagerAdapter(FragmentManager fm, int fragments) {
			super(fm, fragments);
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case 0:
				return mPersonalPageCommentFragment;
			case 1:
				return mPersonalPageRegisterFragment;
			default:
				throw new IllegalArgumentException("Wrong page given "
						+ position);
			}
		}

		@Override
		public CharSequence getPageTitle(int position) {

			String title;
			switch (position) {
			case 0:
				title = getString(R.string.personal_comment);
				break;
			case 1:
				title = getString(R.string.personal_register);
				break;
			default:
				throw new IllegalArgumentException(
						"wrong position for the fragment in vehicle page");
			}
			return title;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1001: the camera photo is cropped in place (file is null). 1002: the picked image is
		// cropped into a new avatar file. 1003: the crop result in mPhotoFile is shown and
		// uploaded.
		switch (requestCode) {
		case 1001:
			if (mPhotoFile != null && resultCode == Activity.RESULT_OK) {
				startPhotoZoom(Uri.fromFile(mPhotoFile), null);
			}
			break;
		case 1002:
			if (data != null && resultCode == Activity.RESULT_OK) {
				mPhotoFile = MarsSystemUtil.getAvatarPath();
				if (mPhotoFile != null) {
					startPhotoZoom(data.getData(), mPhotoFile);
				}
			}
			break;
		case 1003:
			if (mPhotoFile != null && resultCode == Activity.RESULT_OK) {
				mUserBackground.setImageURI(Uri.fromFile(mPhotoFile));
				mPresenter.upHeaderPicture(mPhotoFile.getAbsolutePath());
			}
			break;
		default:
			break;
		}
	}

	private void operateBus() {
		// The subscription is kept so onDestroy can stop bus events from reaching this activity.
		mSubscription=RxBus.INSTANCE.toObserverable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object obj) {

                if (obj instanceof Bundle) {
                    Bundle bundle=(Bundle) obj;
                    String type=bundle.getString("type");
                    // Only Bundles whose "type" equals YohoIntentService.SEND_TYPE re-render the
                    // header; other bus events are ignored.
                    if (YohoIntentService.SEND_TYPE.equals(type)){
                        initUserData();
                    }
                }

            }
        });
	}

	private void startPhotoZoom(Uri uri, File file) {
		if (uri == null) {
			return;
		}
		// Asks a crop activity for a 5:2 JPEG at 1080 by 440, written to a URI instead of returned
		// as data.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 5);
		intent.putExtra("aspectY", 2);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 1080);
		intent.putExtra("outputY", 440);
		intent.putExtra("return-data", false);
		// When file is null (camera path) the crop writes over the source URI, which is
		// mPhotoFile, so the 1003 handler finds the result there.
		if (file != null) {
			intent.putExtra("output", Uri.fromFile(file));
		} else {
			intent.putExtra("output", uri);
		}
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

		try {
			startActivityForResult(intent, 1003);
		} catch (ActivityNotFoundException e) {
			// If no crop activity exists, the uncropped image is shown and uploaded. A picked
			// image is first copied into mPhotoFile.
			if (mPhotoFile != null && (file == null || FileUtil.copyUriToFile(this, uri, file))) {
				// In the camera case file is null, so only a non-null mPhotoFile is needed before
				// the uncropped photo is uploaded.
				mUserBackground.setImageURI(Uri.fromFile(mPhotoFile));
				mPresenter.upHeaderPicture(mPhotoFile.getAbsolutePath());
			}
		}
	}

	private void updateUserInfo(){
		Bundle bundle = new Bundle();
		// The service reads this command tag to know that it must refresh user info.
		bundle.putString("command_tag", "update_user_info");
		Intent service = new Intent();
		service.setClass(this, YohoIntentService.class);
		service.putExtras(bundle);
		startService(service);
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		// Unsubscribing stops RxBus from calling initUserData on a destroyed activity.
		if(mSubscription!=null&&!mSubscription.isUnsubscribed()){
			mSubscription.unsubscribe();
		}
	}
}
