/*
 * Pairs what the startup screen asks for with the callbacks that return the results: each
 * Presenter request has a matching AdView setter or a success and failure pair. The ad list
 * arrives through the view base type, whose type parameters fix it as a list of AdInfoEntity and
 * tie it to this Presenter.
 */
package com.telvorix.mars.ui.view.business.start.ad;

import com.telvorix.mars.data.model.messagelist.CheckNewMessageEntity;
import com.telvorix.mars.data.model.start.AdInfoEntity;
import com.telvorix.mars.data.model.system.CityInfoEntity;
import com.telvorix.mars.data.model.system.GetQualificationEntity;
import com.telvorix.mars.data.model.system.GetThresholdEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

import java.util.List;

public class AdContract {
    public interface Presenter extends BasePresenter {
        void adList();

        void getNewMessage(String lastTime);

        /**
         * StartActivity passes the device UDID both as the user id and as the device id.
         */
        void registerDevice(String userId, String deviceId, String appName);

        /**
         * StartActivity requests type 1 and receives the result through setCityList.
         */
        void getCityList(int type);

        void getThreshold();

        void getQualification(String deviceId, String uId);
    }

    public interface AdView extends BaseLceView<List<AdInfoEntity>, AdContract.Presenter> {
        void setMessage(CheckNewMessageEntity checkNewMessageEntity);

        void setCityList(List<CityInfoEntity> cityInfoEntites);

        void setThresholdEntitySuccess(GetThresholdEntity entity);

        void setThresholdEntityFail(String errorMsg);

        void setQualificationEntity(GetQualificationEntity entity);

        void setQualificationFail(String errorString);
    }
}
