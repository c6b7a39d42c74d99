/*
 * Binds one store row in the line-creation list: the picture, the display name and a selected or
 * unselected look. Tapping the action button hands the store to the view's addStore, and tapping
 * the row opens the store detail screen with the store's id, name and selection state. Both
 * listeners are replaced on every bind, so a recycled row acts on the store it currently shows.
 */
package com.telvorix.mars.ui.view.business.line;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.yohoutils.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.ui.view.business.main.StoreDetailActivity;
import com.telvorix.mars.utils.ImageViewUtil;

public class LineCreatorViewHolder extends RecyclerView.ViewHolder {

    private LineCreatorContract.Presenter mPresenter;
    private LineCreatorContract.View mView;
    public SimpleDraweeView mImgStore;
    public TextView mTxtStoreName;
    public ImageButton mBtnStoreAction;
    public LinearLayout mLLMain;

    public LineCreatorViewHolder(View itemView,LineCreatorContract.Presenter mp, LineCreatorContract.View mv) {
        super(itemView);
        mPresenter = mp;
        mView = mv;
        mImgStore = (SimpleDraweeView) itemView.findViewById(R.id.img_store);
        mTxtStoreName = (TextView) itemView.findViewById(R.id.store_name);
        mBtnStoreAction = (ImageButton) itemView.findViewById(R.id.store_action);
        mLLMain = (LinearLayout)itemView.findViewById(R.id.ll_main);
    }

    /**
     * Returns without touching the views when any argument is null, so a recycled row keeps its
     * previous content in that case; the adapter passes this same holder as the holder argument.
     */
    public void bindLineCreatorViewHolder(LineCreatorViewHolder holder,final StoreInfoEntity item, final Context mContext){
        if(holder == null || item == null || mContext == null){
            return;
        }
        // Selection state drives both the button icon and the row background, so the two always
        // change together on a rebind.
        mBtnStoreAction.setImageResource(item.isSelected() ? R.drawable.yes : R.drawable.follow_sel);
        mLLMain.setBackgroundColor(mLLMain.getResources().getColor(item.isSelected() ? R.color.selected_app_background : R.color.app_background));
        ImageViewUtil.setImage(holder.mImgStore,item.getHeadpic(),true);
        // Prefers the English name and falls back to the store name when StringUtil.isEmpty
        // reports the English name empty.
        holder.mTxtStoreName.setText(StringUtil.isEmpty(item.getStoreEnglishName()) ? item.getStoreName() : item.getStoreEnglishName());
        mBtnStoreAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view, not this row, decides what adding a store means; the row only forwards
                // the bound item.
                mView.addStore(item);
            }
        });
        View.OnClickListener ocl = new View.OnClickListener() {

            @Override
            public void onClick(View vw) {
                // The id is turned into a string by concatenation, and isSelected is read when the
                // row is tapped, not when it was bound, so it reflects any change made in between.
                Intent intent = StoreDetailActivity.getStartUpIntent(mContext, "" + item.getId(), item.getStoreName(), true, item.isSelected());
                vw.getContext().startActivity(intent);
            }
        };
        mLLMain.setOnClickListener(ocl);
    }
}
