/*
 * Declares the contract between the activity-editing screen and its presenter. The presenter loads
 * the opened cities, uploads one picture at a time tagged with an index, saves or publishes a
 * preview and deletes an activity. The view receives the delete and save responses and the
 * uploaded picture data, with the original path and index so each result can be matched to its
 * slot.
 */
package com.telvorix.mars.ui.view.business.activity;

import com.telvorix.mars.data.model.activity.ActivityDetailEntity;
import com.telvorix.mars.data.model.system.UploadInfoEntity;
import com.telvorix.mars.data.net.BaseResponse;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

import java.util.List;

public class EditActivitiesContract {

    interface EditActivitiesPresenter extends BasePresenter {

        void getOpenedCity();

        /**
         * index is handed back unchanged through setPicturesUrl together with the path.
         */
        void uploadPictures(String imgPath, int index);

        /*发布或保存活动预览*/

        void savePrevActivity(boolean isPublish, ActivityDetailEntity entity);

        void deleteActivity(String activityId);
    }

    interface EditActivitiesView extends BaseLceView<Object, EditActivitiesPresenter> {

        void setDeleteResult(BaseResponse response);

        void setPrevActivityResult(BaseResponse response);

        void setPicturesUrl(List<UploadInfoEntity> data, String path, int index);

    }
}
