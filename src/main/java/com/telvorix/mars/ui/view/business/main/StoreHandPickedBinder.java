/*
 * Lays out a store's featured comments as rows of a multi-view-type RecyclerView adapter. Each row
 * shows a header on the first row only, an optional description, and a nested list of media that
 * PicturesAdapter renders. While rows bind, their measured heights are summed in mHeightPx. If the
 * sum passes MAX_HEIGHT and not everything is to be shown, the row where it crosses is trimmed and
 * gets an expand action, which asks the view to toggle show-all. getVCount repeats the same height
 * walk on a detached row to find where that cut falls.
 */
package com.telvorix.mars.ui.view.business.main;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.marshalchen.ultimaterecyclerview.UltimateDifferentViewTypeAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.multiViewTypes.DataBinder;
import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.PictureInfoEntity;
import com.telvorix.mars.data.model.comment.CommentInfoEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.business.store.CopyRightErrorActivity;
import com.telvorix.mars.ui.view.business.store.InfoErrorActivity;
import com.telvorix.mars.ui.view.business.store.StoreReportErrorActivity;
import com.telvorix.mars.ui.view.widget.CustomListView;
import com.telvorix.mars.utils.DialogUtil;
import com.telvorix.mars.utils.ImageUrlUtil;
import com.telvorix.mars.utils.ImageViewUtil;

import java.util.ArrayList;
import java.util.List;

public class StoreHandPickedBinder extends DataBinder<StoreHandPickedBinder.ViewHolder> {

    /**
     * Also built directly by getVCount around a row inflated without a parent, so rows can be
     * measured outside a RecyclerView.
     */
    public static class ViewHolder extends UltimateRecyclerviewViewHolder {
        public View mHeader;
        public View mAction;
        public TextView mShowAction;
        public TextView mDetail;
        public TextView mCopyAction;
        public View mDivider;
        public View mCopyLayout;

        public ImageView mTagImage;
        public ImageView mTextImage;
        public CustomListView mListView;
        public ViewHolder(View view) {
            super(view);
            mHeader = view.findViewById(R.id.comment_header);
            mAction = view.findViewById(R.id.show_action_root);
            mDivider = view.findViewById(R.id.comment_divider);
            mTagImage = (ImageView) view.findViewById(R.id.comment_tag_image);
            mTextImage = (ImageView) view.findViewById(R.id.comment_text_image);
            mShowAction = (TextView) view.findViewById(R.id.show_action);
            mDetail = (TextView) view.findViewById(R.id.comment_detail);
            mCopyAction = (TextView) view.findViewById(R.id.comment_action);
            mCopyLayout = view.findViewById(R.id.comment_copy_layout);
            mListView = (CustomListView) view.findViewById(R.id.comment_image_list);
        }
    }

    /**
     * Feeds one comment's media list to its CustomListView: types 0 and 1 render as an image, type
     * 2 as a video thumbnail with a play logo, and any other type as plain text.
     */
    public static class PicturesAdapter extends BaseAdapter {
        private ArrayList<PictureInfoEntity> mPics = new ArrayList<>();
        private Context mContext;
        public PicturesAdapter(Context me) {
            mContext = me;
        }

        /**
         * Copies the entries into its own list, so later changes to the caller's list are not
         * seen; null leaves the adapter empty.
         */
        public void setPics(List<PictureInfoEntity> data) {
            mPics.clear();
            if (data != null) {
                mPics.addAll(data);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mPics == null ? 0 : mPics.size();
        }

        @Override
        public PictureInfoEntity getItem(int position) {
            // Out-of-range positions return null, and getView then leaves the row view as it was.
            return (position >= 0 && position < mPics.size()) ? mPics.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class PictureViewHolder {
            public SimpleDraweeView mImage;
            public TextView mText;
            public ImageView mPlayLogo;

            public PictureViewHolder(View itemView) {
                mImage = (SimpleDraweeView) itemView.findViewById(R.id.remote_image);
                mText = (TextView) itemView.findViewById(R.id.remote_text);
                mPlayLogo = (ImageView) itemView.findViewById(R.id.play_it);
            }
        }

        /**
         * Scales the picture to the full screen width while keeping its aspect ratio. For example,
         * SCREEN_W 1080 with an 800x600 picture gives 1080*600/800 = 810. A zero width returns 0
         * so the division never runs.
         */
        private int computeHeight(PictureInfoEntity entity) {
            if (entity == null || (entity.getWidth() == 0)) {
                return  0;
            }

            int fullWidth = MarsApplicationLike.SCREEN_W;
            int heightPx = fullWidth * entity.getHeight() / entity.getWidth();
            return heightPx;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PictureViewHolder holder;
            // Recycled row views carry their PictureViewHolder in the tag, so findViewById runs
            // only on first inflation.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_comment_pic_item, parent, false);
                holder = new PictureViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (PictureViewHolder) convertView.getTag();
            }

            final PictureInfoEntity item = getItem(position);
            if (item != null) {
                if (item.getType() == 0 || 1 == item.getType()) {
                    // The listener is cleared because a recycled view may still hold the video
                    // click listener from a type-2 item.
                    holder.mImage.setOnClickListener(null);
                    if (item.getUrl() != null && item.getUrl().trim().length() > 0) {
                        ViewGroup.LayoutParams layout = holder.mImage.getLayoutParams();
                        // The height is written into the existing params before loading, so the
                        // image reserves its scaled height on screen.
                        layout.height = computeHeight(item);
                        String url = ImageUrlUtil.getImageUrl(item.getUrl(), null, item.getWidth(), item.getHeight());
                        ImageViewUtil.setImage(holder.mImage, url, false);

                        holder.mImage.setVisibility(View.VISIBLE);
                        holder.mText.setVisibility(View.GONE);
                        holder.mPlayLogo.setVisibility(View.GONE);
                    } else {
                        holder.mImage.setVisibility(View.GONE);
                        holder.mText.setVisibility(View.GONE);
                        holder.mPlayLogo.setVisibility(View.GONE);
                    }
                } else if (2 == item.getType()) {
                    holder.mImage.setVisibility(View.VISIBLE);
                    holder.mPlayLogo.setVisibility(View.VISIBLE);
                    // The thumbnail address is the video address plus a frame-grab query template.
                    // The size passed is the view's current size, which is 0 until the view has
                    // been laid out.
                    String url = ImageUrlUtil.getImageUrl(item.getContent() + "?vframe/jpg/offset/1/w/{width}/h/{height}", null, holder.mImage.getWidth(), holder.mImage.getHeight());
                    ImageViewUtil.setImage(holder.mImage, url, true);

                    holder.mImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Uri uri = Uri.parse(item.getContent());
                            // Hands the video to any app that views "video/mp4" content; if none
                            // exists, the exception is swallowed.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(uri, "video/mp4");
                            try {
                                mContext.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // No app available to play the video; leave the tap without effect.
                            }
                        }
                    });

                    holder.mText.setVisibility(View.GONE);
                } else {
                    holder.mImage.setVisibility(View.GONE);
                    holder.mPlayLogo.setVisibility(View.GONE);
                    holder.mText.setVisibility(View.VISIBLE);
                    holder.mText.setText(item.getContent());
                }
            }

            return convertView;
        }
    }

    /**
     * Both are pixel values compared with measured row heights. MAX_HEIGHT is the budget for the
     * collapsed section, and HEIGHT_BUTTON is the smallest height a trimmed row keeps so the
     * action still fits.
     */
    private static final int MAX_HEIGHT = 1900;
    private static final int HEIGHT_BUTTON = 110;
    private BaseLceView mView;
    private Context mContext;
    private ArrayList<CommentInfoEntity> mHandpickedList = new ArrayList<>();
    /**
     * Index of the trimmed row, or -1 until the first row binds past the budget. Once set, nothing
     * here resets it.
     */
    private int TAG_SHOW_POSITION = -1;
    private boolean mShowAll = false;
    /**
     * Stays true until the last row is bound; after that mHeightPx stops growing, so rebinding
     * rows does not count them twice.
     */
    private boolean mOnce = true;
    private int mHeightPx = 0;


    public StoreHandPickedBinder(UltimateDifferentViewTypeAdapter dataBindAdapter, Context me, BaseLceView view) {
        super(dataBindAdapter);
        mContext = me;
        mView = view;
    }

    /**
     * Replaces the rows and the show-all mode. It does not notify the adapter and does not reset
     * mHeightPx, mOnce or TAG_SHOW_POSITION.
     */
    public void setComments(List<CommentInfoEntity> data, boolean showAll) {
        mHandpickedList.clear();
        mShowAll = showAll;
        if (data != null) {
            mHandpickedList.addAll(data);
        }
    }

    @Override
    public ViewHolder newViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_handpicked_comment_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Returns the index of the first row whose running height total exceeds MAX_HEIGHT, or size-1
     * if none does (-1 for an empty list). Example: heights 800, 700, 600 give totals 800, 1500,
     * 2100, so it returns 2. It binds content the same way bindViewHolder does and measures
     * through getItemHeight, so both agree on where the cut falls.
     */
    public static int getVCount(List mHandpickedList, Context context) {
        int heightPx = 0;
        int position;
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_handpicked_comment_item, null);
        ViewHolder holder = new ViewHolder(view);
        for (position = 0; position < mHandpickedList.size(); position ++) {
            final CommentInfoEntity item = (CommentInfoEntity) mHandpickedList.get(position);
            if (item != null) {
                holder.mHeader.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                holder.mDivider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

                if ((item.getDescription() != null) && (item.getDescription().trim().length() > 0)) {
                    holder.mDetail.setVisibility(View.VISIBLE);
                    holder.mDetail.setText(item.getDescription());
                } else {
                    holder.mDetail.setVisibility(View.GONE);
                }
                List<PictureInfoEntity> list = item.getImg();
                if (list != null && list.size() > 0) {
                    holder.mListView.setVisibility(View.VISIBLE);
                    PicturesAdapter adapter = new PicturesAdapter(context);
                    adapter.setPics(list);
                    holder.mListView.setAdapter(adapter);
                } else {
                    holder.mListView.setVisibility(View.GONE);
                }
            }

            // The loop returns as soon as the total passes the cap, so the reset at position 0
            // only affects the first pass.
            if (heightPx < MAX_HEIGHT) {
                if (position == 0) {
                    heightPx = 0;
                }
                heightPx += getItemHeight(holder.itemView);
            }

            if (heightPx > MAX_HEIGHT) {
                return position;
            }
        }

        return (mHandpickedList.size() - 1);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, final int position) {
        // Positions outside the list are ignored, so no row state changes for them.
        if (position < 0 || position >= mHandpickedList.size()) {
            return;
        }
        final CommentInfoEntity item = mHandpickedList.get(position);
        if (item != null) {
            holder.mHeader.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            holder.mDivider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

            if ((item.getDescription() != null) && (item.getDescription().trim().length() > 0)) {
                holder.mDetail.setVisibility(View.VISIBLE);
                holder.mDetail.setText(item.getDescription());
            } else {
                holder.mDetail.setVisibility(View.GONE);
            }
            List<PictureInfoEntity> list = item.getImg();
            if (list != null && list.size() > 0) {
                holder.mListView.setVisibility(View.VISIBLE);
                PicturesAdapter adapter = new PicturesAdapter(mContext);
                adapter.setPics(list);
                holder.mListView.setAdapter(adapter);
            } else {
                holder.mListView.setVisibility(View.GONE);
            }
        }

        // Heights are added in bind order, so the total matches the list only when rows are first
        // bound from the top down; position 0 restarts the sum.
        if (mHeightPx < MAX_HEIGHT && mOnce) {
            if (position == 0) {
                mHeightPx = 0;
            }
            mHeightPx += getItemHeight(holder.itemView);
        }

        ViewGroup.LayoutParams params;
        // Rows that are not cut keep their natural height.
        int pHeight = RecyclerView.LayoutParams.WRAP_CONTENT;
        // Once the total is over budget, every later bind takes this branch, not only the bind of
        // the crossing row.
        if (mHeightPx > MAX_HEIGHT) {
            if (!mShowAll) {
                // The first row bound after the total passes the budget becomes the trimmed row.
                if (TAG_SHOW_POSITION == -1) {
                    TAG_SHOW_POSITION = position;
                }

                if (position == TAG_SHOW_POSITION) {
                    holder.mAction.setVisibility(View.VISIBLE);
                    // Cuts off the overshoot so the rows so far add up to exactly MAX_HEIGHT.
                    // Example: totals 1500 then a 600 row give 2100, an overshoot of 200, and
                    // pHeight 400. A result below HEIGHT_BUTTON is raised to it.
                    pHeight = getItemHeight(holder.itemView) - (mHeightPx - MAX_HEIGHT);
                    if (pHeight < HEIGHT_BUTTON) {
                        pHeight = HEIGHT_BUTTON;
                    }
                    holder.mShowAction.setText(R.string.store_pull_down);
                    RelativeLayout.LayoutParams pah = (RelativeLayout.LayoutParams) holder.mAction.getLayoutParams();
                    // Places the action at the bottom edge of the trimmed row. The BELOW rule is
                    // dropped so the margin counts from the top; removeRule exists only from API
                    // 17, so older devices keep the rule.
                    pah.topMargin = pHeight - HEIGHT_BUTTON;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        pah.removeRule(RelativeLayout.BELOW);
                    }
                    holder.mAction.setLayoutParams(pah);
                } else {
                    pHeight = RecyclerView.LayoutParams.WRAP_CONTENT;
                    holder.mAction.setVisibility(View.GONE);
                }
            } else {
                // In show-all mode rows keep their natural height, and the collapse action moves
                // to the last row, below the report line.
                pHeight = RecyclerView.LayoutParams.WRAP_CONTENT;
                if (position == getItemCount() - 1) {
                    holder.mAction.setVisibility(View.VISIBLE);
                    holder.mShowAction.setText(R.string.store_pull_up);
                    RelativeLayout.LayoutParams pah = (RelativeLayout.LayoutParams) holder.mAction.getLayoutParams();
                    pah.topMargin = 0;
                    pah.addRule(RelativeLayout.BELOW, R.id.comment_copy_layout);
                    holder.mAction.setLayoutParams(pah);
                } else {
                    holder.mAction.setVisibility(View.GONE);
                }
            }

            // Tapping asks the view to flip show-all, passing null for the comment list; it does
            // nothing unless mView implements StoreDetailContract.View.
            holder.mAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mView instanceof StoreDetailContract.View) {
                        ((StoreDetailContract.View)mView).setHandpickedComments(null, !mShowAll);
                    }
                }
            });

            if (mShowAll) {
                pHeight = RecyclerView.LayoutParams.WRAP_CONTENT;
            }
            // A fresh full-width params object carries the chosen height; WRAP_CONTENT leaves the
            // row at its natural size.
            params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, pHeight);
            holder.itemView.setLayoutParams(params);
        } else {
            holder.mAction.setVisibility(View.GONE);
        }

        // The last row ends height counting and carries the report line, whose store id comes from
        // that row's comment.
        if (position == getItemCount() - 1) {
            mOnce = false;
            holder.mCopyLayout.setVisibility(View.VISIBLE);
            SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder();
            String divider = " | ";
            // The text is "store_report | report_content", and each part gets its own clickable
            // span.
            mSpannableStringBuilder.append(mContext.getString(R.string.store_report))
                    .append(divider)
                    .append(mContext.getString(R.string.report_content));
            ClickableSpan errorClick = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (item != null && item.getStore() != null) {
                        // Opens the error report screen with the store id under "store_id", and
                        // only when the comment has a store.
                        Intent intent = new Intent(mContext, StoreReportErrorActivity.class);
                        intent.putExtra("store_id", item.getStore().getId());
                        mContext.startActivity(intent);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(mContext.getResources().getColor(R.color.secondary_unselected));
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();
                }
            };
            ClickableSpan reportClick = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    DialogUtil.showStoreReportContentDialog(mContext, new DialogUtil.DialogOnclickListener() {
                        @Override
                        public void onClickAction(View view) {
                            switch (view.getId()) {
                                case R.id.window_mine_info_first_relativeLayout:
                                    if (item != null && item.getStore() != null) {
                                        mContext.startActivity(InfoErrorActivity.getStartUpIntent(mContext, item.getStore().getId()));
                                    }
                                    break;
                                case R.id.window_mine_info_second_relativeLayout:
                                    if (item != null && item.getStore() != null) {
                                        mContext.startActivity(CopyRightErrorActivity.getStartUpIntent(mContext, item.getStore().getId()));
                                    }

                                    break;
                            }
                        }
                    });
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(mContext.getResources().getColor(R.color.secondary_unselected));
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();
                }
            };
            // Span ranges come from string lengths. If store_report has 4 characters, the first
            // span covers 0 to 4 and the second starts at 4 + 3 = 7, just after " | ".
            mSpannableStringBuilder.setSpan(errorClick, 0, mContext.getString(R.string.store_report).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mSpannableStringBuilder.setSpan(reportClick, mContext.getString(R.string.store_report).length()
                    + divider.length(), mContext.getString(R.string.store_report).length()
                    + divider.length()
                    + mContext.getString(R.string.report_content).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.mCopyAction.setText(mSpannableStringBuilder);
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
            holder.mCopyAction.setMovementMethod(LinkMovementMethod.getInstance());
            // The report line gets top padding only when the picture list above it is showing.
            if (holder.mListView.getVisibility() == View.VISIBLE) {
                holder.mCopyLayout.setPadding((int)mContext.getResources().getDimension(R.dimen.activity_horizontal_margin),
                        (int)mContext.getResources().getDimension(R.dimen.activity_horizontal_margin),
                        (int)mContext.getResources().getDimension(R.dimen.activity_horizontal_margin),
                        (int)mContext.getResources().getDimension(R.dimen.activity_horizontal_margin));
            } else {
                holder.mCopyLayout.setPadding((int)mContext.getResources().getDimension(R.dimen.activity_horizontal_margin),
                        0,
                        (int)mContext.getResources().getDimension(R.dimen.activity_horizontal_margin),
                        (int)mContext.getResources().getDimension(R.dimen.activity_horizontal_margin));
            }
        } else {
            holder.mCopyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Measures at exactly the screen width with unbounded height, which gives the row's natural
     * height. Both height walks use it, so their totals match.
     */
    private static int getItemHeight(View item) {
        item.measure(View.MeasureSpec.makeMeasureSpec(MarsApplicationLike.SCREEN_W, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return item.getMeasuredHeight();
    }

    @Override
    public int getItemCount() {
        return mHandpickedList.size();
    }
}
