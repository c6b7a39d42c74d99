/*
 * Binds one comment record into a recycled list row: author or store header, rating, spend, text
 * with an optional tappable topic, a picture grid, like/comment/share counters and an inline reply
 * preview. The host sets the display flags through the setters and then calls
 * bindCommentViewHolder for each position. That call wires every click listener, so the like,
 * share, delete and report flows all start from taps on a bound row. Like, delete and report run
 * use cases, then update the row or post a Bundle on RxBus when they finish. A Bundle passed to
 * the bind call carries counts sent back from another screen and overrides the item's numbers for
 * the matching position.
 */
package com.telvorix.mars.ui.view.business.main;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.PictureInfoEntity;
import com.telvorix.mars.data.model.comment.CommentInfoEntity;
import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.data.net.ApiService;
import com.telvorix.mars.domain.interactor.comment.CommentFavUseCase;
import com.telvorix.mars.domain.interactor.comment.DeleteCommentUseCase;
import com.telvorix.mars.domain.interactor.system.CreateReportUseCase;
import com.telvorix.mars.ui.thirdsdk.ShareInfo;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;
import com.telvorix.mars.ui.view.business.comment.CommentActivity;
import com.telvorix.mars.ui.view.business.loginandregister.ui.LoginAndRegisterActivity;
import com.telvorix.mars.ui.view.business.personal.PersonalPageActivity;
import com.telvorix.mars.ui.view.business.special.SpecialDetailActivity;
import com.telvorix.mars.ui.view.widget.CustomGridView;
import com.telvorix.mars.ui.view.widget.CustomImageSpan;
import com.telvorix.mars.ui.view.widget.CustomToast;
import com.telvorix.mars.ui.view.widget.MoreCommentLayout;
import com.telvorix.mars.utils.ButtonUtils;
import com.telvorix.mars.utils.EnumSingleton;
import com.telvorix.mars.utils.ImageUrlUtil;
import com.telvorix.mars.utils.ImageViewUtil;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.ProgressDialogUtil;
import com.telvorix.mars.utils.RxBus;
import com.telvorix.mars.utils.ShareUtil;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.UmengAgent;
import com.telvorix.mars.utils.UserInfoUtil;
import com.telvorix.mars.utils.fresco.FrescoUtils;
import com.telvorix.mars.utils.greendao.CurrencyDbHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the row's views, found once in the constructor, plus display flags that change how the
 * next bind lays the row out. The share dialog reference is kept so that a failed image download
 * can close it.
 */
public class CommentViewHolder extends UltimateRecyclerviewViewHolder {
    /**
     * Tag put on the reply preview layout, so the next bind of this recycled row can find that
     * layout and remove it before adding a new one.
     */
    private static String COMMENT_VIEW_TAG = "COMMENT_VIEW_TAG";
    private SimpleDraweeView mUserRound;
    private SimpleDraweeView mUserRect;
    private ImageView mVip;
    private TextView mStoreName;
    private TextView mUserLevel;
    private SimpleDraweeView mCommentTagImage;
    private RelativeLayout mCommentTagLayout;
    private TextView mPublishTime;
    private TextView mExpense;
    private TextView mComment;
    private TextView mCommentCount;
    private TextView mLikeCount;
    private View mStoreHeader;
    private View mTopDivide;
    private ImageView mLikeImageView;
    private View mReplyComment;
    private RelativeLayout mReplyTotal;
    private SimpleDraweeView mReplyImage;
    private View mReplyShare;
    private View mReplyLike;
    private TextView mReplyName;
    private RelativeLayout mStoreScore;
    private RatingBar mRatingBar;
    private CustomGridView mMoreImgs;
    private LinearLayout mCommentDetailInfo;
    /**
     * Passed to each picture adapter created during bind; it stays false unless setShowStore is
     * called.
     */
    private boolean isShowStore = false;
    /**
     * These three flags default to showing the top divider, the reply preview and the comment
     * background. They are read during bind, so set them before binding.
     */
    private boolean isShowTopDivide = true;
    private boolean isShowMoreReply = true;
    private boolean isShowCommentBg = true;
    /**
     * Set when the share dialog opens. The image download failure handler cancels it if it is
     * still showing.
     */
    private Dialog mShareDialog;

    /**
     * Three spaces placed between the comment text and the topic title. The first space of the
     * topic part is covered by the tag image span in getTopicInfo.
     */
    private static final String BLANK_3 = "   ";

    /**
     * Fills the row from item and wires all of its click handlers. Rows are recycled, so most
     * branches set visibility both ways. The list total and the position go to the picture adapter
     * and the comment screen. The flags choose optional parts: the divider tag, the store header,
     * the topic link (needs isShowTopic and a non-blank topic id) and the store reply name (needs
     * showStore). isPersonalPage stops author taps from opening a profile. Nothing happens when
     * holder is null, and only the header parts are set when item or context is null.
     */
    public void bindCommentViewHolder(CommentViewHolder holder,
            final CommentInfoEntity item, final List<CommentInfoEntity> total,
            final boolean isShowDivider, final boolean isShowHeader,
            final boolean isPersonalPage, final boolean isShowTopic,
            final boolean showStore, final int position, Bundle bundle,
            final Context context) {
        if (holder != null) {
            if (isShowDivider) {
                // Loads the divider tag from a local drawable through a Fresco controller with
                // auto-play turned on, so an animated resource plays.
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse("res:///" + R.drawable.comment_divider_tag))
                        .setAutoPlayAnimations(true).setRetainImageOnFailure(true)
                        .build();
                holder.mCommentTagImage.setController(controller);
                holder.mCommentTagLayout.setVisibility(View.VISIBLE);
            } else {
                holder.mCommentTagLayout.setVisibility(View.GONE);
            }

            if (isShowHeader) {
                holder.mStoreHeader.setVisibility(View.VISIBLE);
                // Reuses the store header layout as a plain section header: app background colour,
                // second divider hidden, and fixed tag and text images.
                holder.mStoreHeader.setBackgroundColor(context.getResources().getColor(R.color.app_background));
                ImageView tag = (ImageView) holder.mStoreHeader.findViewById(R.id.comment_tag_image);
                holder.mStoreHeader.findViewById(R.id.hand_divider2).setVisibility(View.INVISIBLE);
                tag.setImageResource(R.drawable.what_you_need_to_know);
                ImageView text = (ImageView) holder.mStoreHeader.findViewById(R.id.comment_text_image);
                text.setImageResource(R.drawable.commom_text);
                text.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            } else {
                holder.mStoreHeader.setVisibility(View.GONE);
            }

            if (isShowTopDivide) {
                holder.mTopDivide.setVisibility(View.VISIBLE);
            } else {
                holder.mTopDivide.setVisibility(View.GONE);
            }

            // The background is cleared with View.setBackground, which exists from Jelly Bean on,
            // so older releases keep the background.
            if (!isShowCommentBg) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    mCommentDetailInfo.setBackground(null);
                }
            }

            if (item != null && context != null) {
                // A score of zero hides the rating bar. Any other score is set as the rating; for
                // example, a score of 4 sets the rating to 4.
                if (item.getScore() == 0) {
                    holder.mStoreScore.setVisibility(View.GONE);
                } else {
                    holder.mStoreScore.setVisibility(View.VISIBLE);
                    holder.mRatingBar.setRating(item.getScore());
                }

                // The spend line shows only for a positive amount. The currency is looked up from
                // the store's city, so item.getStore() must be non-null whenever the amount is
                // positive.
                if (item.getConsume() > 0) {
                    holder.mExpense.setVisibility(View.VISIBLE);
                    String unit = CurrencyDbHelper.INSTANCE.getCurrencyByCityId(item.getStore().getCity());
                    holder.mExpense.setText(context.getString(R.string.store_comsume, unit, item.getConsume()));
                } else {
                    // INVISIBLE rather than GONE keeps the view's space in the layout.
                    holder.mExpense.setVisibility(View.INVISIBLE);
                }
                if (item.getPublishTimeStr() != null) {
                    holder.mPublishTime.setVisibility(View.VISIBLE);
                    holder.mPublishTime.setText(item.getPublishTimeStr());
                } else {
                    holder.mPublishTime.setVisibility(View.INVISIBLE);
                }

                // A zero count hides the number but keeps its space. The bundle handling at the
                // end of this method may overwrite the count for the matching position.
                if (item.getCommentNum() != 0) {
                    holder.mCommentCount.setVisibility(View.VISIBLE);
                    holder.mCommentCount.setText(String.valueOf(item.getCommentNum()));
                } else {
                    holder.mCommentCount.setVisibility(View.INVISIBLE);
                }

                if (item.getFavNum() != 0) {
                    holder.mLikeCount.setVisibility(View.VISIBLE);
                    holder.mLikeCount.setText(String.valueOf(item.getFavNum()));
                } else {
                    holder.mLikeCount.setVisibility(View.INVISIBLE);
                }
                // A value of 1 marks the comment as liked and picks the filled icon.
                // addOrDeleteFac flips this same field after a successful request.
                if (item.getCommentIsFav() == 1) {
                    mLikeImageView.setImageResource(R.drawable.vote_city_c);
                } else {
                    mLikeImageView.setImageResource(R.drawable.homepage_like);
                }

                // The topic link needs a non-null, non-blank topic id and isShowTopic. A blank id
                // such as "  " falls back to plain description text.
                boolean show = item.getTopic_id() != null
                        ? ((item.getTopic_id().trim().length() > 0) && isShowTopic)
                        : false;
                if (show) {
                    holder.mComment.setText(getTopicInfo(
                            item.getDescription(), item.getTopic_id(),
                            item.getTopic_title(), context));
                    // LinkMovementMethod is what lets the ClickableSpan built by getTopicInfo
                    // receive taps.
                    holder.mComment.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    holder.mComment.setText(item.getDescription());
                }
                // The column count follows the number of pictures. One picture gets one column.
                // Exactly four get a 2 by 2 grid with extra right padding from a dimension. Any
                // other count gets three columns, so five pictures fill one row of three and one
                // of two. Right padding is reset to 0 in the other cases because the grid view is
                // reused between items.
                List<PictureInfoEntity> imgs = item.getImg();
                if (imgs != null && imgs.size() > 0) {
                    if (1 == imgs.size()) {
                        holder.mMoreImgs.setPadding(holder.mMoreImgs.getPaddingLeft(),
                                holder.mMoreImgs.getPaddingTop(),
                                0, holder.mMoreImgs.getPaddingBottom());
                        holder.mMoreImgs.setNumColumns(1);
                        holder.mMoreImgs.setVisibility(View.VISIBLE);
                    } else if (4 == imgs.size()) {
                        holder.mMoreImgs.setPadding(holder.mMoreImgs.getPaddingLeft(),
                                holder.mMoreImgs.getPaddingTop(),
                                (int)context.getResources().getDimension(R.dimen.home_comment_more_image), holder.mMoreImgs.getPaddingBottom());
                        holder.mMoreImgs.setNumColumns(2);
                        holder.mMoreImgs.setVisibility(View.VISIBLE);
                    } else {
                        holder.mMoreImgs.setPadding(holder.mMoreImgs.getPaddingLeft(),
                                holder.mMoreImgs.getPaddingTop(),
                                0, holder.mMoreImgs.getPaddingBottom());
                        holder.mMoreImgs.setNumColumns(3);
                        holder.mMoreImgs.setVisibility(View.VISIBLE);
                    }
                    // A new adapter is built on every bind and given the full list, this comment,
                    // its position and the isShowStore flag.
                    CommentPictureAdapter mAdapter = new CommentPictureAdapter(context, total, item);
                    mAdapter.setPictures(imgs);
                    mAdapter.setCommentPosition(position);
                    mAdapter.setShowStore(isShowStore);
                    holder.mMoreImgs.setAdapter(mAdapter);
                } else {
                    holder.mMoreImgs.setVisibility(View.GONE);
                }

                // A seller comment (isSeller 1) shows the store as the author: the store name goes
                // in the name slot and its icon in the square avatar. User level, badge, round
                // avatar and reply image are hidden. If the store is null, nothing in this block
                // changes.
                if (1 == item.getIsSeller()) {
                    if (item.getStore() != null) {
                        holder.mStoreName.setVisibility(View.VISIBLE);
                        holder.mUserLevel.setVisibility(View.GONE);
                        holder.mVip.setVisibility(View.GONE);
                        holder.mReplyImage.setVisibility(View.GONE);
                        holder.mUserRound.setVisibility(View.GONE);
                        // The English store name is preferred, and a null or blank one falls back
                        // to the store name. For example, English "" with store name "X" shows
                        // "X".
                        String mStoreName = null;
                        mStoreName = item.getStore().getStoreEnglishName();
                        if (mStoreName == null || mStoreName.trim().length() == 0) {
                            mStoreName = item.getStore().getStoreName();
                        }
                        holder.mStoreName.setText(mStoreName);
                        // The name, the reply row and the square avatar all open the same store
                        // detail screen through jumpToStoreDetail.
                        holder.mStoreName.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                jumpToStoreDetail(v, item.getStore().getStoreEnglishName(), item.getStore()
                                        .getStoreName(), item.getStore().getId());
                            }
                        });
                        holder.mReplyTotal.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                jumpToStoreDetail(v, item.getStore().getStoreEnglishName(), item.getStore()
                                        .getStoreName(), item.getStore().getId());
                            }
                        });
                        if (item.getStore().getIcon() != null
                                && item.getStore().getIcon().trim().length() > 0) {
                            holder.mUserRect.setVisibility(View.VISIBLE);
                            ImageViewUtil.setImage(holder.mUserRect, item.getStore().getIcon(), true);
                            holder.mUserRect.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    jumpToStoreDetail(v, item.getStore().getStoreEnglishName(), item.getStore()
                                            .getStoreName(), item.getStore().getId());

                                }
                            });
                        } else {
                            // With no icon, the square avatar is invisible but still takes its
                            // space.
                            holder.mUserRect.setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    // A user comment hides the square avatar. The reply image is shown here and
                    // may be hidden again by the store reply block further down.
                    holder.mUserRect.setVisibility(View.GONE);
                    holder.mReplyImage.setVisibility(View.VISIBLE);
                    if (item.getUser() != null) {
                        if (item.getUser().getNickname() != null
                                && item.getUser().getNickname().trim().length() > 0) {
                            holder.mStoreName.setVisibility(View.VISIBLE);
                            holder.mStoreName.setText(item.getUser().getNickname());
                            holder.mStoreName.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // On a personal page, tapping the author does nothing.
                                    if (!isPersonalPage) {
                                        Intent intent = PersonalPageActivity.getInstance(context,
                                                item.getUser().getUid());
                                        context.startActivity(intent);
                                    }
                                }
                            });
                            // The level appears only with a non-blank nickname. With no nickname,
                            // the name slot turns invisible and the level is hidden.
                            if (item.getUser().getLevel() != null
                                    && item.getUser().getLevel().trim().length() > 0) {
                                holder.mUserLevel.setVisibility(View.VISIBLE);
                                // The level is shown with a "Lv." prefix; for example, "3" becomes
                                // "Lv.3".
                                holder.mUserLevel.setText("Lv." + item.getUser().getLevel());
                            } else {
                                holder.mUserLevel.setVisibility(View.GONE);
                            }
                        } else {
                            holder.mStoreName.setVisibility(View.INVISIBLE);
                            holder.mUserLevel.setVisibility(View.GONE);
                        }
                        if (item.getUser().getHeadpic() != null
                                && item.getUser().getHeadpic().trim().length() > 0) {
                            holder.mUserRound.setVisibility(View.VISIBLE);
                            ImageViewUtil.setImage(holder.mUserRound, item.getUser().getHeadpic(), true);
                            holder.mUserRound.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (!isPersonalPage) {
                                        Intent intent = PersonalPageActivity.getInstance(context,
                                                item.getUser().getUid());
                                        context.startActivity(intent);
                                    }
                                }
                            });
                        } else {
                            holder.mUserRound.setVisibility(View.INVISIBLE);
                        }
                        // Any non-blank identify value shows the badge. The value itself is not
                        // used otherwise.
                        if (item.getUser().getIdentify() != null
                                && item.getUser().getIdentify().trim().length() > 0) {
                            holder.mVip.setVisibility(View.VISIBLE);
                        } else {
                            holder.mVip.setVisibility(View.GONE);
                        }
                    } else {
                        // With no user, a default head portrait is shown. The avatar tap is
                        // cleared so that a listener left from an earlier bind of this recycled
                        // row cannot open another user's page.
                        holder.mStoreName.setVisibility(View.INVISIBLE);
                        holder.mUserLevel.setVisibility(View.GONE);
                        holder.mVip.setVisibility(View.GONE);
                        holder.mUserRound.setImageURI(Uri.parse("res:///" + R.drawable.headportrait));
                        holder.mUserRound.setOnClickListener(null);
                    }
                }

                // Taps rejected by ButtonUtils' double-click check are ignored. A logged-out user
                // (empty uid) is sent to login. Otherwise the like button is disabled until
                // addOrDeleteFac's request answers.
                holder.mReplyLike.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                            if (!TextUtils.isEmpty(UserInfoUtil.getuId(v.getContext()))) {
                                holder.mReplyLike.setClickable(false);
                                addOrDeleteFac(UserInfoUtil.getuId(v.getContext()), holder, item, context);
                            } else {
                                v.getContext()
                                        .startActivity(
                                                LoginAndRegisterActivity.getStartUpIntent(
                                                        v.getContext(), false));
                            }
                        }
                    }
                });

                // Builds share data for the comment, makes sure the chosen picture exists as a
                // local file, and opens the share dialog right away without waiting for any
                // download.
                holder.mReplyShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The progress dialog is only shown if the cached picture cannot be copied
                        // and a download starts.
                        final ProgressDialog proDialog = new ProgressDialog(getContext());
                        proDialog.setCancelable(false);
                        proDialog.setMessage(getResources().getString(R.string.info_loading));
                        final ShareInfo shareInfo = new ShareInfo();
                        UserInfoEntity user = item.getUser();
                        List<PictureInfoEntity> pics = item.getImg();
                        boolean hasPic = pics != null && pics.size() > 0;
                        // The viewer's own comment gets flag 2 and anyone else's gets flag 8. In
                        // the share actions of showshareDialog, type 2 starts deletion and type 8
                        // sends a report. With no user, no flag is added.
                        if (user != null) {
                            if (UserInfoUtil.getuId(v.getContext()).equalsIgnoreCase(user.getUid())) {
                                shareInfo.addFlags(2);
                            } else {
                                shareInfo.addFlags(8);
                            }
                        }
                        // Every picture URL is kept for the save action. The first picture's
                        // cached copy is written to a local file when a path is available.
                        if (hasPic) {
                            ArrayList<String> save = new ArrayList<String>();
                            for (PictureInfoEntity item : pics) {
                                save.add(item.getUrl());
                            }
                            shareInfo.setImgUrl(item.getImg().get(0).getUrl());
                            shareInfo.setSaveImages(save);
                            File des = ImageUrlUtil.getPicPath(item.getImg().get(0).getUrl(), context);
                            if (des != null) {
                                FrescoUtils.copyCacheFile(ImageUrlUtil.convertImageUrl(
                                        item.getImg().get(0).getUrl(), null, 0, 0), des);
                                String localPath = des.getAbsolutePath();
                                shareInfo.setLocalImgUrl(localPath);
                            }
                        }

                        // The title is the comment text. When the text is empty, the title is the
                        // store name and the English name joined by a space.
                        if (!TextUtils.isEmpty(item.getDescription())) {
                            shareInfo.setTitle(item.getDescription());
                        } else {
                            shareInfo.setTitle(item.getStore().getStoreName() + " "+item.getStore().getStoreEnglishName());
                        }
                        shareInfo.setContent(v.getContext().getString(R.string.good_place));
                        // The share link is built from the comment id with the value 3, the same
                        // value used for queued shares in sendShareIfNecessary.
                        shareInfo.setUrl(ApiService.getShareUrl(v.getContext(), 3, item.getId()));
                        shareInfo.setId(item.getId() + "");
                        // The first picture is used when it is present and has a URL. Otherwise
                        // the store head picture is used, or null when there is no store.
                        final String imageUrl;
                        if (hasPic) {
                            if (((item.getImg().get(0) != null) & (!TextUtils.isEmpty(item.getImg().get(0).getUrl())))) {
                                imageUrl = item.getImg().get(0).getUrl();
                            } else {
                                imageUrl = item.getStore() != null ? item.getStore().getHeadpic() : null;
                            }
                        } else {
                            imageUrl = item.getStore() != null ? item.getStore().getHeadpic() : null;
                        }
                        // This replaces the image URL set from the picture list above. imageUrl
                        // may be null when there is no picture and no store head picture.
                        shareInfo.setImgUrl(imageUrl);
                        String downLoadUrl;
                        // The download URL drops any query string; for example, "a.jpg?w=100"
                        // becomes "a.jpg". The local path, the file name and the cache lookup
                        // still use the full URL.
                        if (imageUrl != null && imageUrl.contains("?")) {
                            downLoadUrl = imageUrl.substring(0, imageUrl.indexOf("?"));
                        } else {
                            downLoadUrl = imageUrl;
                        }

                        // A local file is wanted for the share. If the Fresco cache copy fails,
                        // the picture is downloaded to storage behind a progress dialog. Both
                        // download callbacks cast context to Activity, so this path expects an
                        // Activity context.
                        File des = ImageUrlUtil.getPicPath(imageUrl, context);
                        if (des != null) {
                            String localPath = des.getAbsolutePath();
                            shareInfo.setLocalImgUrl(localPath);
                            boolean isCopy = FrescoUtils.copyCacheFile(ImageUrlUtil.convertImageUrl(imageUrl, null, 0, 0), des);
                            if (!isCopy) {
                                proDialog.show();
                                FrescoUtils.download(downLoadUrl, context, MarsSystemUtil.getSDRootStorageDirectory(), ImageUrlUtil.getFileNamePath(imageUrl, context), new FrescoUtils.DownloadListener() {
                                    @Override
                                    public void onSuccess(File file, final String url, final String fileName) {
                                        ((Activity)context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                proDialog.cancel();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFail(final String url, final String fileName) {
                                        ((Activity)context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Dialogs and the toast are skipped when the
                                                // activity is already finishing.
                                                if (!((Activity) context).isFinishing()) {
                                                    proDialog.cancel();
                                                    if (mShareDialog != null && mShareDialog.isShowing()) {
                                                        mShareDialog.cancel();
                                                    }
                                                    CustomToast.makeText(context,getResources().getString(R.string.img_load_fail),Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onProgress(float v) {
                                    }
                                });
                            }
                        }
                        // Opens the share dialog at once, so it can be visible while the download
                        // runs. A failed download closes it through mShareDialog.
                        showshareDialog(shareInfo, item, context);
                    }
                });

                // Opens the comment screen for this comment and position. A logged-out user gets
                // the login screen instead, with the comment screen intent, marked NEW_TASK,
                // handed to it.
                holder.mReplyComment.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                            Intent intent = null;
                            if (!TextUtils.isEmpty(UserInfoUtil.getuId(v.getContext()))) {
                                intent = CommentActivity.getInstance(v.getContext(),
                                        item.getId(), position, true);
                            } else {
                                Intent targetIntent = CommentActivity.getInstance(v.getContext(),
                                        item.getId(), position, true);
                                targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent = LoginAndRegisterActivity.getStartUpIntent(v.getContext(), targetIntent);
                            }
                            v.getContext().startActivity(intent);
                        }
                    }
                });

                // For a user comment with a store, and only when showStore is set, the store name
                // (English preferred) and icon appear in the reply row. Both open the store
                // detail.
                if (item.getIsSeller() == 0 && item.getStore() != null && showStore) {
                    String mStoreName = item.getStore().getStoreEnglishName();
                    if (mStoreName == null || mStoreName.trim().length() == 0) {
                        mStoreName = item.getStore().getStoreName();
                    }
                    holder.mReplyName.setVisibility(View.VISIBLE);
                    holder.mReplyName.setText(mStoreName);
                    holder.mReplyName.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            jumpToStoreDetail(v, item.getStore().getStoreEnglishName(), item.getStore()
                                    .getStoreName(), item.getStore().getId());
                        }
                    });
                    if (item.getStore().getIcon() != null && item.getStore().getIcon().trim().length() > 0) {
                        holder.mReplyImage.setVisibility(View.VISIBLE);
                        ImageViewUtil.setImage(holder.mReplyImage, item.getStore().getIcon(), true);
                        holder.mReplyImage.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                jumpToStoreDetail(v, item.getStore().getStoreEnglishName(), item.getStore()
                                        .getStoreName(), item.getStore().getId());

                            }
                        });
                    } else {
                        holder.mReplyImage.setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.mReplyName.setVisibility(View.INVISIBLE);
                    holder.mReplyImage.setVisibility(View.INVISIBLE);
                    // The store row takes taps only for a seller comment with a store.
                    holder.mReplyTotal.setClickable(item.getIsSeller() == 1 && item.getStore() != null);
                }

                // Rows are recycled, so the reply preview added on an earlier bind is found by its
                // tag and removed first; without this, previews from old items would stack up. A
                // new preview is added only when the comment has replies and the item view is a
                // LinearLayout.
                if (isShowMoreReply) {
                    if (mCommentDetailInfo.findViewWithTag(COMMENT_VIEW_TAG) != null) {
                        MoreCommentLayout tempView = (MoreCommentLayout)mCommentDetailInfo.findViewWithTag(COMMENT_VIEW_TAG);
                        mCommentDetailInfo.removeView(tempView);
                    }
                    if (item.getCommentNum() > 0) {
                        MoreCommentLayout moreCommentLayout = new MoreCommentLayout(context, item, position);
                        moreCommentLayout.setTag(COMMENT_VIEW_TAG);
                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        moreCommentLayout.setLayoutParams(params);
                        if (itemView instanceof LinearLayout) {
                            mCommentDetailInfo.addView(moreCommentLayout);
                        }
                    }
                }

                // Runs any share queued for this comment id on every bind. An empty picture URL is
                // passed when the comment has no pictures.
                List<PictureInfoEntity> pics = item.getImg();
                boolean hasPic = pics != null && pics.size() > 0;
                sendShareIfNecessary(item.getId(), item.getDescription(), hasPic ?
                        item.getImg().get(0).getUrl() : "", context);

                // The bundle applies only to the row whose position matches "type_position".
                // bundle.get is checked before getInt because getInt returns 0 for a missing key,
                // which would look like a real count.
                if (bundle != null) {
                    String s = bundle.getString("type_comment");
                    // A result from the comment screen sets the reply count, and a count of 0
                    // hides it with GONE. When the keys are present, it also sets the like count
                    // and the like state.
                    if (CommentActivity.SEND_TYPE.equals(s)) {
                        if (position == bundle.getInt("type_position")) {
                            item.setCommentNum(bundle.getInt("type_count"));
                            holder.mCommentCount.setVisibility(bundle.getInt(
                                    "type_count") !=0 ? View.VISIBLE : View.GONE);
                            holder.mCommentCount.setText(String.valueOf(item.getCommentNum()));
                            if (bundle.get("send_fav_num") != null) {
                                item.setFavNum(bundle.getInt("send_fav_num"));
                                if(bundle.getInt("send_fav_num")!=0){
                                    holder.mLikeCount.setVisibility(View.VISIBLE);
                                    holder.mLikeCount.setText(String.valueOf(bundle.getInt("send_fav_num")));
                                }else{
                                    holder.mLikeCount.setVisibility(View.INVISIBLE);
                                }

                            }
                            if (bundle.get("SEND_TYPE_ISFAV") != null) {
                                item.setCommentIsFav(bundle.getInt("SEND_TYPE_ISFAV"));
                                if (bundle.getInt("SEND_TYPE_ISFAV")==1) {
                                    holder.mLikeImageView.setImageResource(R.drawable.vote_city_c);
                                } else {
                                    holder.mLikeImageView.setImageResource(R.drawable.homepage_like);
                                }

                            }
                        }
                    } else if ("SEND_TYPE_FAV".equals(s)) {
                        //接受到喜欢响应
                        if (position == bundle.getInt("type_position")) {
                            // The like state and the like count are set together from the bundle,
                            // and a count of 0 hides the number.
                            item.setCommentIsFav(bundle.getInt("SEND_TYPE_ISFAV"));
                            item.setFavNum(bundle.getInt("type_count"));

                            holder.mLikeCount.setVisibility(bundle.getInt("type_count") == 0 ? View.GONE : View.VISIBLE);
                            holder.mLikeCount.setText(String.valueOf(item.getFavNum()));
                            holder.mLikeImageView.setImageResource(item.getCommentIsFav() == 1 ? R.drawable.vote_city_c : R.drawable.homepage_like);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the comment text as subcontent, records a share analytics event, and opens the share
     * dialog. The dialog listener stores the dialog in mShareDialog. The action handler saves
     * pictures (type 4), reports (type 8) or asks to delete (type 2); other types do nothing here.
     */
    private void showshareDialog(final ShareInfo shareInfo, final CommentInfoEntity item, final Context context) {
        shareInfo.setSubcontent(item.getDescription());
        UmengAgent.MobclickAgentEvent(context, "MRS_CONTENT_SHARE", "1", new Object[]{"SHARE_CONTENT", 3,"CONTENT_ID",item.getId()});
        ShareUtil.showShareDialog(context, shareInfo, new ShareUtil.ShareCallback() {
            @Override
            public void afterShare(int action) {
                //分享成功的回调
                ShareUtil.setShareSuccessUmengEvent(context, action, shareInfo);
            }

        }, null, new ShareUtil.DialogListener() {
            @Override
            public void onDialogShow(Dialog diaog) {
                mShareDialog = diaog;
            }

            @Override
            public void onDialogDismiss(Dialog diaog) {
            }

        }, new ShareUtil.ShareAction() {

            @Override
            public void onAction(final ShareInfo info, int type, Dialog dialog, final View viewClick) {
                // Copies each saved picture from the Fresco cache to its local path and calls
                // scanFile on it. This runs on a background thread, so the dialog closes at once
                // and the toast appears before the copies finish.
                if (4 == type) {
                    final List<String> saves = info.getSaveImages();
                    if (saves != null && saves.size() > 0) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < saves.size(); i++) {
                                    String save = saves.get(i);
                                    File des = ImageUrlUtil.getPicPath(save, viewClick.getContext());
                                    FrescoUtils.copyCacheFile(ImageUrlUtil.convertImageUrl(
                                            save, null, 0, 0), des);
                                    FrescoUtils.scanFile(viewClick.getContext(),des);
                                }
                            }
                        }).start();
                    }
                    CustomToast.makeText(viewClick.getContext(), R.string.save_ok, Toast.LENGTH_LONG).show();
                    dialog.dismiss();

                } else if (8 == type) {
                    //举报
                    dialog.dismiss();
                    // Reports with the tapped view's context. Deletion uses the bound context and
                    // getAdapterPosition taken at tap time, so the position reflects the list as
                    // it is then, not as it was at binding.
                    reportComment(item, viewClick.getContext());
                } else if (2 == type) {
                    dialog.dismiss();
                    //删除评论
                    showDeleteDialog(item, context, getAdapterPosition());
                }
            }
        }, false);
    }

    /**
     * Reads a pending share type stored in shared preferences under the comment id; the default
     * "0" means nothing is queued. Values 2, 4, 8 and 9 send through shareWXPengyouquan,
     * sendSingleMessage, sendFacebook and sendTwitter, and each removes the key so the share fires
     * only once. Any other value stays stored and sends nothing.
     */
    private void sendShareIfNecessary(String id, String title, String url, Context context) {
        String type = SharedPrefUtil.instance(context).getString(id, "0");
        if(!"0".equals(type)) {
            if ("2".equals(type)) {
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.setTitle(title);
                shareInfo.setContent(context.getString(R.string.good_place));
                shareInfo.setImgUrl(url);
                shareInfo.setUrl(ApiService.getShareUrl(context, 3, id));
                ShareUtil.shareWXPengyouquan(context, shareInfo, null);
                SharedPrefUtil.instance(context).removeKey(id);
            } else if ("4".equals(type)) {
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.setTitle(title);
                shareInfo.setContent(context.getString(R.string.good_place));
                shareInfo.setImgUrl(url);
                // For this target, the picture URL is also used as the local image path.
                shareInfo.setLocalImgUrl(url);
                shareInfo.setUrl(ApiService.getShareUrl(context, 3, id));
                // sendSingleMessage needs an Activity. With another context nothing is sent, but
                // the key is still removed.
                if(context instanceof Activity) {
                    ShareUtil.sendSingleMessage((Activity) context, shareInfo);
                }
                SharedPrefUtil.instance(context).removeKey(id);
            } else if ("8".equals(type)) {
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.setTitle(title);
                shareInfo.setContent(context.getString(R.string.good_place));
                shareInfo.setImgUrl(url);
                shareInfo.setUrl(ApiService.getShareUrl(context, 3, id));
                ShareUtil.sendFacebook(context, shareInfo);
                SharedPrefUtil.instance(context).removeKey(id);
            } else if ("9".equals(type)) {
                ShareInfo shareInfo = new ShareInfo();
                // Title and content are swapped compared with the other targets: the fixed text is
                // the title and the comment text is the content.
                shareInfo.setTitle(context.getString(R.string.good_place));
                shareInfo.setContent(title);
                shareInfo.setImgUrl(url);
                shareInfo.setLocalImgUrl(url);
                shareInfo.setUrl(ApiService.getShareUrl(context, 3, id));
                ShareUtil.sendTwitter(context, shareInfo);
                SharedPrefUtil.instance(context).removeKey(id);
            }
        }
    }


    /**
     * Shows a progress dialog and runs the delete use case. On completion it posts a Bundle with
     * the removed position under SEND_TYPE_REMOVEPOSITION and a notify flag on RxBus, then a
     * RefreshInfo if anyone is listening. On error it only posts the RefreshInfo.
     */
    private void deleteComment(final CommentInfoEntity info, final Context context, final int position) {
        final ProgressDialog mProgressDialog = ProgressDialogUtil.getProgressDialog(context.getString(R.string.share_delete_go), context);
        mProgressDialog.show();
        DeleteCommentUseCase useCase = new DeleteCommentUseCase();
        useCase.setCommentId(info.getId());
        useCase.subscribe(new DefaultErrorSubscriber<Object>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                mProgressDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putInt("SEND_TYPE_REMOVEPOSITION", position);
                bundle.putString("SEND_TYPE_NOTIFYLIST", "SEND_TYPE_NOTIFYLIST");
                RxBus.INSTANCE.send(bundle);
                if (RxBus.INSTANCE.hasObservers()) {
                    RxBus.INSTANCE.send(new RefreshInfo());
                }
            }

            @Override
            public void onNext(Object o) {
                super.onNext(o);
                // The dialog is also dismissed here, so a stream that emits a value closes it
                // before completion.
                mProgressDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mProgressDialog.dismiss();
                if (RxBus.INSTANCE.hasObservers()) {
                    RxBus.INSTANCE.send(new RefreshInfo());
                }
            }
        });
    }

    /**
     * Runs the report use case for this comment with type "6" behind a progress dialog. Success
     * shows a confirmation toast.
     */
    private void reportComment(final CommentInfoEntity info, final Context context) {
        final ProgressDialog mProgressDialog = ProgressDialogUtil.getProgressDialog(context.getString(R.string.share_report_go), context);
        mProgressDialog.show();
        CreateReportUseCase useCase = new CreateReportUseCase();
        useCase.setId(info.getId());
        useCase.setType(String.valueOf(6));
        useCase.subscribe(new DefaultErrorSubscriber<Object>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                mProgressDialog.dismiss();
                CustomToast.makeText(context, R.string.share_report_ok, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNext(Object o) {
                super.onNext(o);
                mProgressDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mProgressDialog.dismiss();
                // The error's own message is shown only when doNOTShowErrorDetail returns false
                // and the message is non-blank. Every other failure shows the generic report
                // error.
                if (!DefaultErrorSubscriber.doNOTShowErrorDetail(e)) {
                    if (e.getMessage() != null && e.getMessage().trim().length() > 0) {
                        CustomToast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        CustomToast.makeText(context, R.string.share_report_error, Toast.LENGTH_LONG).show();
                    }
                } else {
                    CustomToast.makeText(context, R.string.share_report_error, Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * Asks for confirmation first. Only the positive button deletes, and it passes the position
     * captured when the share action ran.
     */
    private void showDeleteDialog(final CommentInfoEntity comment, final Context context, final int position) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(context.getString(R.string.delete_evaluation));
        dialog.setPositiveButton(context.getString(R.string.sure),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteComment(comment, context, position);
                    }
                });
        dialog.setNegativeButton(context.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialog.create().show();
    }


    /**
     * Opens store detail only for a non-blank store id, so a blank id makes the tap do nothing.
     * The title is the English name or, if that is blank, cName.
     */
    public void jumpToStoreDetail(View view, String eName, String cName, String storeId) {
        if (storeId != null && storeId.trim().length() > 0) {
            String name = null;
            name = eName;
            if (name == null || name.trim().length() == 0) {
                name = cName;
            }
            Intent detail = StoreDetailActivity
                    .getStartUpIntent(view.getContext(), storeId, name);
            view.getContext().startActivity(detail);
        }

    }

    /**
     * Sends an unlike when the comment is currently liked (1) and a like otherwise. The local
     * state changes only in onNext, so a failed request leaves the row as it was. The like button,
     * disabled by the click handler, is made clickable again in onNext, onCompleted and onError.
     */
    public void addOrDeleteFac(String uId, final CommentViewHolder holder, final CommentInfoEntity item, final Context context) {
        CommentFavUseCase mCommentFavUseCase = new CommentFavUseCase();
        mCommentFavUseCase.setuId(uId);
        mCommentFavUseCase.setCommentId(item.getId());
        if (item.getCommentIsFav() == 1) {
            mCommentFavUseCase.setAction(CommentFavUseCase.REDUCE_FAV);
        } else {
            mCommentFavUseCase.setAction(CommentFavUseCase.ADD_FAV);
        }
        mCommentFavUseCase.subscribe(new DefaultErrorSubscriber<Object>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Re-enabling on error keeps a failed request from leaving the like button
                // unresponsive.
                holder.mReplyLike.setClickable(true);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                holder.mReplyLike.setClickable(true);
            }

            @Override
            public void onNext(Object o) {
                super.onNext(o);
                // Unliking lowers the count, for example from 3 to 2, and a count reaching 0 hides
                // the number. Liking raises the count, always shows it, and records an analytics
                // event with the comment, author and store ids (empty when absent).
                if (item.getCommentIsFav() == 1) {
                    item.setCommentIsFav(0);
                    item.setFavNum(item.getFavNum() - 1);

                    holder.mLikeImageView.setImageResource(R.drawable.homepage_like);
                    holder.mLikeCount.setText(String.valueOf(item.getFavNum()));
                    if (item.getFavNum() == 0) {
                        holder.mLikeCount.setVisibility(View.INVISIBLE);
                    }
                } else {
                    item.setCommentIsFav(1);
                    item.setFavNum(item.getFavNum() + 1);
                    //add umeng events
                    UmengAgent.MobclickAgentEvent(context, "MRS_LIKE", "1",
                            new Object[]{"AID", item.getId(), "UID", item.getUser() != null ? item.getUser().getUid() : "", "STORE_ID", item.getStore() != null ? item.getStore().getId() : ""});

                    holder.mLikeImageView.setImageResource(R.drawable.vote_city_c);
                    holder.mLikeCount.setVisibility(View.VISIBLE);
                    holder.mLikeCount.setText(String.valueOf(item.getFavNum()));
                }

                // Inside the comment screen, the screen's own count and like state are updated.
                // The current user, built from stored profile values, is added to or removed from
                // its list of likers.
                if(context instanceof  CommentActivity){
                    ((CommentActivity) context).setFavNum(item.getFavNum());
                    ((CommentActivity) context).setIsFav(item.getCommentIsFav());

                    if(item.getCommentIsFav() == 1) {
                        UserInfoEntity u = new UserInfoEntity();
                        u.setUid(SharedPrefUtil.instance(context).getString("shared_pref_key_uid", ""));
                        u.setNickname(SharedPrefUtil.instance(context).getString("shared_pref_key_nike_name", ""));
                        u.setHeadpic(SharedPrefUtil.instance(context).getString("shared_pref_key_head_pic", ""));
                        u.setIdentify(SharedPrefUtil.instance(context).getString("shared_pref_key_identify", ""));
                        ((CommentActivity) context).addFavUser(u);
                    } else {
                        ((CommentActivity) context).removeFavUser(SharedPrefUtil.instance(context).getString("shared_pref_key_uid", ""));
                    }

                }

                holder.mReplyLike.setClickable(true);
            }
        });
    }

    /**
     * Affects only picture adapters created by later binds.
     */
    public void setShowStore(boolean showStore) {
        isShowStore = showStore;
    }

    /**
     * Read on the next bind; it has no effect on a row that is already bound.
     */
    public void setShowTopDivide(boolean show) {
        isShowTopDivide = show;
    }

    /**
     * When false, bind neither removes nor adds the reply preview layout.
     */
    public void setShowMoreReply(boolean show) {
        isShowMoreReply = show;
    }

    /**
     * Only false has an effect: the next bind clears the detail background.
     */
    public void setShowCommentBg(boolean show){
        isShowCommentBg = show;
    }

    public View getReplyCommentView() {
        return mReplyComment;
    }

    public ImageView getmLikeImageView(){
        return mLikeImageView;
    }

    /**
     * Looks up every child view once, so the ids must exist in the row layout or later binds fail
     * on null views. The store name gets the shared typeface from EnumSingleton.
     */
    public CommentViewHolder(View itemView) {
        super(itemView);
        mTopDivide = itemView.findViewById(R.id.top_divide);
        mCommentDetailInfo = (LinearLayout)itemView.findViewById(R.id.comment_detail_info);
        mCommentTagLayout = (RelativeLayout)itemView.findViewById(R.id.comment_tag);
        mStoreHeader = itemView.findViewById(R.id.comment_store_header);
        mCommentTagImage = (SimpleDraweeView)itemView.findViewById(R.id.comment_tag_img);
        mPublishTime = (TextView)itemView.findViewById(R.id.comment_publish_time);
        mStoreName = (TextView) itemView.findViewById(R.id.comment_store_name);
        mStoreName.setTypeface(EnumSingleton.getTypeface(itemView.getContext()));
        mExpense = (TextView) itemView.findViewById(R.id.comment_store_expense);
        mComment = (TextView) itemView.findViewById(R.id.comment_text_detail);
        mMoreImgs = (CustomGridView) itemView.findViewById(R.id.comment_more_image);
        mReplyShare = itemView.findViewById(R.id.reply_share);
        mReplyComment = itemView.findViewById(R.id.reply_comment);
        mCommentCount = (TextView) itemView.findViewById(R.id.reply_comment_count);
        mReplyLike = itemView.findViewById(R.id.reply_like);
        mLikeImageView = (ImageView) itemView.findViewById(R.id.iv_fac);
        mLikeCount = (TextView) itemView.findViewById(R.id.fav_count);
        mReplyImage = (SimpleDraweeView) itemView.findViewById(R.id.reply_store_image);
        mReplyName = (TextView) itemView.findViewById(R.id.reply_store_name);

        mRatingBar = (RatingBar) itemView.findViewById(R.id.comment_rating);
        mUserRound = (SimpleDraweeView)itemView.findViewById(R.id.user_image_round);
        mUserRect = (SimpleDraweeView)itemView.findViewById(R.id.user_image_rect);
        mVip = (ImageView)itemView.findViewById(R.id.user_vip);
        mStoreScore = (RelativeLayout) itemView.findViewById(R.id.comment_store_score);
        mReplyTotal = (RelativeLayout) itemView.findViewById(R.id.reply_store_total);
        mUserLevel = (TextView) itemView.findViewById(R.id.comment_user_level);
        // Keeps the picture grid from taking focus inside the row.
        mMoreImgs.setFocusable(false);
    }


    /**
     * Builds the comment text followed by a tappable topic title. Worked example: comment "Nice"
     * becomes "Nice   " (7 chars). A 17-char title is cut to its first 9 chars plus "...", then
     * prefixed with three spaces, giving 15 chars and 22 chars in all. The click span and the
     * colour span cover 7 to 22, and the tag image covers 7 to 8, replacing the first space. Any
     * exception is printed and whatever was built so far is returned.
     */
    private static SpannableStringBuilder getTopicInfo(String comment,
                                                       final String topic, String topicTitle, final Context mContext) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        try {
            comment = comment == null ? BLANK_3 : comment + BLANK_3;
            topicTitle = topicTitle == null ? BLANK_3 : topicTitle;
            // Titles up to 10 chars stay whole. An 11-char title becomes its first 9 chars plus
            // "...", 12 chars in all. A null title becomes three spaces.
            if (topicTitle.length() > 10) {
                topicTitle = topicTitle.substring(0, 9) + "...";
            }
            topicTitle = BLANK_3 + topicTitle;
            builder.append(comment);
            builder.append(topicTitle);

            ClickableSpan detail = new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    // The topic id is checked again at tap time, and a blank id does nothing.
                    if (topic != null && topic.trim().length() > 0) {
                        mContext.startActivity(SpecialDetailActivity
                                .getStartUpIntent(mContext, topic));
                    }
                }

                // Gives the link its own colour, turns off the underline and clears any shadow
                // layer on the paint.
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(mContext.getResources().getColor(
                            R.color.secondary_unselected));
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();
                }
            };
            builder.setSpan(detail, comment.length(), comment.length()
                    + topicTitle.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            CustomImageSpan image = new CustomImageSpan(mContext,
                    R.drawable.tag,
                    CustomImageSpan.ALIGN_FONTCENTER);
            // BLANK_3.length() / 2 is integer division (3 / 2 = 1), so the image replaces exactly
            // one character.
            builder.setSpan(image, comment.length(),
                    comment.length() + BLANK_3.length() / 2,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // The start is the builder length minus the title part, which equals comment.length()
            // because the two parts make up the whole builder.
            builder.setSpan(
                    new ForegroundColorSpan(mContext.getResources().getColor(
                            R.color.secondary_selected_color)),
                    builder.length() - topicTitle.length(),
                    builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder;
    }

}
