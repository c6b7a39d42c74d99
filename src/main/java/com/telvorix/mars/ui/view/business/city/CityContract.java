/*
 * Groups the interfaces of two screens, city selection and pre-open cities; each has a presenter
 * with request methods and a base list view of CityInfoEntity items. CityActivity implements
 * CityView and calls only getCityList, passing type 1.
 */
package com.telvorix.mars.ui.view.business.city;

import com.telvorix.mars.data.model.system.CityInfoEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

import java.util.List;

/**
 * 城市选择的合同类
 */
public class CityContract {

    /**
     * 城市选择界面逻辑接口
     */
    interface Presenter extends BasePresenter {
        /**
         * CityActivity calls this on every resume with type 1 and gets the list back through
         * setContent.
         */
        public void getCityList(int type);
        public void showCityDetail(String cityId);
        public void showMoreCity();
    }

    /**
     * 城市选择界面展示接口
     */
    interface CityView extends BaseLceView<List<CityInfoEntity>,Presenter> {

    }

    /**
     * 预开放界面逻辑接口
     */
    interface PreOpenPresenter extends BasePresenter {
        public void getPreOpenList(int type);
        public void voteCity(String cityId);
        public void recommendCity();
    }

    /**
     * 预开放界面展示接口
     */
    interface PreOpenView extends BaseLceView<List<CityInfoEntity>,PreOpenPresenter> {
        /**
         * Adds a vote result callback on top of the base list view.
         */
        public void setVoteResult(List<Object> voteResult);
    }
}
