/*
 * Lays out a business area's detail screen as one list: an optional header row for the area's
 * detail, an optional filter row, one row per store, and footer rows whose number depends on how
 * many stores there are. The header row exists when mBizDetailEntity is non-null and the filter
 * row when mListCategory is non-null. Row count and row types are both derived from those two
 * fields plus mStores. getItemViewType calls getItemCount, which also updates isFrist, so counting
 * has a side effect. Each setter swaps or extends data and calls notifyDataSetChanged, except
 * upDateCondition, which refreshes only the filter row.
 */
package com.telvorix.mars.ui.view.business.bizarea.bizsareadetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.BizInfoEntity;
import com.telvorix.mars.data.model.bizarea.ConditionListEntity;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.ui.view.business.search.SearchStoreViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BizsAreaDetailStoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /*------------------------------------------------------
                         Data Member
      --------------------------------------------------- */

    private Context mContext;
    public final int TYPE_HEARD = 1;
    public final int TYPE_CONDITION = 2;
    public final int TYPE_CONTENT = 3;
    public final int TYPE_TAIL = 4;
    public final int TYPE_EMPTY = 5;
    public final int TYPE_EMPTY_1 = 6;

    private List<StoreInfoEntity> mStores = new ArrayList<>();
    private BizsAreaDetailConditionBean mConditionBean;
    private BizsAreaDetailContract.StoresView mBizView;

    private View mConditionView;
    private BizInfoEntity mBizDetailEntity;
    public List<ConditionListEntity.ConditionEntity>mListCategory;
    public List<ConditionListEntity.ConditionEntity>mListSort;
    /**
     * Cleared by the first getItemCount call, whatever the store count; only before that does an
     * empty store list get no footer rows.
     */
    private boolean isFrist = true;

    /*------------------------------------------------------
                        Constructor
      --------------------------------------------------- */


    public BizsAreaDetailStoreAdapter(Context context,BizsAreaDetailConditionBean conditionBean,
                                      BizsAreaDetailContract.StoresView bizView){

        mContext = context;
        mConditionBean = conditionBean;
        mBizView = bizView;
    }

    /**
     * Holder for the footer and blank rows, which bind no data.
     */
    static class EmptyHolder extends RecyclerView.ViewHolder{

        public EmptyHolder(View v) {
            super(v);
        }
    }
    public void setBizDetail(BizInfoEntity bizDetail){

        mBizDetailEntity = bizDetail;
        notifyDataSetChanged();
    }

    public void setStores(List<StoreInfoEntity> stores,boolean isFirst){

        // A first page replaces the list and later pages are appended; null stores leave the list
        // as it is but still trigger a refresh.
        if (isFirst){
            mStores.clear();
        }
        if (stores != null) {
            mStores.addAll(stores);
        }
        notifyDataSetChanged();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        switch (viewType){
            case TYPE_HEARD:
                View view1 = LayoutInflater.from(mContext).inflate(R.layout.
                        adapter_stores_detail_header,parent,false);
                holder = new BizsAreaDetailHeaderViewHolder(view1);
                break;

            case TYPE_CONDITION:
                // The filter row's view is kept so getConditionViewTop can report where it sits;
                // each new filter holder replaces the stored view.
                mConditionView = LayoutInflater.from(mContext).inflate(R.layout.
                        adapter_stores_detail_condition,parent,false);
                holder = new BizsAreaDetailStoreConditionViewHolder(mConditionView,mContext);
                break;

            case TYPE_CONTENT:
                View view3 = LayoutInflater.from(mContext).inflate(R.layout.adapter_search_store_item,
                        parent, false);
                holder = new SearchStoreViewHolder(view3, 1);
                break;

            case TYPE_TAIL:
                View v = LayoutInflater.from(mContext).inflate(R.layout.adapter_search_empty, parent, false);
                holder = new EmptyHolder(v);
                break;

            case TYPE_EMPTY:
                View v1 = LayoutInflater.from(mContext).inflate(R.layout.view_nothing3, parent, false);
                holder = new EmptyHolder(v1);
                break;

            case TYPE_EMPTY_1:
                View v2 = LayoutInflater.from(mContext).inflate(R.layout.adapter_search_empty, parent, false);
                // The cast holds because inflating with the RecyclerView as root and attachToRoot
                // false gives the view layout params made by that RecyclerView.
                RecyclerView.LayoutParams item_params = (RecyclerView.LayoutParams) v2.getLayoutParams();
                // A 1-pixel height makes this spacer row take almost no room while it still counts
                // as an item.
                item_params.height = 1;
                v2.setLayoutParams(item_params);
                holder = new EmptyHolder(v2);
                break;
        }

        return holder;
    }

    public int getConditionViewTop() {
        // Returns 0 until a filter row has been created.
        return mConditionView != null ? mConditionView.getTop() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int type = getItemViewType(position);
        switch (type){
            case TYPE_HEARD:
                ((BizsAreaDetailHeaderViewHolder)holder).bindViewHolder((BizsAreaDetailHeaderViewHolder) holder,
                        mBizDetailEntity,mContext);
                break;

            case TYPE_CONDITION:
                ((BizsAreaDetailStoreConditionViewHolder)holder).bindViewHolder((BizsAreaDetailStoreConditionViewHolder)holder,
                        mContext,mBizView,mConditionBean,mListCategory,mListSort);
                break;

            case TYPE_CONTENT:

                if (mStores.size() != 0){
                    // The store index is the position minus the header and filter rows; with both
                    // present, position 2 maps to store 0.
                    int mPosition = position-(mBizDetailEntity==null? 0 : 1)-(mListCategory == null ? 0 : 1);
                    ((SearchStoreViewHolder) holder).bindStoreViewHolder((SearchStoreViewHolder) holder,
                            mStores.get(mPosition), mContext, false);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {

        // With no stores after the first count, two footer rows follow the header rows: with
        // header and filter present, 1+1+0+2 = 4 rows.
        if (mStores.size() == 0&&!isFrist){//空白页
           return(mBizDetailEntity != null? 1 : 0)+(mListCategory != null ? 1 : 0)+mStores.size()+2;
            //主页头部+排序头部+店铺数目+主底部+小底部
        }else if (mStores.size() == 1){//有一家店铺时
            // Exactly one store adds one tail row: header, filter, the store and the tail make 4
            // rows.
            isFrist = false;
            return (mBizDetailEntity != null? 1 : 0)+(mListCategory != null ? 1 : 0)+mStores.size()+1;
            //主页头部+排序头部+店铺数目+主底部
        }else {//存在多家店铺时
            // This branch also takes an empty list while isFrist is still true, so that first
            // count has no footer rows; with two or more stores no footer is added.
            isFrist = false;
            return (mBizDetailEntity != null? 1 : 0)+(mListCategory != null ? 1 : 0)+mStores.size();
            //主页头部+排序头部+店铺数目
        }
    }

    /**
     * The header takes position 0 when present, then comes the filter row, then the stores;
     * footers are found by their distance from the end. With no stores, header and filter present
     * and 4 rows, position 2 is TYPE_EMPTY_1 (count minus 2) and position 3 is TYPE_EMPTY (count
     * minus 1); with one store, position 3 is TYPE_TAIL.
     */
    @Override
    public int getItemViewType(int position) {

        //先判断是不是存在主头部
        if (mBizDetailEntity != null){
            if (position == 0){//主头部
                return TYPE_HEARD;
            }else {//不是主头部的情况
                // If the filter-row branch matches nothing, control falls through to the identical
                // footer checks that follow it.
                if (mListCategory != null){
                    if (1 == position){//存在分类控件

                        return TYPE_CONDITION;

                    }else {//不是分类控件的位置
                        //只有一个店铺时，判断底部
                        if (getItemCount() - 1 == position && mStores.size() == 1){
                            return TYPE_TAIL;

                        }else if (getItemCount() - 2 == position && mStores.size() == 0){
                            return TYPE_EMPTY_1;

                        }else //无店铺时，判断底部
                            if (getItemCount() - 1 == position && mStores.size() == 0){
                            return TYPE_EMPTY;

                        }
                    }
                }
                //不存在分类控件的情况
                //只有一个店铺时，判断底部
                if (getItemCount() - 1 == position && mStores.size() == 1){
                    return TYPE_TAIL;

                }else if (getItemCount() - 2 == position && mStores.size() == 0){
                    return TYPE_EMPTY_1;

                }else //无店铺时，判断底部
                    if (getItemCount() - 1 == position && mStores.size() == 0){
                    return TYPE_EMPTY;
                }
            }

        }else { //不存在主头部

            // Without a header, the filter row, if present, takes position 0, and the footer
            // checks are the same as above.
            if (mListCategory != null){
                if (position == 0){//第一个位置是分类控件
                    return TYPE_CONDITION;

                }else {//不是分类控件的位置
                    //只有一个店铺时，判断底部
                    if (getItemCount() - 1 == position && mStores.size() == 1){
                        return TYPE_TAIL;

                    }else if (getItemCount() - 2 == position && mStores.size() == 0){
                        return TYPE_EMPTY_1;

                    }else //无店铺时，判断底部
                        if (getItemCount() - 1 == position && mStores.size() == 0){
                        return TYPE_EMPTY;

                    }
                }
            }
            //不存在分类控件的情况
            //只有一个店铺时，判断底部
            if (getItemCount() - 1 == position && mStores.size() == 1){
                return TYPE_TAIL;

            }else if (getItemCount() - 2 == position && mStores.size() == 0){
                return TYPE_EMPTY_1;

            }else //无店铺时，判断底部
                if (getItemCount() - 1 == position && mStores.size() == 0){
                return TYPE_EMPTY;
            }

        }
        // Any position not claimed as header, filter or footer is a store row.
        return TYPE_CONTENT;
    }

    /**
     * Copies the new values into the bean given at construction rather than replacing it, so the
     * same object keeps reaching the filter row at bind time.
     */
    public void upDateCondition(BizsAreaDetailConditionBean bean){

        //将新的筛选条件复制到mConditionBean
        mConditionBean.setTextOne(bean.getTextOne());
        mConditionBean.setTextTwo(bean.getTextTwo());
        mConditionBean.setConditionOne(bean.isConditionOne());
        mConditionBean.setConditionTwo(bean.isConditionTwo());

        // Refreshes only the filter row's position: 1 after a header, otherwise 0.
        notifyItemChanged(mBizDetailEntity!=null ? 1 : 0);
    }

    public void setListCategory(List<ConditionListEntity.ConditionEntity> list){

        // A non-null list adds the filter row and shifts every store row down by one.
        mListCategory = list;
        notifyDataSetChanged();
    }

    public void setListSort(List<ConditionListEntity.ConditionEntity> list) {

        // The sort list changes no row count; it reaches the filter row only when that row is
        // bound.
        mListSort = list;
        notifyDataSetChanged();
    }

}
