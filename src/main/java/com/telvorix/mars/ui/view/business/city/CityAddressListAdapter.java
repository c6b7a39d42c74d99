/*
 * Backs the search results list with two lists, addresses and stores, and shows only the one
 * chosen by the store flag given to the constructor. Every row uses one layout holding a result
 * row and a create row, and binding chooses which of them is visible. In store mode the first row
 * can offer to create a shop entry from the typed term when no returned store name equals it; a
 * null or empty reply inserts one blank store so that row still has a place. Tapping a result sets
 * RESULT_OK with the chosen data on the host activity and finishes it, while tapping create opens
 * CreateShopAddressActivity.
 */
package com.telvorix.mars.ui.view.business.city;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.yohoutils.SystemUtil;

import com.baidu.mapapi.model.LatLng;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.city.CityAddressEntity;
import com.telvorix.mars.data.model.store.StoreItemEntity;
import com.telvorix.mars.ui.view.business.post.CreateShopAddressActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 城市地址列表
 */
public class CityAddressListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements Serializable {
    private List<CityAddressEntity> mEntities = new ArrayList<>();
    private ArrayList<StoreItemEntity> mStores = new ArrayList<StoreItemEntity>();
    /**
     * View type values returned by getItemViewType; one applies to every row of the list.
     */
    private static int VIEW_CITY = 0;
    private static int VIEW_STORE = 1;
    private Activity mContext;
    private String mSearch;
    private boolean isStoreList;
    /**
     * Whether row 0 shows the create row in store mode; recomputed by each setStoreList call.
     */
    private boolean isShowCreate = true;
    /**
     * True when mStores holds only the blank placeholder, so row 0 hides its result part and shows
     * only the create row.
     */
    private boolean isEmpty = false;



    public CityAddressListAdapter(Activity me, boolean isStore) {
        mContext = me;
        isStoreList = isStore;
    }

    /**
     * Only an empty term clears the stores, which removes the create row at once; the address list
     * is left alone.
     */
    public void setSearch(String search) {
        mSearch = search;
        if (TextUtils.isEmpty(mSearch)) {
            mStores.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * A null or empty list leaves the address list empty.
     */
    public void setContent(List<CityAddressEntity> addresses) {
        mEntities.clear();
        if (null != addresses && addresses.size() > 0) {
            mEntities.addAll(addresses);
        }
        notifyDataSetChanged();
    }

    /**
     * A null or empty reply puts one blank StoreItemEntity in the list, so the count is 1 and
     * isEmpty is true; otherwise the stores are copied and isEmpty is false.
     */
    public void setStoreList(List<StoreItemEntity> stores) {
        mStores.clear();
        if (null != stores) {
            if(stores.size() > 0) {
                isEmpty = false;
                mStores.addAll(stores);
            } else {
                isEmpty = true;
                StoreItemEntity storeItemEntity = new StoreItemEntity();
                mStores.add(storeItemEntity);
            }
        } else {
            isEmpty = true;
            StoreItemEntity storeItemEntity = new StoreItemEntity();
            mStores.add(storeItemEntity);
        }
        notifyDataSetChanged();
        // A null reply always shows the create row. Otherwise the loop sets the flag to true on
        // each mismatch and stops at the first match with false: stores "Cafe", "Bar" and term
        // "Bar" give true, then false, so the flag ends as false.
        if(mStores.size() == 1 && null==stores) {
            isShowCreate = true;
        } else {
            for(int i=0;i<mStores.size();i++) {
                if (TextUtils.equals(mStores.get(i).getStoreName(), mSearch)) {
                    isShowCreate = false;
                    break;
                }else {
                    isShowCreate = true;
                }
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Both modes share this layout and holder; binding decides which parts are visible.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_cityaddress_total, parent, false);
        return new AddressListViewHolder(view);

    }

    @Override
    public int getItemCount() {
        // The count comes only from the list matching the mode, so the other list is never shown.
        if (!isStoreList) {
            return mEntities.size();
        } else {
            return mStores.size();
        }

    }

    @Override
    public int getItemViewType(int position) {

        // The type depends only on the mode, not on the position.
        if (!isStoreList) {
            return VIEW_CITY;
        } else {
            return VIEW_STORE;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (VIEW_CITY == viewType) {
            AddressListViewHolder addressListViewHolder = (AddressListViewHolder) holder;
            final CityAddressEntity item = mEntities.get(position);
            // An address with an empty name hides the whole result row, though it still counts as
            // an item.
            if (TextUtils.isEmpty(item.getName())) {
                addressListViewHolder.mCity.setVisibility(View.GONE);
            }else {
                addressListViewHolder.mCity.setVisibility(View.VISIBLE);
            }
            addressListViewHolder.mCityName.setText(item.getName());
            addressListViewHolder.mCityAddress.setText(item.getAddress());
            addressListViewHolder.mCity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes longitude before latitude, matching the parameter order of the helper
                    // below.
                    finishWithData(item.getName(), item.getAddress(), item.getLongitude(), item.getLatitude());
                }
            });
            // The create row never appears for addresses.
            addressListViewHolder.mCityAddressCreate.setVisibility(View.GONE);
        } else if (VIEW_STORE == viewType) {
            AddressListViewHolder addressListViewHolder = (AddressListViewHolder) holder;
            final StoreItemEntity item = mStores.get(position);

            addressListViewHolder.mCity.setVisibility(View.VISIBLE);
            // An English name is shown before the store name with a space; without one the trimmed
            // store name is used, and the blank placeholder shows an empty string.
            if(!TextUtils.isEmpty(item.getStoreEnglishName())) {
                addressListViewHolder.mCityName.setText(item.getStoreEnglishName() + " " + item.getStoreName());
            }else {
                if(!TextUtils.isEmpty(item.getStoreName())) {
                    addressListViewHolder.mCityName.setText(item.getStoreName().trim());
                } else {
                    addressListViewHolder.mCityName.setText("");
                }
            }

            addressListViewHolder.mCityAddress.setText(item.getAddress());
            addressListViewHolder.mCity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWithData(item);
                }
            });
            // Holders are reused, so both parts are reset here; without this a holder once used
            // for row 0 could keep a visible create row or a hidden result row.
            addressListViewHolder.mCity.setVisibility(View.VISIBLE);
            addressListViewHolder.mCityAddressCreate.setVisibility(View.GONE);
            // Only row 0 can offer creation; with the placeholder its result part is hidden, so
            // the user sees only the create option for the typed term.
            if (position == 0 && isShowCreate) {
                addressListViewHolder.mCityAddressCreate.setVisibility(View.VISIBLE);
                if(isEmpty) {
                    addressListViewHolder.mCity.setVisibility(View.GONE);
                } else {
                    addressListViewHolder.mCity.setVisibility(View.VISIBLE);
                }

                addressListViewHolder.mCityAddressCreate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads mSearch at tap time, so it uses the latest term, not the one
                        // present at binding.
                        finishData(mSearch);
                    }
                });
                addressListViewHolder.mSubmitAddress.setText(mSearch);
            }
        }
    }

    /**
     * Returns the whole store entity under the name key, with no store flag, address or location
     * extras, unlike the address variant below.
     */
    private void finishWithData(StoreItemEntity item) {
        Intent data = new Intent();
        data.putExtra(CityAddressActivity.EXTRA_STRING_CITY_NAME, item);
        mContext.setResult(Activity.RESULT_OK, data);
        mContext.finish();
    }

    /**
     * Only the address branch calls this, where isStoreList is false, so the store flag written is
     * false; LatLng takes latitude first, so the arguments are swapped back here.
     */
    private void finishWithData(String cityName, String cityAddress, double longitude, double latitude) {
        Intent data = new Intent();
        LatLng cityLocation = new LatLng(latitude, longitude);
        if (isStoreList) {
            data.putExtra(CityAddressActivity.EXTRA_STRING_IS_STORE, true);
        }else {
            data.putExtra(CityAddressActivity.EXTRA_STRING_IS_STORE, false);
        }
        data.putExtra(CityAddressActivity.EXTRA_STRING_CITY_NAME, cityName);
        data.putExtra(CityAddressActivity.EXTRA_STRING_CITY_ADDRESS, cityAddress);
        data.putExtra(CityAddressActivity.EXTRA_STRING_CITY_LOCATION, cityLocation);
        mContext.setResult(Activity.RESULT_OK, data);
        mContext.finish();
    }

    /**
     * Caches the views of the shared layout: the result row with name and address, and the create
     * row with the text of the typed term.
     */
    static class AddressListViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mCity;
        public TextView mCityName;
        public TextView mCityAddress;
        public TextView mSubmitAddress;
        public RelativeLayout mCityAddressCreate;



        public AddressListViewHolder(View itemView) {
            super(itemView);
            mCity = (RelativeLayout) itemView.findViewById(R.id.city_address_item);
            mCityName = (TextView) itemView.findViewById(R.id.city_name);
            mCityAddress = (TextView) itemView.findViewById(R.id.city_address);
            mSubmitAddress = (TextView) itemView.findViewById(R.id.submit_address);
            mCityAddressCreate = (RelativeLayout) itemView.findViewById(R.id.city_address_create);
        }
    }

    /**
     * Opens the create screen with the typed term and leaves this activity running, unlike the
     * result handlers; the keyboard is hidden only if some view holds focus.
     */
    private void finishData(String cityName) {
        Intent data = CreateShopAddressActivity.getStartUpIntent(mContext,cityName,null,true);
        mContext.startActivity(data);
        if (null != mContext.getCurrentFocus()) {
            /**开启软键盘隐藏掉*/
            SystemUtil.hideKeyboard(mContext.getCurrentFocus());
        }
    }
}
