/*
 * Prefetches data for app screens in the background so it is cached before they open.
 * onHandleIntent reads the PRELOAD_KEY extra and routes each known key to one handler. A handler
 * writes the current time into ACache under that key, builds a use case from intent extras and
 * fixed paging values, and subscribes to it. On each result it stores the data through PreloadUtil
 * under the same key with a page label, then posts a Bundle holding the key under PRELOAD_EVENT on
 * RxBus. One key string thus acts as route, timestamp entry, data cache name and event payload;
 * handlers share no fields, only the ACache and PreloadUtil stores.
 */
package com.telvorix.mars.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.data.model.bizarea.BannerEntity;
import com.telvorix.mars.data.model.bizarea.BizIndexRspInfoEntity;
import com.telvorix.mars.data.model.bizarea.BizListRspInfoEntity;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.model.category.CategoryInfoEntity;
import com.telvorix.mars.data.model.comment.CommentListEntity;
import com.telvorix.mars.data.model.follow.FollowListRspEntity;
import com.telvorix.mars.data.model.growth.LevelEntity;
import com.telvorix.mars.data.model.line.LineListRspEntity;
import com.telvorix.mars.data.model.topic.TopicListEntity;
import com.telvorix.mars.domain.interactor.bizarea.BizIndexUseCase;
import com.telvorix.mars.domain.interactor.bizarea.BizListUseCase;
import com.telvorix.mars.domain.interactor.comment.CommentListUseCase;
import com.telvorix.mars.domain.interactor.follow.FollowListUseCase;
import com.telvorix.mars.domain.interactor.growth.LevelUseCase;
import com.telvorix.mars.domain.interactor.line.LineListUseCase;
import com.telvorix.mars.domain.interactor.store.CategoryListUseCase;
import com.telvorix.mars.domain.interactor.store.RecommendStoreUseCase;
import com.telvorix.mars.domain.interactor.system.GetBannerUseCase;
import com.telvorix.mars.domain.interactor.topic.TopicListUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;
import com.telvorix.mars.ui.view.base.DefaultSubscriber;
import com.telvorix.mars.ui.view.business.main.DiscoveryPresenter;
import com.telvorix.mars.utils.PreloadUtil;
import com.telvorix.mars.utils.RxBus;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.cache.ACache;

import java.util.List;

public class PreloadIntentService extends IntentService {
    /**
     * Passed to the IntentService constructor, which uses it to name the worker thread.
     */
    public static final String TAG = PreloadIntentService.class.getSimpleName();
    /**
     * Extra that selects the handler; an intent without it is dropped.
     */
    public static final String PRELOAD_KEY = "preload_key";
    /**
     * Bundle key under which the RxBus event carries the preload key whose data was just cached.
     */
    public static final String PRELOAD_EVENT = "preload_event";
    /**
     * City id extra; every city-scoped handler returns early when it is absent.
     */
    public static final String CITY_ID = "city_id";

    public PreloadIntentService() {
        super(TAG);
    }

    /**
     * IntentService calls this on its worker thread, one intent at a time; a null intent or a
     * missing key does nothing.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            String preloadKey = intent.getStringExtra(PRELOAD_KEY);
            if (preloadKey == null) {
                return;
            }

            // Keys match by exact string. Each string is repeated in its handler as the ACache
            // timestamp key, the PreloadUtil cache name and the event payload, so renaming it here
            // alone leaves the handler writing under the old name. Unknown keys fall to default
            // and are ignored. The two topiclist keys differ only in their home and discovery
            // prefixes and reach handlers that send the same request into separate caches.
            switch (preloadKey) {
                case "main_activity_main_home_fragment_v2/comment/comments/commentlist":
                    this.commentList(intent);
                    break;
                case "main_activity_main_home_fragment_v2/store/store/recommendStore":
                    this.recommendStore(intent);
                    break;
                case "main_activity_main_home_fragment_v1/bizarea/bizareas/index":
                    this.bizIndex(intent);
                    break;
                case "main_activity_main_home_fragment_v1/topic/topics/topiclist":
                    this.homeTopicList(intent);
                    break;
                case "main_activity_main_discovery_fragment_v2/system/common/getBanner":
                    this.getBanner(intent);
                    break;
                case "main_activity_main_discovery_fragment_v1/bizarea/bizareas/bizlist":
                    this.bizList(intent);
                    break;
                case "main_activity_main_discovery_fragment_v1/store/store/category":
                    this.getCategory(intent);
                    break;
                case "main_activity_main_discovery_fragment_v1/line/lines/linelist":
                    this.lineList(intent);
                    break;
                case "main_activity_main_discovery_fragment_v1/topic/topics/topiclist":
                    this.topicList(intent);
                    break;
                case "main_activity_main_moment_fragment_v1/follow/content/data":
                    this.momentList(intent);
                    break;
                case "mylevel_activity_v1/growth/growth/getInfo":
                    this.levelList(intent);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Preloads the follow content feed for one user. It is the only handler keyed by uid rather
     * than city, and the only one whose page and limit come from the intent.
     */
    private void momentList(Intent i) {
        if (i != null) {
            String uid = i.getStringExtra("uid");
            // Both a null and an empty uid abort before anything is cached or requested.
            if (uid == null || "".equals(uid)) {
                return;
            }
            // Missing extras default to page 1 and limit 20, matching the fixed values that
            // lineList and commentList use.
            int mPage = i.getIntExtra("page", 1);
            int mLimit = i.getIntExtra("limit", 20);
            ACache aCache = ACache.get(getApplicationContext());
            // The timestamp is written before the request starts, so it records the attempt even
            // when the request later fails and nothing is cached; every handler follows this
            // order.
            aCache.put("main_activity_main_moment_fragment_v1/follow/content/data", String.valueOf(System.currentTimeMillis()));
            FollowListUseCase followListUseCase = new FollowListUseCase();
            followListUseCase.setUid(uid);
            followListUseCase.setPage(mPage);
            followListUseCase.setLimit(mLimit);
            // The anonymous subscriber reads this copy as the cache page label, so a request for
            // page 3 is stored under "3" rather than under "1" like every other handler.
            final int finalMPage = mPage;
            followListUseCase.subscribe(new DefaultErrorSubscriber<FollowListRspEntity>() {
                @Override
                public void onCompleted() {
                    super.onCompleted();
                }

                @Override
                public void onError(Throwable e) {
                    // Failures go only to the base subscriber: no cache write and no RxBus event
                    // happen, so listeners hear nothing for a failed preload.
                    super.onError(e);
                }

                @Override
                public void onNext(FollowListRspEntity followListRspEntity) {
                    super.onNext(followListRspEntity);
                    // The cache write comes before the event so that a listener which reacts by
                    // reading the cache finds the new data; swapping these steps could let it read
                    // stale or missing data.
                    PreloadUtil.putCacheData(String.valueOf(finalMPage), followListRspEntity, "main_activity_main_moment_fragment_v1/follow/content/data", getApplicationContext());
                    Bundle bundle = new Bundle();
                    bundle.putString(PRELOAD_EVENT, "main_activity_main_moment_fragment_v1/follow/content/data");
                    RxBus.INSTANCE.send(bundle);
                }
            });
        }
    }

    /**
     * Preloads growth level info. It reads no extras, so the intent check is its only
     * precondition, and the result is always cached under page "1".
     */
    private void levelList(Intent i) {
        if (i != null) {
            ACache aCache = ACache.get(getApplicationContext());
            aCache.put("mylevel_activity_v1/growth/growth/getInfo", String.valueOf(System.currentTimeMillis()));
            LevelUseCase levelUseCase = new LevelUseCase();
            levelUseCase.subscribe(new DefaultErrorSubscriber<LevelEntity>() {
                @Override
                public void onCompleted() {
                    super.onCompleted();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }

                @Override
                public void onNext(LevelEntity levelEntity) {
                    super.onNext(levelEntity);
                    PreloadUtil.putCacheData(String.valueOf(1), levelEntity, "mylevel_activity_v1/growth/growth/getInfo", getApplicationContext());
                    Bundle bundle = new Bundle();
                    bundle.putString(PRELOAD_EVENT, "mylevel_activity_v1/growth/growth/getInfo");
                    RxBus.INSTANCE.send(bundle);
                }
            });
        }
    }

    /**
     * Has no intent check and reads no extras. The position code comes from DiscoveryPresenter's
     * constant, so the preload requests the same banner slot that presenter uses.
     */
    private void getBanner(Intent i) {
        ACache aCache = ACache.get(getApplicationContext());
        aCache.put("main_activity_main_discovery_fragment_v2/system/common/getBanner", String.valueOf(System.currentTimeMillis()));
        GetBannerUseCase getBannerUseCase = new GetBannerUseCase();
        getBannerUseCase.setPosotionCode(DiscoveryPresenter.BANNER_POSITION_CODE);
        getBannerUseCase.subscribe(new DefaultErrorSubscriber<BannerEntity>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(BannerEntity bannerEntities) {
                super.onNext(bannerEntities);
                PreloadUtil.putCacheData(String.valueOf(1), bannerEntities, "main_activity_main_discovery_fragment_v2/system/common/getBanner", getApplicationContext());
                Bundle bundle = new Bundle();
                bundle.putString(PRELOAD_EVENT, "main_activity_main_discovery_fragment_v2/system/common/getBanner");
                RxBus.INSTANCE.send(bundle);
            }
        });
    }

    /**
     * Like getBanner, reads no extras. The result is a List and is stored through
     * putStringCacheData rather than putCacheData, as recommendStore does for its List result;
     * single-entity results elsewhere use putCacheData.
     */
    private void getCategory(Intent i) {
        ACache aCache = ACache.get(getApplicationContext());
        aCache.put("main_activity_main_discovery_fragment_v1/store/store/category", String.valueOf(System.currentTimeMillis()));
        CategoryListUseCase categoryListUseCase = new CategoryListUseCase();
        categoryListUseCase.subscribe(new DefaultErrorSubscriber<List<CategoryInfoEntity>>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(List<CategoryInfoEntity> categoryInfoEntities) {
                super.onNext(categoryInfoEntities);
                PreloadUtil.putStringCacheData(String.valueOf(1), categoryInfoEntities, "main_activity_main_discovery_fragment_v1/store/store/category", getApplicationContext());
                Bundle bundle = new Bundle();
                bundle.putString(PRELOAD_EVENT, "main_activity_main_discovery_fragment_v1/store/store/category");
                RxBus.INSTANCE.send(bundle);
            }
        });
    }

    /**
     * Preloads the first page of lines for the city, always with page 1 and limit 20.
     */
    private void lineList(Intent i) {
        if (i != null) {
            String cityIDStr = i.getStringExtra(CITY_ID);
            if (cityIDStr == null) {
                return;
            }
            ACache aCache = ACache.get(getApplicationContext());
            aCache.put("main_activity_main_discovery_fragment_v1/line/lines/linelist", String.valueOf(System.currentTimeMillis()));
            LineListUseCase lineListUseCase = new LineListUseCase();
            lineListUseCase.setCityID(cityIDStr);
            lineListUseCase.setPage(1);
            lineListUseCase.setLimit(20);
            lineListUseCase.subscribe(new DefaultErrorSubscriber<LineListRspEntity>() {
                @Override
                public void onCompleted() {
                    super.onCompleted();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }

                @Override
                public void onNext(LineListRspEntity lineInfoEntities) {
                    super.onNext(lineInfoEntities);
                    PreloadUtil.putCacheData(String.valueOf(1), lineInfoEntities, "main_activity_main_discovery_fragment_v1/line/lines/linelist", getApplicationContext());
                    Bundle bundle = new Bundle();
                    bundle.putString(PRELOAD_EVENT, "main_activity_main_discovery_fragment_v1/line/lines/linelist");
                    RxBus.INSTANCE.send(bundle);
                }
            });
        }
    }

    /**
     * Preloads the business area list for the city with the fixed values limit1 9, limit2 0, page
     * 1 and showStores 0; the intent cannot change them.
     */
    private void bizList(Intent i) {
        if (i != null) {
            String cityIDStr = i.getStringExtra(CITY_ID);
            if (cityIDStr == null) {
                return;
            }
            ACache aCache = ACache.get(getApplicationContext());
            aCache.put("main_activity_main_discovery_fragment_v1/bizarea/bizareas/bizlist", String.valueOf(System.currentTimeMillis()));
            BizListUseCase bizListUseCase = new BizListUseCase();
            bizListUseCase.setCityID(cityIDStr);
            bizListUseCase.setLimit1(9);
            bizListUseCase.setLimit2(0);
            bizListUseCase.setPage(1);
            bizListUseCase.setShowStores(0);
            bizListUseCase.subscribe(new DefaultErrorSubscriber<BizListRspInfoEntity>() {
                @Override
                public void onCompleted() {
                    super.onCompleted();
                }

                @Override
                public void onNext(BizListRspInfoEntity bizListRspInfoEntity) {
                    super.onNext(bizListRspInfoEntity);
                    PreloadUtil.putCacheData(String.valueOf(1), bizListRspInfoEntity, "main_activity_main_discovery_fragment_v1/bizarea/bizareas/bizlist", getApplicationContext());
                    Bundle bundle = new Bundle();
                    bundle.putString(PRELOAD_EVENT, "main_activity_main_discovery_fragment_v1/bizarea/bizareas/bizlist");
                    RxBus.INSTANCE.send(bundle);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            });
        }
    }

    /**
     * Sends the same request as homeTopicList (page 1, limit 6, rand 1) but caches and signals it
     * under the discovery key, so the two screens keep separate copies.
     */
    private void topicList(Intent i) {
        if (i != null) {
            String cityIDStr = i.getStringExtra(CITY_ID);
            if (cityIDStr == null) {
                return;
            }
            ACache aCache = ACache.get(getApplicationContext());
            aCache.put("main_activity_main_discovery_fragment_v1/topic/topics/topiclist", String.valueOf(System.currentTimeMillis()));
            TopicListUseCase topicListUseCase = new TopicListUseCase();
            topicListUseCase.setCityID(cityIDStr);
            topicListUseCase.setPage(1);
            topicListUseCase.setLimit(6);
            topicListUseCase.setRand(1);
            topicListUseCase.subscribe(new DefaultErrorSubscriber<TopicListEntity>() {
                @Override
                public void onCompleted() {
                    super.onCompleted();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }

                @Override
                public void onNext(TopicListEntity topicListEntity) {
                    super.onNext(topicListEntity);
                    PreloadUtil.putCacheData(String.valueOf(1), topicListEntity, "main_activity_main_discovery_fragment_v1/topic/topics/topiclist", getApplicationContext());
                    Bundle bundle = new Bundle();
                    bundle.putString(PRELOAD_EVENT, "main_activity_main_discovery_fragment_v1/topic/topics/topiclist");
                    RxBus.INSTANCE.send(bundle);
                }
            });
        }
    }

    /**
     * Preloads the first page of home comments for the city with type 0, showComments 1, page 1
     * and limit 20.
     */
    private void commentList(Intent i) {
        if (i != null) {
            String cityIDStr = i.getStringExtra(CITY_ID);
            if (cityIDStr == null) {
                return;
            }
            ACache aCache = ACache.get(getApplicationContext());
            aCache.put("main_activity_main_home_fragment_v2/comment/comments/commentlist", String.valueOf(System.currentTimeMillis()));
            CommentListUseCase commentListUseCase = new CommentListUseCase();
            commentListUseCase.setCityID(cityIDStr);
            // The topic, store and biz ids are set to null explicitly, leaving the city id as the
            // only id passed to the request.
            commentListUseCase.setTopicId(null);
            commentListUseCase.setStoreId(null);
            commentListUseCase.setBizId(null);
            commentListUseCase.setType(0);
            commentListUseCase.setShowComments(1);
            commentListUseCase.setPage(1);
            commentListUseCase.setLimit(20);
            commentListUseCase.subscribe(new DefaultErrorSubscriber<CommentListEntity>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }

                @Override
                public void onNext(CommentListEntity comments) {
                    super.onNext(comments);
                    PreloadUtil.putCacheData(String.valueOf(1), comments, "main_activity_main_home_fragment_v2/comment/comments/commentlist", getApplicationContext());
                    Bundle bundle = new Bundle();
                    bundle.putString(PRELOAD_EVENT, "main_activity_main_home_fragment_v2/comment/comments/commentlist");
                    RxBus.INSTANCE.send(bundle);
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                }
            });
        }
    }

    /**
     * Preloads the home business area index around the last stored location, with fixed values
     * limit1 3, limit2 6 and radius 1.
     */
    private void bizIndex(Intent i) {
        if (i != null) {
            String cityIDStr = i.getStringExtra(CITY_ID);
            if (cityIDStr == null) {
                return;
            }

            // Location comes from shared preferences through MarsApplicationLike's context. When
            // no value is stored, both coordinates default to -180.0 and are passed to the use
            // case unchanged, so the request still runs without a saved location.
            float latitude = SharedPrefUtil.instance(MarsApplicationLike.getContext()).
                    getFloat("shared_pref_key_location_lat", -180.0F);
            float longitude = SharedPrefUtil.instance(MarsApplicationLike.getContext()).
                    getFloat("shared_pref_key_location_lon", -180.0F);

            ACache aCache = ACache.get(getApplicationContext());
            aCache.put("main_activity_main_home_fragment_v1/bizarea/bizareas/index", String.valueOf(System.currentTimeMillis()));

            BizIndexUseCase bizIndexUseCase = new BizIndexUseCase();
            bizIndexUseCase.setCityID(cityIDStr);
            bizIndexUseCase.setLimit1(3);
            bizIndexUseCase.setLimit2(6);
            bizIndexUseCase.setLatitude(latitude);
            bizIndexUseCase.setLongitude(longitude);
            bizIndexUseCase.setRadius(1);
            bizIndexUseCase.subscribe(new DefaultErrorSubscriber<BizIndexRspInfoEntity>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                }

                @Override
                public void onNext(BizIndexRspInfoEntity bizIndexRspInfoEntity) {
                    super.onNext(bizIndexRspInfoEntity);
                    PreloadUtil.putCacheData(String.valueOf(1), bizIndexRspInfoEntity, "main_activity_main_home_fragment_v1/bizarea/bizareas/index", getApplicationContext());
                    Bundle bundle = new Bundle();
                    bundle.putString(PRELOAD_EVENT, "main_activity_main_home_fragment_v1/bizarea/bizareas/index");
                    RxBus.INSTANCE.send(bundle);
                }
            });
        }
    }

    /**
     * Mirrors topicList with the same fixed page, limit and rand values; only the key differs, so
     * results land in the home screen's cache and event.
     */
    private void homeTopicList(Intent i) {
        if (i != null) {
            String cityIDStr = i.getStringExtra(CITY_ID);
            if (cityIDStr == null) {
                return;
            }
            ACache aCache = ACache.get(getApplicationContext());
            aCache.put("main_activity_main_home_fragment_v1/topic/topics/topiclist", String.valueOf(System.currentTimeMillis()));
            TopicListUseCase topicListUseCase = new TopicListUseCase();
            topicListUseCase.setCityID(cityIDStr);
            topicListUseCase.setPage(1);
            topicListUseCase.setLimit(6);
            topicListUseCase.setRand(1);
            topicListUseCase.subscribe(new DefaultErrorSubscriber<TopicListEntity>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }

                @Override
                public void onNext(TopicListEntity topicListEntity) {
                    super.onNext(topicListEntity);
                    PreloadUtil.putCacheData(String.valueOf(1), topicListEntity, "main_activity_main_home_fragment_v1/topic/topics/topiclist", getApplicationContext());
                    Bundle bundle = new Bundle();
                    bundle.putString(PRELOAD_EVENT, "main_activity_main_home_fragment_v1/topic/topics/topiclist");
                    RxBus.INSTANCE.send(bundle);
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                }
            });
        }
    }

    /**
     * Preloads recommended stores for the city; only the city id is set on the use case.
     */
    private void recommendStore(Intent i) {
        if (i != null) {
            String cityIDStr = i.getStringExtra(CITY_ID);
            if (cityIDStr == null) {
                return;
            }
            ACache aCache = ACache.get(getApplicationContext());
            aCache.put("main_activity_main_home_fragment_v2/store/store/recommendStore", String.valueOf(System.currentTimeMillis()));
            RecommendStoreUseCase recommendStoreUseCase = new RecommendStoreUseCase();
            recommendStoreUseCase.setmCityId(cityIDStr);
            // Unlike the other handlers, it subscribes with DefaultSubscriber rather than
            // DefaultErrorSubscriber, so failures go to that base class's onError.
            recommendStoreUseCase.subscribe(new DefaultSubscriber<List<StoreInfoEntity>>() {
                @Override
                public void onCompleted() {
                    super.onCompleted();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }

                @Override
                public void onNext(List<StoreInfoEntity> storeInfoEntities) {
                    super.onNext(storeInfoEntities);
                    PreloadUtil.putStringCacheData(String.valueOf(1), storeInfoEntities, "main_activity_main_home_fragment_v2/store/store/recommendStore", getApplicationContext());
                    Bundle bundle = new Bundle();
                    bundle.putString(PRELOAD_EVENT, "main_activity_main_home_fragment_v2/store/store/recommendStore");
                    RxBus.INSTANCE.send(bundle);
                }
            });
        }
    }
}
