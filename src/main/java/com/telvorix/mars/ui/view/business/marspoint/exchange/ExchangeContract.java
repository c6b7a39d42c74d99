/*
 * Declares the two interfaces that pair the points-exchange screen with its presenter. The
 * presenter loads a goods entry, submits an exchange, checks a phone number, pages through order
 * users and reads the user's points. The view receives each result through its own callback, and
 * it gets its presenter through setPresenter from BaseLceView.
 */
package com.telvorix.mars.ui.view.business.marspoint.exchange;

import com.telvorix.mars.data.model.activity.FollewActivityUserEntity;
import com.telvorix.mars.data.model.point.ExplainInfoEntity;
import com.telvorix.mars.data.model.point.IntegralListEntity;
import com.telvorix.mars.data.model.system.PhoneEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

public class ExchangeContract {

    interface ExchangeView extends BaseLceView<IntegralListEntity,Presenter> {
        void exchangeError(String msg);
        void setExchangeGoodsResult(boolean result);
        void setTestPhoneResult(PhoneEntity phoneInfo);
        void setErrorPhone();
        void setGoodOrderUserList(FollewActivityUserEntity goodOrderUserList);
        void setUserPoints(ExplainInfoEntity usersInfo);
    }

    interface Presenter extends BasePresenter {
        void getGoodsData(String uid, String id);
        /**
         * Every argument is passed as a string, including the point price vprice.
         */
        void exchangeGoods(String uid,String id,String goodType,String phone,String address,String vprice,String name);
        void testPhone(String uid,String phone);
        void getGoodOrderUserList(String activityId, String page, String limit);
        void getUserPoints();
    }
}
