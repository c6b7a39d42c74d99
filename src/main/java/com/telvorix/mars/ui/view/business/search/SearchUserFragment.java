/*
 * Shows user search in three panels of one shared layout: key-match suggestions while typing, a
 * hot-user recommendation list, and a paged result list. The presenter pushes data in through
 * setKeyMatchContent, setRecommendList and setContent. Each of these parses its entity, then
 * switches which of the keymatch, input and result panels is visible. The page number and
 * last-page flag stored by setContent drive pull-up paging, which asks the hosting
 * NewSearchActivity for the next search. Recommended users are also written to the local recommend
 * table with their uid as id, and every view lookup goes through mContentView, so onCreateView
 * must run first.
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
import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.data.model.system.SearchIndexInfoEntity;
import com.telvorix.mars.data.model.system.SearchKeyMatchInfoEntity;
import com.telvorix.mars.data.model.system.SearchRecommendInfoEntity;
import com.telvorix.mars.ui.view.business.personal.PersonalPageActivity;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.telvorix.mars.ui.view.widget.DividerItemDecoration;
import com.telvorix.mars.utils.greendao.SearchRecommendDbHelper;
import com.telvorix.mars.utils.greendao.SearchRecommendEntity;

import java.util.ArrayList;
import java.util.List;

public class SearchUserFragment extends SearchBaseFragment implements SearchContract.View {
    private PullToRefreshRecyclerView mResultList;
    private SearchUserAdapter mResultAdapter;
    /**
     * Looked up again on every non-empty recommendation update, then reused by the click listener.
     */
    private ListView mRecommendListview;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in mContentView because every later method finds its child
        // views through it rather than through getView.
        mContentView = inflater.inflate(R.layout.fragment_search_base, container, false);
        return mContentView;
    }

    /**
     * Runs from onViewCreated, so the shared layout's recommendation header gets the hot-user
     * title and icon before any data arrives.
     */
    private void initViews() {
        ((TextView) mContentView.findViewById(R.id.recommend_tag)).setText(R.string.hot_user);
        ((TextView) mContentView.findViewById(R.id.recommend_tag)).setVisibility(View.VISIBLE);
        ((ImageView) mContentView.findViewById(R.id.recommend_tag_img)).setImageDrawable(getResources().getDrawable(R.drawable.search_user));
    }

    @Override
    public void showError(String msg) {
        // A null or blank message shows no toast, but the refresh is still completed below so the
        // pull indicator stops.
        if (msg != null && msg.trim().length() > 0) {
            showLongToast(msg);
        }
        if (mResultList != null) {
            mResultList.onRefreshComplete();
        }
    }

    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void setContent(SearchIndexInfoEntity result) {
        // A null result skips the list update but still completes the refresh. mPage and mLast are
        // stored here because the pull-up listener reads mLast. A sourceType of 1 marks the list
        // as recommended, and needClear is true only for page 1: page 1 passes true, and page 2 or
        // later passes false.
        if (result != null) {
            result.parseSearchData();
            mPage = result.getPage();
            mLast = result.getLast();
            setSearchResult(result.getUsers(), 1 == result.getSourceType(), 1 == result.getPage() ? true : false);
        }
        if (mResultList != null) {
            mResultList.onRefreshComplete();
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
        // The presenter object is not kept here; mPresenter is filled only when setPresenter is
        // called.
        new SearchPresenter(this);
    }

    private void setSearchResult(List<UserInfoEntity> list, boolean isRecommend, boolean needClear) {
        loadSearchHistory(false);

        // Switches to the result panel by hiding the key-match list and the input area and showing
        // the pull-to-refresh result list.
        mContentView.findViewById(R.id.keymatch_list).setVisibility(View.GONE);
        mContentView.findViewById(R.id.search_input_layout).setVisibility(View.GONE);
        mContentView.findViewById(R.id.search_store_list).setVisibility(View.VISIBLE);

        // The list, adapter, layout manager, divider and refresh listener are set up once, on the
        // first result, and later calls only feed the adapter. Until this point clearContent does
        // nothing.
        if (mResultList == null) {
            mResultList = (PullToRefreshRecyclerView) mContentView.findViewById(R.id.search_store_list);
            mResultAdapter = new SearchUserAdapter(getActivity());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mResultList.setLayoutManager(linearLayoutManager);
            // 添加分割线。
            DividerItemDecoration dec = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
            dec.setDividerDrawable(getResources().getDrawable(R.drawable.search_line_divider));
            mResultList.addItemDecoration(dec);
            mResultList.setAdapter(mResultAdapter);

            mResultList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                    // Pull-down does no reload; it ends the gesture at once.
                    mResultList.onRefreshComplete();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                    // mLast equal to 1 means the last page is loaded, so pulling up only ends the
                    // gesture; otherwise the host activity is asked to search again with true as
                    // its argument.
                    if (mLast == 1) {
                        mResultList.onRefreshComplete();
                    } else if (getActivity() instanceof NewSearchActivity) {
                        ((NewSearchActivity) getActivity()).checkNeedSearch(true);
                    }
                }
            });
        }

        mResultAdapter.setSearchResult(list,isRecommend,needClear);
    }

    @Override
    public void setPresenter(@NonNull SearchContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setKeyMatchContent(SearchKeyMatchInfoEntity key) {
        if (key != null) {
            key.parseSearchData();
            setKeyMatchData(key.getUsers());
        }
    }

    @Override
    public void setRecommendList(SearchRecommendInfoEntity recommend) {
        if (recommend != null) {
            recommend.parseSearchData();
            setRecommendData(recommend.getUsers());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setKeyMatchData(List<SearchKeyMatchInfoEntity.KeyMatchUser> results) {
        // Built lazily on the first key-match update and reused afterwards; tapping a suggestion
        // starts a search for that text with false as the second argument.
        if (mKeyMatchList == null) {
            mKeyMatchList = (ListView) mContentView.findViewById(R.id.keymatch_list);
            mKeyMatchAdapter = new KeyMatchAdapter(getActivity(), true);
            mKeyMatchList.setAdapter(mKeyMatchAdapter);
            mKeyMatchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    startSearch(mKeyMatchAdapter.getItem(position), false);
                }
            });
        }
        // Null entries are skipped, so the adapter gets only the names of non-null users, in their
        // order.
        if (results != null && results.size() > 0) {
            mContentView.findViewById(R.id.search_input_layout).setVisibility(View.GONE);
            mContentView.findViewById(R.id.search_store_list).setVisibility(View.GONE);
            mKeyMatchList.setVisibility(View.VISIBLE);

            ArrayList<String> keys = new ArrayList<>();
            for (SearchKeyMatchInfoEntity.KeyMatchUser item:results) {
                if (item != null) {
                    keys.add(item.getName());
                }
            }
            mKeyMatchAdapter.setKeys(keys);
        } else {
            // With no matches the list stays visible but emptied and the input area is hidden; the
            // result list's visibility is left as it was.
            mContentView.findViewById(R.id.search_input_layout).setVisibility(View.GONE);
            mKeyMatchList.setVisibility(View.VISIBLE);
            mKeyMatchAdapter.clearKeys();
        }
    }

    /**
     * Adapter for the recommendation list, created on the first non-empty update and reused after
     * that.
     */
    private KeyMatchAdapter mAdapter;
    /**
     * Holds the users shown in the recommendation list index for index, so a tapped position maps
     * to the user at that index.
     */
    private List<UserInfoEntity> mRecommendUsers = new ArrayList<>();

    private void setRecommendData(final List<UserInfoEntity> users) {
        if (users != null && users.size() > 0) {

            // Every non-empty update is saved to the local table before the panels are switched.
            saveRecommendData(users);

            // Shows the input area with the recommendation title and list, and hides the key-match
            // and result panels.
            mContentView.findViewById(R.id.keymatch_list).setVisibility(View.GONE);
            mContentView.findViewById(R.id.search_input_layout).setVisibility(View.VISIBLE);
            mContentView.findViewById(R.id.search_store_list).setVisibility(View.GONE);
            mContentView.findViewById(R.id.recommend_flow).setVisibility(View.VISIBLE);
            mContentView.findViewById(R.id.recommend_title_rl).setVisibility(View.VISIBLE);

            mRecommendListview = (ListView) mContentView.findViewById(R.id.recommend_flow);
            if (mAdapter == null) {
                mAdapter = new KeyMatchAdapter(getActivity(), true);
                mRecommendListview.setAdapter(mAdapter);
                mRecommendListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position is checked against the shown users list before it is indexed.
                        if (position >= 0 && position < mRecommendUsers.size()) {
                            String uid = mRecommendUsers.get(position).getUid();
                            Intent intent = PersonalPageActivity.getInstance(getActivity(), uid);
                            getActivity().startActivity(intent);
                        }
                        // The popup is cancelled on every tap, including one whose position falls
                        // outside the list.
                        cancelPopWindow();
                    }
                });
            }
            // keys and shown are built in the same loop and skip the same null entries, so they
            // stay aligned. For users [A, null, B], both lists hold A and B, and tapping position
            // 1 opens B's page.
            ArrayList<String> keys = new ArrayList<>();
            ArrayList<UserInfoEntity> shown = new ArrayList<>();
            for (UserInfoEntity item : users) {
                if (item != null) {
                    keys.add(item.getNickname());
                    shown.add(item);
                }
            }
            // Replaced with the new list rather than edited in place, before the adapter receives
            // the names.
            mRecommendUsers = shown;
            mAdapter.setKeys(keys);
            // Called after setKeys so the height is measured from the new rows.
            setListViewHeightBasedOnChildren(mRecommendListview);
        } else {
            // A null or empty list hides only the recommendation title and list; the other panels
            // keep their current visibility.
            mContentView.findViewById(R.id.recommend_flow).setVisibility(View.GONE);
            mContentView.findViewById(R.id.recommend_title_rl).setVisibility(View.GONE);
        }
    }

    private void saveRecommendData(List<UserInfoEntity> users) {
        if (users != null && users.size() > 0) {
            List<SearchRecommendEntity> saves = new ArrayList<>();
            for (UserInfoEntity user : users) {
                if (user == null) {
                    continue;
                }
                SearchRecommendEntity save = new SearchRecommendEntity();
                String content = user.getNickname();
                // A null or blank nickname falls back to the uid as the stored text, so a user
                // with no nickname is still saved with some content.
                if (content == null || content.trim().length() == 0) {
                    content = user.getUid();
                }
                // Each row also records the fragment's current search type and city id, and takes
                // the uid as its id, so the same user passed again carries the same id into
                // insertOrReplace.
                save.setType(mSearchType);
                save.setContent(content);
                save.setCityId(mCityID);
                save.setId(user.getUid());
                saves.add(save);
            }
            SearchRecommendDbHelper.INSTANCE.insertOrReplace(saves);
        }
    }

    @Override
    public void clearContent() {
        // Does nothing until the first result has created the adapter.
        if (mResultAdapter != null) {
            mResultAdapter.clearContent();
        }
    }
}
