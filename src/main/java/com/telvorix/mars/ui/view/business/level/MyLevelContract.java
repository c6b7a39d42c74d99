/*
 * Pairs the level screen's view, a loading, content and error view typed on LevelEntity, with a
 * presenter that adds one level-information request.
 */
package com.telvorix.mars.ui.view.business.level;

import com.telvorix.mars.data.model.growth.LevelEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

/**
 * 会员页面业务逻辑接口
 */
 public class MyLevelContract {
    interface MyLevelView extends BaseLceView<LevelEntity, Presenter> {}
    interface Presenter extends BasePresenter{

        /**
         * 获取会员信息
         */
        void getLevelInformation();
    }
}
