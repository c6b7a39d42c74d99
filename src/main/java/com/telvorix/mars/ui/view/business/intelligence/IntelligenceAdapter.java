/*
 * Adapts a list of IntelligenceInfoEntity items to RecyclerView rows, showing one placeholder row
 * when the list is empty. getItemCount and getItemViewType share that rule, so with no entries
 * position 0 maps to the placeholder layout. Each entity row carries its entity as the view tag
 * and has the adapter itself as click listener. onClick then hands that tag to the listener
 * registered through setOnItemClickListener.
 */
package com.telvorix.mars.ui.view.business.intelligence;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.Logger;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.store.IntelligenceInfoEntity;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.internal.Utils;
import com.telvorix.mars.utils.ImageViewUtil;

import java.util.ArrayList;
import java.util.List;

public class IntelligenceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {
    /**
     * Starts as an empty list and setContent ignores null, so this field is not null in the shown
     * code.
     */
    private List<IntelligenceInfoEntity> mInfoEntities = new ArrayList<>();
    private static final int VIEW_TYPE_ENTITY = 0;
    /**
     * Here "footer" means the empty-list placeholder, not a row placed after the entries.
     */
    private static final int VIEW_TYPE_FOOTER = 1;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public void setContent(List<IntelligenceInfoEntity> infoEntities) {
        // A null list keeps the previous content; an empty list replaces it, so the placeholder
        // row shows.
        if (infoEntities != null) {
            mInfoEntities = infoEntities;
        }
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder;
        View view;
        if (viewType == VIEW_TYPE_ENTITY) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_intelligence_list_item, parent, false);
            // Only entity rows are clickable; the placeholder row gets no listener.
            view.setOnClickListener(this);
            holder = new IntelligenceHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_no_message_item, parent, false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = this.getItemViewType(position);
        // The placeholder needs no binding, so its branch is empty.
        if (VIEW_TYPE_FOOTER == viewType && viewHolder instanceof FooterViewHolder) {
        } else if (viewType == VIEW_TYPE_ENTITY && viewHolder instanceof IntelligenceHolder) {
            IntelligenceHolder mHolder = (IntelligenceHolder) viewHolder;
            // The last entry hides its separator; for example, with 3 entries only position 2
            // does.
            if (position == mInfoEntities.size() - 1) {
                mHolder.mSeparator.setVisibility(View.GONE);
            } else {
                mHolder.mSeparator.setVisibility(View.VISIBLE);
            }
            // With a blank picture value, the description takes full width with zero margins and
            // the image is hidden. Otherwise the params saved when the holder was created are
            // restored. Both branches set params because holders are recycled between rows with
            // and without pictures.
            if (mInfoEntities.get(position).getPic().trim().length() == 0) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, 0);
                mHolder.mDesc.setLayoutParams(layoutParams);
                mHolder.mImage.setVisibility(View.GONE);
            } else {
                mHolder.mDesc.setLayoutParams(mHolder.mDescParams);
                mHolder.mImage.setVisibility(View.VISIBLE);
                ImageViewUtil.setImage(mHolder.mImage, mInfoEntities.get(position).getPic(), true);
            }
            // An end date of 0 shows only the start time. Otherwise both values are parsed with
            // Long.valueOf, formatted by Utils.formatMs and joined as "start-end".
            if (Long.valueOf(mInfoEntities.get(position).getEnddate()) == 0) {
                mHolder.mTime.setText(Utils.formatMs(Long.valueOf(mInfoEntities.get(position).getStartdate())));
            } else {
                mHolder.mTime.setText(Utils.formatMs(Long.valueOf(mInfoEntities.get(position).getStartdate())) + "-" + Utils.formatMs(Long.valueOf(mInfoEntities.get(position).getEnddate())));
            }
            mHolder.mDesc.setText(mInfoEntities.get(position).getDesc());
            // The tag is how onClick recovers the entity behind the tapped row.
            mHolder.itemView.setTag(mInfoEntities.get(position));
        }

    }

    @Override
    public int getItemCount() {
        int count;
        // An empty list still reports one item, the placeholder; for example, 0 entries give a
        // count of 1, and 4 entries give 4.
        if (mInfoEntities != null && mInfoEntities.size() > 0) {
            Logger.d(mInfoEntities.toString());
            count = mInfoEntities.size();
        } else {
            //empty_view
            count = 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (mInfoEntities != null && mInfoEntities.size() > 0) { return VIEW_TYPE_ENTITY; } else { return VIEW_TYPE_FOOTER; }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, IntelligenceInfoEntity infoEntity);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag was set in onBindViewHolder; with no listener registered, a click does
            // nothing.
            mOnItemClickListener.onItemClick(v, (IntelligenceInfoEntity) v.getTag());
        }
    }

    static class IntelligenceHolder extends RecyclerView.ViewHolder {
        private TextView mTime;
        private TextView mDesc;
        private SimpleDraweeView mImage;
        private LinearLayout mLinearLayout;
        private View mSeparator;
        /**
         * Description layout params as inflated, captured before any bind changes them, so that
         * rows with pictures can put them back.
         */
        private ViewGroup.LayoutParams mDescParams;

        public IntelligenceHolder(View itemView) {
            super(itemView);
            mDesc = (TextView) itemView.findViewById(R.id.tv_intelligence_list_item);
            mDescParams = mDesc.getLayoutParams();
            mImage = (SimpleDraweeView) itemView.findViewById(R.id.dv_intelligence_list_item);
            mTime = (TextView) itemView.findViewById(R.id.iv_time_item);
            mLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_intelligence_list_item);
            mSeparator = itemView.findViewById(R.id.view_intelligence_list_item);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up from the placeholder layout, but this adapter never binds it.
         */
        public Button mRelease;

        public FooterViewHolder(View itemView) {
            super(itemView);
            mRelease = (Button) itemView.findViewById(R.id.btn_release);
        }
    }
}
