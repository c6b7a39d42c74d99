/*
 * Shared base for the search tabs. It shows a locally stored history list and recommendation list,
 * asks a presenter for recommendations, key matches and paged results, and records each non-blank
 * search in history. The host first calls setSearchType and setCityID; creating the view then
 * loads both lists and requests recommendations. Afterwards setSearchContent is called as text
 * changes, and startSearch when a search runs or a list row is clicked; blank text in either
 * returns the tab to its history and recommendations. Rx subscriptions are collected and all
 * cancelled in onDestroy.
 */
package com.telvorix.mars.ui.view.business.search;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.base.BaseFragment;
import com.telvorix.mars.utils.greendao.SearchHistoryDbHelper;
import com.telvorix.mars.utils.greendao.SearchHistoryEntity;
import com.telvorix.mars.utils.greendao.SearchRecommendDbHelper;
import com.telvorix.mars.utils.greendao.SearchRecommendEntity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class SearchBaseFragment extends BaseFragment{

    /**
     * Last text passed to startSearch or setSearchContent, blanks included.
     */
    protected String mSearchString;
    /**
     * Numeric search type. It keys both history and recommendations in the database and is sent
     * with every presenter call. It is 0 until setSearchType runs.
     */
    protected int mSearchType;
    protected String mCityID;
    protected NewSearchActivity.OnTagFlowClick mOnTagFlowClick;
    protected SearchContract.Presenter mPresenter;
    //搜索结果当前页
    protected int mPage = 1;
    protected int mLast = 0;
    protected KeyMatchAdapter mKeyMatchAdapter;
    protected ListView mKeyMatchList;
    private KeyMatchAdapter mRecommendAdapter;
    private ListView mRecommendListview;
    private ListView mHistoryListview;
    private KeyMatchAdapter mHistoryListAdapter;
    /**
     * Created on the first addSubscription call, and stays null if nothing is ever added.
     */
    private CompositeSubscription mCompositeSubscription;

    public void setOnTagFlowClick(NewSearchActivity.OnTagFlowClick mOnTagFlowClick) {
        this.mOnTagFlowClick = mOnTagFlowClick;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both loads read mSearchType and mCityID, and the next call dereferences mPresenter, so
        // all three must be set before the view is created.
        loadSearchHistory(true);//是否显示历史搜索记录
        loadRecommendHistory(true);//是否显示推荐搜索记录
        mPresenter.searchRecommendList(mCityID, mSearchType,   5); //请求推荐值
        mContentView.findViewById(R.id.search_input_layout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so views inside the input layout
                // still receive it; on finger-up the popup is hidden as well.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //不触摸popWindow界面时隐藏popWindow
                    cancelPopWindow();
                }
                return false;
            }
        });
    }

    protected void setSearchType(int type) {
        this.mSearchType = type;
    }

    protected void setCityID(String cityID) {
        this.mCityID = cityID;
    }

    protected void startSearch(String search, boolean isRequestNextPage){
        mSearchString = search;
        // Blank means null, empty or whitespace only, e.g. "  ". The history entry stores the text
        // untrimmed.
        if(search != null && search.trim().length() > 0){
            // p is a local copy. With mPage 3, a next-page request asks for page 4 and a new
            // search asks for page 1, with 20 results per page; mPage itself is not written here.
            int p = mPage;
            if(isRequestNextPage){
                p++;
            }else{
                p = 1;
            }
            mPresenter.searchIndex(mSearchString, mCityID, mSearchType, p, 20);
            //插入到历史记录中
            SearchHistoryDbHelper.INSTANCE.insertOrReplace(search, mCityID, mSearchType);
        }else{
            mPresenter.searchRecommendList(mCityID, mSearchType,   5);
            //展示历史搜索的
            loadSearchHistory(true);
        }

        // The popup is hidden only when the host is a NewSearchActivity; any other host skips this
        // step.
        if(getActivity() instanceof NewSearchActivity){
            NewSearchActivity searchActivity = (NewSearchActivity) getActivity();
            searchActivity.hidePopupWindow();
        }
    }

    public void setSearchContent(String search){
        mSearchString = search;
        if(search != null && search.trim().length() > 0){
            // Only the type-2 tab asks for key matches while text changes; every other type waits
            // for startSearch.
            if(mSearchType == 2){
                mPresenter.searchKeyMatch(mSearchString, mCityID, mSearchType);
            }
        }else{
            mPresenter.searchRecommendList(mCityID, mSearchType,   5);
            //展示历史搜索的
            loadSearchHistory(true);
        }
    }

    /**
     * 搜索历史列表
     */
    protected void loadSearchHistory(boolean isShow){
        // true reloads from the database. false only hides the section, which is how the delete
        // handler clears it after wiping the rows.
        if(isShow){
            List<SearchHistoryEntity> historyList = SearchHistoryDbHelper.INSTANCE.getAllSearchHistory(mSearchType);
            if(historyList == null || historyList.size() <= 0){
                mContentView.findViewById(R.id.history_tag).setVisibility(View.GONE);
                mContentView.findViewById(R.id.history_flow).setVisibility(View.GONE);
            }else{
                mContentView.findViewById(R.id.history_tag).setVisibility(View.VISIBLE);
                mContentView.findViewById(R.id.history_flow).setVisibility(View.VISIBLE);
                // The listener is set again on every reload. setOnClickListener replaces the
                // previous one, so only one listener is ever attached.
                mContentView.findViewById(R.id.delete_history).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SearchHistoryDbHelper.INSTANCE.deleteAll(mSearchType);
                        //刷新列表
                        loadSearchHistory(false);
                    }
                });

                // The ListView and its adapter are wired once, on the first reload that finds
                // history; later reloads only replace the keys.
                if(mHistoryListview == null){
                    mHistoryListview = (ListView) mContentView.findViewById(R.id.history_flow);
                    mHistoryListAdapter = new KeyMatchAdapter(getActivity(),false);
                    mHistoryListview.setAdapter(mHistoryListAdapter);
                    mHistoryListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // A history row reruns that search from page 1, then passes the view
                            // and key to mOnTagFlowClick if one was set.
                            String history = mHistoryListAdapter.getItem(position);
                            startSearch(history,false);
                            if(mOnTagFlowClick != null){
                                mOnTagFlowClick.onClick(view,history);
                            }
                            cancelPopWindow();
                        }
                    });
                }

                ArrayList<String> keys = new ArrayList<String>();
                // Null entries are skipped, so keys can end up shorter than historyList.
                for(SearchHistoryEntity item:historyList){
                    if(item != null){
                        keys.add(item.getContent());
                    }
                }
                mHistoryListAdapter.setKeys(keys);
                setListViewHeightBasedOnChildren(mHistoryListview);
            }
        }else{//不需要展示历史搜索记录
            mContentView.findViewById(R.id.history_tag).setVisibility(View.GONE);
            mContentView.findViewById(R.id.history_flow).setVisibility(View.GONE);
        }

    }

    //取消popWindow
    public void cancelPopWindow(){
        if(getActivity() instanceof NewSearchActivity){
            NewSearchActivity searchActivity = (NewSearchActivity) getActivity();
            searchActivity.hidePopupWindow();
        }
    }

    /**
     * 搜索推荐列表
     */
    protected void loadRecommendHistory(boolean isShow){
        if(isShow){
            List<SearchRecommendEntity> stores = SearchRecommendDbHelper.INSTANCE.getSearchRecommendByType(mCityID,mSearchType);
            // With no recommendations, the key-match list and recommendation section are hidden,
            // but the results list and input layout keep their current visibility.
            if(stores == null || stores.size() <= 0){
                mContentView.findViewById(R.id.keymatch_list).setVisibility(View.GONE);
                mContentView.findViewById(R.id.recommend_flow).setVisibility(View.GONE);
                mContentView.findViewById(R.id.recommend_tag).setVisibility(View.GONE);
            }else{
                // With recommendations present, the tab switches back from results: the key-match
                // and results lists are hidden, and the input layout with the recommendation list
                // is shown.
                mContentView.findViewById(R.id.keymatch_list).setVisibility(View.GONE);
                mContentView.findViewById(R.id.search_input_layout).setVisibility(View.VISIBLE);
                mContentView.findViewById(R.id.search_store_list).setVisibility(View.GONE);
                mContentView.findViewById(R.id.recommend_flow).setVisibility(View.VISIBLE);
                mContentView.findViewById(R.id.recommend_tag).setVisibility(View.VISIBLE);
                if(mRecommendListview == null){
                    mRecommendListview = (ListView) mContentView.findViewById(R.id.recommend_flow);
                    mRecommendAdapter = new KeyMatchAdapter(getActivity(),true);
                    mRecommendListview.setAdapter(mRecommendAdapter);
                    mRecommendListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            String recommend = mRecommendAdapter.getItem(position);
                            // Unlike a history row, a recommendation row does not call
                            // mOnTagFlowClick.
                            startSearch(recommend,false);
                            cancelPopWindow();
                        }
                    });
                }

                ArrayList<String> keys = new ArrayList<String>();
                for(SearchRecommendEntity item:stores){
                    if(item != null){
                        keys.add(item.getContent());
                    }
                }
                mRecommendAdapter.setKeys(keys);
                setListViewHeightBasedOnChildren(mRecommendListview);
            }
        }else {
            mContentView.findViewById(R.id.keymatch_list).setVisibility(View.GONE);
            mContentView.findViewById(R.id.recommend_flow).setVisibility(View.GONE);
            mContentView.findViewById(R.id.recommend_tag).setVisibility(View.GONE);
        }
    }

    public void addSubscription(Subscription subscription) {
        // Because the composite is reused, a subscription added after onDestroy goes into an
        // already unsubscribed composite, which in RxJava 1 unsubscribes it at once.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }

    /**
     * Sizes a ListView to its full content, so it shows every row instead of scrolling by itself.
     * Each row is built by the adapter and measured with both specs 0, i.e.
     * MeasureSpec.UNSPECIFIED, so the row's natural height is used and the list width does not
     * limit it.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            // listAdapter.getView(i, null, listView)返回对应位置的视图,
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View的宽高
            listItem.measure(0, 0);
            // 计算所有子项的高度
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds the dividers between the rows: 3 rows of 40 px with a 1 px divider give 120 + 1 × 2
        // = 122 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
}
