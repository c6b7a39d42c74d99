/*
 * Declares the MVP contracts for the main screens as two view–presenter pairs. MainView and
 * Presenter cover the feed: topics, the business-area header, recommended stores, comments, the
 * marquee, products and currency info. MainActView and MainPresenter cover the host screen and are
 * the pair MainActPresenter implements. A presenter calls back into its view through the setter
 * methods, and each view names its presenter type as the second type argument of BaseLceView.
 */
package com.telvorix.mars.ui.view.business.main;

import com.telvorix.mars.data.model.activity.ActivityMarqueeEntity;
import com.telvorix.mars.data.model.activity.ClassifyEntity;
import com.telvorix.mars.data.model.bizarea.BizIndexRspInfoEntity;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.model.comment.CommentListEntity;
import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.data.model.order.CityProductInfo;
import com.telvorix.mars.data.model.order.SessionEntity;
import com.telvorix.mars.data.model.system.GetQualificationEntity;
import com.telvorix.mars.data.model.system.UpdateInfoEntity;
import com.telvorix.mars.data.model.topic.TopicListEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;
import com.telvorix.mars.utils.greendao.ShareEntity;

import java.util.List;

/**
 * 首页的mvp
 */
public interface MainContract {
    /**
     * The feed view. Its first BaseLceView type argument is TopicListEntity, while its extra
     * setters deliver the other sections of the page.
     */
    interface MainView extends BaseLceView<TopicListEntity, Presenter> {
        /*圈子顶部数据源*/
        void setBizIndex(BizIndexRspInfoEntity bizIndexRspInfoEntity);

        /**
         * 设置编辑推荐
         */
        void setRecommendStore(List<StoreInfoEntity> storeInfoEntityList);

        /**
         * 设置获取评论列表
         */
        void setCommentList(CommentListEntity listEntity);

        /**
         * 设置活动跑马灯数据
         *
         * @param list
         */
        void setActivityMarquee(List<ActivityMarqueeEntity> list);

        /**
         * 设置有货一元换购商品
         *
         * @param list
         */
        void setYouzanProduct(List<CityProductInfo> list);

        /**
         * 获取代金券信息
         *
         * @param currencyList
         */
        void setCurrencyInfo(Object currencyList);
    }

    /**
     * Most methods share a name stem with a MainView setter, such as getActivityMarquee and
     * setActivityMarquee. bizIndex takes two limits, a position and a radius; commentList and
     * topicList take a page and a limit.
     */
    interface Presenter extends BasePresenter {

        /*获取圈子顶部数据源*/
        void bizIndex(String cityID, int limit1, int limit2, float longitude, float latitude, int radius);

        void commentList(String cityID, String topicId, String storeId, String bizId,
                         int type, int showComments, int page, int limit);

        void topicList(String cityID, int page, int limit, int rand);

        void getRecommendStore(String cityId);

        /**
         * 获取活动跑马灯数据
         *
         * @param cityId
         */
        void getActivityMarquee(String cityId);

        /**
         * 获取有货一元换购商品
         */
        void getYouzanProduct();

        /**
         * 获取代金券信息
         */
        void getCurrencyInfo();

        /**
         * No MainView setter shares its name stem; it takes a user id, a token and a city id.
         */
        void setGeTuiToken(String uid, String token, String cityId);
    }

    //首页view接口
    interface MainActView extends BaseLceView<Object, MainContract.MainPresenter> {
        //更换顶部背景图片
        void setBackgroundPic(String picPath);

        //更换头像上传图片

        void setUserInfo(UserInfoEntity userEntity);

        //检查最新版本是否有更新

        void checkUpdate(UpdateInfoEntity updateInfoEntity);

        /**
         * 设置活动分类数据
         * @param classifyList 分类列表
         */
        void setActivityClassify(List<ClassifyEntity> classifyList);

        /**
         * 设置邀请码
         *
         * @param code
         */
        void setInviteCode(String code);

        /**
         * 查询功能是否开放
         *
         * @param getQualificationEntity
         */
        void setQualificationEntity(GetQualificationEntity getQualificationEntity);

        /**
         * 设置失败内容
         *
         * @param codeAndMsg
         */
        void setQualificationFail(String codeAndMsg);

        /**
         * MainActPresenter delivers getShareSetting's single entity here and getShareSettings'
         * list to the next method.
         */
        void setShareSetting(ShareEntity entity);

        void setShareSettings(List<ShareEntity> entities);

        //login-auto

        void updateUser(UserInfoEntity userInfoEntity);

        //设置YohoSession

        void setYohoSession(SessionEntity entity);

        //设置YohoProfile

        void setYohoProfile(SessionEntity entity);

        //设置YouzanSession

        void setYouzaSession(SessionEntity entity);

        //设置首页展示马上购买入口

        void setMarsMallSwitch();
    }

    /**
     * Implemented by MainActPresenter, which sends each result to a MainActView method. For
     * example, getInviteCode goes to setInviteCode and checkUpdate goes to the view's own
     * checkUpdate.
     */
    interface MainPresenter extends BasePresenter {
        //上传头像的图片、更改个人信息
        void upHeaderPicture(String picPath);

        void upUserInfo(String uid, String picPath, String nickName);

        //检查app最新版本是否有更新
        void checkUpdate(String versionCode);

        void getStoreIcon();

        void getSystemConfig();

        //loginauto

        void loginAuto(String sessionCode);

        /**
         * 获取活动分类数据
         *
         * @param categoryId
         * @param cityId
         */
        void getActivityClassify(String categoryId, String cityId, String dosort);

        /**
         * 获取邀请码
         *
         * @param uid
         */
        void getInviteCode(String uid);

        /**
         * 查询功能是否开放
         *
         * @param udid
         * @param iuid
         */
        void getQualification(String udid, String iuid);

        void getShareSetting(String code);

        void getShareSettings(String code);

        /**
         * MainActPresenter passes the six strings to its use case one by one, naming source_type
         * as sourceType.
         */
        void getYohoSession(String session, String profile, String password, String spk, String openid, String source_type);

        void getYohoProfile();

        void getYouzanSession();
    }
}
