/*
 * Drives a RecyclerView for one comment's detail screen: a header row for the comment itself, an
 * optional strip of approving users' avatars, the paged replies, and a trailing placeholder when
 * there are no replies. getItemCount and getItemViewType derive the row kinds from mApproveUser
 * and mItems, and onBindViewHolder subtracts the same offsets to index the replies. The header and
 * approver holders are kept in fields when they are created, so any bind can line the strip's
 * arrow up under the header's like icon. Setters replace or edit the backing lists and refresh the
 * whole list. An RxBus subscription opened in the constructor also refreshes it until onDestory is
 * called.
 */
package com.telvorix.mars.ui.view.business.comment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.comment.CommentInfoEntity;
import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.data.model.comment.storecomment.CommentEntity;
import com.telvorix.mars.ui.view.business.main.CommentViewHolder;
import com.telvorix.mars.ui.view.business.personal.PersonalPageActivity;
import com.telvorix.mars.utils.ImageViewUtil;
import com.telvorix.mars.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView
        .ViewHolder> {
    /**
     * Row kinds returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; the values only need to be distinct.
     */
    private static final int VIEW_TYPE_COMMENT_ITEM = 1;
    private static final int VIEW_TYPE_COMMENT = 2;
    private static final int VIEW_TYPE_NOTHING = 3;
    private static final int VIEW_TYPE_APPROVE_LIST = 4;

    /**
     * Reply rows. This is null until the first setItems, and the placeholder bind treats null
     * differently from an empty list.
     */
    private List<CommentEntity> mItems;
    private Context mContext;
    /**
     * Receives the author or target user, reply id, content and reply index whenever a reply's
     * name, avatar or content is tapped.
     */
    private CommentContract.CommentView mCommentView;
    private String mCommentId;

    /**
     * A non-empty list inserts the approver strip at adapter position 1 and shifts every reply
     * down by one.
     */
    private List<UserInfoEntity> mApproveUser = new ArrayList<UserInfoEntity>();
    /**
     * Last holders created for the header and approver rows, kept so any bind can read the like
     * icon's screen position and move the strip's arrow.
     */
    private CommentViewHolder mCommentViewHolder;
    private ApproveHorizontalListHolder mApproveHorizontalListHolder;
    private Subscription mSubscription;
    private boolean mShowTopDivide = true;
    private boolean mShowMoreReply = true;
    private boolean mShowCommentBg = true;
    private View.OnClickListener mCommentReplyListener;
    /**
     * Last Bundle received from RxBus, handed to the header bind; it is null until the first event
     * arrives.
     */
    private Bundle bundle;
    /**
     * Header data; only the entry at index 0 is ever read, by the header row at position 0.
     */
    private ArrayList<CommentInfoEntity> mComments = new ArrayList<>();

    public CommentAdapter(Context context, CommentContract.CommentView
            commentView, String commentid) {
        this.mContext = context;
        this.mCommentView = commentView;
        this.mCommentId = commentid;
        // Events are observed on the main thread because notifyDataSetChanged touches views. Every
        // Bundle is remembered in bundle, but only those whose "type_comment" is
        // CommentActivity.SEND_TYPE or "SEND_TYPE_FAV" trigger a refresh.
        mSubscription = RxBus.INSTANCE.toObserverable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o != null && o instanceof Bundle) {
                            bundle = (Bundle) o;
                            String bundleType = bundle.getString("type_comment");
                            if (CommentActivity.SEND_TYPE.equals(bundleType) || "SEND_TYPE_FAV".equals(bundleType)) {
                                notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    /**
     * Until this runs, the subscription stays active and keeps refreshing this adapter on matching
     * events.
     */
    public void onDestory() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * These flags are only pushed to the header holder on its next bind, so they take effect after
     * the list is refreshed.
     */
    public void setShowTopDivide(boolean show) {
        mShowTopDivide = show;
    }

    public void setShowMoreReply(boolean show) {
        mShowMoreReply = show;
    }

    public void setShowCommentBg(boolean show) {
        mShowCommentBg = show;
    }

    /**
     * Replaces rather than appends the header data. A null list leaves it empty, and the header
     * then binds with a null item.
     */
    public void setCommentListEntity(List<CommentInfoEntity>  list) {
        mComments.clear();
        if (list != null) {
            mComments.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends to the approvers already held, so calling it twice with the same page shows them
     * twice; a null list makes addAll throw.
     */
    public void setApproveUser(List<UserInfoEntity> user) {
        mApproveUser.addAll(user);
        notifyDataSetChanged();
    }

    /**
     * Inserting at index 0 makes the new approver the leftmost avatar in the strip.
     */
    public void addFavUser(UserInfoEntity user) {
        mApproveUser.add(0, user);
        notifyDataSetChanged();
    }

    /**
     * Removes only the first approver whose uid matches. The break is required: the for-each
     * iterator would throw ConcurrentModificationException on its next step after the list has
     * changed.
     */
    public void removeFavUser(String uid) {
        for (UserInfoEntity u : mApproveUser) {
            if (u.getUid().equals(uid)) {
                mApproveUser.remove(u);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Position 0 is always the header, and position 1 is the strip when approvers exist. The last
     * position is the placeholder only when there are no replies; everything else is a reply. For
     * example, with no approvers and no replies the count is 2 and position 1 is the placeholder;
     * with approvers and no replies the count is 3, so position 1 is the strip and position 2 the
     * placeholder.
     */
    @Override
    public int getItemViewType(int position) {
        int type = VIEW_TYPE_COMMENT_ITEM;
        if (position == 0) {
            type = VIEW_TYPE_COMMENT;
        } else if (1 == position) {
            if (mApproveUser != null && mApproveUser.size() > 0) {
                type = VIEW_TYPE_APPROVE_LIST;
            } else {
                if (position == getItemCount() - 1 && (mItems == null || mItems
                        .size() == 0)) {
                    type = VIEW_TYPE_NOTHING;
                }
            }
        } else if (position == getItemCount() - 1 && (mItems == null || mItems
                .size() == 0)) {
            type = VIEW_TYPE_NOTHING;
        }
        return type;
    }

    public void setCommentReplyClickListener(View.OnClickListener listener) {
        mCommentReplyListener = listener;
    }

    /**
     * Paging entry: isFirst clears earlier replies, otherwise the page is appended. A null page
     * changes nothing, not even a refresh, while an empty first page leaves mItems empty so the
     * placeholder appears.
     */
    public void setItems(List<CommentEntity> items, boolean isFirst) {
        if (items == null) {
            return;
        }
        if (isFirst && mItems != null) {
            mItems.clear();
        }
        if (mItems == null) {
            mItems = new ArrayList<CommentEntity>();
        }
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Drops every held reply equal, by CommentEntity.equals, to one in list; it does nothing
     * before the first setItems.
     */
    public void refreshItems(List<CommentEntity> list) {
        if (list == null || list.size() == 0 || mItems == null) {
            return;
        }
        mItems.removeAll(list);
        notifyDataSetChanged();
    }

    /**
     * position indexes mItems, not the adapter, so the header and strip rows must not be counted;
     * an out-of-range index throws.
     */
    public void deleteItem(int position) {
        if (mItems != null) {
            mItems.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Unknown view types return null. Each header or approver holder created overwrites the stored
     * reference, so arrow alignment always uses the latest one.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int
            viewType) {
        RecyclerView.ViewHolder holder = null;
        if (VIEW_TYPE_COMMENT_ITEM == viewType) {
            View rootView = LayoutInflater.from(mContext).inflate(R.layout
                    .adapter_store_comment_item, parent, false);
            holder = new ViewHolder(rootView);
        } else if (VIEW_TYPE_COMMENT == viewType) {
            View rootView = LayoutInflater.from(mContext).inflate(R.layout
                    .adapter_home_comment_item, parent, false);
            mCommentViewHolder = new CommentViewHolder(rootView);
            holder = mCommentViewHolder;
        } else if (VIEW_TYPE_NOTHING == viewType) {
            View rootView = LayoutInflater.from(mContext).inflate(R.layout
                    .view_nothing2, parent, false);
            holder = new ViewNothingHolder(rootView);
        } else if (VIEW_TYPE_APPROVE_LIST == viewType) {
            View root = LayoutInflater.from(mContext).inflate(R.layout
                    .approve_horizontal_list, parent, false);
            mApproveHorizontalListHolder = new
                    ApproveHorizontalListHolder(root, mCommentId);
            holder = mApproveHorizontalListHolder;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int
            position) {
        int viewType = getItemViewType(position);
        if (VIEW_TYPE_COMMENT_ITEM == viewType) {
            // Replies start after the header and, when present, the strip. With approvers, adapter
            // position 2 maps to mItems index 0; without them, position 1 does.
            int pos_fix = 1;
            if (mApproveUser != null && mApproveUser.size() > 0) {
                pos_fix += 1;
            }
            final int real_pos = position - pos_fix;
            final ViewHolder mViewHolder = (ViewHolder) holder1;
            // Only the first reply shows the top line; the else branch resets it on recycled
            // holders.
            if (real_pos == 0) {
                mViewHolder.mLine.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.mLine.setVisibility(View.GONE);
            }
            final CommentEntity comment = mItems.get(real_pos);
            if (comment != null) {
                final UserInfoEntity user = comment.getUser();
                if (user != null) {
                    ImageViewUtil.setImage(mViewHolder.mUserImage, user
                            .getHeadpic(), true);
                    mViewHolder.mName.setText(user.getNickname());
                    mViewHolder.mName.setVisibility(View.VISIBLE);
                    // A null, blank or whitespace-only level hides the badge; otherwise a level
                    // "5" shows as "Lv.5".
                    if (user.getLevel() != null && user.getLevel().trim()
                            .length() > 0) {
                        mViewHolder.mLevel.setVisibility(View.VISIBLE);
                        mViewHolder.mLevel.setText("Lv." + user.getLevel());
                    } else {
                        mViewHolder.mLevel.setVisibility(View.GONE);
                    }
                } else {
                    mViewHolder.mUserImage.setImageURI(Uri.parse("res:///" + R.drawable.headportrait));
                    mViewHolder.mName.setVisibility(View.INVISIBLE);
                }
                if (user != null && !StringUtil.isEmpty(user.getIdentify())) {
                    mViewHolder.mVip.setVisibility(View.VISIBLE);
                } else {
                    mViewHolder.mVip.setVisibility(View.GONE);
                }
                final UserInfoEntity touser = comment.getToUser();
                // A reply with no target shows plain content. Otherwise the text is the call_back
                // string, then the target's nickname, then the content.
                if (touser == null) {
                    mViewHolder.mContent.setText(comment.getContent());
                } else {
                    String mName = touser.getNickname();
                    // i is the nickname length and becomes the span's width; a null nickname gives
                    // 0, so the span is empty.
                    int i;
                    if(mName == null) {
                        i = 0;
                    }else {
                        i = mName.length();
                    }
                    SpannableStringBuilder mSpannableStringBuilder = new
                            SpannableStringBuilder();
                    mSpannableStringBuilder.append(mContext.getString(R
                            .string.call_back)).append(mName == null ? "" : mName).append(comment
                            .getContent());
                    // Tapping the nickname reports the target user rather than the author, with
                    // TYPE_NAME.
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            mCommentView.setToUIdType(touser.getUid(), touser
                                    .getNickname(), comment.getId(), comment
                                    .getContent(), real_pos, CommentActivity.TYPE_NAME);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // Draws the nickname in light_green with no underline or shadow,
                            // overriding the default link look.
                            super.updateDrawState(ds);
                            ds.setColor(mContext.getResources().getColor(R
                                    .color.light_green));
                            ds.setUnderlineText(false); //去掉下划线
                            ds.clearShadowLayer();
                        }
                    };
                    // The span covers only the nickname. If call_back is 3 characters and the
                    // nickname is "Amy", it runs from 3 to 6. EXCLUSIVE_INCLUSIVE makes text later
                    // inserted right after the nickname join the span.
                    mSpannableStringBuilder.setSpan(clickableSpan, mContext
                            .getString(R.string.call_back).length(), mContext
                            .getString(R.string.call_back).length() + i,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    mViewHolder.mContent.setText(mSpannableStringBuilder);
                    // LinkMovementMethod is what delivers taps on the text to the ClickableSpan;
                    // without it the nickname would not react.
                    mViewHolder.mContent.setMovementMethod(LinkMovementMethod
                            .getInstance());
                }
                mViewHolder.mTime.setText(comment.getCreateTimeStr());
                // Avatar, name and content taps all report the author with this reply's index.
                // Only the content tap uses TYPE_CONTENT, and nothing is reported when the reply
                // has no author.
                mViewHolder.mUserImage.setOnClickListener(new View
                        .OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (user != null) {
                            mCommentView.setToUIdType(user.getUid(), user
                                    .getNickname(), comment.getId(), comment
                                    .getContent(), real_pos, CommentActivity.TYPE_NAME);

                        }

                    }
                });
                mViewHolder.mName.setOnClickListener(new View.OnClickListener
                        () {
                    @Override
                    public void onClick(View v) {
                        if (user != null) {
                            mCommentView.setToUIdType(user.getUid(), user
                                    .getNickname(), comment.getId(), comment
                                    .getContent(), real_pos, CommentActivity.TYPE_NAME);
                        }
                    }
                });
                mViewHolder.mContent.setOnClickListener(new View
                        .OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (user != null) {
                            mCommentView.setToUIdType(user.getUid(), user
                                    .getNickname(), comment.getId(), comment
                                    .getContent(), real_pos, CommentActivity.TYPE_CONTENT);
                        }
                    }
                });
            }
            // Realigns the strip's arrow under the centre of the header's like icon. For example,
            // an icon at screen x 600 that is 48 wide gives 624. An x of 0 or less is skipped,
            // which also covers an icon not yet positioned.
            if (mCommentViewHolder != null && mApproveHorizontalListHolder !=
                    null) {
                int[] viewlocation = {0, 0};
                mCommentViewHolder.getmLikeImageView().getLocationOnScreen
                        (viewlocation);
                if (viewlocation[0] > 0) {
                    mApproveHorizontalListHolder.fixArrorX(viewlocation[0]
                            + mCommentViewHolder.getmLikeImageView()
                            .getWidth() / 2, mContext);
                }
            }
        } else if (VIEW_TYPE_COMMENT == viewType) {
            // Display flags are pushed on every bind, so values changed through the setters apply
            // after a refresh.
            final CommentViewHolder viewHolder = (CommentViewHolder)
                    holder1;
            viewHolder.setShowTopDivide(mShowTopDivide);
            viewHolder.setShowMoreReply(mShowMoreReply);
            viewHolder.setShowCommentBg(mShowCommentBg);

            // This branch only runs at position 0, so the first mComments entry drives the header;
            // with no data the holder binds a null item.
            CommentInfoEntity item = null;
            if (mComments != null && mComments.size() > 0) {
                item = mComments.get(position);
            }
            viewHolder.bindCommentViewHolder(viewHolder, item, mComments,
                    false, false, false, true, true, position, bundle, mContext);
            // Set after bindCommentViewHolder, so it replaces any click listener that bind left on
            // the reply view.
            if (mCommentReplyListener != null) {
                viewHolder.getReplyCommentView().setOnClickListener
                        (mCommentReplyListener);
            }

            // Only the approver holder needs checking here: mCommentViewHolder was assigned when
            // this header holder was created.
            if (mApproveHorizontalListHolder != null) {
                int[] viewlocation = {0, 0};
                mCommentViewHolder.getmLikeImageView().getLocationOnScreen
                        (viewlocation);
                if (viewlocation[0] > 0) {
                    mApproveHorizontalListHolder.fixArrorX(viewlocation[0]
                            + mCommentViewHolder.getmLikeImageView()
                            .getWidth() / 2, mContext);
                }
            }
        } else if (VIEW_TYPE_NOTHING == viewType) {
            ViewNothingHolder viewHolder = (ViewNothingHolder) holder1;
            // The placeholder content shows only once mItems exists and is empty. While mItems is
            // still null the row is present, but its content stays hidden.
            if (mItems != null && mItems.size() <= 0) {
                viewHolder.mNothingIcon.setImageDrawable(ContextCompat
                        .getDrawable(mContext, R.drawable.nothing_grey));
                viewHolder.mNothingText.setText(mContext.getResources()
                        .getString(R.string.comment_quick));
                viewHolder.mNothingText.setTextColor(ContextCompat.getColor
                        (mContext, R.color.secondary_unselected));
                viewHolder.mNothing.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mNothing.setVisibility(View.GONE);
            }
            if (mCommentViewHolder != null && mApproveHorizontalListHolder !=
                    null) {
                int[] viewlocation = {0, 0};
                mCommentViewHolder.getmLikeImageView().getLocationOnScreen
                        (viewlocation);
                if (viewlocation[0] > 0) {
                    mApproveHorizontalListHolder.fixArrorX(viewlocation[0]
                            + mCommentViewHolder.getmLikeImageView()
                            .getWidth() / 2, mContext);
                }
            }
        } else if (VIEW_TYPE_APPROVE_LIST == viewType) {
            ApproveHorizontalListHolder viewHolder = (ApproveHorizontalListHolder)
                    holder1;
            // The strip is the holder being bound, so it rebuilds its avatars and aligns its own
            // arrow. It hides itself if no approvers remain.
            if (mApproveUser != null && mApproveUser.size() != 0) {
                viewHolder.setList(mApproveUser, mContext);
                if (mCommentViewHolder != null) {
                    int[] viewlocation = {0, 0};
                    mCommentViewHolder.getmLikeImageView().getLocationOnScreen
                            (viewlocation);
                    if (viewlocation[0] > 0) {
                        viewHolder.fixArrorX(viewlocation[0]
                                + mCommentViewHolder.getmLikeImageView()
                                .getWidth() / 2, mContext);
                    }
                }
                viewHolder.mRlRoot.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mRlRoot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Counts loaded replies only, excluding the header, strip and placeholder rows.
     */
    public int getReplyNum() {
        return mItems != null ? mItems.size() : 0;
    }

    /**
     * The count is header plus strip (when approvers exist) plus replies, or a placeholder instead
     * of replies when there are none. For example, 3 approvers and 5 replies give 7; no approvers
     * and no replies give 2.
     */
    @Override
    public int getItemCount() {
        int total = 1;
        if (mApproveUser != null && mApproveUser.size() > 0) {
            total += 1;
        }
        total += mItems != null ? mItems.size() : 0;
        if (mItems == null || mItems.size() == 0) {
            total += 1;
        }

        return total;
    }

    /**
     * Placeholder row; its views are looked up directly by id rather than injected.
     */
    static class ViewNothingHolder extends RecyclerView.ViewHolder {

        public LinearLayout mNothing;
        public ImageView mNothingIcon;
        public TextView mNothingText;

        ViewNothingHolder(View view) {
            super(view);
            mNothing = (LinearLayout) view.findViewById(R.id.nothing);
            mNothingIcon = (ImageView) view.findViewById(R.id.nothing_icon);
            mNothingText = (TextView) view.findViewById(R.id.nothing_text);
        }

    }

    /**
     * Reply row. ButterKnife.inject fills the annotated fields through
     * CommentAdapter$ViewHolder$$ViewInjector, so a layout lacking one of these ids fails at
     * construction.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.user_image)
        SimpleDraweeView mUserImage;
        @InjectView(R.id.name)
        TextView mName;
        @InjectView(R.id.time)
        TextView mTime;
        @InjectView(R.id.content)
        TextView mContent;
        @InjectView(R.id.comment_user_level)
        TextView mLevel;
        @InjectView(R.id.user_vip)
        ImageView mVip;
        @InjectView(R.id.top_line)
        View mLine;


        ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }

    }

    /**
     * Horizontal strip of approver avatars with a pointer arrow. mCommentId is the comment whose
     * full approver list the "more" entry opens.
     */
    static class ApproveHorizontalListHolder extends RecyclerView.ViewHolder {
        public static final int MAX_USER_NUM = 9;
        public LinearLayout mLlContent;
        private ImageView mArror;
        private String mCommentId;
        public RelativeLayout mRlRoot;

        public ApproveHorizontalListHolder(View itemView, String commentid) {
            super(itemView);
            mRlRoot = (RelativeLayout) itemView.findViewById(R.id.rlroot);
            mLlContent = (LinearLayout) itemView.findViewById(R.id.ll_content);
            mArror = (ImageView) itemView.findViewById(R.id.arror);
            mCommentId = commentid;
        }

        /**
         * Rebuilds the strip from scratch on each call. A null or empty list returns early and
         * leaves the previous avatars in place.
         */
        public void setList(List<UserInfoEntity> list, final Context context) {
            if (list == null || list.size() == 0) {
                return;
            }
            mLlContent.removeAllViews();
            int count = 0;
            for (final UserInfoEntity user : list) {
                View view = LayoutInflater.from(context).inflate(R.layout
                        .approve_user_avatar, mLlContent, false);
                SimpleDraweeView draweeView = (SimpleDraweeView) view
                        .findViewById(R.id.user_image);
                // A null headpic skips loading, so the avatar keeps whatever image the inflated
                // layout gives it.
                if (user.getHeadpic() != null) {
                    ImageViewUtil.setImage(draweeView, user.getHeadpic(), true);
                }
                // Each avatar opens that user's personal page, keyed by uid.
                draweeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = PersonalPageActivity.getInstance(v
                                .getContext(), user.getUid());
                        v.getContext().startActivity(intent);
                    }
                });
                // The VIP badge shows only for users with a non-empty identify value.
                ImageView vip = (ImageView) view.findViewById(R.id.user_vip);
                if (TextUtils.isEmpty(user.getIdentify())) {
                    vip.setVisibility(View.GONE);
                } else {
                    vip.setVisibility(View.VISIBLE);
                }
                mLlContent.addView(view);
                count++;
                // Too many users: show the first ones and a "more" entry opening the full list
                if (list.size() > MAX_USER_NUM && count == MAX_USER_NUM - 1) {
                    // Reached after the eighth avatar when there are more than nine approvers. For
                    // example, 12 approvers give eight avatars plus this entry, filling nine
                    // slots; exactly nine approvers never reach it, so all nine show.
                    View more = LayoutInflater.from(context).inflate(R.layout
                            .approve_user_avatar, mLlContent, false);
                    SimpleDraweeView moreImage = (SimpleDraweeView) more
                            .findViewById(R.id.user_image);
                    GenericDraweeHierarchyBuilder builder = new
                            GenericDraweeHierarchyBuilder(context
                            .getResources());
                    GenericDraweeHierarchy hierarchy = builder
                            .setPlaceholderImage(context.getResources()
                            .getDrawable(R.drawable.more_black))
                            .build();
                    moreImage.setHierarchy(hierarchy);
                    moreImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context,
                                    ApproveListActivity.class);
                            intent.putExtra("comment_id", mCommentId);
                            context.startActivity(intent);
                        }
                    });
                    mLlContent.addView(more);
                    break;
                }
            }
        }

        /**
         * Places the arrow so its centre sits at x. For example, x 624 and a 20-pixel-wide arrow
         * give setX(614). Before layout getWidth is 0, so the arrow's left edge lands on x
         * instead.
         */
        public void fixArrorX(float x, Context context) {
            if (mArror != null) {
                int w = mArror.getWidth() / 2;
                mArror.setX(x - w);
            }
        }
    }
}
