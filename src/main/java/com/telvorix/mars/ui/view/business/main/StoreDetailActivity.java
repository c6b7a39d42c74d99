package com.telvorix.mars.ui.view.business.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.activity.ActivitySubListEntity;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.model.comment.CommentInfoEntity;
import com.telvorix.mars.data.model.comment.CommentListEntity;
import com.telvorix.mars.data.model.order.YouzanProductListEntity;
import com.telvorix.mars.data.model.store.SignInfoEntity;
import com.telvorix.mars.data.model.system.AddressSearchEntity;
import com.telvorix.mars.data.net.ApiService;
import com.telvorix.mars.data.net.BaseResponse;
import com.telvorix.mars.data.net.api.FollowApi;
import com.telvorix.mars.service.YohoIntentService;
import com.telvorix.mars.ui.thirdsdk.ShareInfo;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.business.line.LineCreatorActivity;
import com.telvorix.mars.ui.view.business.loginandregister.ui.LoginAndRegisterActivity;
import com.telvorix.mars.ui.view.business.post.CreateCommentActivity;
import com.telvorix.mars.ui.view.business.store.StoreFansActivity;
import com.telvorix.mars.ui.view.business.store.StoreReportErrorActivity;
import com.telvorix.mars.utils.BitmapUtil;
import com.telvorix.mars.utils.ImageUrlUtil;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.ShareUtil;
import com.telvorix.mars.utils.UserInfoUtil;
import com.telvorix.mars.utils.fresco.FrescoUtils;

import java.io.File;
import java.util.List;

/**
 * Store detail screen. The store is loaded by id, then StoreDetailAdapter shows it as one list:
 * summary, products, hand-picked comments, activities and common comments (more common comments
 * load as the list reaches its end, more products as the product strip is pulled past its end).
 * The title bar collects the store and shares it; the bottom bar signs in at the store, opens its
 * fans, writes a comment about it and navigates there. Opened from the line creator, it also
 * adds the store to the line or takes it out.
 */
public class StoreDetailActivity extends BaseActivity implements StoreDetailContract.View, View.OnClickListener {

    /**
     * Where the cut of the screen shared by the "share snapshot" rows of the share dialog is
     * saved.
     */
    public static final String SHARE_CUT_IMG_PATH = MarsSystemUtil.SHARE_IMG_URL + "StoreDetailCut.jpg";
    /**
     * Content type of a store in ApiService.getShareUrl (1 line, 2 topic, 3 comment); the share
     * events count any other content as 4.
     */
    public static final int SHARE_TYPE_STORE = 4;

    private static final String EXTRA_STORE_ID = "store_id";
    private static final String EXTRA_STORE_NAME = "store_name";
    private static final String EXTRA_FROM_LINE_CREATOR = "from_line_creator";
    private static final String EXTRA_IS_SELECTED = "is_selected";

    private static final int REQUEST_CODE_LOGIN = 1;
    /**
     * Page sizes: comments and products per page, and activities shown (the activity row shows
     * two and links the rest).
     */
    private static final int COMMENT_LIMIT = 10;
    private static final int YOUZAN_ROWS = 10;
    private static final int ACTIVITY_LIMIT = 3;
    /**
     * Second-level replies sent along with each comment.
     */
    private static final int SHOW_COMMENTS = 1;
    /**
     * Comment list types of the presenter: 1 hand-picked, 2 common.
     */
    private static final int TYPE_HANDPICKED = 1;
    private static final int TYPE_COMMON = 2;
    /**
     * Sharing rows: the two snapshot rows, WeChat friend and moments, Weibo, Facebook, Twitter
     * and report.
     */
    private static final int SHARE_FLAGS = 16 | 32 | 64 | 128 | 256 | 512 | 1024 | 2048;

    private StoreDetailContract.Presenter mPresenter;
    private StoreDetailAdapter mAdapter;
    private RecyclerView mList;
    private LinearLayoutManager mLayoutManager;
    private TextView mTitle;
    private ImageView mCollect;
    private TextView mLineAction;

    private String mStoreId;
    private String mStoreName;
    private boolean mFromLineCreator;
    private boolean mIsSelected;
    private StoreInfoEntity mStoreInfo;
    /**
     * 0 not collected, 1 collected, -1 until the store has loaded.
     */
    private int mIsFav = -1;

    private List<CommentInfoEntity> mHandpickedList;
    private int mCommonPage = 0;
    private int mCommonIsLast = 0;
    private boolean mCommonRequesting = false;
    private int mYouzanPage = 1;
    private int mYouzanTotalPage = 0;
    private boolean mYouzanRequesting = false;

    public static Intent getStartUpIntent(@Nullable Context context, String storeId, String storeName) {
        Intent intent = new Intent(context, StoreDetailActivity.class);
        intent.putExtra(EXTRA_STORE_ID, storeId);
        intent.putExtra(EXTRA_STORE_NAME, storeName);
        return intent;
    }

    /**
     * From the line creator: the screen then offers to add the store to the line, or to take it
     * out when isSelected.
     */
    public static Intent getStartUpIntent(@Nullable Context context, String storeId, String storeName,
                                          boolean fromLineCreator, boolean isSelected) {
        Intent intent = getStartUpIntent(context, storeId, storeName);
        intent.putExtra(EXTRA_FROM_LINE_CREATOR, fromLineCreator);
        intent.putExtra(EXTRA_IS_SELECTED, isSelected);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_detail);
        Intent intent = getIntent();
        mStoreId = intent.getStringExtra(EXTRA_STORE_ID);
        mStoreName = intent.getStringExtra(EXTRA_STORE_NAME);
        mFromLineCreator = intent.getBooleanExtra(EXTRA_FROM_LINE_CREATOR, false);
        mIsSelected = intent.getBooleanExtra(EXTRA_IS_SELECTED, false);
        // The presenter hands itself back through setPresenter.
        new StoreDetailPresenter(this);
        initViews();
        mPresenter.getInfo(mStoreId, 0);
    }

    private void initViews() {
        mTitle = (TextView) findViewById(R.id.text_title);
        mTitle.setText(mStoreName);
        mCollect = (ImageView) findViewById(R.id.store_collect);
        mLineAction = (TextView) findViewById(R.id.store_line_action);
        findViewById(R.id.action_back).setOnClickListener(this);
        mCollect.setOnClickListener(this);
        findViewById(R.id.store_share).setOnClickListener(this);
        findViewById(R.id.store_sign).setOnClickListener(this);
        findViewById(R.id.store_fans).setOnClickListener(this);
        findViewById(R.id.store_write_comment).setOnClickListener(this);
        findViewById(R.id.store_navigate).setOnClickListener(this);
        mLineAction.setOnClickListener(this);
        if (mFromLineCreator) {
            mLineAction.setVisibility(View.VISIBLE);
            mLineAction.setText(mIsSelected ? R.string.store_remove_from_line : R.string.store_add_to_line);
        } else {
            mLineAction.setVisibility(View.GONE);
        }

        mList = (RecyclerView) findViewById(R.id.store_detail_list);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mList.setLayoutManager(mLayoutManager);
        mAdapter = new StoreDetailAdapter(this, this);
        mList.setAdapter(mAdapter);
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The next page of common comments is asked for once the last row shows.
                if (dy > 0 && mLayoutManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 1) {
                    loadCommonComments(mCommonPage + 1);
                }
            }
        });
    }

    /**
     * Asks for a page of common comments, unless one is on its way, the last page has come, or
     * the store has not loaded.
     */
    private void loadCommonComments(int page) {
        if (mStoreInfo == null || mCommonRequesting || (page > 1 && mCommonIsLast == 1)) {
            return;
        }
        mCommonRequesting = true;
        mPresenter.getCommentLists(mStoreId, mStoreInfo.getCity(), TYPE_COMMON, SHOW_COMMENTS, page, COMMENT_LIMIT);
    }

    /**
     * Called by StoreProductsBinder when the product strip is pulled past its end: the next page
     * of products, if there is one.
     */
    public void getMoreYouzanList() {
        if (mYouzanRequesting || mYouzanPage >= mYouzanTotalPage) {
            return;
        }
        mYouzanRequesting = true;
        mPresenter.getYouzanList(mStoreId, YOUZAN_ROWS, mYouzanPage + 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_back:
                quitNoAnim();
                break;
            case R.id.store_collect:
                collect();
                break;
            case R.id.store_share:
                share(v);
                break;
            case R.id.store_sign:
                signIn();
                break;
            case R.id.store_fans:
                startActivity(StoreFansActivity.getStartUpIntent(this, MarsSystemUtil.parseToInt(mStoreId, 0)));
                break;
            case R.id.store_write_comment:
                writeComment();
                break;
            case R.id.store_navigate:
                navigate();
                break;
            case R.id.store_line_action:
                addToLine();
                break;
            default:
                break;
        }
    }

    /**
     * Without a user the login screen opens first; the store is loaded again on return, as the
     * collected state is per user.
     */
    private boolean needLogin() {
        if (TextUtils.isEmpty(UserInfoUtil.getuId(this))) {
            startActivityForResult(LoginAndRegisterActivity.getStartUpIntent(this, true, true), REQUEST_CODE_LOGIN);
            return true;
        }
        return false;
    }

    /**
     * Collects the store, or takes it out of the collection when it is collected. The icon
     * changes when the server answers.
     */
    private void collect() {
        if (needLogin() || mIsFav == -1) {
            return;
        }
        String uid = UserInfoUtil.getuId(this);
        int storeId = MarsSystemUtil.parseToInt(mStoreId, 0);
        if (mIsFav == 0) {
            mPresenter.createFollow(uid, FollowApi.FOLLOW_TYPE_STORE, storeId);
        } else {
            mPresenter.deleteFollow(uid, FollowApi.FOLLOW_TYPE_STORE, storeId);
        }
    }

    /**
     * Signs in at the store from the last location the app has stored.
     */
    private void signIn() {
        if (needLogin()) {
            return;
        }
        SharedPrefUtil pref = SharedPrefUtil.instance(this);
        double latitude = pref.getFloat("shared_pref_key_location_lat", 0);
        double longitude = pref.getFloat("shared_pref_key_location_lon", 0);
        showLoading(true);
        mPresenter.SignIn(UserInfoUtil.getuId(this), MarsSystemUtil.parseToInt(mStoreId, 0), longitude, latitude);
    }

    /**
     * Opens the comment editor on this store. A cached refusal of the comment permission shows
     * its message instead and asks the service to check the permission again.
     */
    private void writeComment() {
        if (needLogin()) {
            return;
        }
        int status = SharedPrefUtil.instance(this).getInt("comment/comment/create", 200);
        if (200 != status) {
            showLongToast(SharedPrefUtil.instance(this).getString("comment/comment/create/msg",
                    getString(R.string.api_permission_error)));
            Intent service = new Intent(this, YohoIntentService.class);
            service.putExtra("command_tag", "check_permission");
            startService(service);
        } else {
            startActivity(CreateCommentActivity.getStoreStartUpIntent(this, mStoreId, getShowName()));
        }
    }

    /**
     * Map navigation to the store, named by its English name when it has one.
     */
    private void navigate() {
        if (mStoreInfo == null) {
            return;
        }
        AddressSearchEntity address = new AddressSearchEntity();
        address.setLatitude(mStoreInfo.getLatitude());
        address.setLongitude(mStoreInfo.getLongitude());
        address.setName(getShowName());
        address.setAddress(mStoreInfo.getAddress());
        startActivity(MapNavigateActivity.getStartUpIntent(this, address, false));
    }

    /**
     * Hands the store back to the line creator, which adds it or, when it is already on the line,
     * takes it out. The screens opened above the line creator close.
     */
    private void addToLine() {
        if (mStoreInfo == null) {
            return;
        }
        Intent intent = new Intent(this, LineCreatorActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(LineCreatorActivity.EXTRA_SELECTED_STORE, mStoreInfo);
        startActivity(intent);
        finish();
    }

    /**
     * Shares the store's page with its picture; the snapshot rows share a cut of the screen and
     * the report row opens the error report.
     */
    private void share(View v) {
        if (mStoreInfo == null) {
            return;
        }
        final ShareInfo shareInfo = new ShareInfo();
        shareInfo.setId(mStoreId);
        shareInfo.setTitle(getShowName());
        if (!TextUtils.isEmpty(mStoreInfo.getDescription())) {
            shareInfo.setContent(mStoreInfo.getDescription());
        } else {
            shareInfo.setContent(getString(R.string.good_place));
        }
        String pic = mStoreInfo.getHeadpic();
        if (!TextUtils.isEmpty(pic)) {
            shareInfo.setImgUrl(pic);
            // The picture shown on the screen is in the image cache; a copy of it goes with the
            // share.
            File des = ImageUrlUtil.getPicPath(pic, this);
            if (des != null && FrescoUtils.copyCacheFile(ImageUrlUtil.convertImageUrl(pic, null, 0, 0), des)) {
                shareInfo.setLocalImgUrl(des.getAbsolutePath());
            }
        }
        shareInfo.setUrl(ApiService.getShareUrl(this, SHARE_TYPE_STORE, mStoreId));
        shareInfo.addFlags(SHARE_FLAGS);
        ShareUtil.showDynamicShareDialog(this, shareInfo, new ShareUtil.ShareCallback() {
            @Override
            public void afterShare(int platform) {
                ShareUtil.setShareSuccessUmengEvent(StoreDetailActivity.this, platform, shareInfo);
            }
        }, null, new ShareUtil.ShareAction() {
            @Override
            public void onAction(ShareInfo info, int flag, Dialog dialog, View content) {
                if (16 == flag || 32 == flag) {
                    Bitmap cut = cutScreen();
                    if (cut == null) {
                        return;
                    }
                    if (16 == flag) {
                        ShareUtil.shareWXFriendsSnap(StoreDetailActivity.this, info, cut, dialog);
                    } else {
                        ShareUtil.shareWXPengyouquanSnap(StoreDetailActivity.this, info, dialog);
                    }
                } else if (2048 == flag) {
                    dialog.dismiss();
                    Intent intent = new Intent(StoreDetailActivity.this, StoreReportErrorActivity.class);
                    intent.putExtra(StoreReportErrorActivity.STORE_ID, mStoreId);
                    startActivity(intent);
                }
            }
        }, false);
    }

    /**
     * Draws the list as it shows now on white and saves it as SHARE_CUT_IMG_PATH. Null when it
     * cannot be saved.
     */
    private Bitmap cutScreen() {
        if (mList.getWidth() <= 0 || mList.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(mList.getWidth(), mList.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        mList.draw(canvas);
        if (!BitmapUtil.saveBitmap(bitmap, new File(SHARE_CUT_IMG_PATH))) {
            showLongToast(R.string.share_fail);
            return null;
        }
        return bitmap;
    }

    /**
     * The English name when the store has one, else its name, else the name it was opened with.
     */
    private String getShowName() {
        if (mStoreInfo != null) {
            if (!TextUtils.isEmpty(mStoreInfo.getStoreEnglishName())) {
                return mStoreInfo.getStoreEnglishName();
            }
            if (!TextUtils.isEmpty(mStoreInfo.getStoreName())) {
                return mStoreInfo.getStoreName();
            }
        }
        return mStoreName;
    }

    private void setCollectIcon() {
        mCollect.setImageResource(mIsFav == 1 ? R.drawable.collection_c : R.drawable.collection);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == RESULT_OK) {
            mPresenter.getInfo(mStoreId, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            mAdapter.onDestory();
        }
    }

    // ----- StoreDetailContract.View

    @Override
    public void setPresenter(StoreDetailContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showLoading(boolean isShow) {
        if (isShow) {
            showLoadDialog();
        } else {
            dismissLoadDialog();
        }
    }

    @Override
    public void showError(String msg) {
        // A failed request can be asked for again.
        mCommonRequesting = false;
        mYouzanRequesting = false;
        if (msg != null && msg.trim().length() > 0) {
            showLongToast(msg);
        }
    }

    /**
     * The store has loaded. The first time, its sections are built and their lists asked for; a
     * later load (after a login) only renews the collected state.
     */
    @Override
    public void setContent(StoreInfoEntity info) {
        if (info == null) {
            return;
        }
        boolean firstLoad = mStoreInfo == null;
        mStoreInfo = info;
        mIsFav = info.getIsFav() == 0 ? 0 : 1;
        setCollectIcon();
        mTitle.setText(getShowName());
        if (!firstLoad) {
            return;
        }
        // The binders exist only after setData, and the list setters below need them.
        mAdapter.setData(info);
        mAdapter.notifyDataSetChanged();
        mYouzanPage = 0;
        mYouzanRequesting = true;
        mPresenter.getYouzanList(mStoreId, YOUZAN_ROWS, mYouzanPage + 1);
        mPresenter.getCommentLists(mStoreId, info.getCity(), TYPE_HANDPICKED, SHOW_COMMENTS, 1, COMMENT_LIMIT);
        loadCommonComments(1);
        mPresenter.getActivityListCollections("", "", "", 1, ACTIVITY_LIMIT, "", mStoreId);
    }

    @Override
    public void setSignResult(SignInfoEntity result) {
        if (result == null) {
            return;
        }
        if (result.getCode() == 200) {
            int points = result.getPoints();
            if (points > 0) {
                showLongToast(getString(R.string.store_sign_points, points));
            } else {
                showLongToast(R.string.store_sign_success);
            }
        } else {
            showError(result.getMessage());
        }
    }

    @Override
    public void setCreateFollowResult(Object result) {
        mIsFav = 1;
        setCollectIcon();
    }

    @Override
    public void setDeleteFollowResult(BaseResponse result) {
        mIsFav = 0;
        setCollectIcon();
    }

    /**
     * A new list replaces the kept one. Null (the binder's show-all toggle) shows the kept list
     * again, with isMore as the show-all state.
     */
    @Override
    public void setHandpickedComments(CommentListEntity comments, boolean isMore) {
        if (comments != null) {
            mHandpickedList = comments.getList();
        }
        mAdapter.setHandpickedComments(mHandpickedList, isMore);
    }

    @Override
    public void setCommonComments(CommentListEntity comments) {
        mCommonRequesting = false;
        if (comments == null) {
            return;
        }
        mCommonIsLast = comments.getLast();
        mCommonPage++;
        mAdapter.setCommonComments(comments.getList());
    }

    @Override
    public void setActivityList(ActivitySubListEntity activityList) {
        mAdapter.setActivities(activityList == null ? null : activityList.getActivityDetialEntityList());
    }

    /**
     * A comment's type changed: the hand-picked list is asked for again (the adapter replaces
     * it; the common list only grows page by page).
     */
    @Override
    public void setChangeCommentType(Object result) {
        if (mStoreInfo == null) {
            return;
        }
        mPresenter.getCommentLists(mStoreId, mStoreInfo.getCity(), TYPE_HANDPICKED, SHOW_COMMENTS, 1, COMMENT_LIMIT);
    }

    /**
     * The first page starts the product strip, later pages extend it.
     */
    @Override
    public void setYouzanList(YouzanProductListEntity list) {
        mYouzanRequesting = false;
        if (list == null) {
            return;
        }
        mYouzanTotalPage = list.getTotalPage();
        mYouzanPage++;
        mAdapter.setProducts(list.getRows(), mYouzanPage > 1);
    }
}
