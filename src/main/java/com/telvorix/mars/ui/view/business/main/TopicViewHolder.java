/*
 * Holds a horizontally scrolling strip of topic images under a title. bindTopicViewHolder rebuilds
 * the strip's children from a list of topics each time it runs. Each topic becomes a
 * SimpleDraweeView whose size, padding and image depend on its type. A tap on a topic reports an
 * analytics event and opens the screen for that type. A long list ends with an extra button that
 * leads to the full topic list for the stored city.
 */
package com.telvorix.mars.ui.view.business.main;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.topic.TopicInfoEntity;
import com.telvorix.mars.ui.view.base.YohoMarsWebViewActivity;
import com.telvorix.mars.ui.view.business.rank.RankActivity;
import com.telvorix.mars.ui.view.business.special.RankDetailActivity;
import com.telvorix.mars.ui.view.business.special.SpecialActivity;
import com.telvorix.mars.ui.view.business.special.SpecialDetailActivity;
import com.telvorix.mars.utils.ImageViewUtil;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.UmengAgent;
import com.telvorix.mars.utils.jumputil.JumpActionEntity;
import com.telvorix.mars.utils.jumputil.JumpActionUtil;

import java.util.List;

public class TopicViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout mTopicLayout;
    public HorizontalScrollView mRoot;
    public TextView mTitle;
    public TopicViewHolder(View itemView) {
        super(itemView);
        mTopicLayout = (LinearLayout)itemView.findViewById(R.id.topic_layout);
        mRoot = (HorizontalScrollView)itemView.findViewById(R.id.topic_item_root);
        mTitle = (TextView)itemView.findViewById(R.id.topic_title);
    }

    /**
     * Binds into the holder passed as layout, which need not be this one. A null layout, list or
     * context returns before any view is touched.
     */
    public void bindTopicViewHolder(TopicViewHolder layout, List<TopicInfoEntity> data,
                                    boolean showTitle,final Context context) {

        if(layout == null || data == null || context == null)
            return;
        boolean needShowAll;
        //6 个及以上时只显示 5 个专题和"所有"按钮，不足 6 个则全部显示出来，没有"所有"按钮
        if(data.size() >= 6) {
            needShowAll = true;
        } else {
            needShowAll = false;
        }

        // Example: 7 topics give realCount 5 plus the extra button, six children in all; 4 topics
        // give four images and no button.
        int realCount;
        if(needShowAll) {
            realCount = 5;
        } else {
            realCount = data.size();
        }
            // Children are cleared first, so rebinding a recycled holder does not append a second
            // set.
            layout.mTopicLayout.removeAllViews();
            for (int i = 0; i < realCount; i++) {
                final TopicInfoEntity item = data.get(i);
                SimpleDraweeView image = new SimpleDraweeView(context);
                // getTopicType is compared directly, so every shown topic needs a non-null type.
                // Type -1 is the rank entry: it uses the rank width, has no left padding, and
                // shows the bundled phb drawable scaled CENTER_INSIDE instead of a cover.
                if(item.getTopicType().equals("-1")) {

                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int)context.getResources()
                            .getDimension(R.dimen.home_rank_img_width),
                            (int)context.getResources().getDimension(R.dimen.home_topic_img_height));
                    image.setLayoutParams(params);
                    GenericDraweeHierarchy hierarchy = image.getHierarchy();
                    hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
                    ImageViewUtil.setImage(image, null, true,R.drawable.phb);
                    image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                } else {
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int)context.getResources()
                            .getDimension(R.dimen.home_topic_img_width),
                            (int)context.getResources().getDimension(R.dimen.home_topic_img_height));
                    image.setLayoutParams(params);
                    // Other topics use the topic width and a left padding that spaces the images
                    // apart, and they load their cover.
                    image.setPadding((int) context.getResources().getDimension(R.dimen.home_topic_margin), 0, 0, 0);
                    ImageViewUtil.setImage(image, item.getCover(), true);
                }
                // Copied to a final local so the click listener captures this iteration's index.
                final int index = i;
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        String topicType = item.getTopicType();
                        // I_INDEX counts topics from 1; the all button reports 0.
                        UmengAgent.MobclickAgentEvent(v.getContext(), "MRS_HOME_FLR", "",
                                new Object[]{"F_INDEX", 1, "I_INDEX", index + 1,"CID", item.getId()});
                        // Types 0, 1 and 4 open the topic detail with the whole entity. Type 3
                        // opens the rank detail by id. Type -1 logs a rank-entry event and opens
                        // the rank list. Any other type only logs the first event.
                        if (topicType.equals("0") || topicType.equals("1") || topicType.equals("4")) {
                            Intent intent = SpecialDetailActivity.getStartUpIntent(v.getContext(), item);
                            v.getContext().startActivity(intent);
                        } else if (topicType.equals("2")) {
                            String descrition = item.getDescription();
                            String title = item.getTitle();
                            // For type 2 the description is the target. When isInner is 1, the
                            // description is parsed into a jump action and followed, and nothing
                            // happens if it cannot be parsed. Otherwise the description and title
                            // open in the web view.
                            boolean isInner = (1 == item.getIsInner()) ? true : false;
                            if (isInner) {
                                JumpActionEntity mJumpActionEntity = JumpActionUtil.getInstance().getJumpEntity(descrition);
                                if (mJumpActionEntity != null) {
                                    JumpActionUtil.getInstance().jumpTarget(v.getContext(), mJumpActionEntity, true, false);
                                }
                            } else {
                                Intent intent = YohoMarsWebViewActivity.getStartUpIntent(v.getContext(), descrition, title, true);
                                v.getContext().startActivity(intent);
                            }
                        } else if (topicType.equals("3")) {
                            Intent intent = RankDetailActivity.getStartUpIntent(v.getContext(), item.getId());
                            v.getContext().startActivity(intent);
                        } else if (topicType.equals("-1")) {
                            UmengAgent.MobclickAgentEvent(v.getContext(), "MRS_RANK_ENTRY", "",
                                    new Object[]{"ENTRY", 1});
                            Intent intent = RankActivity.getStartUpIntent(v.getContext());
                            v.getContext().startActivity(intent);
                        }
                    }
                });
                layout.mTopicLayout.addView(image);
            }
            if (needShowAll) {

                    // Inflated with attachToRoot false and then added explicitly, so it comes
                    // after the images. The city id is read from shared preferences when tapped,
                    // with empty as the default.
                    View view = LayoutInflater.from(context).inflate(R.layout.view_single_image,
                            layout.mTopicLayout,false);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String mCityId = SharedPrefUtil.instance(v.getContext())
                                    .getString("shared_pref_key_current_city_id", "");
                            Intent list = SpecialActivity.getStartUpIntent(v.getContext(), mCityId);
                            v.getContext().startActivity(list);
                            UmengAgent.MobclickAgentEvent(v.getContext(),"MRS_HOME_FLR", "",
                                    new Object[]{"F_INDEX", 1, "I_INDEX", 0});
                        }
                    });
                    layout.mTopicLayout.addView(view);

            }
        // GONE removes the title's space entirely when showTitle is false.
        layout.mTitle.setVisibility(showTitle ? View.VISIBLE : View.GONE);
    }
}
