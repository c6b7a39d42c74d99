/*
 * Shows business search results in one shared search layout by switching between three panes: the
 * suggestion list, the input area with recommendations, and the result list. The presenter drives
 * it through setContent, setKeyMatchContent and setRecommendList. Each of these ignores a null
 * entity, calls parseSearchData, reads the business list and then sets pane visibility. The result
 * list and the suggestion list are wired on their first data, so mContentView from onCreateView
 * must exist before any callback runs. Non-empty recommendations are also written to the
 * recommendation table with the current search type and city.
 */
package com.telvorix.mars.ui.view.business.search;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.BizListInfoEntity;
import com.telvorix.mars.data.model.system.SearchIndexInfoEntity;
import com.telvorix.mars.data.model.system.SearchKeyMatchInfoEntity;
import com.telvorix.mars.data.model.system.SearchRecommendInfoEntity;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.telvorix.mars.ui.view.widget.DividerItemDecoration;
import com.telvorix.mars.utils.greendao.SearchRecommendDbHelper;
import com.telvorix.mars.utils.greendao.SearchRecommendEntity;

import java.util.ArrayList;
import java.util.List;

public class SearchBizFragment extends SearchBaseFragment implements SearchContract.View {
    /**
     * Null until the first setSearchResult call, which uses that null to know it must find and
     * wire the list.
     */
    private PullToRefreshRecyclerView mResultList;
    private SearchBizAdapter mResultAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // the presenter registers itself with this view
        new SearchPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching and kept in mContentView, because every later pane switch and
        // lookup goes through it.
        mContentView = inflater.inflate(R.layout.fragment_search_base, container, false);
        return mContentView;
    }

    /**
     * Puts the business wording on the recommendation tag; the line fragment sets its own wording
     * on the same view.
     */
    private void initViews() {
        ((TextView) mContentView.findViewById(R.id.recommend_tag)).setText(R.string.hot_biz);
    }

    @Override
    public void showError(String msg) {
        // Null, empty or whitespace-only messages are dropped, so no blank toast appears.
        if(msg != null && msg.trim().length() > 0)
            showLongToast(msg);
    }

    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void setContent(SearchIndexInfoEntity result) {
        if (null == result)
            return;
        // Parsed before getBizs is read, the same order the key-match and recommendation callbacks
        // keep.
        result.parseSearchData();
        // A source type of 1 gives isRecommend true, and any other value gives false.
        setSearchResult(result.getBizs(), (1 == result.getSourceType() ? true : false));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has set mContentView, so the recommend tag lookup has a view to
        // search.
        initViews();
    }

    /**
     * Hides the suggestions and the input area, shows the result list, then passes the new list to
     * the adapter.
     */
    private void setSearchResult(List<BizListInfoEntity> bizs, boolean isRecommend) {
        loadSearchHistory(false);

        mContentView.findViewById(R.id.keymatch_list).setVisibility(View.GONE);
        mContentView.findViewById(R.id.search_input_layout).setVisibility(View.GONE);
        mContentView.findViewById(R.id.search_store_list).setVisibility(View.VISIBLE);

        // On the first call only, this finds the list, gives it a vertical linear layout with a
        // divider and attaches the adapter. Later calls only replace the data.
        if (null == mResultList){
            mResultList = (PullToRefreshRecyclerView) mContentView.findViewById(R.id.search_store_list);
            mResultAdapter = new SearchBizAdapter(getActivity());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mResultList.setLayoutManager(linearLayoutManager);
            DividerItemDecoration dec = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
            dec.setDividerDrawable(getResources().getDrawable(R.drawable.search_line_divider));
            mResultList.addItemDecoration(dec);
            mResultList.setAdapter(mResultAdapter);
        }

        // Runs on every call, including the first, so the adapter always holds the latest list and
        // flag.
        mResultAdapter.setSearchResult(bizs, isRecommend);
    }

    @Override
    public void setPresenter(@NonNull SearchContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setKeyMatchContent(SearchKeyMatchInfoEntity key) {
        // A null response is ignored, and the current pane stays as it is.
        if (null == key)
            return;
        key.parseSearchData();
        setKeyMatchData(key.getBizs());
    }

    @Override
    public void setRecommendList(SearchRecommendInfoEntity recommend) {
        if (null == recommend)
            return;
        recommend.parseSearchData();
        setRecommendData(recommend.getBizs());
    }

    @Override
    public void clearContent() {

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Shows suggestion names for the typed text. With no suggestions it falls back to the input
     * area.
     */
    private void setKeyMatchData(final List<SearchKeyMatchInfoEntity.KeyMatchBiz> bizs) {
        // The list, its adapter and its click listener are set up once. The listener reads the
        // adapter at click time, so it sees the current keys.
        if(null == mKeyMatchList) {
            mKeyMatchList = (ListView)mContentView.findViewById(R.id.keymatch_list);
            mKeyMatchAdapter = new KeyMatchAdapter(getActivity(), true);
            mKeyMatchList.setAdapter(mKeyMatchAdapter);
            mKeyMatchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes the name list given to the adapter, not bizs, because
                    // null entries are skipped.
                    startSearch(mKeyMatchAdapter.getItem(position), false);
                }
            });
        }

        // A null or empty list counts as no match: the input area comes back and the adapter is
        // emptied, so no old suggestions remain.
        if(bizs != null && bizs.size() > 0) {
            mContentView.findViewById(R.id.search_input_layout).setVisibility(View.GONE);
            mContentView.findViewById(R.id.search_store_list).setVisibility(View.GONE);
            mKeyMatchList.setVisibility(View.VISIBLE);

            ArrayList<String> keys = new ArrayList<>();
            for (SearchKeyMatchInfoEntity.KeyMatchBiz item : bizs) {
                // Null entries are skipped, so the key list can be shorter than bizs.
                if (item == null) {
                    continue;
                }
                keys.add(item.getName());
            }
            // For example, bizs of [A, null, B] gives the keys [A, B], so the list shows two rows.
            mKeyMatchAdapter.setKeys(keys);
        } else {
            mContentView.findViewById(R.id.search_input_layout).setVisibility(View.VISIBLE);
            mKeyMatchList.setVisibility(View.GONE);
            mKeyMatchAdapter.clearKeys();
        }
    }

    /**
     * With recommendations, this saves them, shows the input area with the recommendation flow and
     * tag, and hides both lists. With none, it hides only the flow and the tag and leaves the
     * other panes as they are.
     */
    private void setRecommendData(List<BizListInfoEntity> bizs) {
        if (bizs != null && bizs.size() > 0) {
            saveRecommendData(bizs);
            mContentView.findViewById(R.id.keymatch_list).setVisibility(View.GONE);
            mContentView.findViewById(R.id.search_input_layout).setVisibility(View.VISIBLE);
            mContentView.findViewById(R.id.search_store_list).setVisibility(View.GONE);
            mContentView.findViewById(R.id.recommend_flow).setVisibility(View.VISIBLE);
            mContentView.findViewById(R.id.recommend_tag).setVisibility(View.VISIBLE);
        } else {
            mContentView.findViewById(R.id.recommend_flow).setVisibility(View.GONE);
            mContentView.findViewById(R.id.recommend_tag).setVisibility(View.GONE);
        }
    }

    private void saveRecommendData(List<BizListInfoEntity> bizs) {
        // Returns early on null or empty input, so no empty batch is written.
        if (bizs == null || bizs.size() == 0)
            return;
        // set recommend list to db
        List<SearchRecommendEntity> saves = new ArrayList<>();
        for (BizListInfoEntity biz : bizs) {
            SearchRecommendEntity save = new SearchRecommendEntity();
            // The English name is preferred. A null or blank one falls back to getName; for
            // example, an English name of "  " stores the plain name.
            String content = biz.getEnglishName();
            if (null == content || content.trim().length() == 0)
                content = biz.getName();
            save.setType(mSearchType);
            save.setContent(content);
            save.setCityId(mCityID);
            // The business id goes on the row with the current search type and city taken from the
            // fragment's fields.
            save.setId(biz.getId());
            saves.add(save);
        }
        // All rows are written in a single insertOrReplace call once the loop has built them.
        SearchRecommendDbHelper.INSTANCE.insertOrReplace(saves);

    }
}
