/*
 * Pairs the push-settings screen with its presenter. The presenter uploads one user's settings
 * JSON through updateSetting, and the view is a BaseLceView over a List<Object>.
 */
package com.telvorix.mars.ui.view.business.setting;

import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

import java.util.List;

/**
 * 信息推送管理契约类
 */
public class SettingInfoPushContract {

    public interface Presenter extends BasePresenter{
        void updateSetting(String uId, String data);
    }

    public interface View extends BaseLceView<List<Object>, Presenter>{

    }
}
