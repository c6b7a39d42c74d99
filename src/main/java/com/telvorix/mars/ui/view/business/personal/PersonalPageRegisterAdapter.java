/*
 * Feeds a RecyclerView with a user's store sign-in records. Position 0 is a blank header row,
 * followed by one row per record, or a single placeholder row when there are none, and then an
 * optional blank tail row. The header and tail heights are set from outside through setmHeight and
 * setTailHeight. Both spacer views are inflated when the header holder is created, so neither
 * height takes effect before that. setDara replaces or appends records page by page. getItemCount
 * and getItemViewType together decide which of the four row kinds sits at each position.
 */
package com.telvorix.mars.ui.view.business.personal;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.category.CategoryInfoEntity;
import com.telvorix.mars.data.model.store.StoreSignInfoEntity;
import com.telvorix.mars.data.model.store.StoreSignInfoRspEntity;
import com.telvorix.mars.ui.view.business.main.StoreDetailActivity;
import com.telvorix.mars.utils.ImageViewUtil;
import com.telvorix.mars.utils.greendao.CurrencyDbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册列表适配器
 */
public class PersonalPageRegisterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private final int TYPE_HEARD = 1;
    private final int TYPE_CONTENT_REGISTER = 2;
    /**
     * Type of the placeholder row shown when items is empty. The four type numbers only need to
     * differ from each other.
     */
    private final int TYPE_CONTENT_NOTHING = 4;
    private final int TYPE_TAIL = 3;
    /**
     * Records from every loaded page, in arrival order; header, placeholder and tail rows are not
     * stored here.
     */
    private List<StoreSignInfoEntity> items;
    /**
     * Turned on only by setTailHeight and never turned off, so once set, the tail row stays part
     * of the count.
     */
    private boolean isNeedTail = false;
    private View mHeaderView;
    private View mTailView;
    private boolean isMine = false;

    /**
     * @param context 上下文对象
     */
    public PersonalPageRegisterAdapter(Context context) {
        mContext = context;
        items = new ArrayList<>();
    }

    /**
     * A null response leaves the records as they are but still refreshes the list. Otherwise
     * isFirst clears earlier records before the new page is appended, so page 1 replaces the list
     * and later pages extend it.
     */
    public void setDara(StoreSignInfoRspEntity storeSignInfoEntity, boolean isFirst) {
        if (storeSignInfoEntity == null) {
            notifyDataSetChanged();
        } else {
            if (isFirst) {
                items.clear();
            }
            items.addAll(storeSignInfoEntity.getList());
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_HEARD) {
            // The tail view is inflated here, together with the header, so it already exists
            // before any TYPE_TAIL row asks for it. Every tail holder wraps this single mTailView.
            mTailView = LayoutInflater.from(context).inflate
                    (R.layout.view_empty_item, parent, false);
            mHeaderView = LayoutInflater.from(context).inflate
                    (R.layout.view_empty_item, parent, false);
            holder = new EmptyViewHolder(mHeaderView);
        } else if (viewType == TYPE_CONTENT_REGISTER) {
            View view = LayoutInflater.from(context).inflate
                    (R.layout.adapter_register_item, parent, false);
            holder = new ViewHolder(view);
        } else if (viewType == TYPE_CONTENT_NOTHING) {
            View view = LayoutInflater.from(context).inflate
                    (R.layout.adapter_nothing_item, parent, false);
            holder = new EmptyDateHolder(view);
        } else if (viewType == TYPE_TAIL) {
            holder = new EmptyViewHolder(mTailView);
        } else {
            // Only the four types returned by getItemViewType are expected here.
            throw new RuntimeException("Invalid view type " + viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_CONTENT_REGISTER) {
            ((ViewHolder) holder).bindViewHolder((ViewHolder) holder, mContext,
                    items.get(position - 1));
        } else if (viewType == TYPE_CONTENT_NOTHING) {
            EmptyDateHolder emptyDateHolder = (EmptyDateHolder) holder;
            // The placeholder's look depends on isMine, so setMine must be called before rows are
            // bound.
            emptyDateHolder.bindPersonalPageRegisterViewHolder(emptyDateHolder, isMine, mContext);
        }
    }

    @Override
    public int getItemCount() {
        int tail = 0;
        if (isNeedTail) {
            tail = 1;
        }
        // Examples: with no records and no tail, the count is 2 (header plus placeholder); with 3
        // records and a tail, it is 3 + 1 + 1 = 5.
        return (items.size() == 0 ? 2 : items.size() + 1) + tail;
    }

    @Override
    public int getItemViewType(int position) {
        // The tail test comes first, so the last position is the tail whenever isNeedTail is set.
        // Example with 3 records and a tail: the count is 5, position 4 is the tail, 0 is the
        // header, and 1 to 3 are records. Example with no records and a tail: the count is 3,
        // position 2 is the tail and position 1 is the placeholder.
        return isNeedTail && getItemCount() == position + 1 ? TYPE_TAIL : position == 0 ?
                TYPE_HEARD :
                items.size() == 0 ? TYPE_CONTENT_NOTHING : TYPE_CONTENT_REGISTER;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.register_time)
        TextView mRegisterTime;
        @InjectView(R.id.register_pic)
        SimpleDraweeView mStorePic;
        @InjectView(R.id.register_rating)
        RatingBar mStoreRating;
        @InjectView(R.id.name)
        TextView mName;
        @InjectView(R.id.address)
        TextView mStoreAddress;
        @InjectView(R.id.biz_name)
        TextView mBizName;
        @InjectView(R.id.money_kind)
        TextView mMoneyKind;
        @InjectView(R.id.money)
        TextView mMoney;
        @InjectView(R.id.content)
        RelativeLayout mContent;
        @InjectView(R.id.store_cate)
        TextView mCate;

        ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }

        /**
         * The store name shows the English name unless it is an empty string, while the
         * business-area name tries the plain name first and falls back to the English one. The
         * currency label is looked up from the store's city id.
         */
        public void bindViewHolder(ViewHolder mHolder, Context mContext, final StoreSignInfoEntity storeSignInfoEntity) {
            mHolder.mRegisterTime.setText(storeSignInfoEntity.getTime());
            ImageViewUtil.setImage(mHolder.mStorePic, storeSignInfoEntity.getStore().getHeadpic(), true);
            if (!"".equals(storeSignInfoEntity.getStore().getStoreEnglishName())) {
                mHolder.mName.setText(storeSignInfoEntity.getStore().getStoreEnglishName());
            } else {
                mHolder.mName.setText(storeSignInfoEntity.getStore().getStoreName());
            }
            mHolder.mStoreRating.setRating(storeSignInfoEntity.getStore().getScore());
            mHolder.mMoneyKind.setText(CurrencyDbHelper.INSTANCE.getCurrencyByCityId(storeSignInfoEntity.getStore()
                    .getCity()));
            mHolder.mMoney.setText(mContext.getString(R.string.money_person, String.valueOf(storeSignInfoEntity
                    .getStore().getConsumption())));
            mHolder.mStoreAddress.setText(storeSignInfoEntity.getStore().getCityName());
            if (!"".equals(storeSignInfoEntity.getStore().getBizinfo().getName())) {
                mHolder.mBizName.setText(storeSignInfoEntity.getStore().getBizinfo().getName());
            } else {
                mHolder.mBizName.setText(storeSignInfoEntity.getStore().getBizinfo().getEnglishName());
            }
            List<CategoryInfoEntity> cates = storeSignInfoEntity.getStore().getCategory();
            // Only the first category's tag is shown. INVISIBLE rather than GONE keeps the label's
            // space, so rows with and without a category line up.
            if (cates != null && cates.size() > 0) {
                mHolder.mCate.setVisibility(View.VISIBLE);
                mHolder.mCate.setText(cates.get(0).getTagName());
            } else {
                mHolder.mCate.setVisibility(View.INVISIBLE);
            }
            mHolder.mContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap opens the store detail screen with the store id and its English
                    // name.
                    Intent detail = StoreDetailActivity.getStartUpIntent(v.getContext(), storeSignInfoEntity.getStore().getId(), storeSignInfoEntity.getStore().getStoreEnglishName());
                    v.getContext().startActivity(detail);
                }
            });
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Does nothing until the header has been inflated in onCreateViewHolder.
     * PersonalPageRegisterFragment keeps the height and retries when the header is missing.
     */
    public void setmHeight(int mHeight) {
        if (mHeaderView != null) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) mHeaderView
                    .getLayoutParams();
            params.height = mHeight;
            mHeaderView.setLayoutParams(params);
            notifyDataSetChanged();
        }
    }

    /**
     * Besides sizing the tail, this turns the tail row on, which adds one to getItemCount. It does
     * nothing if the tail has not been inflated yet.
     */
    public void setTailHeight(int mHeight) {
        if (mTailView != null) {
            isNeedTail = true;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) mTailView
                    .getLayoutParams();
            params.height = mHeight;
            mTailView.setLayoutParams(params);
            notifyDataSetChanged();
        }
    }

    /**
     * Counts loaded records only; the header and placeholder rows do not count.
     */
    public boolean isEmpty() {
        return items.size() == 0;
    }

    public boolean isNeedTail() {
        return isNeedTail;
    }

    public void setMine(boolean mine) {
        isMine = mine;
    }

    public View getmHeaderView() {
        return mHeaderView;
    }
}
