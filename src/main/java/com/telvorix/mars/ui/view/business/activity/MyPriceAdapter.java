package com.telvorix.mars.ui.view.business.activity;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvorix.mars.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of currency names; the one equal to the type name set by setTypeName shows the selected
 * mark. A tap hands the row's view and position to the click listener.
 */
public class MyPriceAdapter extends RecyclerView.Adapter<MyPriceAdapter.MyViewHolder> {

    private List<String> mData = new ArrayList<>();
    private String mTypeName;
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    /**
     * Keeps the given list itself. A null list gives no rows.
     */
    public MyPriceAdapter(List<String> data) {
        if (data != null) {
            mData = data;
        }
    }

    /**
     * The currency chosen so far; its row is marked.
     */
    public void setTypeName(String typeName) {
        mTypeName = typeName;
    }

    public void setmOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.price_type_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final String name = mData.get(position);
        holder.mTextView.setText(name);
        // Both states are set on every bind, because a recycled row keeps the previous mark.
        holder.mPriceSelect.setVisibility(name != null && name.equals(mTypeName) ? View.VISIBLE : View.GONE);
        final int itemPosition = position;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, itemPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Told of a tap on a row, with the row's adapter position.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, Integer position);
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public ImageView mPriceSelect;

        public MyViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.price);
            mPriceSelect = (ImageView) itemView.findViewById(R.id.price_select);
        }
    }
}
