/*
 * Store search page fragment that acts as the view for SearchPresenter. It switches between three
 * panels in one inflated layout: a keyword match list, an input area with recommended stores, and
 * a pull-to-refresh result list. The presenter is created in onCreate and reaches the fragment
 * through setPresenter. Its results come back through setKeyMatchContent, setRecommendList and
 * setContent, each of which parses the entity and shows its own panel while hiding others. Paging
 * state is kept from each result page, pulling up asks the hosting NewSearchActivity to search
 * again, and recommended stores are written to the database and open a detail screen when tapped.
 */
package com.telvorix.mars.ui.view.business.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.model.system.SearchIndexInfoEntity;
import com.telvorix.mars.data.model.system.SearchKeyMatchInfoEntity;
import com.telvorix.mars.data.model.system.SearchRecommendInfoEntity;
import com.telvorix.mars.ui.view.business.main.StoreDetailActivity;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.telvorix.mars.utils.greendao.SearchRecommendDbHelper;
import com.telvorix.mars.utils.greendao.SearchRecommendEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索门店页
 */
public class SearchStoreFragment extends SearchBaseFragment implements SearchContract.View {

    /**
     * Null until the first result page arrives, because setSearchResult looks it up and wires it
     * lazily. showError and setContent check for null for that reason.
     */
    private PullToRefreshRecyclerView mResultList;

    private ListView mRecommendListview;

    private KeyMatchAdapter mAdapter;

    private SearchStoreAdapter mResultAdapter;

    /**
     * Holds the non-null recommended stores in the same order as the labels in mAdapter, so a
     * tapped position maps straight to a store.
     */
    private List<StoreInfoEntity> mRecommendStores;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every panel lookup goes through mContentView, so the other methods work only after this
        // has run.
        mContentView = inflater.inflate(R.layout.fragment_search_base, container, false);

        return mContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        initViews();
    }

    /**
     * Shows the recommend tag, labels it with the hot-store text and sets its place icon.
     */
    private void initViews() {
        ((TextView)mContentView.findViewById(R.id.recommend_tag)).setVisibility(View.VISIBLE);
        ((TextView) mContentView.findViewById(R.id.recommend_tag)).setText(R.string.hot_store);
        ((ImageView)mContentView.findViewById(R.id.recommend_tag_img)).setImageDrawable(getResources().getDrawable(R.drawable.search_place));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The return value is not kept, because the presenter's constructor calls
        // setPresenter(this), which stores it in mPresenter.
        new SearchPresenter(this);
    }

    @Override
    public void showError(String errMsg) {
        // Empty or whitespace-only messages show no toast. A running refresh is still ended, so
        // the pull indicator stops on errors too.
        if (errMsg!=null && errMsg.trim().length()>0) {
            showLongToast(errMsg);
        }
        if (mResultList!=null){
            mResultList.onRefreshComplete();
        }
    }

    @Override
    public void showLoading(boolean isShow) {
    }

    @Override
    public void setContent(SearchIndexInfoEntity result) {
        if (mResultAdapter == null) {
            mResultAdapter = new SearchStoreAdapter(getActivity());
        }

        // The create-store entry is flagged before setSearchResult, whose notifyDataSetChanged
        // then includes it. The flag is set even when result is null.
        mResultAdapter.setmShowCreateEntry(true);

        if (result!=null) {
            // The entity is parsed before its page, last flag and stores are read.
            result.parseSearchData();
            mPage = result.getPage();
            // onPullUpToRefresh checks mLast to stop asking for more pages.
            mLast = result.getLast();
            boolean showRecommend = false;
            // The header is shown only on page 1 with at least one store and source type 1. Any
            // other page or source passes false.
            if (1 == result.getPage() && result.getStores() != null && result.getStores().size() > 0) {
                if (1 == result.getSourceType()) {
                    showRecommend = true;
                }
            }
            // Page 1 clears the list and later pages are appended. Example: page 1 with 10 stores
            // shows 10 rows, and page 2 with 10 more gives 20.
            setSearchResult(result.getStores(), showRecommend, 1 != result.getPage()?false:true);
        }

        if (mResultList!=null) {
            mResultList.onRefreshComplete();
        }
    }

    private void setSearchResult(final List<StoreInfoEntity> stores,boolean showRecommend,boolean needClear) {
        loadSearchHistory(false);
        // The result list becomes the only visible panel of the three.
        mContentView.findViewById(R.id.keymatch_list).setVisibility(View.GONE);
        mContentView.findViewById(R.id.search_input_layout).setVisibility(View.GONE);
        mContentView.findViewById(R.id.search_store_list).setVisibility(View.VISIBLE);

        if (mResultAdapter == null) {
            mResultAdapter = new SearchStoreAdapter(getActivity());
        }

        // The list is wired once; later calls only pass data to the adapter.
        if (mResultList == null) {
            mResultList = (PullToRefreshRecyclerView) mContentView.findViewById(R.id.search_store_list);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mResultList.setLayoutManager(linearLayoutManager);
            mResultList.setAdapter(mResultAdapter);
            mResultList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                    // Pulling down reloads nothing; it just ends the refresh.
                    mResultList.onRefreshComplete();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

                    // Otherwise, if the host is a NewSearchActivity, it is asked to search again
                    // with checkNeedSearch(true). The refresh ends later, when setContent or
                    // showError calls onRefreshComplete.
                    if (mLast == 1) { // 服务端数据全部加载完成
                        mResultList.onRefreshComplete();
                    } else {
                       if (getActivity() instanceof NewSearchActivity) {
                           ((NewSearchActivity)getActivity()).checkNeedSearch(true);
                       }
                    }
                }
            });
        }

        mResultAdapter.setSearchResult(stores, showRecommend, needClear);
    }

    @Override
    public void setPresenter(@NonNull SearchContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * 匹配关键词
     *
     * @param keyword
     */
    @Override
    public void setKeyMatchContent(SearchKeyMatchInfoEntity keyword) {
        // A null result leaves all panels unchanged.
        if (keyword != null) {
            keyword.parseSearchData();
            setKeyMatchData(keyword.getStores());
        }
    }

    /**
     * 推荐搜索关键词
     *
     * @param keyword
     */
    @Override
    public void setRecommendList(SearchRecommendInfoEntity keyword) {
        if (keyword != null) {
            keyword.parseSearchData();
            setRecommendData(keyword.getStores());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 匹配搜索关键词
     *
     * @param stores
     */
    private void setKeyMatchData(List<SearchKeyMatchInfoEntity.KeyMatchStore> stores) {
        // The match list and its adapter are set up on the first call only. A non-null
        // mKeyMatchList means this setup has already run.
        if (mKeyMatchList == null) {
            mKeyMatchList = (ListView) mContentView.findViewById(R.id.keymatch_list);
            mKeyMatchAdapter = new KeyMatchAdapter(getActivity(), true);
            mKeyMatchList.setAdapter(mKeyMatchAdapter);
            mKeyMatchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tapping a match starts a search with that word, then tells mOnTagFlowClick
                    // if one is set.
                    startSearch(mKeyMatchAdapter.getItem(position),false);

                    if (mOnTagFlowClick != null) {
                        mOnTagFlowClick.onClick(view, mKeyMatchAdapter.getItem(position));
                    }
                }
            });
        }

        // With matches, the input and result panels are hidden. Null items are skipped, so keys
        // can be shorter than stores.
        if (stores != null && stores.size() > 0) {
            mContentView.findViewById(R.id.search_input_layout).setVisibility(View.GONE);
            mContentView.findViewById(R.id.search_store_list).setVisibility(View.GONE);

            mKeyMatchList.setVisibility(View.VISIBLE);

            ArrayList<String> keys = new ArrayList<>();
            for (SearchKeyMatchInfoEntity.KeyMatchStore item : stores) {
                if (item != null) {
                    keys.add(item.getName());
                }
            }

            mKeyMatchAdapter.setKeys(keys);
        } else {
            // With no matches, only the input panel is hidden. The match list stays visible with
            // its keys cleared, and the result list keeps its visibility.
            mContentView.findViewById(R.id.search_input_layout).setVisibility(View.GONE);

            mKeyMatchList.setVisibility(View.VISIBLE);
            mKeyMatchAdapter.clearKeys();
        }
    }

    /**
     * 推荐搜索词
     *
     * @param stores
     */
    private void setRecommendData(final List<StoreInfoEntity> stores) {
        if (stores != null && stores.size() > 0) {
            // Stores are saved to the database before the panels change.
            saveRecommendData(stores);

            mContentView.findViewById(R.id.keymatch_list).setVisibility(View.GONE);
            mContentView.findViewById(R.id.search_input_layout).setVisibility(View.VISIBLE);
            mContentView.findViewById(R.id.search_store_list).setVisibility(View.GONE);
            mContentView.findViewById(R.id.recommend_flow).setVisibility(View.VISIBLE);
            mContentView.findViewById(R.id.recommend_title_rl).setVisibility(View.VISIBLE);

            // The list view is looked up on each call, but the adapter and click listener are
            // attached only the first time, while mAdapter is null.
            mRecommendListview = (ListView) mContentView.findViewById(R.id.recommend_flow);

            if (mAdapter == null) {
                mAdapter = new KeyMatchAdapter(getActivity(), true);
                mRecommendListview.setAdapter(mAdapter);
                mRecommendListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The stores are read from mRecommendStores at click time, so a tap uses
                        // the latest recommendations rather than the list from the first call.
                        List<StoreInfoEntity> stores = mRecommendStores;
                        // An out-of-range position opens nothing, but cancelPopWindow runs in
                        // either case.
                        if (position>=0 && position<stores.size()){
                            String storeId = String.valueOf(stores.get(position).getId());
                            // The store name is used unless it is exactly empty, in which case the
                            // English name is passed instead. A null or blank name is passed as
                            // is.
                            String storeName = "".equals(stores.get(position).getStoreName())?stores.get(position).getStoreEnglishName():stores.get(position).getStoreName();
                            Intent storeDetailIntent = StoreDetailActivity.getStartUpIntent(getActivity(), storeId, storeName);
                            getActivity().startActivity(storeDetailIntent);
                        }
                        cancelPopWindow();
                    }
                });
            }

            ArrayList<String> keys = new ArrayList<>();
            // keys and shown skip the same null items, so their indexes line up. Example: stores
            // [A, null, B] give two labels and shown [A, B], so tapping position 1 opens B.
            ArrayList<StoreInfoEntity> shown = new ArrayList<>();
            for (StoreInfoEntity item : stores) {
                if (item != null) {
                    // Labels prefer the English name and fall back to the store name only when the
                    // English name is exactly empty. This is the reverse of the preference used
                    // when opening a store.
                    keys.add("".equals(item.getStoreEnglishName())?item.getStoreName():item.getStoreEnglishName());
                    shown.add(item);
                }
            }

            mRecommendStores = shown;
            mAdapter.setKeys(keys);
            // The list height is recomputed after the new labels are set, so it fits the new row
            // count.
            setListViewHeightBasedOnChildren(mRecommendListview);
        } else {
            // With no recommendations, only the recommendation list and its title are hidden. The
            // other panels keep their state and nothing is saved.
            mContentView.findViewById(R.id.recommend_flow).setVisibility(View.GONE);
            mContentView.findViewById(R.id.recommend_title_rl).setVisibility(View.GONE);
        }
    }

    /**
     * 商座推荐词入DB
     *
     * @param stores
     */
    private void saveRecommendData(List<StoreInfoEntity> stores) {
        // Each non-null store becomes one row holding the current mSearchType, mCityID and the
        // store id. The whole batch goes to insertOrReplace in one call.
        if (stores != null && stores.size() > 0) {
            List<SearchRecommendEntity> saves = new ArrayList<>();
            SearchRecommendEntity save ;
            for (StoreInfoEntity item : stores) {
                if (item == null) {
                    continue;
                }
                save = new SearchRecommendEntity();
                String storeName = item.getStoreEnglishName();
                // Here a null or blank English name falls back to the store name, a wider check
                // than the exactly-empty test used for labels.
                if (storeName==null || storeName.trim().length()==0) {
                    storeName = item.getStoreName();
                }
                save.setType(mSearchType);
                save.setContent(storeName);
                save.setCityId(mCityID);
                save.setId(item.getId());
                saves.add(save);
            }

            SearchRecommendDbHelper.INSTANCE.insertOrReplace(saves);
        }
    }

    @Override
    public void clearContent() {
        // Only the result list is cleared; the match and recommendation panels are left as they
        // are.
        if (mResultAdapter!=null) {
            mResultAdapter.clearContent();
        }
    }
}
