/*
 * Shows a deduplicated list of stores in a RecyclerView for the line-creation screen, with each
 * row built by LineCreatorViewHolder. The adapter passes the presenter and view through to every
 * row so that taps reach the view. setStores replaces the list and addStores appends to it, and
 * both redraw the whole list.
 */
package com.telvorix.mars.ui.view.business.line;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class LineCreatorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Backing list owned by the adapter; getmStores returns this same instance, so changes made
     * through it show up on the next redraw.
     */
    private ArrayList<StoreInfoEntity> mStores;
    private Context mContext;
    private LineCreatorContract.Presenter mPresenter;
    private LineCreatorContract.View mView;

    public ArrayList<StoreInfoEntity> getmStores() {
        return mStores;
    }

    public LineCreatorAdapter(Context context, LineCreatorContract.Presenter mP, LineCreatorContract.View mV){
        mContext = context;
        mStores = new ArrayList<StoreInfoEntity>();
        mPresenter = mP;
        mView = mV;
    }
    /**
     * Clears first, so a null or empty argument leaves the list empty; contains relies on
     * StoreInfoEntity equality to drop repeats within the argument.
     */
    public void setStores(List<StoreInfoEntity> stores){
        mStores.clear();
        if(stores != null && stores.size() != 0){
            for (StoreInfoEntity item : stores){
                if(!mStores.contains(item)){
                    mStores.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }
    /**
     * Appends every given store as is, without the contains check that setStores applies.
     */
    public void addStores(List<StoreInfoEntity> stores){
        mStores.addAll(stores);
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_linecreator_item,parent,false);
        return new LineCreatorViewHolder(view,mPresenter,mView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object ob = mStores.get(position);
        if(ob instanceof StoreInfoEntity){
            ((LineCreatorViewHolder)holder).bindLineCreatorViewHolder((LineCreatorViewHolder)holder,(StoreInfoEntity)ob,mContext);
        }

    }

    @Override
    public int getItemCount() {
        return mStores.size();
    }
}
