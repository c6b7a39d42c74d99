/*
 * Binds topic picture rows in a list and sends taps on them to the matching topic screen. The
 * constructor builds one reusable layout-params object that is as wide as the screen. Each bind
 * call only rewrites that object's height, builds the image URL from the params' width and height,
 * and applies the params to the root view. bindPicViewHolder takes the height from the entity's
 * reported image size when it has one, while bindPicListViewHolder uses a fixed ratio and installs
 * a click listener. jumpToTopicDetail picks the destination from the topic type string.
 */
package com.telvorix.mars.ui.view.business.special;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.special.SpecialStoreEntity;
import com.telvorix.mars.data.model.topic.TopicInfoEntity;
import com.telvorix.mars.ui.view.base.YohoMarsWebViewActivity;
import com.telvorix.mars.utils.BitmapUtil;
import com.telvorix.mars.utils.ImageUrlUtil;
import com.telvorix.mars.utils.ImageViewUtil;
import com.telvorix.mars.utils.jumputil.JumpActionEntity;
import com.telvorix.mars.utils.jumputil.JumpActionUtil;

/***
 * 专题图片布局
 *
 */
public class SpecialPicViewHolder extends RecyclerView.ViewHolder {
    public SimpleDraweeView mSpecialImage;
    public View mSpecialRoot;
    /**
     * Shared by every bind on this holder; no code here changes its width from SCREEN_W, only its
     * height is reassigned per bind.
     */
    public FrameLayout.LayoutParams mParams;
    /**
     * Passed to BitmapUtil.getSampleSize and then read for its y; nothing else in this class
     * writes it.
     */
    public Point mSize;

    public SpecialPicViewHolder(View itemView) {
        super(itemView);
        mSpecialImage = (SimpleDraweeView) itemView
                .findViewById(R.id.special_img);
        mSpecialRoot = itemView.findViewById(R.id.special_img_root);
        mSize = new Point();
        // The starting height is the topic image dimension; each bind replaces it before use.
        mParams = new FrameLayout.LayoutParams(
                MarsApplicationLike.SCREEN_W,
                (int) itemView.getContext().getResources()
                        .getDimension(R.dimen.topic_image_height_topic));
    }

    public void bindPicViewHolder(
            SpecialPicViewHolder hodler,
            SpecialStoreEntity info, Context context) {
        // A missing image URL returns early and leaves the views as they were, including whatever
        // a recycled holder last showed.
        if (hodler == null || info == null || context == null || info.getImage() == null) {
            return;
        }

        if (info.getImageInfo() != null) {
            // Scales the source size against the screen width; mSize.y plus the bottom margin
            // becomes the row height. Without image info, the fixed topic height plus the same
            // margin is used instead.
            BitmapUtil.getSampleSize(mSize, info.getImageInfo().getWidth(), info
                            .getImageInfo().getHeight(),
                    MarsApplicationLike.SCREEN_W);
            mParams.height = mSize.y
                    + (int) context.getResources().getDimension(R.dimen.topic_image_margin);
        } else {
            mParams.height = (int) context.getResources()
                    .getDimension(R.dimen.topic_image_height_topic)
                    + (int) context.getResources()
                    .getDimension(R.dimen.topic_image_margin);
        }
        // The URL is built from the same width and height that the root view is given on the next
        // step.
        ImageViewUtil.setImage(hodler.mSpecialImage,
                ImageUrlUtil.getImageUrl(info.getImage(), null, mParams.width,
                        mParams.height), false);

        hodler.mSpecialRoot.setLayoutParams(mParams);
    }

    public void bindPicListViewHolder(
            SpecialPicViewHolder hodler,
            final TopicInfoEntity info, final Context context) {
        if (hodler == null || info == null || context == null) {
            return;
        }

        // Keeps a 375:155 width-to-height ratio using integer division. For example, SCREEN_W 1080
        // gives 167400 / 375 = 446.4, which truncates to 446.
        mParams.height = MarsApplicationLike.SCREEN_W * 155 / 375;
        // Removes any padding on the image so the cover fills the fixed-ratio slot.
        hodler.mSpecialImage.setPadding(0, 0, 0, 0);
        ImageViewUtil.setImage(hodler.mSpecialImage,
                ImageUrlUtil.getImageUrl(info.getCover(), null, mParams.width,
                        mParams.height), false);

        hodler.mSpecialRoot.setLayoutParams(mParams);
        hodler.mSpecialRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToTopicDetail(info, context);
            }
        });
    }

    public void jumpToTopicDetail(TopicInfoEntity item, Context context) {

        if (item != null) {
            // Types 0, 1 and 4 open the detail screen with the whole entity serialized under
            // "special". Type 2 treats the description as a target URL, and type 3 opens a rank
            // screen by id. Any other value opens nothing.
            String type = item.getTopicType();
            if (type.equals("0") || type.equals("1") || type.equals("4")) {

                Intent intent = new Intent(context, SpecialDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("special", item);
                intent.putExtras(bundle);
                context.startActivity(intent);
            } else if (type.equals("2")) {
                String targetURL = item.getDescription();
                String title = item.getTitle();
                // When isInner equals 1, the URL is parsed by JumpActionUtil into a jump entity,
                // and nothing opens if none is returned. Otherwise the URL loads in the web view
                // with the topic title.
                boolean needLogin = (1 == item.getIsInner());

                if (needLogin) {
                    JumpActionEntity mJumpActionEntity = JumpActionUtil.getInstance()
                            .getJumpEntity(targetURL);
                    if (mJumpActionEntity != null) {
                        JumpActionUtil.getInstance().jumpTarget(context, mJumpActionEntity, true,
                                false);
                    }
                } else {
                    Intent intent = YohoMarsWebViewActivity.getStartUpIntent(
                            context, targetURL, title, true);
                    context.startActivity(intent);
                }
            } else if (type.equals("3")) {
                Intent intent = RankDetailActivity.getStartUpIntent(context, item.getId());
                context.startActivity(intent);
            }
        }
    }

}
