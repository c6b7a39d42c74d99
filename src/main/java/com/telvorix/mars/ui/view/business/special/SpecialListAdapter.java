/*
 * Shows topic entries as picture rows, with an optional recommended-topics text header above them.
 * Both setters add to the shared list and refresh, and clear it first when isChangeCity is true.
 * Only setTopicInfoEntity changes whether the header shows. When it shows, getItemCount,
 * getItemViewType and onBindViewHolder all shift positions by one.
 */
package com.telvorix.mars.ui.view.business.special;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.topic.TopicInfoEntity;
import com.telvorix.mars.ui.view.business.search.SearchRecommandHolder;

import java.util.ArrayList;
import java.util.List;

public class SpecialListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static int VIEW_TYPE_HEADER = 0;
    private static int VIEW_TYPE_ITEM = 1;

    private Context mContext;
    /**
     * The list is public, so changes made from outside bypass the setters and the refresh they
     * trigger.
     */
    public List<TopicInfoEntity> mListEntity = new ArrayList<>();
    private boolean mIsShowHeader = false;

    /**
     * The current header setting is kept, so rows added here leave the header as it was.
     */
    public void addTopicInfoEntity(List<TopicInfoEntity> specialInfos, boolean isChangeCity) {
        if (isChangeCity) {
            mListEntity.clear();
        }
        if (specialInfos != null) {
            mListEntity.addAll(specialInfos);
        }
        notifyDataSetChanged();
    }

    public void setTopicInfoEntity(List<TopicInfoEntity> specialInfos, boolean isShowHeader, boolean isChangeCity) {
        if (isChangeCity) {
            mListEntity.clear();
        }
        if (specialInfos != null) {
            mListEntity.addAll(specialInfos);
        }
        // The flag is set after the list changes, so the single refresh below covers both.
        mIsShowHeader = isShowHeader;
        notifyDataSetChanged();
    }

    public SpecialListAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (VIEW_TYPE_ITEM == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_special_item, parent, false);
            return new SpecialPicViewHolder(view);
        }if (VIEW_TYPE_HEADER == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_recommand_text, parent, false);
            return new SearchRecommandHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (VIEW_TYPE_ITEM == viewType) {
            // With the header shown, position 3 reads entry 2; without it, position 3 reads entry
            // 3.
            int i = mIsShowHeader ? position - 1 : position;
            TopicInfoEntity topicInfoEntity = mListEntity.get(i);
            SpecialPicViewHolder specialPicViewHolder = (SpecialPicViewHolder) holder;
            specialPicViewHolder.bindPicListViewHolder((SpecialPicViewHolder) holder, topicInfoEntity, mContext);
        } else if (VIEW_TYPE_HEADER == viewType) {
            SearchRecommandHolder searchRecommandHolder = (SearchRecommandHolder) holder;
            searchRecommandHolder.bindSearchRecommandHolder((SearchRecommandHolder) holder, mContext.getString(R.string.recommand_topic), mContext);
        }
    }

    @Override
    public int getItemCount() {
        // With the header on and 5 entries there are 6 rows; an empty list with the header on
        // shows the header alone.
        int headerCount = mIsShowHeader ? 1 : 0;
        return headerCount + (mListEntity != null ? mListEntity.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // When the header is off, position 0 is a picture row like every other position.
        if (position == 0 && mIsShowHeader) {
            return VIEW_TYPE_HEADER;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }
}
