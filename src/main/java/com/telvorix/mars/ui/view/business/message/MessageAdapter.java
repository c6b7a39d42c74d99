/*
 * Recycler adapter for the message list. Each MessageEntity's type code picks one of two row
 * layouts, a small-image row or a big-image row, and the matching holder binds the entity. setData
 * adds pages by either replacing or extending the single backing list, then refreshes the whole
 * view. onCreateViewHolder and onBindViewHolder group the type codes the same way, so the cast
 * made during binding matches the holder that was created.
 */
package com.telvorix.mars.ui.view.business.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.messagelist.MessageEntity;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Type codes read from each entity. Codes 10, 18 and 19 have no constant here, and like any
     * unlisted code they fall to the default small-image row.
     */
    public static final int TYPE_COMMENT_IMAGE = 1;
    public static final int TYPE_COMMENT_ADDRESS = 2;
    public static final int TYPE_ATTENTION_ADDRESS = 3;
    public static final int TYPE_ATTENTION_YOU = 4;
    public static final int TYPE_ATTENTION_LINE = 5;
    public static final int TYPE_ATTESTATION_SUCCESS = 6;
    public static final int TYPE_SYSTEM_INFO = 7;
    public static final int TYPE_REPLY_COMMENT = 8;
    public static final int TYPE_BIZ = 9;
    public static final int TYPE_AS_GOOD = 11;
    public static final int TYPE_APPROVE = 12;
    public static final int TYPE_APPROVE_CANCEL = 13;
    public static final int TYPE_MARS_POINT_INFO = 14;
    public static final int TYPE_COMMENT_PASS = 15;
    public static final int TYPE_ERROR = 16;
    public static final int TYPE_CITY = 17;
    public static final int TYPE_SYSTEM_ACTIVITY = 20;
    public static final int TYPE_SYSTEM_REJECT_ACTIVITY = 21;
    public static final int TYPE_SYSTEM_INVITE = 22;

    private Context mContext;
    /**
     * Holds every loaded page in order. The list is never reassigned, so it is never null.
     */
    private List<MessageEntity> items = new ArrayList<>();

    public MessageAdapter(Context context){
        mContext = context;
    }
    /**
     * When isFirst is true, earlier items are cleared so a refresh replaces the list. When it is
     * false, the page is appended. A null list makes addAll throw.
     */
    public void setData(List<MessageEntity> list, boolean isFirst) {
        if (isFirst) {
            items.clear();
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder ;
        switch (viewType){
            // These seven codes share the small-image layout. The same grouping is repeated in
            // onBindViewHolder, and the two must stay in step or the casts there fail.
            case TYPE_COMMENT_IMAGE:
            case TYPE_COMMENT_ADDRESS:
            case TYPE_REPLY_COMMENT:
            case TYPE_COMMENT_PASS:
            case TYPE_AS_GOOD:
            case TYPE_APPROVE:
            case TYPE_SYSTEM_INVITE:
                View smallImageItem = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_message_small_image_item, parent, false);
                holder = new SmallImageViewHolder(smallImageItem);
                break;
            // These twelve codes inflate the big-image layout and get a BigImageViewHolder.
            case TYPE_ATTENTION_ADDRESS:
            case TYPE_ATTENTION_LINE:
            case TYPE_ATTENTION_YOU:
            case TYPE_ATTESTATION_SUCCESS:
            case TYPE_SYSTEM_INFO:
            case TYPE_BIZ:
            case TYPE_APPROVE_CANCEL:
            case TYPE_MARS_POINT_INFO:
            case TYPE_ERROR:
            case TYPE_CITY:
            case TYPE_SYSTEM_ACTIVITY:
            case TYPE_SYSTEM_REJECT_ACTIVITY:
                View bigImageItem = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_message_big_image_item, parent, false);
                holder = new BigImageViewHolder(bigImageItem);
                break;
            // Unlisted codes still get a small-image row instead of failing.
            default:
                View defaultView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_message_small_image_item, parent, false);
                holder = new SmallImageViewHolder(defaultView);
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is read again from the item, so it is the same code that chose this holder's
        // layout in onCreateViewHolder.
        int type = getItemViewType(position);
        switch (type){
            case TYPE_COMMENT_IMAGE:
            case TYPE_COMMENT_ADDRESS:
            case TYPE_REPLY_COMMENT:
            case TYPE_COMMENT_PASS:
            case TYPE_AS_GOOD:
            case TYPE_APPROVE:
            case TYPE_SYSTEM_INVITE:
                ((SmallImageViewHolder) holder).bindViewHolder((SmallImageViewHolder) holder, items.get(position), mContext);
                break;
            case TYPE_ATTENTION_ADDRESS:
            case TYPE_ATTENTION_LINE:
            case TYPE_ATTENTION_YOU:
            case TYPE_ATTESTATION_SUCCESS:
            case TYPE_SYSTEM_INFO:
            case TYPE_BIZ:
            case TYPE_APPROVE_CANCEL:
            case TYPE_MARS_POINT_INFO:
            case TYPE_ERROR:
            case TYPE_CITY:
            case TYPE_SYSTEM_ACTIVITY:
            case TYPE_SYSTEM_REJECT_ACTIVITY:
                ((BigImageViewHolder) holder).bindViewHolder((BigImageViewHolder) holder, items.get(position), mContext);
                break;
            default:
                // Default rows were created as SmallImageViewHolder. The instanceof check skips
                // binding if any other holder type arrives here.
                if(holder instanceof SmallImageViewHolder){
                    ((SmallImageViewHolder) holder).bindViewHolder((SmallImageViewHolder) holder, items.get(position), mContext);
                }
                break;

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The entity's raw type code serves as the view type that both switches read.
        return items.get(position).getType();
    }
}
