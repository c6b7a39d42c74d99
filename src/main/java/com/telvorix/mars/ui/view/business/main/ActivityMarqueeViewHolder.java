/*
 * Shows a rotating list of activity headlines. Each bind empties the ViewFlipper and inflates one
 * tag-and-title row for every non-null item, and a tap on any row opens the all-activities screen.
 * When the context or the list is null, the whole marquee collapses to zero height instead.
 */
package com.telvorix.mars.ui.view.business.main;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.activity.ActivityMarqueeEntity;
import com.telvorix.mars.ui.view.business.activity.AllActivityActivity;

import java.util.List;

public class ActivityMarqueeViewHolder extends RecyclerView.ViewHolder{
    public ViewFlipper mViewFlipper;
    public View mRoot;

    public ActivityMarqueeViewHolder(View itemView) {
        super(itemView);
        this.mViewFlipper = (ViewFlipper) itemView.findViewById(R.id.viewFlipper);
        mRoot=itemView.findViewById(R.id.marquee_root);
    }

    /**
     * Works on the holder passed in rather than on this instance, so callers pass the holder
     * itself.
     */
    public void bindActivityMarqueeViewHolder(ActivityMarqueeViewHolder holder, List<ActivityMarqueeEntity> dataset, final Context mContext){
        if(holder!=null){
            if(mContext!=null&&dataset!=null){
                // Restores wrap-content height first, because an earlier bind of a recycled holder
                // may have collapsed it to 0. An empty list keeps this height but adds no rows.
                holder.mRoot.getLayoutParams().height= ViewGroup.LayoutParams.WRAP_CONTENT;
                // Clears the rows from the previous bind so that rebinding does not stack
                // duplicates.
                holder.mViewFlipper.removeAllViews();
                for(final ActivityMarqueeEntity item:dataset){
                    if(item!=null){
                        View mView = View.inflate(mContext, R.layout.item_activity_marquee, null);
                        TextView mTagView = (TextView) mView.findViewById(R.id.tag);
                        mTagView.setText(item.getType());
                        TextView mTextView = (TextView) mView.findViewById(R.id.title);
                        mTextView.setText(item.getTitle());
                        mView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The row ignores which item it shows; every tap goes to the same
                                // screen.
                                mContext.startActivity(new Intent(mContext,AllActivityActivity.class));
                            }
                        });
                        holder.mViewFlipper.addView(mView);
                    }

                }
            }else{
                holder.mRoot.getLayoutParams().height=0;
            }
        }

    }
}
