/*
 * Defines the contract between the address-selection screen and its presenter. The view receives
 * commented stores, keyword search pages and, through BaseLceView, nearby-store content and
 * errors.
 */
package com.telvorix.mars.ui.view.business.post;

import com.telvorix.mars.data.model.comment.CommentedStoreListEntity;
import com.telvorix.mars.data.model.store.StoreSearchListEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

public interface SelectAddressContract {
    /**
     * setContent, inherited from BaseLceView, receives storeSearch results; the two methods here
     * receive the other two request types.
     */
    interface View extends BaseLceView<StoreSearchListEntity, Presenter> {
        void setCommentStore(CommentedStoreListEntity res);
        void setSearchCommentStore(StoreSearchListEntity res);
    }
    interface Presenter extends BasePresenter {

        void getCommentStore(int page, int limit, final String uid);

        void searchCommentStore(int page, int limit, String keyword, String latitude, String longitude, String city_id);

        void storeSearch(String cityID, String keyword, int page, int limit, int radius);
    }
}
