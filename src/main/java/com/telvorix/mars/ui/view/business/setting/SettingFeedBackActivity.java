/*
 * Collects feedback text, limited by a LengthFilter of 2000, and pictures from an adapter capped
 * at three, then submits them through a presenter. onCreate binds the views, builds a progress
 * dialog that cannot be cancelled and creates SettingFeedBackPresenter. That constructor calls
 * setPresenter, which attaches the text watcher that makes submit clickable. On submit, pictures
 * upload one at a time: each URL comes back through setPicturesUrl, which starts the next upload
 * or, after the last one, sends the text with the URLs as a JSON array string. setContent closes
 * the screen on success, and showError re-enables submit.
 */
package com.telvorix.mars.ui.view.business.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.business.post.CommentPictureAdapter;
import com.telvorix.mars.ui.view.widget.CustomGridView;
import com.telvorix.mars.utils.LengthFilter;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.TextCountUtil;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.ImagePreviewActivity;
import me.nereo.multi_image_selector.bean.Image;

public class SettingFeedBackActivity extends BaseActivity implements View.OnClickListener, SettingFeedBackContract.FeedBackView {


    @InjectView(R.id.feed_back)
    EditText mFeedBack;
    @InjectView(R.id.text_count)
    TextView mTextCount;
    @InjectView(R.id.title_function)
    TextView mSend;
    @InjectView(R.id.text_title)
    TextView mTitle;

    private SettingFeedBackContract.Presenter mPresenter;
    private ProgressDialog proDialog;
    /**
     * Index of the next mSelectPath entry to upload. It becomes 1 once the first upload starts,
     * and setPicturesUrl advances it.
     */
    private int mUploadPos;
    /**
     * URLs from finished uploads, in upload order. The list is recreated on every submit, so a
     * retry after an error starts empty.
     */
    private ArrayList<String> mSelectedUrls;
    /**
     * Optional name taken from the start intent. It is forwarded with every suggestion and, when
     * not blank, switches the input hint.
     */
    private String mProductName;
    private static final String EXTRA_STRING_PRODUCTNAME = "extra_string_productname";

    private CommentPictureAdapter mCommentPictureAdapter;
    protected static final int REQUEST_ACTIVITY_FOR_PREVIEW = 1000;
    private static final int REQUEST_CODE_FILTER = 1999;

    /**
     * The name may be null: the default hint is then kept and a null product name is sent.
     */
    public static Intent getStartUpIntent(Context me,String name) {
        Intent startUp = new Intent(me, SettingFeedBackActivity.class);
        startUp.putExtra(EXTRA_STRING_PRODUCTNAME, name);
        return startUp;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_feedback);
        ButterKnife.inject(this);
        if (getIntent() != null) {
            mProductName = getIntent().getStringExtra(EXTRA_STRING_PRODUCTNAME);
        }
        proDialog = new ProgressDialog(this);
        proDialog.setCancelable(false);
        proDialog.setMessage(getResources().getString(R.string.send_feedback_load));
        initTitle();
        initGridView();
        // Must come after ButterKnife.inject, because the presenter constructor calls
        // setPresenter, which attaches a watcher to mFeedBack.
        new SettingFeedBackPresenter(this);
    }

    private void initTitle() {
        mSend.setVisibility(View.VISIBLE);
        mSend.setText(getString(R.string.submit));
        // Submit starts disabled until the watcher sees text that is not blank.
        mSend.setClickable(false);
        mTitle.setText(getString(R.string.feed_back));
        mFeedBack.setFilters(new InputFilter[]{new LengthFilter(2000, this)});
        if (mProductName != null && mProductName.trim().length() > 0) {
            mFeedBack.setHint(R.string.product_hint);
        }
    }

    private void initGridView() {
        final CustomGridView pic = (CustomGridView) findViewById(R.id.comment_image);
        mCommentPictureAdapter = new CommentPictureAdapter(this);
        mCommentPictureAdapter.setMaxCount(3);
        mCommentPictureAdapter.setShowDelete(false);
        mCommentPictureAdapter.setOnAddMoreClick(new CommentPictureAdapter.OnAddMoreClick() {
            @Override
            public void onClick() {
                MarsSystemUtil.hideKeyboard(pic);
                defaultPickImage(false, 3);
            }
        });
        // Tapping a picture rebuilds an Image list from all current adapter paths and opens the
        // preview at that picture's position. The preview's result comes back under
        // REQUEST_ACTIVITY_FOR_PREVIEW.
        mCommentPictureAdapter.setOnFilterClick(new CommentPictureAdapter.OnFilterClick() {
            @Override
            public void onClick(Context context, String mPath, int mPos) {
                ArrayList<Image> source = new ArrayList<>();
                if (mCommentPictureAdapter.getPaths() != null && mCommentPictureAdapter.getPaths().size() > 0) {
                    for (String mPath1 : mCommentPictureAdapter.getPaths()) {
                        Image item = new Image();
                        item.path = mPath1;
                        source.add(item);
                    }
                }
                MarsSystemUtil.hideKeyboard(pic);
                Intent preview = ImagePreviewActivity.getStartUpIntent(SettingFeedBackActivity.this, source, 1, mPos);
                startActivityForResult(preview, REQUEST_ACTIVITY_FOR_PREVIEW);
            }
        });
        pic.setAdapter(mCommentPictureAdapter);
    }

    @Override
    @OnClick({R.id.action_back, R.id.title_function})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_back:
                MarsSystemUtil.hideKeyboard(v);
                quitNoAnim();
                break;
            case R.id.title_function:
                // Submit is made unclickable while the request runs. Only showError makes it
                // clickable again, because success closes the screen.
                mSend.setClickable(false);
                MarsSystemUtil.hideKeyboard(v);
                mSelectedUrls = new ArrayList<String>();
                String content = mFeedBack.getText().toString().trim();
                // With pictures, only the first upload starts here and the chain continues in
                // setPicturesUrl. Without pictures, the text is sent at once with null URLs and no
                // progress dialog, since only uploadPictures calls showLoading(true).
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    mUploadPos = 0;
                    mPresenter.uploadPictures(mSelectPath.get(mUploadPos));
                    mUploadPos++;
                } else {
                    String uid = SharedPrefUtil.instance(this).getString("shared_pref_key_uid", "");
                    mPresenter.sendSuggestion(uid, content, null,mProductName);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showError(String errorMsg) {
        // proDialog is null only after onDestroy, so a callback that arrives after the screen is
        // destroyed does nothing.
        if (proDialog == null) {
            return;
        }
        proDialog.cancel();
        showLongToast(errorMsg);
        mSend.setClickable(true);
    }

    @Override
    public void showLoading(boolean show) {
        // This only ever shows the dialog, so showLoading(false) has no effect here. The dialog is
        // closed by showError or setContent.
        if (proDialog != null && !proDialog.isShowing() && show)
            proDialog.show();
    }

    @Override
    public void setContent(List<Object> o) {
        if (proDialog == null) {
            return;
        }
        proDialog.cancel();
        showLongToast(R.string.feed_back_success);
        quitNoAnim();
    }

    @Override
    public void setPresenter(SettingFeedBackContract.Presenter presenter) {
        mPresenter = presenter;
        // Runs once, from the presenter constructor, so one watcher is attached per activity.
        setTextChangedListener();
    }

    @Override
    public void setTextChangedListener() {
        mFeedBack.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text hides the counter and disables submit. Whitespace-only text also
                // disables submit, so only non-blank text enables submit.
                int mCount = TextCountUtil.getLength(s.toString());
                // The counter shows TextCountUtil.getLength rather than s.length(), and it is
                // refreshed only in the non-blank branch. Whitespace-only input therefore leaves
                // the counter as it was.
                switch (s.length()) {
                    case 0:
                        mTextCount.setVisibility(View.INVISIBLE);
                        mSend.setClickable(false);
                        mSend.setTextColor(ContextCompat.getColor(SettingFeedBackActivity.this, R.color.secondary_unselected));
                        break;
                    default:
                        if (s.toString().trim().length() != 0) {
                            mSend.setClickable(true);
                            mSend.setTextColor(ContextCompat.getColor(SettingFeedBackActivity.this, R.color.secondary_selected_color));
                            mTextCount.setVisibility(View.VISIBLE);
                            setTextCount(mCount);
                        } else {
                            mSend.setClickable(false);
                            mSend.setTextColor(ContextCompat.getColor(SettingFeedBackActivity.this, R.color.secondary_unselected));
                        }
                        break;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void setTextCount(int count) {
        mTextCount.setText(getString(R.string.text_count, count));
    }

    @Override
    public void setPicturesUrl(String url) {
        // Example with two paths: onClick uploads index 0 and sets mUploadPos to 1. When the first
        // URL arrives, 1 <= 1 holds, so index 1 uploads and mUploadPos becomes 2. When the second
        // URL arrives, 2 <= 1 fails, and the suggestion is sent with both URLs.
        mSelectedUrls.add(url);
        if (mUploadPos <= mSelectPath.size() - 1) {
            mPresenter.uploadPictures(mSelectPath.get(mUploadPos));
            mUploadPos++;
        } else {
            String uid = SharedPrefUtil.instance(this).getString("shared_pref_key_uid", "");
            String content = mFeedBack.getText().toString().trim();
            // The text is read again here, so the value sent is whatever the field holds when the
            // last upload finishes.
            mPresenter.sendSuggestion(uid, content, MarsSystemUtil.convertToJsonArrayString(mSelectedUrls), mProductName);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result leaves the selection unchanged. The two request codes differ only in
        // the extra key the paths are read from.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_ACTIVITY_FOR_PREVIEW:
                    if (data != null) {
                        mSelectPath = data.getStringArrayListExtra("select_result");
                        mCommentPictureAdapter.setPath(mSelectPath);
                    }
                    break;
                case REQUEST_CODE_FILTER:
                    if (data != null) {
                        mSelectPath = data.getStringArrayListExtra("EXTRA_PATHS");
                        mCommentPictureAdapter.setPath(mSelectPath);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the dialog lets the null checks in showError and setContent detect a destroyed
        // screen.
        if (proDialog != null) {
            proDialog.dismiss();
            proDialog = null;
        }
    }
}
