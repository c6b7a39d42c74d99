/*
 * Lists stores for choosing an address, in one of two modes. In normal mode the rows are the
 * stores from setContent followed by the commented stores from setCommentStore, and each block
 * opens with a tag row. In search mode the rows are search results ending in a placeholder entry
 * that carries the typed text and offers to create a new address. A tap either returns the chosen
 * store to the calling activity and finishes it or, in line-creator mode, opens that store's
 * detail screen. setMode picks which lists getItemCount and the binding read.
 */
package com.telvorix.mars.ui.view.business.post;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.comment.CommentedStoreInfo;
import com.telvorix.mars.data.model.store.StoreSearchEntity;
import com.telvorix.mars.ui.thirdsdk.map.MapBoxUtil;
import com.telvorix.mars.ui.view.business.main.StoreDetailActivity;
import com.telvorix.mars.utils.MarsSystemUtil;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Any mode other than these two gives zero rows and binds nothing.
     */
    public static final int MODE_NORMAL = 1;
    public static final int MODE_SEARCH = 0;

    /**
     * Stored as the row's view tag: FIRST for the first mContent row, HAS for the first mLast row,
     * NONE for all the others.
     */
    public static final int NONE_STICKY_VIEW = 3;
    public static final int HAS_STICKY_VIEW = 2;
    public static final int FIRST_STICKY_VIEW = 1;
    /**
     * Longest name allowed for the create row: 40 when the text is ASCII letters only, 20
     * otherwise.
     */
    private static final int MAX_CN_LEN = 20;
    private static final int MAX_EN_LEN = 40;

    /**
     * Marks the placeholder entry; any search row whose id equals it, ignoring case, is drawn as
     * the create row.
     */
    public static String mFakeID = "0";
    /**
     * Static, so one placeholder is shared by every adapter instance and each constructor replaces
     * it.
     */
    private static StoreSearchEntity mFake;
    private ArrayList<CommentedStoreInfo> mLast = new ArrayList<>();
    private ArrayList<StoreSearchEntity> mSearch = new ArrayList<>();
    private ArrayList<StoreSearchEntity> mContent = new ArrayList<>();
    private int mMode = MODE_NORMAL;
    /**
     * The chosen store, compared against rows to show the select mark; while it is null the mark
     * is left untouched.
     */
    private StoreSearchEntity mSrc;
    private Activity mActivity;
    /**
     * Ids already picked in line-creator mode, passed to the detail screen to say whether the
     * tapped store is among them.
     */
    private ArrayList<String> mArrSelectedStoreID;
    private boolean comeFromLineCreator = false;

    public AddressListAdapter(Activity activity, boolean comeFromLineCreator,
                              ArrayList<String> arrSelectedStoreID) {
        mActivity = activity;
        mFake = new StoreSearchEntity();
        mFake.setId(mFakeID);

        this.comeFromLineCreator = comeFromLineCreator;
        mArrSelectedStoreID = arrSelectedStoreID;
    }

    public void setSelected(StoreSearchEntity entity) {
        mSrc = entity;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_address_total, parent, false);
        return new AddressItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (MODE_NORMAL == mMode) {
            final AddressItemViewHolder address = (AddressItemViewHolder) holder;
            address.mCreate.setVisibility(View.GONE);
            address.mItem.setVisibility(View.VISIBLE);
            int mContentCount = (mContent == null ? 0 : mContent.size());

            // Normal-mode positions run over mContent first, then mLast; the else branch shifts
            // the position into mLast. With 3 content and 2 commented stores, position 4 becomes
            // mLast index 1.
            if (position >= 0 && position < mContentCount) {
                final StoreSearchEntity item = mContent.get(position);
                if (position == 0) {
                    address.itemView.setTag(AddressListAdapter.FIRST_STICKY_VIEW);
                    address.itemView.setContentDescription(mActivity.getString(R.string.nearby_me));
                    address.mTag.setVisibility(View.VISIBLE);
                    address.mTagImage.setImageResource(R.drawable.city_location);
                    address.mTagName.setText(R.string.nearby_me);
                } else {
                    address.itemView.setTag(AddressListAdapter.NONE_STICKY_VIEW);
                    address.itemView.setContentDescription(mActivity.getString(R.string.nearby_me));
                    address.mTag.setVisibility(View.GONE);
                }
                address.mName.setText(formatName(item.getStoreEnglish(), item.getStoreName(), mActivity));
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) address.mName.getLayoutParams();
                // Passing 0 removes the vertical-centre rule, so the name sits above the sub line.
                lp.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                address.mName.setLayoutParams(lp);
                address.mSub.setText(item.getAddressFull());
                address.mItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The mark is shown before the row is handled, except in line-creator
                        // mode.
                        address.mSelect.setVisibility(comeFromLineCreator ? View.GONE : View.VISIBLE);
                        finishWithData(item, v);
                    }
                });
                // mContent rows match the chosen store with equals, while mLast rows compare
                // mSrc's id with the store id.
                if (mSrc != null) {
                    address.mSelect.setVisibility(mSrc.equals(item) ? View.VISIBLE : View.GONE);
                }
            } else {
                position -= mContentCount;
                int mLastCount = (mLast == null ? 0 : mLast.size());
                if (position >= 0 && position < mLastCount) {
                    final CommentedStoreInfo item = mLast.get(position);
                    if (position == 0) {
                        address.itemView.setTag(AddressListAdapter.HAS_STICKY_VIEW);
                        address.itemView.setContentDescription(mActivity.getString(R.string.just_go_there));
                        address.mTag.setVisibility(View.VISIBLE);
                        address.mTagImage.setImageResource(R.drawable.setiing_time_icon);
                        address.mTagName.setText(R.string.just_go_there);
                    } else {
                        address.itemView.setTag(AddressListAdapter.NONE_STICKY_VIEW);
                        address.itemView.setContentDescription(mActivity.getString(R.string.just_go_there));
                        address.mTag.setVisibility(View.GONE);
                    }
                    address.mName.setText(formatName("", item.getStoreName(), mActivity));
                    // With no address, the name is centred vertically on a copy of its layout
                    // params; otherwise the centring rule is removed.
                    if (TextUtils.isEmpty(item.getAddressFull())) {
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(address.mName.getLayoutParams());
                        lp.addRule(RelativeLayout.CENTER_VERTICAL);
                        address.mName.setLayoutParams(lp);
                    } else {
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) address.mName.getLayoutParams();
                        lp.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                        address.mName.setLayoutParams(lp);
                    }
                    address.mSub.setText(item.getAddressFull());
                    address.mItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            address.mSelect.setVisibility(comeFromLineCreator ? View.GONE : View.VISIBLE);
                            // Commented stores are converted to StoreSearchEntity so that
                            // finishWithData handles both kinds alike.
                            finishWithData(item.convertToStoreSearchEntity(), v);
                        }
                    });
                    if (mSrc != null && mSrc.getId() != null) {
                        address.mSelect.setVisibility(mSrc.getId().equals(item.getStoreId()) ? View.VISIBLE : View.GONE);
                    }
                }
            }
        } else if (mMode == MODE_SEARCH && position >= 0 && position < mSearch.size()){
            final AddressItemViewHolder address = (AddressItemViewHolder) holder;
            // The tag header is never shown in search mode.
            address.mTag.setVisibility(View.GONE);

            final StoreSearchEntity item = mSearch.get(position);
            if (mFakeID.equalsIgnoreCase(item.getId())) {
                address.mItem.setVisibility(View.GONE);
                // In line-creator mode the create row is hidden as well, leaving the placeholder
                // position blank.
                address.mCreate.setVisibility(comeFromLineCreator ? View.GONE : View.VISIBLE);
                address.mCreateName.setText(mActivity.getString(R.string.create_address, mFake.getStoreName()));
                address.mCreate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the placeholder's text when tapped, so it holds whatever input the
                        // search methods last set.
                        String content = mFake.getStoreName();
                        if(content != null){
                            // Text made only of ASCII letters may be up to 40 characters, and
                            // anything else up to 20. For example, "Coffee" is checked against 40,
                            // while "Cafe 1" holds a space and a digit and is checked against 20.
                            // Over the limit, a dialog is shown and nothing else happens; null
                            // text skips both checks.
                            if(content.matches("^[A-Za-z]+$")){
                                if(content.length() > MAX_EN_LEN){
                                    showMaxSizeDialog(v.getContext(), MAX_EN_LEN);
                                    return;
                                }
                            } else if(content.length() > MAX_CN_LEN){
                                showMaxSizeDialog(v.getContext(), MAX_CN_LEN);
                                return;
                            }
                        }
                        // When MapBoxUtil reports GPS not open, the create-address screen starts
                        // for result with request code 1004; otherwise the placeholder itself is
                        // returned as the selection.
                        if(!MapBoxUtil.isGPSOpen(v.getContext())){
                            Intent intent = CreateAddressActivity.getStartUpIntent(v.getContext(), content,null);
                            mActivity.startActivityForResult(intent, 1004);
                        } else {
                            finishWithData(mFake, v);
                        }
                    }
                });
            } else {
                address.mItem.setVisibility(View.VISIBLE);
                address.mCreate.setVisibility(View.GONE);
                address.mName.setText(formatName(item.getStoreEnglish(), item.getStoreName(), mActivity));
                if(TextUtils.isEmpty(item.getAddressFull())) {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(address.mName.getLayoutParams());
                    lp.addRule(RelativeLayout.CENTER_VERTICAL);
                    address.mName.setLayoutParams(lp);
                } else {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) address.mName.getLayoutParams();
                    lp.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                    address.mName.setLayoutParams(lp);
                }
                address.mSub.setText(item.getAddressFull());
                address.mItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        address.mSelect.setVisibility(comeFromLineCreator ? View.GONE : View.VISIBLE);
                        finishWithData(item, v);
                    }
                });

                if (mSrc != null) {
                    address.mSelect.setVisibility(mSrc.equals(item) ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    /**
     * The title states the allowed length, and the only button just dismisses the dialog.
     */
    private void showMaxSizeDialog(Context context, int size){
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(context.getString(R.string.address_max_size, size));
        dialog.setPositiveButton(context.getString(R.string.text_i_know), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.create().show();
    }

    /**
     * Uses the store_name format when both names have non-blank text, else whichever one does,
     * else an empty string. For example, en "Blue" with a blank cn gives "Blue".
     */
    private String formatName(String en, String cn, Activity act) {
        String name = "";
        if (en != null && cn != null && en.trim().length() > 0 && cn.trim().length() > 0) {
            name = act.getString(R.string.store_name, en, cn);
        } else if (en != null && en.trim().length() > 0) {
            name = en;
        } else if (cn != null && cn.trim().length() > 0) {
            name = cn;
        }
        return name;
    }

    /**
     * Outside line-creator mode, this puts the store under parcelable_address_selected, hides the
     * keyboard, sets RESULT_OK and finishes. In line-creator mode it instead starts the store
     * detail screen with the id as a string, the name, true, and whether the id is in
     * mArrSelectedStoreID; the current activity stays open.
     */
    private void finishWithData(final StoreSearchEntity item, View v) {
        if(!comeFromLineCreator) {
            Intent data = new Intent();
            data.putExtra("parcelable_address_selected", item);
            MarsSystemUtil.hideKeyboard(v);
            mActivity.setResult(Activity.RESULT_OK, data);
            mActivity.finish();
        } else {
            Intent intent = StoreDetailActivity.getStartUpIntent(v.getContext(), item.getId() + "", item.getStoreName(),
                    true, mArrSelectedStoreID.contains(item.getId()));
            v.getContext().startActivity(intent);
        }

    }

    @Override
    public int getItemCount() {
        int count = 0;
        // Normal mode counts both blocks together, and search mode counts mSearch with the
        // placeholder included.
        if (MODE_NORMAL == mMode) {
            int mContentCount = (mContent == null ? 0 : mContent.size());
            int mLastCount = (mLast == null ? 0 : mLast.size());
            count = mContentCount + mLastCount;
        } else if (mMode == MODE_SEARCH && mSearch != null) {
            count = mSearch.size();
        }
        return count;
    }

    /**
     * Replaces the commented block; null or empty input empties it.
     */
    public void setCommentStore(List<CommentedStoreInfo> list) {
        mLast.clear();
        if (list != null && list.size() > 0) {
            mLast.addAll(list);
        }

        notifyDataSetChanged();
    }

    /**
     * Appends non-null results that are not already present by equals. The placeholder is added,
     * and its text set to input, only when it is not yet in the list; if it is already there, its
     * text stays as it was.
     */
    public void addSearchCommentStore(List<StoreSearchEntity> list, String input){
        if(list != null && list.size() > 0){
            for(StoreSearchEntity item: list){
                if(item != null && !mSearch.contains(item)){
                    mSearch.add(item);
                }
            }
        }
        if(!mSearch.contains(mFake)) {
            mFake.setStoreName(input);
            mFake.setStoreEnglish(input);
            mSearch.add(mFake);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces all results and always appends the placeholder last with both names set to input,
     * so search mode has at least one row.
     */
    public void setSearchCommentStore(List<StoreSearchEntity> list, String input) {
        mSearch.clear();
        if (list != null && list.size() > 0) {
            mSearch.addAll(list);
        }
        mFake.setStoreName(input);
        mFake.setStoreEnglish(input);
        mSearch.add(mFake);
        notifyDataSetChanged();
    }

    /**
     * Replaces the mContent block; null or empty input empties it.
     */
    public void setContent(List<StoreSearchEntity> list) {
        mContent.clear();
        if (list != null && list.size() > 0) {
            mContent.addAll(list);
        }

        notifyDataSetChanged();
    }

    /**
     * Appends new stores, skipping nulls and any already present by equals.
     */
    public void addContent(List<StoreSearchEntity> list) {
        if (list != null && list.size() > 0) {
            for (StoreSearchEntity item : list) {
                if(item != null && !mContent.contains(item)) {
                    mContent.add(item);
                }
            }
        }

        notifyDataSetChanged();
    }


}
