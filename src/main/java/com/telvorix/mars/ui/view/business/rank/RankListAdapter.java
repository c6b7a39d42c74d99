/*
 * Adapter for the ranking screen. Position 0 is always the RankHeadHolder header for the top
 * three, and each later position is one RankViewHolder row for ranks four and below.
 * setSearchResult stores the entity, rebuilds the row list, finds the current user's rank among
 * those rows and refreshes the whole list. The header reads the stored entity, while the rows read
 * the list.
 */
package com.telvorix.mars.ui.view.business.rank;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.topic.RankEntity;
import com.telvorix.mars.data.model.topic.RankItemEntity;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class RankListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int TYPE_LIST = 2;
    public final int TYPE_HEAD = 1;

    /**
     * The current user's rank among rows four and below. It is -1 before any data, when no one is
     * signed in, or when the user is not found there. The value is passed to every row.
     */
    private int myRank = -1;
    private String uId;
    private List<RankItemEntity> list;
    private Context mContext;
    private RankEntity mRankEntity;

    public RankListAdapter(Context me) {
        list = new ArrayList<>();
        mContext = me;
    }

    public void setSearchResult(RankEntity rankEntity) {
        this.mRankEntity = rankEntity;
        list.clear();
        if (rankEntity != null && rankEntity.getRanklist() != null && rankEntity.getRanklist().size()>0) {
            // Entries 0 to 2 go to the header, so only index 3 onward becomes rows. For example, a
            // ranklist of five gives two rows and an item count of three.
            for (int i = 3; i < rankEntity.getRanklist().size(); i++) {
                list.add(rankEntity.getRanklist().get(i));
            }
        }
        myRank = -1;
        uId = UserInfoUtil.getuId(mContext);
        if (!TextUtils.isEmpty(uId)) {
            // If the uid appears more than once, the last match wins. The rank string is parsed
            // with 0 as fallback.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getUid().equals(uId)) {
                    myRank = MarsSystemUtil.parseToInt(list.get(i).getRank(), 0);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_LIST: {
                View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_rank_total, parent, false);
                holder = new RankViewHolder(view);
                break;
            }
            case TYPE_HEAD: {
                View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_rank_head, parent, false);
                holder = new RankHeadHolder(view);
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_LIST: {
                ((RankViewHolder) holder).bindRankViewHolder(((RankViewHolder) holder), list.get(position - 1), mContext, myRank);
                break;
            }
            case TYPE_HEAD: {
                ((RankHeadHolder) holder).bindRankHeadHolder(((RankHeadHolder) holder), mRankEntity, mContext);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, which is counted even with no data; its bind then returns
        // early.
        return list!=null ? (list.size() + 1) : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEAD;
        } else {
            return TYPE_LIST;
        }
    }
}
