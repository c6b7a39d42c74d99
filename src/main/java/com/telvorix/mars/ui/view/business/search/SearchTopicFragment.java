/*
 * Runs the topic tab of search. It inflates the shared search layout and switches between three
 * panels: the input area with recommendations, the key-match suggestion list and the result list.
 * Which panel shows depends on the SearchContract.View callback the presenter makes. Each callback
 * first runs parseSearchData on the entity it receives and then reads only its topic part. Results
 * go to a SpecialListAdapter and suggestions to a KeyMatchAdapter, both built on first use.
 * Recommended topics are also stored in the local search-recommend table, tagged with the
 * inherited search type and city.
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
import com.telvorix.mars.data.model.system.SearchIndexInfoEntity;
import com.telvorix.mars.data.model.system.SearchKeyMatchInfoEntity;
import com.telvorix.mars.data.model.system.SearchRecommendInfoEntity;
import com.telvorix.mars.data.model.topic.TopicInfoEntity;
import com.telvorix.mars.ui.view.business.special.SpecialListAdapter;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.telvorix.mars.ui.view.widget.DividerItemDecoration;
import com.telvorix.mars.utils.greendao.SearchRecommendDbHelper;
import com.telvorix.mars.utils.greendao.SearchRecommendEntity;

import java.util.ArrayList;
import java.util.List;

public class SearchTopicFragment extends SearchBaseFragment implements SearchContract.View {
    private SpecialListAdapter mResultAdapter;
    private PullToRefreshRecyclerView mResultList;
    public SearchTopicFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mContentView = inflater.inflate(R.layout.fragment_search_base, container, false);
        return mContentView;
    }

    /**
     * Runs from onViewCreated, after onCreateView has set mContentView, and relabels the shared
     * recommendation heading for topics.
     */
    private void initViews() {
        TextView recommendTag = (TextView) mContentView.findViewById(R.id.recommend_tag);
        recommendTag.setText(R.string.hot_topic);
    }

    @Override
    public void showError(String msg) {
        // Null or blank messages are dropped, so no empty toast appears.
        if ( msg != null && msg.trim().length() > 0) {
            showLongToast(msg);
        }
    }

    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void setContent(SearchIndexInfoEntity result) {
        if (result != null) {
            result.parseSearchData();
            // A source type of 1 marks the topics as recommended rather than matched, and the
            // adapter receives this as its isRecommend flag.
            setSearchResult(result.getTopics(), 1 == result.getSourceType());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The new presenter is not kept in a field here; mPresenter is assigned only in
        // setPresenter.
        new SearchPresenter(this);
    }

    /**
     * Shows the result panel and hides the other two, then hands the topics to the adapter. The
     * list's layout manager, divider and adapter are set up only on the first call, while
     * mResultList is still null; later calls reuse them and only pass new data.
     */
    private void setSearchResult(List<TopicInfoEntity> result, boolean isRecommend) {
        loadSearchHistory(false);
        mContentView.findViewById(R.id.keymatch_list).setVisibility(View.GONE);
        mContentView.findViewById(R.id.search_input_layout).setVisibility(View.GONE);
        mContentView.findViewById(R.id.search_store_list).setVisibility(View.VISIBLE);
        if (mResultList == null) {
            mResultList = (PullToRefreshRecyclerView) mContentView.findViewById(R.id.search_store_list);
            mResultAdapter = new SpecialListAdapter(getActivity());
            LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(getActivity());
            linearlayoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
            mResultList.setLayoutManager(linearlayoutmanager);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
            dividerItemDecoration.setDividerDrawable(getResources().getDrawable(
                    R.drawable.search_line_divider));
            mResultList.addItemDecoration(dividerItemDecoration);
            mResultList.setAdapter(mResultAdapter);
        }
        mResultAdapter.setTopicInfoEntity(result, isRecommend, false);
    }

    @Override
    public void setPresenter(@NonNull SearchContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setKeyMatchContent(SearchKeyMatchInfoEntity key) {
        if (key != null) {
            key.parseSearchData();
            setKeyMatchData(key.getTopics());
        }
    }

    @Override
    public void setRecommendList(SearchRecommendInfoEntity recommend) {
        if (recommend != null) {
            recommend.parseSearchData();
            setRecommendData(recommend.getTopics());
        }
    }

    @Override
    public void clearContent() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setKeyMatchData(List<SearchKeyMatchInfoEntity.KeyMatchTopic> keys) {
        if (mKeyMatchList == null) {
            mKeyMatchList = (ListView) mContentView.findViewById(R.id.keymatch_list);
            // The suggestion adapter and its click listener are built once; tapping a row starts a
            // search for that row's text.
            mKeyMatchAdapter = new KeyMatchAdapter(getActivity(), true);
            mKeyMatchList.setAdapter(mKeyMatchAdapter);
            mKeyMatchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    startSearch(mKeyMatchAdapter.getItem(position), false);
                }
            });
        }
        if (keys != null && keys.size() > 0) {
            mContentView.findViewById(R.id.search_input_layout).setVisibility(View.GONE);
            mContentView.findViewById(R.id.search_store_list).setVisibility(View.GONE);
            mKeyMatchList.setVisibility(View.VISIBLE);
            // Null entries are skipped, so three matches with one null give two rows.
            ArrayList<String> entitys = new ArrayList<>();
            for (SearchKeyMatchInfoEntity.KeyMatchTopic key : keys) {
                if (key != null) {
                    entitys.add(key.getName());
                }
            }
            mKeyMatchAdapter.setKeys(entitys);
        } else {
            // A null or empty suggestion list restores the input panel and clears the adapter; the
            // result list's visibility is left as it was.
            mContentView.findViewById(R.id.search_input_layout).setVisibility(View.VISIBLE);
            mKeyMatchList.setVisibility(View.GONE);
            mKeyMatchAdapter.clearKeys();
        }
    }

    private void setRecommendData(List<TopicInfoEntity> entitys) {

        // A non-empty list is saved first, then the input panel with the recommendation block is
        // shown and the other two panels are hidden; an empty list only hides the recommendation
        // block and its heading.
        if (entitys != null && entitys.size() > 0) {
            saveRecommendData(entitys);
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

    private void saveRecommendData(List<TopicInfoEntity> entitys) {
        if (entitys != null && entitys.size() > 0) {
            List<SearchRecommendEntity> items = new ArrayList<>();
            for (TopicInfoEntity item : entitys) {
                SearchRecommendEntity entity = new SearchRecommendEntity();
                String content = item.getTitle();
                entity.setType(mSearchType);
                entity.setContent(content);
                entity.setCityId(mCityID);
                entity.setId(item.getId());
                items.add(entity);
            }
            // All rows are written in one call; each carries the topic id, its title as content,
            // and the current search type and city.
            SearchRecommendDbHelper.INSTANCE.insertOrReplace(items);
        }
    }
}
