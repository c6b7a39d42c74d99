/*
 * Feeds a list of comments into a multi-view-type recycler adapter, one row per comment, drawn by
 * CommentViewHolder on the app background colour. setComments and setBundle set the state used at
 * bind time, and bindViewHolder passes the item, the whole list, its position, the bundle and
 * fixed flags to the holder before adjusting the last row's layout.
 */
package com.telvorix.mars.ui.view.business.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.marshalchen.ultimaterecyclerview.UltimateDifferentViewTypeAdapter;
import com.marshalchen.ultimaterecyclerview.multiViewTypes.DataBinder;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.comment.CommentInfoEntity;
import com.telvorix.mars.utils.MarsSystemUtil;

import java.util.ArrayList;
import java.util.List;

public class StoreCommonBinder extends DataBinder<CommentViewHolder> {

    private ArrayList<CommentInfoEntity> mCommonList = new ArrayList<>();
    private Bundle mBundle;
    private Context mContext;

    public StoreCommonBinder(UltimateDifferentViewTypeAdapter dataBindAdapter, Context me) {
        super(dataBindAdapter);
        mContext = me;
    }

    /**
     * Clears and then copies the entries into the binder's own list, so later changes to the
     * caller's list do not show; null leaves it empty.
     */
    public void setComments(List<CommentInfoEntity> data) {
        mCommonList.clear();
        if (data != null) {
            mCommonList.addAll(data);
        }
    }

    public void setBundle(Bundle bundle) {
        mBundle = bundle;
    }

    @Override
    public CommentViewHolder newViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_comment_item, parent, false);
        view.setBackgroundColor(mContext.getResources().getColor(R.color.app_background));
        return new CommentViewHolder(view);
    }

    @Override
    public void bindViewHolder(CommentViewHolder holder, int position) {
        // Positions outside the list and null entries are skipped, leaving the holder as it was.
        if (position >= 0 && position < mCommonList.size()) {
            CommentInfoEntity item = mCommonList.get(position);
            if (item != null) {
                // position == 0 marks the first comment, and the other boolean flags are fixed for
                // this list.
                holder.bindCommentViewHolder(holder, item, mCommonList, false, position == 0, false, true,
                        false, position, mBundle, mContext);

                // Passes the last index as size - 1, so with three comments only position 2 is
                // treated as the last row.
                MarsSystemUtil.setUpLastCommentViewItemAutoLayout(position, mCommonList.size() - 1, holder.itemView);
            }

        }
    }

    @Override
    public int getItemCount() {
        return mCommonList == null ? 0 : mCommonList.size();
    }

}
