/*
 * Renders one point detail row. Binding sets the type name, time and point text, picks which of
 * two content views holds the text, and colours the point by its sign prefix.
 */
package com.telvorix.mars.ui.view.business.marspoint.detail;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.point.IntegralDetailListEntity;

public class DetailViewHolder extends RecyclerView.ViewHolder {

    private final static String OUT_POINT_PREFIX = "-";
    /**
     * Rows with this type show their text in mContentComment and hide mContent; every other type
     * does the reverse.
     */
    private static final int TYPE_COMMENT = 18;
    @InjectView(R.id.type_name)
    TextView mTypeName;
    @InjectView(R.id.point)
    TextView mPoint;
    @InjectView(R.id.content)
    TextView mContent;
    @InjectView(R.id.content_comment)
    TextView mContentComment;
    @InjectView(R.id.time)
    TextView mTime;

    DetailViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    /**
     * Writes into the views of the holder argument rather than this instance, so callers pass the
     * holder being bound.
     */
    public void bindViewHolder(final DetailViewHolder holder, IntegralDetailListEntity entity, Context mContext) {
        holder.mTypeName.setText(entity.getTypeName());
        if (entity.getType() == TYPE_COMMENT) {
            holder.mContent.setVisibility(View.GONE);
            holder.mContentComment.setVisibility(View.VISIBLE);
            holder.mContentComment.setText(entity.getContent());
            holder.mPoint.setText(entity.getPoint());
        } else {
            holder.mContent.setVisibility(View.VISIBLE);
            holder.mContentComment.setVisibility(View.GONE);
            holder.mPoint.setText(entity.getPoint());
            holder.mContent.setText(entity.getContent());
        }

        // Checks the first character, so getPoint must be a non-empty string: "-20" gets the
        // out_point colour, while "+5" or "5" gets secondary_selected_color.
        if (OUT_POINT_PREFIX.equals(entity.getPoint().substring(0, 1))) {
            holder.mPoint.setTextColor(ContextCompat.getColor(mContext, R.color.out_point));
        } else {
            holder.mPoint.setTextColor(ContextCompat.getColor(mContext, R.color.secondary_selected_color));
        }
        holder.mPoint.setText(entity.getPoint());
        holder.mTime.setText(entity.getTime());
    }

}
