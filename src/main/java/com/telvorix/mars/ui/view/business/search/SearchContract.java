/*
 * Pairs the search view with its presenter. The presenter makes three requests: a paged index
 * search, a key match and a recommendation list, each with a URL and a type. The view takes each
 * answer through its own callback.
 */
package com.telvorix.mars.ui.view.business.search;

import com.telvorix.mars.data.model.system.SearchIndexInfoEntity;
import com.telvorix.mars.data.model.system.SearchKeyMatchInfoEntity;
import com.telvorix.mars.data.model.system.SearchRecommendInfoEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

public interface SearchContract {
    interface View extends BaseLceView<SearchIndexInfoEntity, Presenter> {
        void setKeyMatchContent(SearchKeyMatchInfoEntity key);
        void setRecommendList(SearchRecommendInfoEntity recommend);
        void clearContent();
    }
    interface Presenter extends BasePresenter {
        void searchIndex(String url, String key, int type, int pageIndex, int pageSize);
        void searchKeyMatch(String url, String key, int type);
        void searchRecommendList(String url, int type, int pageSize);
    }
}
