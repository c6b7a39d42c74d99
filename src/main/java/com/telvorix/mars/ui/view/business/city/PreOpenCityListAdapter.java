/*
 * Grid adapter for pre-open cities, where each cell shows the names, the background image and a
 * vote count. The vote icon reflects a per-device boolean stored in SharedPrefUtil, keyed by the
 * city id. A click on a city not yet voted asks the presenter to vote, and it updates the local
 * count and flag right away without waiting for the server result. setContent merges new entities
 * without duplicates, just like the open-city adapter.
 */
package com.telvorix.mars.ui.view.business.city;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.system.CityInfoEntity;
import com.telvorix.mars.utils.EnumSingleton;
import com.telvorix.mars.utils.ImageViewUtil;
import com.telvorix.mars.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.List;

public class PreOpenCityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<CityInfoEntity> mEntities = new ArrayList<>();
    private CityContract.PreOpenPresenter mPresenter;

    public PreOpenCityListAdapter(Context me, CityContract.PreOpenPresenter pr) {
        this.mContext = me;
        this.mPresenter = pr;
    }

    /**
     * Appends only the entities not already held, by equals; null input changes nothing but still
     * refreshes the views.
     */
    public void setContent(List<CityInfoEntity> cityInfoEntities) {
        if (null != cityInfoEntities) {
            for (final CityInfoEntity item : cityInfoEntities) {
                if (!mEntities.contains(item)) {
                    mEntities.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_preopen_city_item, parent, false);
        return new CityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CityInfoEntity item = mEntities.get(position);
        CityViewHolder cityHolder = (CityViewHolder) holder;
        cityHolder.mChinesName.setText(item.getName());
        // The voted flag is read from shared preferences using the city id itself as the key, and
        // it chooses between the highlighted icon and the plain one.
        boolean isVoted = SharedPrefUtil.instance(mContext).getBoolean(item.getId(), false);
        if (isVoted) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.vote_city_c);
            // setCompoundDrawables draws with the drawable's bounds, so they are set to its
            // minimum size first; without them the icon would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            cityHolder.mVoteState.setCompoundDrawables(drawable, null, null, null);
            cityHolder.mVoteState.setText(String.valueOf(item.getGood()));
        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.vote_city);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            cityHolder.mVoteState.setCompoundDrawables(drawable, null, null, null);
            cityHolder.mVoteState.setText(String.valueOf(item.getGood()));
        }
        cityHolder.mEnglishName.setText(item.getEnglishName());
        cityHolder.mEnglishName.setTypeface(EnumSingleton.getTypeface(mContext));
        if (null != item.getBackground() && item.getBackground().trim().length() > 0) {
            ImageViewUtil.setImage(cityHolder.mCityImage, item.getBackground(), true);
        }
        cityHolder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Votes at most once per city on this device. After asking the presenter to vote,
                // it stores the flag, adds one to the local count and rebinds all rows. For
                // example, a count of 5 then shows 6 with the highlighted icon, and later clicks
                // do nothing.
                final String id = item.getId();
                boolean isVoted = SharedPrefUtil.instance(v.getContext()).getBoolean(id, false);
                if (!isVoted) {
                    mPresenter.voteCity(id);
                    SharedPrefUtil.instance(v.getContext()).putBoolean(id, true);
                    item.setGood(item.getGood() + 1);
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One cell per entity; there is no footer here.
        return null == mEntities ? 0 : mEntities.size();
    }

    static class CityViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView mCityImage;
        public TextView mEnglishName;
        public TextView mChinesName;
        public TextView mVoteState;
        public View mRoot;

        public CityViewHolder(View itemView) {
            super(itemView);
            mCityImage = (SimpleDraweeView) itemView.findViewById(R.id.city_img);
            mEnglishName = (TextView) itemView.findViewById(R.id.english_name);
            mChinesName = (TextView) itemView.findViewById(R.id.chinese_name);
            mVoteState = (TextView) itemView.findViewById(R.id.vote_state);
            mRoot = itemView.findViewById(R.id.city_item_root);
        }
    }
}
