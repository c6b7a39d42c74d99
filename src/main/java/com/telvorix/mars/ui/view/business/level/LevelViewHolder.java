/*
 * Fills one level-privilege cell: the constructor looks up the three text views and the icon once,
 * and bindLevelViewHolder writes a privilege's discount and level texts into them and picks the
 * icon by whether the privilege is open.
 */
package com.telvorix.mars.ui.view.business.level;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.growth.LevelPrivilegeEntity;

public class LevelViewHolder extends RecyclerView.ViewHolder {

    TextView privilege11 ;
    TextView privilege12 ;
    TextView privilege13 ;
    ImageView ivPrivilege1;

    public LevelViewHolder(View itemView) {
        super(itemView);

        privilege11 = (TextView) itemView.findViewById(R.id.tx_privilege_11);
        privilege12 = (TextView) itemView.findViewById(R.id.tx_privilege_12);
        privilege13 = (TextView) itemView.findViewById(R.id.tx_privilege_13);
        ivPrivilege1 = (ImageView)itemView.findViewById(R.id.iv_privilege_1);
    }

    public void bindLevelViewHolder(LevelViewHolder layout,LevelPrivilegeEntity mLevelPrivilegeEntity,boolean showTitle,Context context){
        // On any null argument it returns before touching the views, so they keep whatever was
        // last bound.
        if(layout==null||mLevelPrivilegeEntity==null||context==null){
            return;
        }

        // The discount string followed by the level_exchange string resource.
        privilege12.setText(mLevelPrivilegeEntity.getDiscountStr()+context.getResources().getString(R.string.level_exchange)); //折扣
        privilege13.setText(mLevelPrivilegeEntity.getLevelStr()); //级别
        // Locked privileges change the icon and clear privilege11; it shows a discount only for open ones.
        if (mLevelPrivilegeEntity.getIsOpen()){
            ivPrivilege1.setImageResource(R.drawable.level_zk);
            privilege11.setText(mLevelPrivilegeEntity.getMarsPointDiscount());
        }else {
            ivPrivilege1.setImageResource(R.drawable.level_lock);
            // Cleared rather than left alone, because a recycled holder may still show a discount
            // from an open privilege.
            privilege11.setText("");
        }
    }
}
