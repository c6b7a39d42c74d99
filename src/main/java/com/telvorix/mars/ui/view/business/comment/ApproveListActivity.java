/*
 * Shows, in a vertical list, the users who approved one comment, and loads more pages as the user
 * scrolls to the end. onCreate builds the presenter, which hands itself back through setPresenter,
 * then sets up the views, reads the comment id and asks for the first page. Results arrive through
 * setContent or showError. Both clear mLoading so the scroll listener may ask again, and only a
 * non-empty page advances mPage and is appended to the adapter.
 */
package com.telvorix.mars.ui.view.business.comment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.comment.CommentApproveListEntity;
import com.telvorix.mars.ui.view.base.BaseActivity;

/**
 * Class   ： 查看赞列表页面
 */
public class ApproveListActivity extends BaseActivity implements ApproveListContract.ApproveListView {

    private ImageView mActionBack;//返回按钮
    private TextView mTextTitle;//标题
    private ImageView mIvTitleFunction;
    private TextView mTitleFunction;


    /**
     * Position of the last visible row, refreshed on every scroll so the idle check can compare it
     * with the adapter's item count.
     */
    private int mLastVisibleItem;
    /**********列表指示器************/
    LinearLayoutManager mLinearLayoutManager;
    /**********列表控件**********/
    private RecyclerView mContentView;
    /**********列表Adapter****************/
    private ApproveListAdapter mAdapter;

    /**********评论的ID**********/
    private String mCommentId = "";

    /**************翻页准备***************/
    private final int FIRST_PAGE = 0;
    /**
     * Number of pages already loaded, so each request asks for mPage + 1; starting at FIRST_PAGE
     * (0) makes the first request page 1.
     */
    private int mPage = FIRST_PAGE;
    private int mLimit = 20;
    /**********是否有未返回的请求**********/
    private boolean mLoading = false;

    /**********ApproveListPresenter**********/
    private ApproveListContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve_list);
        // The presenter constructor calls setPresenter on this view, which fills mPresenter, so
        // this must run before the request at the end of onCreate.
        new ApproveListPresenter(this);
        // Created before initViews because initViews attaches it to the RecyclerView.
        mAdapter = new ApproveListAdapter(this);
        initViews();
        // Reads the id before the first request; without a "comment_id" extra the id stays empty.
        parseIntent();
        setListeners();
        // Marks a request as pending so the scroll listener cannot send a second one before this
        // first page returns.
        mLoading = true;
        mPresenter.getApproveList(mCommentId, (mPage+1), mLimit);
    }

    private void initViews(){
        mActionBack = (ImageView) findViewById(R.id.action_back);
        mTextTitle = (TextView) findViewById(R.id.text_title);
        mTextTitle.setText(getResources().getString(R.string.approve));
        mIvTitleFunction = (ImageView) findViewById(R.id.iv_title_function);
        mIvTitleFunction.setVisibility(View.GONE);
        mTitleFunction = (TextView) findViewById(R.id.title_function);
        mTitleFunction.setVisibility(View.GONE);
        mContentView = (RecyclerView) findViewById(R.id.content_view);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mContentView.setLayoutManager(mLinearLayoutManager);
        mContentView.setAdapter(mAdapter);
        mContentView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load the next page once scrolling stops with the last item visible. The same
                // page is requested again until a non-empty result advances mPage, but not while a
                // request is still pending.
                if (!mLoading && newState == RecyclerView.SCROLL_STATE_IDLE && mLastVisibleItem + 1 == mAdapter.getItemCount()) {
                    mLoading = true;
                    mPresenter.getApproveList(mCommentId, (mPage + 1), mLimit);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mLastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    private void parseIntent(){
        if(getIntent() != null) {
            if (getIntent().hasExtra("comment_id")) {
                mCommentId = getIntent().getStringExtra("comment_id");
            }
        }
    }

    private void setListeners(){
        mActionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setPresenter(ApproveListContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showLoading(boolean show) {

    }

    @Override
    public void showError(String message) {
        // mPage is unchanged on error, so the next idle scroll at the end of the list asks for the
        // same page again.
        mLoading = false;
        showLongToast(message);
    }

    @Override
    public void setContent(CommentApproveListEntity content) {
        mLoading = false;
        // A null or empty list is ignored but has still cleared mLoading; a list with items moves
        // mPage from, say, 1 to 2 and is added after the rows already shown.
        if(content != null && content.getList() != null && content.getList().size() > 0) {
            mPage = mPage + 1;
            mAdapter.setmItems(content.getList());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter unsubscribe its use case once the screen is gone.
        mPresenter.destroy();
    }

}
