/*
 * Screen for editing the user's nickname and avatar, acting as the View side of
 * EditPersonalDataContract. initViews creates the presenter, which registers itself back through
 * setPresenter, so mPresenter is set before any click. A new avatar moves from camera or album
 * (requests 1001/1002) through crop (1003) into mHeaderPic. Confirming with a new avatar first
 * uploads the file, and setHeaderPic then sends the returned URL with the nickname; without one,
 * the profile update is sent directly. On success setContent asks YohoIntentService to refresh
 * cached user info, shows a toast and finishes.
 */
package com.telvorix.mars.ui.view.business.personal;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;
import com.telvorix.mars.service.YohoIntentService;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.widget.CustomToast;
import com.telvorix.mars.utils.DialogUtil;
import com.telvorix.mars.utils.FileUtil;
import com.telvorix.mars.utils.ImageViewUtil;
import com.telvorix.mars.utils.LengthFilter;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.TextCountUtil;
import com.telvorix.mars.utils.UmengAgent;
import com.telvorix.mars.utils.UserInfoUtil;

import java.io.File;

/**
 * Function: 修改个人资料
 */

public class EditPersonalDataActivity extends BaseActivity implements EditPersonalDataContract.View {
    @InjectView(R.id.text_title)
    TextView mTitle;
    @InjectView(R.id.title_function)
    TextView mFunction;
    @InjectView(R.id.edit_user_image)
    SimpleDraweeView mUserImage;
    @InjectView(R.id.edit_name)
    EditText mName;
    @InjectView(R.id.edit_name_count)
    TextView mNameCount;

    /**
     * Local path of the chosen avatar; the empty string means no new avatar, and onClick uses that
     * to decide whether to upload first.
     */
    private String mHeaderPic = "";
    /**
     * Being static, the target file outlives this activity instance between starting the camera or
     * crop and onActivityResult, and is shared by every instance of the screen.
     */
    private static File mPhotoFile = null;
    private EditPersonalDataContract.Presenter mPresenter;
    /**
     * Set only when a crop result arrives; setContent reads it to decide whether to log the
     * avatar-change event.
     */
    private boolean isEditHead = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_personal_data);
        // Views must be injected before initViews and setTextChangedListener touch the fields.
        ButterKnife.inject(this);
        initViews();
        // The watcher is added before the stored nickname is put into mName, so that setText runs
        // onTextChanged and the counter and button reflect it.
        setTextChangedListener();

    }

    private void initViews() {
        mTitle.setText(getString(R.string.edit_info));
        mFunction.setVisibility(View.VISIBLE);
        mFunction.setText(R.string.sure);
        ImageViewUtil.setImage(mUserImage, UserInfoUtil.getHeadPic(this), true);
        // Starts at 0; the watcher overwrites it once a stored nickname is set.
        mNameCount.setText(getString(R.string.nick_name_count, 0));
        // Nickname input is limited through LengthFilter with the value 32.
        mName.setFilters(new InputFilter[]{new LengthFilter(32, this)});
        // The presenter's constructor calls setPresenter(this), the only place mPresenter is
        // assigned.
        new EditPersonalDataPresenter(this);
    }

    private void setTextChangedListener() {
        mName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //提示已输入字数
                int mCount = TextCountUtil.getLength(s.toString());
                // The counter measures the untrimmed text, while the button check below trims it.
                mNameCount.setText(getString(R.string.nick_name_count, mCount));
                // Empty or whitespace-only text disables the confirm button.
                switch (s.toString().trim().length()) {
                    case 0:
                        mFunction.setClickable(false);
                        mFunction.setTextColor(ContextCompat.getColor(EditPersonalDataActivity.this, R.color.text_gray));
                        break;
                    default:
                        if (s.toString().trim().length() != 0) {
                            mFunction.setClickable(true);
                            mFunction.setTextColor(ContextCompat.getColor(EditPersonalDataActivity.this, R.color.secondary_selected_color));
                        }
                        break;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        String nickName = UserInfoUtil.getNickName(this);
        // With a null or empty stored nickname the field stays empty, onTextChanged does not run
        // and the counter keeps showing 0.
        if (nickName != null && nickName.length() > 0) {
            mName.setText(nickName);
            // Moves the cursor after the nickname; any exception is only logged.
            try {
                mName.setSelection(nickName.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared click handler for the avatar row, the confirm button and back.
     */
    @OnClick({R.id.edit_user_header, R.id.title_function, R.id.action_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_user_header:
                DialogUtil.showChangeDialog(EditPersonalDataActivity.this, R.string.camera, R.string.album, headIconListener);
                break;
            case R.id.action_back:
                this.finish();
                break;
            case R.id.title_function:
                // With no new avatar the update goes straight to upUserInfo with an empty headPic;
                // otherwise the file is uploaded and the flow continues in setHeaderPic.
                if ("".equals(mHeaderPic)) {
                    mPresenter.upUserInfo(UserInfoUtil.getuId(this), mHeaderPic, mName.getText().toString().trim());
                } else {
                    mPresenter.upHeaderPicture(mHeaderPic);
                }
                break;
        }
    }

    /**
     * Receives clicks from the camera/album dialog shown by onClick and branches on the clicked
     * row's view id.
     */
    DialogUtil.DialogOnclickListener headIconListener = new DialogUtil.DialogOnclickListener() {

        @Override
        public void onClickAction(View v) {
            switch (v.getId()) {
                case R.id.window_mine_info_first_relativeLayout:
                    //相机
                    mPhotoFile = MarsSystemUtil.getAvatarPath();
                    // If getAvatarPath returns null the camera is not started and nothing else
                    // happens.
                    if (mPhotoFile != null)
                        startCamera(mPhotoFile, 1001);
                    break;
                case R.id.window_mine_info_second_relativeLayout:
                    //相册
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, 1002);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1001:
                // The camera wrote into mPhotoFile, so the crop gets no separate output file and
                // writes back to that same Uri.
                if (mPhotoFile != null && resultCode == RESULT_OK) {
                    // 开始剪切照相内容
                    startPhotoZoom(Uri.fromFile(mPhotoFile), null);
                }
                break;
            case 1002:
                if (data != null && resultCode == RESULT_OK) {
                    // The picked image is cropped into a fresh avatar file rather than written
                    // back to its source.
                    mPhotoFile = MarsSystemUtil.getAvatarPath();
                    if (mPhotoFile != null) {
                        startPhotoZoom(data.getData(), mPhotoFile);
                    }
                }
                break;
            case 1003:
                if (mPhotoFile != null && resultCode == RESULT_OK) {
                    // 照片裁剪下会生成新的文件直接上传图片
                    mHeaderPic = mPhotoFile.getAbsolutePath();
                    ImageViewUtil.setImage(mUserImage, Uri.fromFile(mPhotoFile));
                    isEditHead = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Launches the crop action for a square 450x450 JPEG; output goes to outPutFile, or back to
     * uri when outPutFile is null (camera case). A null uri does nothing.
     */
    private void startPhotoZoom(Uri uri, File outPutFile) {
        if (uri != null) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 450);
            intent.putExtra("outputY", 450);
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            if (outPutFile != null) {
                intent.putExtra("output", Uri.fromFile(outPutFile));
            } else {
                intent.putExtra("output", uri);
            }
            try {
                startActivityForResult(intent, 1003);
            } catch (ActivityNotFoundException e) {
                // 使另一个没有裁剪功能的图片不至于报错
                if (mPhotoFile != null && (outPutFile == null || FileUtil.copyUriToFile(this, uri, outPutFile))) {
                    // Without a crop app, mPhotoFile is used uncropped; a picked image is copied
                    // into it first. isEditHead is not set on this path.
                    mHeaderPic = mPhotoFile.getAbsolutePath();
                    ImageViewUtil.setImage(mUserImage, Uri.fromFile(mPhotoFile));
                }
            }
        }
    }

    /**
     * Called by the presenter with the uploaded image URL; the nickname is read again now, so
     * edits made during the upload are included.
     */
    @Override
    public void setHeaderPic(String PicUrl) {
        // 修改服务器头像信息
        mPresenter.upUserInfo(UserInfoUtil.getuId(this), PicUrl, mName.getText().toString().trim());
    }

    @Override
    public void showError(String msg) {
        showLongToast(msg);
    }

    /**
     * Empty, so no progress indicator is shown for either request.
     */
    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void setContent(Object content) {
        //修改user 成功通知缓存变更
        updateUserInfo();
        CustomToast.makeText(this, getString(R.string.update_personal_date_success), 1000).show();
        // Logs the avatar-change action only when a crop result was received.
        if (isEditHead) {
            UmengAgent.MobclickAgentEvent(this, "MRS_PERSON_ACTION", "",
                    new Object[]{"ACTION", 4});
        }
        // The screen closes only after a successful save; failures stay on it and show a toast
        // through showError.
        finish();
    }

    @Override
    public void setPresenter(EditPersonalDataContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Asks YohoIntentService to refresh the cached user, selected by the command_tag extra.
     */
    private void updateUserInfo() {
        Bundle bundle = new Bundle();
        bundle.putString("command_tag", "update_user_info");
        Intent intent = new Intent();
        intent.setClass(this, YohoIntentService.class);
        intent.putExtras(bundle);
        startService(intent);
    }
}
