/*
 * Shows the product list as a two-column grid with pull-to-refresh, loading 20 items per page
 * through ProductsPresenter. onCreate builds the presenter, wires the views and asks for page 1.
 * Pulling up asks for the next page until the last one has been reached. setProducts, called back
 * by the presenter, updates the last-page flag and hands the page to the adapter as a replacement
 * or an append. It also switches between the grid and an empty-state layout; errors appear as a
 * long toast, and the other view callbacks do nothing here.
 */
package com.telvorix.mars.ui.view.business.product;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.ConditionListEntity;
import com.telvorix.mars.data.model.order.ProductEntity;
import com.telvorix.mars.data.model.order.ProductListEntity;
import com.telvorix.mars.data.model.order.YouzanProductDetailEntity;
import com.telvorix.mars.data.model.order.YouzanProductListEntity;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.List;

public class SelfProductMainActivity extends BaseActivity implements ProductsContract.ProductsView {
    private ProductsContract.ProductsPresenter mPresenter;
    /**
     * Pages start at 1; page 1 replaces the adapter's list, and later pages append to it.
     */
    private int mPage = 1;
    /**
     * Set from each response; once true, pulling up no longer requests pages.
     */
    private boolean mIsLast;
    private PullToRefreshRecyclerView mProductList;
    private SelfProductListAdapter mAdapter;
    private LinearLayout mNoThing;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter registers itself through setPresenter while it is being built, so
        // mPresenter ends up assigned twice with the same object.
        mPresenter = new ProductsPresenter(this);
        setContentView(R.layout.product_list_layout);
        mProductList = (PullToRefreshRecyclerView) findViewById(R.id.product_base_list);
        TextView mFunction = (TextView)findViewById(R.id.text_title);
        mNoThing = (LinearLayout) findViewById(R.id.nothing);
        mFunction.setText(R.string.home_goods_lable);
        ImageView mBack = (ImageView) findViewById(R.id.action_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAdapter = new SelfProductListAdapter(this);
        // Two cells per row.
        mProductList.getRecyclerView().setLayoutManager(new GridLayoutManager(this, 2));
        mProductList.setAdapter(mAdapter);
        mProductList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pulling down only ends the refresh animation; it does not reload data.
                mProductList.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                if (!mIsLast) {
                    // The page is advanced before the request, so mPage already names the page
                    // being loaded when setProducts checks for page 1.
                    mPage++;
                    mPresenter.getGoodList(mPage, 20);
                }
                // The refresh ends at once whether or not a request was made; setProducts also
                // ends it when data arrives.
                mProductList.onRefreshComplete();
            }
        });
        mPresenter.getGoodList(mPage, 20);
    }

    @Override
    public void setContent(List<ProductEntity> productEntities) {

    }

    @Override
    public void setProducts(ProductListEntity products) {
        // Called even for a null result, so the pull indicator stops in that case too.
        mProductList.onRefreshComplete();
        if (products != null) {
            final List<ProductEntity> productEntities = products.getGoodsList();
            // This is the last page only when both numbers are non-zero and equal. Page 3 of 3
            // gives true, page 2 of 3 gives false, and 0 of 0 gives false, so a response without
            // paging data keeps pull-up enabled.
            mIsLast = (products.getPage() != 0 && products.getPageTotal()!= 0) &&
                    (products.getPage() == products.getPageTotal());
            mAdapter.setProducts(productEntities, mPage == 1 ? true : false);

            // The empty layout is chosen from the adapter's total, not from this page, so an empty
            // later page keeps the earlier items showing.
            if (mAdapter.getItemCount() > 0) {
                mNoThing.setVisibility(View.GONE);
                mProductList.setVisibility(View.VISIBLE);
            } else {
                mNoThing.setVisibility(View.VISIBLE);
                mProductList.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setYouzanList(YouzanProductListEntity list) {

    }

    @Override
    public void setSelectRest(List<ConditionListEntity.ConditionEntity> list) {

    }

    @Override
    public void setBizRest(ConditionListEntity list) {

    }

    @Override
    public void setYouzanDetail(YouzanProductDetailEntity detail) {

    }

    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void showError(String msg) {
        showLongToast(msg);
    }

    @Override
    public void setPresenter(ProductsContract.ProductsPresenter presenter) {
        mPresenter = presenter;
    }
}
