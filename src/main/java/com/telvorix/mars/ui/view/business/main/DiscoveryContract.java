/*
 * Declares the contract for the discovery screen: the presenter exposes one load call per section
 * of the screen, and the view receives each section's result through its own setter. The caller
 * passes city id, page and limit values on each call, so the presenter interface keeps no paging
 * position of its own.
 */
package com.telvorix.mars.ui.view.business.main;

import com.telvorix.mars.data.model.activity.ActivitySubListEntity;
import com.telvorix.mars.data.model.bizarea.BannerEntity;
import com.telvorix.mars.data.model.bizarea.BizListRspInfoEntity;
import com.telvorix.mars.data.model.category.CategoryInfoEntity;
import com.telvorix.mars.data.model.line.LineListRspEntity;
import com.telvorix.mars.data.model.order.ResourceEntity;
import com.telvorix.mars.data.model.topic.TopicListEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

import java.util.List;

public interface DiscoveryContract {

    interface Presenter extends BasePresenter {

        void bizList(String cityID, int limit1, int limit2, int page, int showstores);

        void lineList(String cityId, int page, int size);

        void getbanner();

        void getActivityListCollections(String startTime, String endTime, String activityId, int page, int limit, String cityId);


        void category();

        void topicList(String cityId, int page, int limit, int rand);


        void getResourceHolder();

    }

    /**
     * Topic results have no setter of their own; TopicListEntity is instead the content type given
     * to BaseLceView.
     */
    interface View extends BaseLceView<TopicListEntity, Presenter> {

        void setBizList(BizListRspInfoEntity info);

        void setLineList(LineListRspEntity info);

        void setBanner(BannerEntity info);

        void setActivityList(ActivitySubListEntity info);

        void setResourceHolder(ResourceEntity info);

        void setCategory(List<CategoryInfoEntity> info);
    }

}
