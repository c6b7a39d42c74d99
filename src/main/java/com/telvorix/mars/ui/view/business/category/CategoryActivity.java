/*
 * Shows the full category list, either for browsing or, when started with the map flag set to 1,
 * for picking one category whose name and id go back to the caller. The intent extras are read
 * first, the adapter is built with them, and only then is the presenter created, which hands
 * itself back through setPresenter. The list is requested again on every onResume, and pause and
 * destroy are forwarded to the presenter.
 */
package com.telvorix.mars.ui.view.business.category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.category.CategoryInfoEntity;
import com.telvorix.mars.ui.view.base.BaseActivity;

import java.util.List;

public class CategoryActivity extends BaseActivity implements CategoryContract.CategoryView {

    /**
     * These are intent keys. The map flag and tag id come in, and the tag id and tag name are also
     * the keys of the result returned in pick mode.
     */
    public static final String EXTRA_STRING_MAP = "extra_string_map";
    public static final String EXTRA_STRING_TAG_ID = "select_tag_id";
    public static final String EXTRA_STRING_TAG_NAME = "select_tag_name";

    private static final int GET_MAP = 0;
    private RecyclerView mRecyclerView;
    private CategoryListAdapter mCateAdapter;
    private CategoryContract.CatePresenter mPresenter;
    private int mGetMap = 0;
    private String mTagId;

    /**
     * Passing 1 as getmap puts the list in pick mode, where tagId marks the already selected row.
     */
    public static Intent getStartUpIntent(@Nullable Context me, @Nullable int getmap ,@Nullable String tagId) {
        Intent startUp = new Intent(me, CategoryActivity.class);
        startUp.putExtra(EXTRA_STRING_MAP, getmap);
        startUp.putExtra(EXTRA_STRING_TAG_ID, tagId);
        return startUp;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        Intent data = getIntent();
        if (data != null) {
            // Without the extra the flag defaults to 0, which is browse mode.
            mGetMap = data.getIntExtra(EXTRA_STRING_MAP,0);
            mTagId = data.getStringExtra(EXTRA_STRING_TAG_ID);

        }
        initTitle();
        initView();
        // Created after initView, so the adapter exists and mPresenter is set before onResume
        // requests data.
        new CategoryPresenter(this);
    }

    private void initTitle() {
        TextView mTitleName = (TextView) findViewById(R.id.text_title);
        ImageView mBack = (ImageView) findViewById(R.id.action_back);
        mTitleName.setText(R.string.all_category);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitNoAnim();
            }
        });
    }


    @Override
    public void showError(String msg) {

    }

    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void setContent(List<CategoryInfoEntity> ctegoryBeen) {
        // Null results are ignored. The adapter merges new items rather than replacing them, so
        // repeated loads from onResume do not duplicate rows already present.
        if (ctegoryBeen != null) {
            mCateAdapter.setContent(ctegoryBeen);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.getCategoryList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
    }

    private void initView() {
        // The null check makes this setup run once per activity instance.
        if (mRecyclerView == null) {
            mRecyclerView = (RecyclerView) findViewById(R.id.rec_ctegory);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mCateAdapter = new CategoryListAdapter(this);
            mCateAdapter.setGetMap(mGetMap,mTagId);
            mRecyclerView.setAdapter(mCateAdapter);
        }
    }

    @Override
    public void setPresenter(CategoryContract.CatePresenter presenter) {
        mPresenter = presenter;
    }
}
