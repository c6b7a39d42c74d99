/*
 * Ties the line publish screen to its presenter: the view gets LineCreatorRspEntity results and
 * errors through BaseLceView, and the presenter sends an edited line with its stores and id.
 */
package com.telvorix.mars.ui.view.business.line;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.model.line.LineCreatorRspEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

import java.util.List;

public interface LinePublishContract {
    interface View extends BaseLceView<LineCreatorRspEntity, Presenter> {
    }

    interface Presenter extends BasePresenter {
        /**
         * The id is nullable in the contract, but LinePublishActivity calls this only when its
         * line id extra is non-null.
         */
        void updateLine(@NonNull String title, @NonNull String period,
                        @NonNull String desc, @NonNull List<StoreInfoEntity> stores,
                         @Nullable String id);
    }

}
