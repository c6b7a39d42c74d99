/*
 * Looks up the header text view once, when the holder is built, and sets the given header string
 * on it when bind is called with a non-null holder.
 */
package com.telvorix.mars.ui.view.business.main;

import android.view.View;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.telvorix.mars.R;

public class MomentHeaderViewHolder extends UltimateRecyclerviewViewHolder {
	public TextView mTxt;

	public MomentHeaderViewHolder(View view){
		super(view);

		mTxt = (TextView)view.findViewById(R.id.txt_moment_header);
	}

	public void bindStoreHeaderViewHolder(MomentHeaderViewHolder holder,String text){
		if(holder != null){
			mTxt.setText(text);
		}
	}
}
