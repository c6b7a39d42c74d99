/*
 * Pairs the view and presenter contracts for loading activity categories: the view receives a list
 * of ClassifyEntity through the loading, content and error callbacks it inherits, and the
 * presenter fetches by one string key.
 */
package com.telvorix.mars.ui.view.business.activity;

import com.telvorix.mars.data.model.activity.ClassifyEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

import java.util.List;

public class ActivitiesGetClassifyContract {

    /**
     * The interface getClassifyView
     */
    public interface getClassifyView extends BaseLceView<List<ClassifyEntity>, Presenter> {
    }

    /**
     * The interface Presenter.
     */
    interface Presenter extends BasePresenter {

        /**
         * 获取活动分类
         */
        void getClassify(String wtEventKey);
    }
}
