/*
 * Pairs the route-sorting view, which shows a StoreInfoEntity list through BaseLceView, with its
 * presenter; neither adds members.
 */
package com.telvorix.mars.ui.view.business.line;

import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

import java.util.List;

public interface LineSortContract {

    interface View extends BaseLceView<List<StoreInfoEntity>, Presenter>
    {

    }

    interface Presenter extends BasePresenter
    {

    }
}
