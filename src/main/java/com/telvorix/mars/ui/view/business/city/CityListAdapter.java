/*
 * Shows the open cities as a list with one extra footer row after the last city. setContent merges
 * incoming entities into the adapter's own list. getItemViewType tells city rows from the footer
 * by position, and onBindViewHolder binds each row and sets its click action. Tapping a city opens
 * MainActivity for that city and finishes the host activity; when the network is down, this is
 * only allowed for the stored location city. Tapping the footer opens PreOpenCityActivity instead.
 */
package com.telvorix.mars.ui.view.business.city;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.system.CityInfoEntity;
import com.telvorix.mars.ui.view.business.main.MainActivity;
import com.telvorix.mars.ui.view.widget.CustomToast;
import com.telvorix.mars.utils.EnumSingleton;
import com.telvorix.mars.utils.ImageViewUtil;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.UmengAgent;

import java.util.ArrayList;
import java.util.List;

public class CityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Type for a city row; getItemViewType returns it for every position inside the entity list.
     */
    private static final int VIEW_TYPE_ENTITY = 0;
    /**
     * Type for the single trailing footer row; any position at or past the list size gets it.
     */
    private static final int VIEW_TYPE_FOOTER = 1;

    /**
     * Grows only through setContent and is never cleared, so rows from earlier loads stay in
     * place.
     */
    private List<CityInfoEntity> mEntities = new ArrayList<>();
    private Activity mActivity;

    public CityListAdapter(Activity me) {
        this.mActivity = me;
    }

    /**
     * Appends only the items not already present, as judged by CityInfoEntity.equals, and keeps
     * the order they arrive in. For example, a list of [A, B] given [B, C] becomes [A, B, C]. A
     * null argument leaves the list unchanged but still refreshes the views.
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
        // The view type comes from getItemViewType, so 0 inflates a city row and any other value
        // inflates the footer layout.
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE_ENTITY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_open_city_item, parent, false);
            holder = new CityViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_footer_more_city, parent, false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Checks the holder class as well as the type, so a holder of the wrong kind is left
        // unbound rather than failing on the cast.
        if ((VIEW_TYPE_ENTITY == viewType) && (holder instanceof CityViewHolder)) {
            final CityInfoEntity item = mEntities.get(position);
            CityViewHolder cityHolder = (CityViewHolder) holder;
            cityHolder.mChinesName.setText(item.getName());
            cityHolder.mEnglishName.setText(item.getEnglishName());
            // A null, empty or whitespace-only background clears the image. This keeps a recycled
            // holder from showing the previous city's picture.
            if (item.getBackground() != null && item.getBackground().trim().length() > 0) {
                ImageViewUtil.setImage(cityHolder.mCityImage, item.getBackground(), true);
            } else {
                cityHolder.mCityImage.setImageURI((Uri) null);
            }
            cityHolder.mStore.setText(item.getStoreNum());
            cityHolder.mUser.setText(item.getUserNum());
            // A new listener is set on every bind, so each click uses the item bound at that
            // moment.
            cityHolder.mRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Online path: log the selection, open the main screen for this city, and
                    // remember it as the current city.
                    if (MarsSystemUtil.isNetworkAvailable(mActivity)) {
                        UmengAgent.MobclickAgentEvent(mActivity, "MRS_CITY_SELECT", "", "CITY_ID", item.getId());
                        mActivity.startActivity(MainActivity.getStartUpIntent(v.getContext(), item.getId(), item.getName()));
                        mActivity.finish();
                        // These preference writes still run after finish(), because finish() only
                        // schedules the activity to close and does not end this method.
                        SharedPrefUtil.instance(v.getContext()).putString("shared_pref_key_current_city_id", item.getId());
                        SharedPrefUtil.instance(v.getContext()).putString("shared_pref_key_current_city_name", item.getName());
                    } else {
                        // Offline path: reads the stored location city id, defaulting to "-1" when
                        // none is saved, and logs that id rather than the tapped one. Only that
                        // city can be opened, and the current-city preferences are not updated.
                        String curCityId = SharedPrefUtil.instance(mActivity).getString("shared_pref_key_location_city_id", "-1");
                        UmengAgent.MobclickAgentEvent(mActivity, "MRS_CITY_SELECT", "", "CITY_ID", curCityId);
                        if (item.getId().equals(curCityId)) {
                            mActivity.startActivity(MainActivity.getStartUpIntent(v.getContext(), item.getId(), item.getName()));
                            mActivity.finish();
                        } else {
                            CustomToast.makeText(mActivity, mActivity.getString(R.string.net_work_error), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        } else if ((VIEW_TYPE_FOOTER == viewType) && (holder instanceof FooterViewHolder)) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            footerHolder.mRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The footer leads to the pre-open city screen and closes this one.
                    Intent pre = new Intent(mActivity, PreOpenCityActivity.class);
                    mActivity.startActivity(pre);
                    mActivity.finish();
                }
            });
        }
    }

    /**
     * One more than the entity count for the footer, so an empty list still shows a single footer
     * row.
     */
    @Override
    public int getItemCount() {
        // add a footer
        return (null == mEntities ? 0 : mEntities.size()) + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With three cities, positions 0 to 2 are city rows and position 3 is the footer.
        return (position >= 0 && position < mEntities.size()) ? VIEW_TYPE_ENTITY : VIEW_TYPE_FOOTER;
    }

    static class CityViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView mCityImage;
        public TextView mEnglishName;
        public TextView mChinesName;
        public TextView mUser;
        public TextView mStore;
        public View mRoot;

        public CityViewHolder(View itemView) {
            super(itemView);
            mCityImage = (SimpleDraweeView) itemView.findViewById(R.id.city_img);
            mEnglishName = (TextView) itemView.findViewById(R.id.english_name);
            // The custom typeface is applied once, when the holder is created, not on each bind.
            mEnglishName.setTypeface(EnumSingleton.getTypeface(itemView.getContext()));
            mChinesName = (TextView) itemView.findViewById(R.id.chinese_name);
            mUser = (TextView) itemView.findViewById(R.id.user_state);
            mStore = (TextView) itemView.findViewById(R.id.location_state);
            mRoot = itemView.findViewById(R.id.city_item_root);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {

        public View mRoot;

        public FooterViewHolder(View itemView) {
            super(itemView);
            this.mRoot = itemView.findViewById(R.id.footer_root);
        }
    }
}
