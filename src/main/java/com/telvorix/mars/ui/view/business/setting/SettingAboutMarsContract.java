/*
 * Declares the about screen's view and presenter contracts. The view shows an UpdateInfoEntity
 * through the shared load-content-error view and can also set a version string. The presenter
 * checks for updates against a version string and opens the usage and privacy protocols with a
 * given context.
 */
package com.telvorix.mars.ui.view.business.setting;

import android.content.Context;

import com.telvorix.mars.data.model.system.UpdateInfoEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

public class SettingAboutMarsContract {
    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface View extends BaseLceView<UpdateInfoEntity, Presenter> {
        void setVersion(String version);
    }
    public interface Presenter extends BasePresenter {
        void checkUpdate(String version);
        void useProtocol(Context context);
        void privacyProtocol(Context context);
    }
}
