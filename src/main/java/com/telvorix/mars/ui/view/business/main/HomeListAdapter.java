/*
 * Feeds a RecyclerView that shows the home screen as one scrolling list with five row kinds in a
 * fixed order: one topic row, one activity marquee row, then the business entries, the recommended
 * stores and the comments. Setter methods replace or extend the backing lists and call
 * notifyDataSetChanged. getItemCount, getItemViewType and onBindViewHolder all derive row
 * positions from the current sizes of those lists, so the three must agree on that order. The
 * constructor subscribes to RxBus for comment and favourite events that trigger a refresh, and
 * onDestory ends that subscription.
 */
package com.telvorix.mars.ui.view.business.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.activity.ActivityMarqueeEntity;
import com.telvorix.mars.data.model.bizarea.BizIndexRspInfoEntity;
import com.telvorix.mars.data.model.bizarea.BizListInfoEntity;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.model.comment.CommentInfoEntity;
import com.telvorix.mars.data.model.comment.CommentListEntity;
import com.telvorix.mars.data.model.topic.TopicInfoEntity;
import com.telvorix.mars.data.model.topic.TopicListEntity;
import com.telvorix.mars.ui.view.business.comment.CommentActivity;
import com.telvorix.mars.ui.view.business.search.SearchStoreViewHolder;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class HomeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type constants; getItemViewType maps positions to them and onCreateViewHolder inflates
     * one layout per value.
     */
    private static final int VIEW_TYPE_TOPIC = 0;
    private static final int VIEW_TYPE_BIZ = 1;
    private static final int VIEW_TYPE_COMMENT = 2;
    private static final int VIEW_TYPE_RECOMEND_STORE = 3;
    private static final int VIEW_TYPE_ACTIVITY = 4;
    /**
     * Combined business rows from both response lists, with list1 entries first; mType and
     * mIsShowDivider on each entry are set by setBizIndexRspInfoEntity.
     */
    private ArrayList<BizListInfoEntity> mBizIndexInfo = new ArrayList<>();
    private ArrayList<CommentInfoEntity> mComments = new ArrayList<>();
    private ArrayList<TopicInfoEntity> mTopics = new ArrayList<>();
    private List<StoreInfoEntity> mRecommendStore = new ArrayList<>();
    private Context mContext;
    private String mCityID;
    /**
     * Last Bundle received from the bus, passed into every comment row bind; it is stored before
     * the type check, so any Bundle event replaces it.
     */
    private Bundle bundle;
    private Subscription mSubscription;
    /**
     * Not initialised, so the marquee row is bound with null until setMarquee is called.
     */
    private List<ActivityMarqueeEntity> mMarquee;

    public HomeListAdapter(Context me){
        mContext = me;
        // Events are observed on the main thread so notifyDataSetChanged runs on the UI thread;
        // the subscription stays open until onDestory.
        mSubscription = RxBus.INSTANCE.toObserverable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o != null && o instanceof Bundle) {
                            bundle = (Bundle) o;
                            String type = bundle.getString("type_comment");
                            // Only CommentActivity's send type or "SEND_TYPE_FAV" triggers a full
                            // refresh; any other Bundle is kept without redrawing.
                            if (CommentActivity.SEND_TYPE.equals(type) || "SEND_TYPE_FAV".equals(type)) {
                                notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    public void setCityID(String cityID){
        mCityID = cityID;
    }

    /**
     * Ends the RxBus subscription opened in the constructor; because of the isUnsubscribed check,
     * repeated calls do nothing.
     */
    public void onDestory() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public void setTopicListEntity(TopicListEntity listEntity){
        // Topics are replaced, not appended, and a null entity or null list leaves the topic row
        // with an empty list.
        mTopics.clear();
        if(listEntity != null && listEntity.getList()!= null){
            mTopics.addAll(listEntity.getList());
        }
        notifyDataSetChanged();
    }

    public void setBizIndexRspInfoEntity(BizIndexRspInfoEntity rspInfoEntity){
        mBizIndexInfo.clear();
        if(rspInfoEntity != null){
            // list1 entries get mType 0, and only the first shows a divider; for three entries the
            // flags are true, false, false. The response's entities are modified in place.
            List<BizListInfoEntity> list1 = rspInfoEntity.getList1();
            if(list1 != null && list1.size() > 0){
                for(int i=0;i < list1.size(); i++){
                    BizListInfoEntity bizListInfoEntity = list1.get(i);
                    bizListInfoEntity.mType = 0;
                    bizListInfoEntity.mIsShowDivider = i == 0;
                    this.mBizIndexInfo.add(bizListInfoEntity);
                }
            }
            List<BizListInfoEntity> list2 = rspInfoEntity.getList2();
            if(list2 != null && list2.size() > 0){
                boolean firstAdd = true;
                for(BizListInfoEntity entity : list2){
                    // list2 entries that equal one already held are skipped, and the divider goes
                    // to the first entry actually added. If list2 is A, B, C and A came from
                    // list1, then B gets the divider and C does not.
                    if(!this.mBizIndexInfo.contains(entity)) {
                        entity.mType = 1;
                        entity.mIsShowDivider = firstAdd;
                        firstAdd = false;
                        this.mBizIndexInfo.add(entity);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setRecommendStore(List<StoreInfoEntity> list) {
        // The given entries are copied into the adapter's own list, so adding to or removing from
        // the caller's list later does not change the rows; null clears the stores.
        if (mRecommendStore != null) {
            mRecommendStore.clear();
            if (list != null) {
                mRecommendStore.addAll(list);
            }
        }

        notifyDataSetChanged();
    }

    public void setCommentListEntity(CommentListEntity listEntity){
        mComments.clear();
        if(listEntity != null && listEntity.getList() != null){
            mComments.addAll(listEntity.getList());
        }

        notifyDataSetChanged();
    }

    /**
     * Appends a further page of comments, skipping any that equal one already held; unlike
     * setCommentListEntity, existing rows are kept.
     */
    public void addCommentListEntity(CommentListEntity listEntity) {
        if (listEntity != null && listEntity.getList() != null) {
            List<CommentInfoEntity> list = listEntity.getList();
            for (CommentInfoEntity entity : list) {
                if (!mComments.contains(entity))
                    mComments.add(entity);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        RecyclerView.ViewHolder holder = null;
        // Each view type gets its own layout and holder; the store row reuses the search screen's
        // layout and SearchStoreViewHolder.
        if(viewType == VIEW_TYPE_TOPIC){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_topic_item,
                    parent, false);
            holder = new TopicViewHolder(view);
        }else if(VIEW_TYPE_BIZ == viewType){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_biz_item,
                    parent, false);
            holder = new BizViewHolder(view);
        }else if(VIEW_TYPE_COMMENT == viewType){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_comment_item,
                    parent, false);
            holder = new CommentViewHolder(view);
        } else if (VIEW_TYPE_RECOMEND_STORE == viewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search_store_item,
                    parent, false);
            holder = new SearchStoreViewHolder(view, 2);
        }else if (VIEW_TYPE_ACTIVITY == viewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_activity_marquee,
                    parent, false);
            holder = new ActivityMarqueeViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // The single topic row binds the whole topic list rather than one entry.
        if(type == VIEW_TYPE_TOPIC){
            ((TopicViewHolder)holder).bindTopicViewHolder((TopicViewHolder)holder,
                    mTopics,false,mContext);
        }else if(VIEW_TYPE_BIZ == type){
            ((BizViewHolder)holder).bindBizViewHolder((BizViewHolder)holder,
                    mBizIndexInfo.get(position - 2),mContext);
        }else if(VIEW_TYPE_COMMENT == type) {
            int biz;
            int store;
            if (mBizIndexInfo != null) {
                biz = mBizIndexInfo.size();
            } else {
                biz = 0;
            }

            if (mRecommendStore != null) {
                store = mRecommendStore.size();
            } else {
                store = 0;
            }
            // The comment index is the adapter position minus the two header rows, the business
            // rows and the store rows; with 3 business entries and 2 stores, position 7 maps to
            // comment 0.
            position = position - 2 - biz - store;
            // After the subtraction, position is the comment index, so position == 0 in the bind
            // call marks the first comment row, and the bundle from the bus is passed along.
            CommentInfoEntity entity = mComments.get(position);
            ((CommentViewHolder) holder).bindCommentViewHolder((CommentViewHolder) holder,
                    entity, mComments, position == 0, false, false, true,true, position,
                    bundle, mContext);
            // The helper gets this comment's index together with mComments.size() - 1, the index
            // of the last comment; with 4 comments that is 3.
            MarsSystemUtil.setUpLastCommentViewItemAutoLayout(position, mComments.size() - 1, holder.itemView);
        } else if (VIEW_TYPE_RECOMEND_STORE == type) {
            int biz;
            if (mBizIndexInfo != null) {
                biz = mBizIndexInfo.size();
            } else {
                biz = 0;
            }

            // The store index skips the two header rows and the business rows; with 3 business
            // entries, position 5 is store 0 and is bound as the first store.
            position = position - 2 - biz;
            ((SearchStoreViewHolder) holder).bindStoreViewHolder((SearchStoreViewHolder) holder,
                    mRecommendStore.get(position), mContext,
                    position == 0);
        }else if (VIEW_TYPE_ACTIVITY == type){
            ((ActivityMarqueeViewHolder)holder).bindActivityMarqueeViewHolder((ActivityMarqueeViewHolder)holder, mMarquee, mContext);
        }
    }

    public void setMarquee(List<ActivityMarqueeEntity> list) {
        mMarquee = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int biz = 0,
                comment = 0,
                store = 0;
        if(mBizIndexInfo != null) {
            biz = mBizIndexInfo.size();
        }
        if(mComments != null) {
            comment = mComments.size();
        }

        if (mRecommendStore != null) {
            store = mRecommendStore.size();
        }
        // The two fixed rows are counted even when their data is empty; with 3 business entries, 2
        // stores and 4 comments the count is 11.
        return 2/*topic + activity*/ + biz + comment + store;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0){
            return VIEW_TYPE_TOPIC;
        }else if(position == 1){
            return VIEW_TYPE_ACTIVITY;
        }
        int biz = 0;
        if(mBizIndexInfo != null){
            biz = mBizIndexInfo.size();
        }
        // Business rows occupy positions 2 through biz + 1, which is what position - 1 <= biz
        // tests; with biz at 0, position 2 gives 1 <= 0 and falls through.
        if(position - 1 <= biz){
            return VIEW_TYPE_BIZ;
        }
        if (mRecommendStore != null) {
            // Store rows follow at positions biz + 2 through biz + store + 1, and an empty store
            // list claims no position.
            if (mRecommendStore.size() > 0 && position - 1 <= biz + mRecommendStore.size()) {
                return VIEW_TYPE_RECOMEND_STORE;
            }
        }
        // Anything past the stores is a comment, matching the offset subtracted in
        // onBindViewHolder.
        return VIEW_TYPE_COMMENT;
    }
}
