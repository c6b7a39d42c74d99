/*
 * Renders a special's detail page as one RecyclerView list: a header with the cover and
 * description, then one row per info item of the detail entity, then the comment rows.
 * setSpecialDetail and setCommentListEntity fill the shared lists and trigger a full refresh.
 * getItemViewType, getItemCount and onBindViewHolder all derive each row's kind and index offset
 * from whether the detail entity is present and how many info items it holds. A bus subscription
 * made in the constructor refreshes the list on some comment events and stays active until
 * onDestroy is called.
 */
package com.telvorix.mars.ui.view.business.special;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.yohoutils.StringUtil;
import cn.yohoutils.SystemUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.comment.CommentInfoEntity;
import com.telvorix.mars.data.model.comment.CommentListEntity;
import com.telvorix.mars.data.model.special.SpecialDetailEntity;
import com.telvorix.mars.data.model.special.SpecialStoreEntity;
import com.telvorix.mars.ui.view.business.comment.CommentActivity;
import com.telvorix.mars.ui.view.business.main.CommentViewHolder;
import com.telvorix.mars.utils.ImageUrlUtil;
import com.telvorix.mars.utils.ImageViewUtil;
import com.telvorix.mars.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SpecialDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The item types 0 to 5 are compared directly with the value each info item returns from
     * getType, so these numbers must stay in step with that data; the header uses -1, outside that
     * range.
     */
    private static final int VIEW_TYPE_HEADER = -1;

    private Context mContext;
    private List<CommentInfoEntity> mComments = new ArrayList<>();
    private static final int VIEW_TYPE_COMMENT = 3;
    /**
     * Last Bundle received from the bus, handed unchanged to every comment row when it binds. Any
     * Bundle event replaces it, including one whose type does not trigger a refresh.
     */
    private Bundle bundle;
    private SpecialDetailEntity mSpecialDetailEntity;
    private List<SpecialStoreEntity> items = new ArrayList<>();
    private static final int VIEW_TYPE_STORE = 0;
    private static final int VIEW_TYPE_TEXT = 1;
    private static final int VIEW_TYPE_VIDEO = 2;
    private static final int VIEW_TYPE_PIC = 4;
    private static final int VIEW_TYPE_ACTIVITY = 5;
    /**
     * Held so onDestroy can unsubscribe; until then the anonymous subscriber keeps a reference to
     * this adapter.
     */
    private Subscription mSubscription;

    public SpecialDetailAdapter(Context context) {
        this.mContext = context;
        // Events are observed on the main thread because the callback calls notifyDataSetChanged,
        // which has to run on the UI thread.
        mSubscription = RxBus.INSTANCE
                .toObserverable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o != null && o instanceof Bundle) {
                            bundle = (Bundle) o;
                            String type = bundle.getString("type_comment");
                            // Only CommentActivity.SEND_TYPE and the literal "SEND_TYPE_FAV"
                            // redraw the list; other types are stored in bundle without a refresh.
                            if (CommentActivity.SEND_TYPE.equals(type) || "SEND_TYPE_FAV".equals(type)) {
                                notifyDataSetChanged();
                            }
                        }
                    }
                });
    }


    /**
     * The isUnsubscribed check keeps a second call from unsubscribing again.
     */
    public void onDestroy() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * A null entity is ignored entirely. If the entity's info list is null, the previous items
     * stay while the header switches to the new entity; otherwise the items are replaced
     * wholesale.
     */
    public void setSpecialDetail(SpecialDetailEntity specialDetailEntity) {
        if (specialDetailEntity != null) {
            if (specialDetailEntity.getInfo() != null) {
                items.clear();
                items.addAll(specialDetailEntity.getInfo());
            }
            this.mSpecialDetailEntity = specialDetailEntity;
            notifyDataSetChanged();
        }
    }

    /**
     * When isChangeCity is true the comments are replaced; when it is false they are appended, so
     * successive calls build one growing list. A null entity or list still triggers a refresh.
     */
    public void setCommentListEntity(CommentListEntity commentListEntity, boolean isChangeCity) {
        if (isChangeCity) {
            mComments.clear();
        }
        if (commentListEntity != null && commentListEntity.getList() != null) {
            mComments.addAll(commentListEntity.getList());
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        if (viewType == VIEW_TYPE_HEADER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_special_title_item, parent, false);
            holder = new HeaderViewHolder(view);
            return holder;
        } else if (viewType == VIEW_TYPE_STORE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search_store_item, parent, false);
            holder = new SpecialStoreViewHolder(view);
            return holder;
        } else if (viewType == VIEW_TYPE_TEXT) {
            TextView textView;
            // The inflated layout's root is cast to TextView, so that layout must have a TextView
            // as its root.
            textView = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_special_text_item, parent, false);
            holder = new SpecialTextViewHolder(textView);
            return holder;
        } else if (viewType == VIEW_TYPE_VIDEO) {
            // The video row is built in code: a container 160dp tall holding a full-width image of
            // the same height, with a 50dp play icon over it. The holder receives both the
            // container and the image.
            RelativeLayout relativeLayout = new RelativeLayout(mContext);
            relativeLayout.setGravity(RelativeLayout.CENTER_VERTICAL);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SystemUtil.dip2px(mContext, 160));
            relativeLayout.setLayoutParams(params);
            SimpleDraweeView imageView = new SimpleDraweeView(mContext);
            ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SystemUtil.dip2px(mContext, 160));
            imageView.setLayoutParams(params2);
            relativeLayout.addView(imageView);
            ImageView imgLogo = new ImageView(mContext);
            imgLogo.setImageResource(R.drawable.play_it);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(SystemUtil.dip2px(mContext, 50), SystemUtil.dip2px(mContext, 50));
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);//设置居中
            imgLogo.setLayoutParams(layoutParams);
            relativeLayout.addView(imgLogo);
            holder = new SpecialVideoViewHolder(relativeLayout, imageView);
            return holder;
        } else if (viewType == VIEW_TYPE_PIC) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_special_item, parent, false);
            holder = new SpecialPicViewHolder(view);
            return holder;
        } else if (viewType == VIEW_TYPE_COMMENT) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_comment_item, parent, false);
            holder = new CommentViewHolder(view);
            return holder;
        } else if (viewType == VIEW_TYPE_ACTIVITY) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_special_activity, parent, false);
            holder = new SpecialActivityViewHolder(view);
            return holder;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position, so the casts below depend on getItemViewType
        // and onCreateViewHolder mapping each type to the same holder class.
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_HEADER) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.bindHeaderViewHolder((HeaderViewHolder) holder, mSpecialDetailEntity);
        } else if (viewType == VIEW_TYPE_STORE) {
            SpecialStoreViewHolder specialListViewHolder = (SpecialStoreViewHolder) holder;
            // position - 1 skips the header row: with three info items, positions 1 to 3 read
            // items 0 to 2.
            specialListViewHolder.bindStoreViewHolder((SpecialStoreViewHolder) holder, items.get(position - 1), mContext);
        } else if (viewType == VIEW_TYPE_TEXT) {
            SpecialTextViewHolder specialTextViewHolder = (SpecialTextViewHolder) holder;
            specialTextViewHolder.bindTextViewHolder((SpecialTextViewHolder) holder, items.get(position - 1), mContext);
        } else if (viewType == VIEW_TYPE_VIDEO) {
            SpecialVideoViewHolder specialVideoViewHolder = (SpecialVideoViewHolder) holder;
            specialVideoViewHolder.bindVideoViewHolder((SpecialVideoViewHolder) holder, items.get(position - 1), mContext);
        } else if (viewType == VIEW_TYPE_PIC) {
            SpecialPicViewHolder specialPicViewHolder = (SpecialPicViewHolder) holder;
            specialPicViewHolder.bindPicViewHolder((SpecialPicViewHolder) holder, items.get(position - 1), mContext);
        } else if (viewType == VIEW_TYPE_COMMENT) {
            int itemIndex;
            // Comments start after the header and all info items. With three items blockSize is 4,
            // so position 4 reads comment 0; without a detail entity blockSize is 0 and positions
            // map straight to comment indexes.
            int blockSize = mSpecialDetailEntity == null ? 0 : items.size() + 1;    //头
            itemIndex = position - blockSize;
            CommentInfoEntity infoEntity = mComments.get(itemIndex);
            // True only when a detail entity exists and its topic type is not the string "4".
            boolean isCommunity = mSpecialDetailEntity != null && !"4".equals(mSpecialDetailEntity.getTopicType());
            CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
            // The whole comment list, the adapter position and the last bus Bundle are passed
            // along; every boolean except isCommunity is a fixed value.
            commentViewHolder.bindCommentViewHolder((CommentViewHolder) holder, infoEntity, mComments, false, false, false, isCommunity, true, position, bundle, mContext);
        } else if (viewType == VIEW_TYPE_ACTIVITY) {
            SpecialActivityViewHolder activityViewHolder = (SpecialActivityViewHolder) holder;
            activityViewHolder.bindViewHolder((SpecialActivityViewHolder) holder, items.get(position - 1), mContext);
        }
    }

    @Override
    public int getItemCount() {


        // The header and the info rows count only once a detail entity is set. For example, 3
        // items and 10 comments give 4 + 10 = 14 rows.
        int blockSize = mSpecialDetailEntity == null ? 0 : items.size() + 1;    //头
        int dataSize = (mComments == null ? 0 : mComments.size());
        return blockSize + dataSize;
    }

    @Override
    public int getItemViewType(int position) {
        //标签和评论
        if (mSpecialDetailEntity == null) {
            // Before the detail entity arrives every row is a comment, which matches the zero
            // block size used in getItemCount and onBindViewHolder.
            return VIEW_TYPE_COMMENT;
        } else if (position == 0) {
            return VIEW_TYPE_HEADER;
        } else if (position <= items.size()) {
            SpecialStoreEntity entity = items.get(position - 1);
            // The info item's own type value becomes the view type unchanged, so it must be one of
            // the constants handled in onCreateViewHolder.
            return entity.getType();
        } else {
            return VIEW_TYPE_COMMENT;
        }
    }


    /**
     * Header row for the cover image and description. Its two view fields are filled by the
     * injector inside the constructor.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.big_img)
        SimpleDraweeView mBbigImg;
        @InjectView(R.id.topic_content)
        TextView mTopicContent;

        /**
         * Created once per holder at screen width and the item-height dimension, then reused on
         * every bind with only the height overwritten.
         */
        public LinearLayout.LayoutParams mParams;
        public Point mSize;

        HeaderViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
            mSize = new Point();
            mParams = new LinearLayout.LayoutParams(MarsApplicationLike.SCREEN_W, (int) itemView.getContext().getResources()
                    .getDimension(R.dimen.integral_image_item_height));
        }

        public void bindHeaderViewHolder(final HeaderViewHolder holder, SpecialDetailEntity specialDetailEntity) {
            if (specialDetailEntity != null) {
                // The height keeps a 375:155 ratio to the screen width; a 750px-wide screen gives
                // 750 * 155 / 375 = 310px. The multiplication runs first, so the division
                // truncates only once.
                mParams.height = MarsApplicationLike.SCREEN_W * 155 / 375;
                holder.mBbigImg.setPadding(0, 0, 0, 0);
                // The image URL is requested at the exact width and height set on the params
                // applied just below.
                String cover = ImageUrlUtil.getImageUrl(specialDetailEntity.getCover(), null, mParams.width, mParams.height);
                ImageViewUtil.setImage(holder.mBbigImg, cover, false);
                holder.mBbigImg.setLayoutParams(mParams);
                holder.mTopicContent.setText(specialDetailEntity.getDescription());
                // The description view is hidden when the text is empty, leaving only the image in
                // the header.
                holder.mTopicContent.setVisibility(StringUtil.isEmpty(specialDetailEntity.getDescription()) ? View.GONE : View.VISIBLE);
            }
        }
    }
}
