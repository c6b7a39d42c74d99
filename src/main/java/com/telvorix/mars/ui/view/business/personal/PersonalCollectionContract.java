/*
 * Pairs four list views with one shared presenter interface: each view takes a different response
 * type, and the presenter offers one paged fetch per collection kind.
 */
package com.telvorix.mars.ui.view.business.personal;

import com.telvorix.mars.data.model.bizarea.BizListRspInfoEntity;
import com.telvorix.mars.data.model.line.LineListRspEntity;
import com.telvorix.mars.data.model.store.StoreListRspEntity;
import com.telvorix.mars.data.model.topic.TopicListEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

public class PersonalCollectionContract {

    /**
     * 店铺
     */
    public interface StoreView extends BaseLceView<StoreListRspEntity, Presenter> {

    }

    /**
     * 线路
     */
    public interface LineView extends BaseLceView<LineListRspEntity, Presenter> {

    }

    public interface TopicView extends BaseLceView<TopicListEntity, Presenter> {

    }

    public interface BizView extends BaseLceView<BizListRspInfoEntity, Presenter> {

    }

    public interface Presenter extends BasePresenter {

        /**
         * The address fragment passes its filter as cityName; the activity fills that filter with
         * the picked city's id extra.
         */
        void getStoresCollections(int pageIndex, int pageSize, String uid, String cityName);

        /**
         * Takes the same arguments as the store fetch, for collected lines.
         */
        void getLinesCollections(int pageIndex, int pageSize, String uid, String cityName);

        void getTopicCollections(int pageIndex, int pageSize, String uid, String cityName);

        void getBizCollections(int pageIndex, int pageSize, String uid, String cityName);
    }
}
