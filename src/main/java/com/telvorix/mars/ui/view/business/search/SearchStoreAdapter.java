/*
 * Adapter for the store search result list. It lays out an optional header row at position 0, then
 * the stores, then an optional create-store entry as the last row. getItemCount and
 * getItemViewType both derive positions from the two flags and the data size. onBindViewHolder
 * shifts the data index by one when the header is shown. Results arrive through setSearchResult,
 * which either replaces or appends rows for paging.
 */
package com.telvorix.mars.ui.view.business.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class SearchStoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static int VIEW_TYPE_HEADER = 0;
    private static int VIEW_TYPE_ITEM = 1;
    private static int VIEW_CREATE_STORE_ENTRY = 2;

    private Context mContext;
    private List<StoreInfoEntity> mData;
    private boolean mIsShowHeader;
    /**
     * Changing this flag through setmShowCreateEntry does not notify the list. The change appears
     * on the next setSearchResult or clearContent call.
     */
    private boolean mShowCreateEntry = false;

    public SearchStoreAdapter(Context me) {
        mContext = me;
    }

    /**
     * The backing list is created on first use. With needClear false, the new page is appended to
     * the earlier rows. Null data adds nothing but still updates the header flag and refreshes the
     * list.
     */
    public void setSearchResult(List<StoreInfoEntity> data, boolean showHeader, boolean needClear) {
        if (mData == null) {
            mData = new ArrayList<>();
        }

        if (needClear) {
            mData.clear();
        }

        if (data != null) {
            mData.addAll(data);
        }

        mIsShowHeader = showHeader;
        this.notifyDataSetChanged();
    }

    /**
     * Does nothing before the first setSearchResult. Otherwise it empties the data and drops the
     * create entry, leaving the header flag as it is.
     */
    public void clearContent() {
        if (mData != null) {
            mData.clear();
            mShowCreateEntry = false;
            this.notifyDataSetChanged();
        }
    }

    public void setmShowCreateEntry(boolean showCreateEntry) {
        mShowCreateEntry = showCreateEntry;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;

        if (VIEW_TYPE_ITEM == viewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_search_store_item, parent, false);
            holder = new NewSearchStoreViewHolder(view);
        } else if (VIEW_TYPE_HEADER == viewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_recommand_text, parent, false);
            holder = new SearchRecommandHolder(view);
        } else if (VIEW_CREATE_STORE_ENTRY == viewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.create_store_entry, parent, false);
            holder = new SearchCreateStoreEntryHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        if (VIEW_TYPE_ITEM == viewType) {
            // With the header on, store rows start at position 1, so position - 1 is the data
            // index.
            if (mIsShowHeader) {
                ((NewSearchStoreViewHolder) holder).bindStoreViewHolder((NewSearchStoreViewHolder) holder, mData.get(position - 1), mContext);
            } else {
                ((NewSearchStoreViewHolder) holder).bindStoreViewHolder((NewSearchStoreViewHolder) holder, mData.get(position), mContext);
            }
        } else if (VIEW_TYPE_HEADER == viewType) {
            ((SearchRecommandHolder) holder).bindSearchRecommandHolder((SearchRecommandHolder) holder, mContext.getString(R.string.recommand_store), mContext);
        } else if (VIEW_CREATE_STORE_ENTRY== viewType) {
            ((SearchCreateStoreEntryHolder) holder).bindSearchRecommandHolder((SearchCreateStoreEntryHolder) holder, mContext);
        }
    }

    @Override
    public int getItemCount() {
        // Example: header on, three stores and entry on give 1 + 3 + 1 = 5 rows.
        int headerSize = mIsShowHeader ? 1 : 0;
        int contentSize = mData != null ? mData.size() : 0;
        int entrySize = mShowCreateEntry ? 1 : 0;
        return headerSize + contentSize + entrySize;
    }

    @Override
    public int getItemViewType(int position) {
        // The header check comes first, so position 0 is always the header when one is shown. With
        // the five rows above, position 4 is the entry and positions 1 to 3 are stores. With no
        // header, no data and the entry on, the single row at position 0 is the entry.
        if (0 == position && mIsShowHeader) {
            return VIEW_TYPE_HEADER;
        } else if ((getItemCount() - 1 )== position && mShowCreateEntry) {
            return VIEW_CREATE_STORE_ENTRY;
        }
        return VIEW_TYPE_ITEM;
    }
}
