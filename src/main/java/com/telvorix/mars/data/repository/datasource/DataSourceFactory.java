/*
 * Hands out cloud data source objects, each wrapping one network API interface, from a single
 * process-wide factory. Every create method checks its API field, builds the interface on first
 * use through ApiService (or, for JavaApi, through ApiJavaService), stores it, and then wraps the
 * stored instance in a fresh data source. Later calls reuse the stored interface, so data source
 * kinds that take the same API type share one instance. SystemApi backs the system, setting and
 * account-binding sources, and JavaApi backs the activity, invite and products sources.
 */
package com.telvorix.mars.data.repository.datasource;

import com.telvorix.mars.data.net.ApiJavaService;
import com.telvorix.mars.data.net.ApiService;
import com.telvorix.mars.data.net.api.BizareaApi;
import com.telvorix.mars.data.net.api.CommentApi;
import com.telvorix.mars.data.net.api.FollowApi;
import com.telvorix.mars.data.net.api.GrowthApi;
import com.telvorix.mars.data.net.api.IntelligenceApi;
import com.telvorix.mars.data.net.api.JavaApi;
import com.telvorix.mars.data.net.api.LineApi;
import com.telvorix.mars.data.net.api.MessageApi;
import com.telvorix.mars.data.net.api.PointApi;
import com.telvorix.mars.data.net.api.StoreApi;
import com.telvorix.mars.data.net.api.SystemApi;
import com.telvorix.mars.data.net.api.TopicApi;
import com.telvorix.mars.data.net.api.UserApi;

/**
 * Callers get the shared instance from getInstance. The class keeps the implicit public
 * constructor, so a factory built directly with new keeps its own separate set of cached API
 * clients.
 */
public class DataSourceFactory {
    // api
    private SystemApi mSystemApi;
    /**
     * Each API field starts null and is filled by the first create method that finds it null. No
     * code here sets a field back to null, so a client built here stays in use for the factory's
     * lifetime.
     */
    private StoreApi mStoreApi;
    private TopicApi mTopicApi;
    private UserApi mUserApi;
    private BizareaApi mBizareaApi;
    private CommentApi mCommentApi;
    private LineApi mLineApi;
    private FollowApi mFollowApi;
    private GrowthApi mGrowthApi;
    private IntelligenceApi mIntelligenceApi;
    private PointApi mPointApi;
    private MessageApi mMessageApi;
    private JavaApi mJavaApi;

    /**
     * The JVM initializes Holder, and so builds the factory, on the first access to it from
     * getInstance, and class initialization runs only once.
     */
    private static class Holder {
        private static DataSourceFactory dataSourceFactory = new DataSourceFactory();
    }

    public static DataSourceFactory getInstance() {
        return Holder.dataSourceFactory;
    }

    /**
     * Every create method below follows this pattern: null check, build and cache the API, then
     * return a new data source around the cached API. Two calls therefore give distinct data
     * source objects over the same client.
     */
    public SystemCloudDataSource createSystemCloudDataSource() {
        if (mSystemApi == null) {
            mSystemApi = ApiService.getInstance().createApi(SystemApi.class);
        }
        return new SystemCloudDataSource(mSystemApi);
    }

    public StoreCloudDataSource createStoreCloudDataSource() {
        if (mStoreApi == null) {
            mStoreApi = ApiService.getInstance().createApi(StoreApi.class);
        }
        return new StoreCloudDataSource(mStoreApi);
    }

    public TopicCloudDataSource createTopicCloudDataSource() {
        if (mTopicApi == null) {
            mTopicApi = ApiService.getInstance().createApi(TopicApi.class);
        }
        return new TopicCloudDataSource(mTopicApi);
    }

    public UserCloudDataSource createUserCloudDataSource() {
        if (mUserApi == null) {
            mUserApi = ApiService.getInstance().createApi(UserApi.class);
        }
        return new UserCloudDataSource(mUserApi);
    }

    public BizareaCloudDataSource createBizareaCloudDataSource() {
        if (mBizareaApi == null) {
            mBizareaApi = ApiService.getInstance().createApi(BizareaApi.class);
        }
        return new BizareaCloudDataSource(mBizareaApi);
    }

    public CommentCloudDataSource createCommentCloudDataSource() {
        if (mCommentApi == null) {
            mCommentApi = ApiService.getInstance().createApi(CommentApi.class);
        }
        return new CommentCloudDataSource(mCommentApi);
    }

    public LineCloudDataSource createLineCloudDataSource() {
        if (mLineApi == null) {
            mLineApi = ApiService.getInstance().createApi(LineApi.class);
        }
        return new LineCloudDataSource(mLineApi);
    }

    public FollowCloudDataSource createFollowCloudDataSource() {
        if (mFollowApi == null) {
            mFollowApi = ApiService.getInstance().createApi(FollowApi.class);
        }
        return new FollowCloudDataSource(mFollowApi);
    }

    public GrowthCloudDataSource createGrowthCloudDataSource() {
        if (mGrowthApi == null) {
            mGrowthApi = ApiService.getInstance().createApi(GrowthApi.class);
        }
        return new GrowthCloudDataSource(mGrowthApi);
    }

    public IntelligenceCloudDataSource createIntelligenceCloudDataSource() {
        if (mIntelligenceApi == null) {
            mIntelligenceApi = ApiService.getInstance().createApi(IntelligenceApi.class);
        }
        return new IntelligenceCloudDataSource(mIntelligenceApi);
    }

    /**
     * Builds the same kind of object from the same cached IntelligenceApi as
     * createIntelligenceCloudDataSource. Either method may run first and fill the field for the
     * other.
     */
    public IntelligenceCloudDataSource createDeleteIntelligenceCloudDataSource() {
        if (mIntelligenceApi == null) {
            mIntelligenceApi = ApiService.getInstance().createApi(IntelligenceApi.class);
        }
        return new IntelligenceCloudDataSource(mIntelligenceApi);
    }

    /**
     * Reuses mSystemApi, so whichever of the system, feedback or account-binding methods runs
     * first creates the SystemApi that the other two then share.
     */
    public SettingCloudDataSource createFeedBackDataSource() {
        if (mSystemApi == null) {
            mSystemApi = ApiService.getInstance().createApi(SystemApi.class);
        }
        return new SettingCloudDataSource(mSystemApi);
    }


    public PointCloudDataSource createIntegralDataSource() {
        if (mPointApi == null) {
            mPointApi = ApiService.getInstance().createApi(PointApi.class);
        }
        return new PointCloudDataSource(mPointApi);
    }


    public MessageCloudDataSource createMessageDataSource() {
        if (mMessageApi == null) {
            mMessageApi = ApiService.getInstance().createApi(MessageApi.class);
        }
        return new MessageCloudDataSource(mMessageApi);
    }


    public AccountBindingCloudDataSource createAccountBindingCloudDataSource() {
        if (mSystemApi == null) {
            mSystemApi = ApiService.getInstance().createApi(SystemApi.class);
        }
        return new AccountBindingCloudDataSource(mSystemApi);
    }

    /**
     * 所有java接口使用以下方式获取
     */
    public ActivityCloudDataSource createActivitiesDataSource() {
        // JavaApi comes from ApiJavaService rather than ApiService, and this field is shared with
        // the invite and products methods below.
        if (mJavaApi == null) {
            mJavaApi = ApiJavaService.getInstance().createApi(JavaApi.class);
        }
        return new ActivityCloudDataSource(mJavaApi);
    }

    public InviteCloudDataSource createInviteCloudDataSource() {
        if (mJavaApi == null) {
            mJavaApi = ApiJavaService.getInstance().createApi(JavaApi.class);
        }
        return new InviteCloudDataSource(mJavaApi);
    }

    public ProductsCloudDataSource createProductsDataSource() {
        if (mJavaApi == null) {
            mJavaApi = ApiJavaService.getInstance().createApi(JavaApi.class);
        }
        return new ProductsCloudDataSource(mJavaApi);
    }

}
