/*
 * Shows line search results in the shared search layout by switching between the suggestion list,
 * the input area with recommendations, and the result list. The presenter calls setContent,
 * setKeyMatchContent and setRecommendList. Each ignores a null entity, parses it, reads its lines
 * and sets pane visibility. The result and suggestion lists are wired on their first data, after
 * onCreateView has set mContentView. Non-empty recommendations are saved with their titles, the
 * current search type and the city.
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
import com.telvorix.mars.data.model.line.LineListInfoEntity;
import com.telvorix.mars.data.model.system.SearchIndexInfoEntity;
import com.telvorix.mars.data.model.system.SearchKeyMatchInfoEntity;
import com.telvorix.mars.data.model.system.SearchRecommendInfoEntity;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.telvorix.mars.ui.view.widget.DividerItemDecoration;
import com.telvorix.mars.utils.greendao.SearchRecommendDbHelper;
import com.telvorix.mars.utils.greendao.SearchRecommendEntity;

import java.util.ArrayList;
import java.util.List;

public class SearchLineFragment extends SearchBaseFragment implements SearchContract.View {
    /**
     * Stays null until the first setSearchResult call, which then finds and wires the list a
     * single time.
     */
    private PullToRefreshRecyclerView mResultList;
    private SearchLineAdapter mResultAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in mContentView, because every view lookup and pane switch in this class goes
        // through it.
        mContentView = inflater.inflate(R.layout.fragment_search_base, container, false);
        return mContentView;
    }

    /**
     * Puts the line wording on the same recommend tag that the business fragment labels.
     */
    private void initViews() {
        ((TextView) mContentView.findViewById(R.id.recommend_tag)).setText(R.string.hot_line);
    }

    @Override
    public void showError(String msg) {
        // Toasts only messages that are not blank; null and whitespace-only ones are dropped.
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
        result.parseSearchData();
        // Source type 1 turns on the adapter's header row. For example, type 1 with n lines gives
        // n + 1 rows, and any other type gives n rows.
        setSearchResult(result.getLines(), (1 == result.getSourceType() ? true : false));

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so mContentView is set when the tag is looked up.
        initViews();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the presenter registers itself with this view
        new SearchPresenter(this);
    }

    /**
     * Hides the suggestions and the input area and shows the result list before the new data is
     * handed over.
     */
    private void setSearchResult(List<LineListInfoEntity> lines, boolean isRecommend) {
        loadSearchHistory(false);

        mContentView.findViewById(R.id.keymatch_list).setVisibility(View.GONE);
        mContentView.findViewById(R.id.search_input_layout).setVisibility(View.GONE);
        mContentView.findViewById(R.id.search_store_list).setVisibility(View.VISIBLE);

        // The layout manager, divider and adapter are attached only on the first call. Later calls
        // reuse them.
        if (null == mResultList){
            mResultList = (PullToRefreshRecyclerView) mContentView.findViewById(R.id.search_store_list);
            mResultAdapter = new SearchLineAdapter(getActivity());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mResultList.setLayoutManager(linearLayoutManager);
            DividerItemDecoration dec = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
            dec.setDividerDrawable(getResources().getDrawable(R.drawable.search_line_divider));
            mResultList.addItemDecoration(dec);
            mResultList.setAdapter(mResultAdapter);

        }

        // Called on every result, so the adapter always holds the latest lines and header flag.
        mResultAdapter.setSearchResult(lines, isRecommend);
    }

    @Override
    public void setPresenter(@NonNull SearchContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setKeyMatchContent(SearchKeyMatchInfoEntity key) {
        // A null key-match response is ignored, leaving the panes unchanged.
        if (null == key)
            return;
        key.parseSearchData();
        setKeyMatchData(key.getLines());
    }

    @Override
    public void setRecommendList(SearchRecommendInfoEntity recommend) {
        if (null == recommend)
            return;
        recommend.parseSearchData();
        setRecommendData(recommend.getLines());
    }

    @Override
    public void clearContent() {

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void setKeyMatchData(final List<SearchKeyMatchInfoEntity.KeyMatchLine> matches) {
        // One-time setup. Click positions follow the filtered name list: for example, matches [A,
        // null, B] give the rows A and B, so position 1 is B.
        if(null == mKeyMatchList) {
            mKeyMatchList = (ListView)mContentView.findViewById(R.id.keymatch_list);
            mKeyMatchAdapter = new KeyMatchAdapter(getActivity(), true);
            mKeyMatchList.setAdapter(mKeyMatchAdapter);
            mKeyMatchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    startSearch(mKeyMatchAdapter.getItem(position), false);
                }
            });
        }

        // A null or empty list brings back the input area and clears the adapter, so no old
        // suggestions stay visible.
        if(matches != null && matches.size() > 0) {
            mContentView.findViewById(R.id.search_input_layout).setVisibility(View.GONE);
            mContentView.findViewById(R.id.search_store_list).setVisibility(View.GONE);
            mKeyMatchList.setVisibility(View.VISIBLE);

            ArrayList<String> keys = new ArrayList<>();
            for (SearchKeyMatchInfoEntity.KeyMatchLine item : matches) {
                if (item == null) {
                    continue;
                }
                keys.add(item.getName());
            }
            mKeyMatchAdapter.setKeys(keys);
        } else {
            mContentView.findViewById(R.id.search_input_layout).setVisibility(View.VISIBLE);
            mKeyMatchList.setVisibility(View.GONE);
            mKeyMatchAdapter.clearKeys();
        }
    }

    /**
     * With lines, this saves them and shows the input area, the recommendation flow and the tag
     * while hiding both lists. With none, it hides only the flow and the tag.
     */
    private void setRecommendData(List<LineListInfoEntity> lines) {
        if (lines != null && lines.size() > 0) {
            saveRecommendData(lines);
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

    /**
     * Builds one recommendation row per line and writes them all in one call. Null or empty input
     * writes nothing.
     */
    private void saveRecommendData(List<LineListInfoEntity> lines) {
        if (lines == null || lines.size() == 0)
            return;
        // set recommend list to db
        List<SearchRecommendEntity> saves = new ArrayList<>();
        for (LineListInfoEntity line : lines) {
            SearchRecommendEntity save = new SearchRecommendEntity();
            // The title is stored as it is, with no fallback, so a null title gives a row with
            // null content.
            String content = line.getTitle();
            save.setType(mSearchType);
            save.setContent(content);
            save.setCityId(mCityID);
            save.setId(line.getId());
            saves.add(save);
        }
        // Writes the whole batch once every line has been mapped.
        SearchRecommendDbHelper.INSTANCE.insertOrReplace(saves);
    }
}
