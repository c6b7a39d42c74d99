/*
 * Backs a drop-down list of matching search keys, one string per row. setKeys replaces the whole
 * list and clearKeys empties it, and both call notifyDataSetChanged so the list redraws. getView
 * reuses row views through a holder stored in the view's tag, and shows each key with a divider
 * under it.
 */
package com.telvorix.mars.ui.view.business.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvorix.mars.R;

import java.util.ArrayList;
import java.util.List;

public class KeyMatchAdapter extends BaseAdapter {

    private ArrayList<String> mKeys = new ArrayList<>();

    private Context mContext;

    /**
     * The constructor always overwrites this default, so the caller decides whether the last row's
     * divider is hidden.
     */
    private boolean mNeedHideLastDivide = true;

    public KeyMatchAdapter(Context context, boolean needHideLastDivide){
        mContext = context;
        mNeedHideLastDivide = needHideLastDivide;
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not reach the adapter. A null list makes addAll throw.
     */
    public void setKeys(List<String> data){
        if(mKeys == null){
            mKeys = new ArrayList<>();
        }
        mKeys.clear();
        mKeys.addAll(data);
        notifyDataSetChanged();
    }

    public void clearKeys(){
        mKeys.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mKeys != null? mKeys.size() : 0;
    }

    @Override
    public String getItem(int position) {
        String key = null;
        // Positions out of range return null instead of throwing, and getView then leaves the
        // row's content as it was.
        if(position >= 0 && position < mKeys.size()){
            key = mKeys.get(position);
        }
        return key;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        KeyViewHolder holder;
        if( convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_key_match_item,parent,false);
            holder = new KeyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (KeyViewHolder) convertView.getTag();
        }

        String item = getItem(position);
        if( item != null ) {
            holder.mContent.setText(item);
            // Both branches set the visibility because rows are reused: a view that was last, with
            // its divider hidden, may come back at a middle position. With 3 keys, only position 2
            // hides it. INVISIBLE keeps the divider's space.
            if(position == getCount()-1 && mNeedHideLastDivide){
                holder.mDivide.setVisibility(View.INVISIBLE);
            }else{
                holder.mDivide.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    public class KeyViewHolder {
        public TextView mContent;
        public View mDivide;

        public KeyViewHolder(View itemView){
            mContent = (TextView) itemView.findViewById(R.id.match_content);
            mDivide = itemView.findViewById(R.id.divide);
        }
    }
}
