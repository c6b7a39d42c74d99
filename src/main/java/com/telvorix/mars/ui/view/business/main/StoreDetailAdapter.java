/*
 * Builds the store detail screen as one RecyclerView whose rows are drawn by separate data
 * binders: a summary, a products row, hand-picked comments, an activity row, common comments and
 * an empty placeholder. setData must run first with non-null store data, because it creates and
 * registers the binders that the list setters then feed. Each setter copies incoming data into a
 * list the adapter owns, gives that list to its binder and calls notifyDataSetChanged. Row
 * positions come from the two comment list sizes, and onBindViewHolder turns a position back into
 * an index within its section.
 */
package com.telvorix.mars.ui.view.business.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.marshalchen.ultimaterecyclerview.UltimateDifferentViewTypeAdapter;
import com.telvorix.mars.data.model.activity.ActivityDetailEntity;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.model.comment.CommentInfoEntity;
import com.telvorix.mars.data.model.order.YouzanProductEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.business.comment.CommentActivity;
import com.telvorix.mars.ui.view.business.personal.EmptyDateHolder;
import com.telvorix.mars.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class StoreDetailAdapter extends UltimateDifferentViewTypeAdapter {


    /**
     * getEnumFromOrdinal maps ordinals back through values(), so reordering these constants
     * changes which binder an ordinal selects.
     */
    enum  StoreDetailViewType{
        STORE_INFO_SUMMARY,
        STORE_PRODUCTS,
        STORE_WE_LIKE,
        STORE_NEED_KNOW,
        STORE_WE_DO,
        STORE_DATA_EMPTY
    }

    /**
     * Rebuilt on each setHandpickedComments call; its size decides where the activity row and the
     * common comments start.
     */
    private ArrayList<CommentInfoEntity> mHandpickedList = new ArrayList<>();
    /**
     * Grows across setCommonComments calls and is never cleared in this class, so each page is
     * appended.
     */
    private ArrayList<CommentInfoEntity> mCommonList = new ArrayList<>();
    private ArrayList<YouzanProductEntity> mProductsList = new ArrayList<>();
    private List<ActivityDetailEntity>mActivityLists=new ArrayList<>();
    private Context mContext;
    private Subscription mSubscription;
    private StoreHandPickedBinder mHandBinder;
    private StoreCommonBinder mCommonBinder;
    private StoreProductsBinder mProductsBinder;
    private StoreActivityBinder mActivityBinder;
    private StoreEmptyBinder mEmptyBinder;
    private BaseLceView mView;
    private StoreInfoEntity mData;
    private Bundle bundle;

    public StoreDetailAdapter(Context me, BaseLceView view) {
        this.mContext = me;
        this.mView = view;
        // Listens on the app-wide RxBus and observes on the main thread so notifyDataSetChanged
        // runs there; the anonymous Action1 keeps this adapter referenced until onDestory
        // unsubscribes.
        mSubscription = RxBus.INSTANCE.toObserverable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o != null && o instanceof Bundle) {
                            bundle = (Bundle) o;
                            // Only "type_comment" values equal to CommentActivity.SEND_TYPE or
                            // "SEND_TYPE_FAV" are passed on, and only once setData has created
                            // mCommonBinder.
                            String type = bundle.getString("type_comment");
                            if (CommentActivity.SEND_TYPE.equals(type) || "SEND_TYPE_FAV".equals(type)) {
                                if (mCommonBinder != null) {
                                    mCommonBinder.setBundle(bundle);
                                    notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });

    }

    /**
     * The list is cleared whatever isMore says, and isMore only goes to the binder; repeats within
     * the input are skipped by contains, which uses CommentInfoEntity.equals.
     */
    public void setHandpickedComments(List<CommentInfoEntity>list,boolean isMore){
        mHandpickedList.clear();
        if(list!=null){
            for(CommentInfoEntity entity:list){
                if(!mHandpickedList.contains(entity))
                    mHandpickedList.add(entity);
            }
        }
        mHandBinder.setComments(mHandpickedList,isMore);
        notifyDataSetChanged();
    }
    /**
     * Appends without clearing and skips entries already held: two pages of 10 with 2 repeats
     * leave 18. The empty row is switched on only while the accumulated list is still empty.
     */
    public void setCommonComments(List<CommentInfoEntity>list){
        if(list!=null){
            for(CommentInfoEntity entity:list){
                if(!mCommonList.contains(entity))
                    mCommonList.add(entity);
            }
        }
        mCommonBinder.setComments(mCommonList);
        mEmptyBinder.setShow(mCommonList.size()==0);
        notifyDataSetChanged();
    }

    /**
     * Replaces the activities with a copy of the input; null leaves the list empty.
     */
    public void setActivities(List<ActivityDetailEntity>stores){
        mActivityLists.clear();
        if(stores!=null){
            mActivityLists.addAll(stores);
        }
        mActivityBinder.setActivityList(mActivityLists);
        notifyDataSetChanged();
    }

    /**
     * isMore true appends the page to earlier products without removing repeats; false starts
     * over.
     */
    public void setProducts(List<YouzanProductEntity>list,boolean isMore){
        if(!isMore){
            mProductsList.clear();
        }
        if(list!=null){
            for(YouzanProductEntity entity:list){
                mProductsList.add(entity);
            }
        }
        mProductsBinder.setProductsList(mProductsList);
        notifyDataSetChanged();
    }

    /**
     * Needs to be called when the screen goes away, or bus events keep reaching this adapter.
     */
    public void onDestory() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Each non-null call creates fresh binders and registers each under its view type; a null call
     * leaves earlier binders in place. The list setters dereference these binders, so they need a
     * prior non-null call here.
     */
    public void setData(StoreInfoEntity mData) {
        this.mData = mData;
        if (this.mData != null) {
            mHandBinder=new StoreHandPickedBinder(this, mContext, mView);
            mCommonBinder=new StoreCommonBinder(this, mContext);
            mProductsBinder=new StoreProductsBinder(this, mContext);
            mActivityBinder=new StoreActivityBinder(this, this.mData,mContext);
            putBinder(StoreDetailViewType.STORE_INFO_SUMMARY, new StoreSummaryBinder(this, this.mData, mContext));
            putBinder(StoreDetailViewType.STORE_WE_LIKE, mHandBinder);
            putBinder(StoreDetailViewType.STORE_NEED_KNOW, mCommonBinder);
            mEmptyBinder=new StoreEmptyBinder(this,mContext);
            putBinder(StoreDetailViewType.STORE_DATA_EMPTY, mEmptyBinder);
            putBinder(StoreDetailViewType.STORE_PRODUCTS, mProductsBinder);
            putBinder(StoreDetailViewType.STORE_WE_DO, mActivityBinder);
        }
    }

    // Order: summary, products, hand-picked comments, activities, common comments, empty view.
    @Override
    public Enum getEnumFromPosition(int i) {
        // With 2 hand-picked and 3 common comments: 0 summary, 1 products, 2 and 3 hand-picked, 4
        // activities, 5 to 7 common; positions beyond that map to the empty type.
        if(i==0){
            return StoreDetailViewType.STORE_INFO_SUMMARY;
        } else if(i==1){
            return StoreDetailViewType.STORE_PRODUCTS;
        }else if(((i - 2) < mHandpickedList.size()&&i>1)){
            return StoreDetailViewType.STORE_WE_LIKE;
        } else if(i==(mHandpickedList.size()+2)){
            return StoreDetailViewType.STORE_WE_DO;
        } else if(((i - 2-mHandpickedList.size()) < (mCommonList.size()+1))&&i>(mHandpickedList.size()+2)){
            return StoreDetailViewType.STORE_NEED_KNOW;
        } else {
            return StoreDetailViewType.STORE_DATA_EMPTY;
        }
    }

    @Override
    public Enum getEnumFromOrdinal(int i) {
        return StoreDetailViewType.values()[i];
    }

    @Override
    public RecyclerView.ViewHolder newFooterHolder(View view) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder newHeaderHolder(View view) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public int getAdapterItemCount() {
        // Every comment plus the summary, products and activity rows: 2 hand-picked and 3 common
        // give 8, positions 0 to 7.
        return (mHandpickedList==null?0:mHandpickedList.size())+(mCommonList==null?0:mCommonList.size())+1+1+1;
    }

    @Override
    public long generateHeaderId(int i) {
        return i;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        StoreSummaryBinder.ViewHolder summaryHolder=null;
        StoreHandPickedBinder.ViewHolder handPickedHolder=null;
        CommentViewHolder commentHolder=null;
        EmptyDateHolder emptyHolder=null;
        StoreProductsBinder.ViewHolder productsHolder=null;
        StoreActivityBinder.ActivityViewHolder activityHolder=null;

        // The binder is chosen by the holder's class, not by position; the rows before each
        // section are subtracted so the binder gets an index into its own data.
        if(viewHolder instanceof StoreSummaryBinder.ViewHolder){
            summaryHolder=(StoreSummaryBinder.ViewHolder)viewHolder;
            getDataBinder(StoreDetailViewType.STORE_INFO_SUMMARY).bindViewHolder(summaryHolder,i);
        } else if(viewHolder instanceof  StoreHandPickedBinder.ViewHolder){
            handPickedHolder=(StoreHandPickedBinder.ViewHolder)viewHolder;
            // Hand-picked rows start at position 2, so position 2 becomes index 0.
            getDataBinder(StoreDetailViewType.STORE_WE_LIKE).bindViewHolder(handPickedHolder,i-2);
        } else if(viewHolder instanceof CommentViewHolder){
            int dataPosition=mHandpickedList!=null?mHandpickedList.size():0;
            commentHolder=(CommentViewHolder)viewHolder;
            // Comment rows are marked to show the store; with 2 hand-picked comments, position 5
            // minus 3 minus 2 gives common index 0.
            commentHolder.setShowStore(true);
            getDataBinder(StoreDetailViewType.STORE_NEED_KNOW).bindViewHolder(commentHolder,i-3-dataPosition);
        } else if(viewHolder instanceof EmptyDateHolder){
            emptyHolder=(EmptyDateHolder)viewHolder;
            getDataBinder(StoreDetailViewType.STORE_DATA_EMPTY).bindViewHolder(emptyHolder,i);
        }else if(viewHolder instanceof StoreProductsBinder.ViewHolder){
            productsHolder=(StoreProductsBinder.ViewHolder)viewHolder;
            // The products row sits at position 1, so it binds as index 0.
            getDataBinder(StoreDetailViewType.STORE_PRODUCTS).bindViewHolder(productsHolder,i-1);
        }else if(viewHolder instanceof StoreActivityBinder.ActivityViewHolder){
            int dataPosition=mHandpickedList!=null?mHandpickedList.size():0;
            activityHolder=(StoreActivityBinder.ActivityViewHolder)viewHolder;
            // The activity row follows the hand-picked comments at 2 plus their count, so it binds
            // as index 0.
            getDataBinder(StoreDetailViewType.STORE_WE_DO).bindViewHolder(activityHolder,i-2-dataPosition);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

    }
}
