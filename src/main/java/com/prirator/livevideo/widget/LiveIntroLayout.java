/*
 * Shows the intro screen for a live broadcast that is not currently playing. It is either a
 * not-started panel with the host's avatar, name, title and start time, or an ended panel with
 * audience, duration and like counts, both shown over a full-screen background image. init
 * inflates the layout into this view and caches the child views that the two setters fill in
 * later. Close and share taps go to one IOnClickListener registered through the setOnClickListener
 * overload. All images load through setImage.
 */
package com.prirator.livevideo.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.prirator.livevideo.R;
import com.prirator.livevideo.model.LiveDetailEntity;
import com.prirator.livevideo.util.CommonUtil;
import com.prirator.livevideo.util.ImageUrlUtil;
import com.prirator.livevideo.util.ScreenUtils;

public class LiveIntroLayout extends RelativeLayout {
    private View vLiveNotStartLayout,vLiveEndLayout;
    private ImageView vCloseImg,vShareImg;
    private TextView vLiveStatusTxt;
    private SimpleDraweeView vSubjectImg,vBackgroundImg;
    private TextView vLiveTotalAudienceTxt,vLiveDurationTxt,vLiveLoveNumTxt;
    private SimpleDraweeView vAnchorHeadImg;
    private TextView vAnchorTxt,vLiveSubjectTxt,vLiveStartTimeTxt;
    /**
     * Stays null until a listener is registered; both tap handlers check for null, so taps before
     * registration do nothing.
     */
    private IOnClickListener mOnClickListener;

    public interface IOnClickListener{
        void onCloseClick();
        void onShareClick();
    }

    public LiveIntroLayout(Context context) {
        super(context);
        init(context);
    }

    public LiveIntroLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveIntroLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        // Passing this with attachToRoot true makes the returned view this layout itself, so every
        // findViewById call below searches the inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_live_intro, this, true);

        vLiveNotStartLayout = view.findViewById(R.id.live_not_start_layout);
        vLiveEndLayout = view.findViewById(R.id.live_end_layout);

        vCloseImg = (ImageView) view.findViewById(R.id.close_img);
        vShareImg = (ImageView) view.findViewById(R.id.share_img);
        vLiveStatusTxt = (TextView) view.findViewById(R.id.live_status_txt);
        vSubjectImg = (SimpleDraweeView) view.findViewById(R.id.subject_img);
        vBackgroundImg = (SimpleDraweeView) view.findViewById(R.id.background_img);
        vLiveTotalAudienceTxt = (TextView) view.findViewById(R.id.live_total_audience);
        vLiveDurationTxt = (TextView) view.findViewById(R.id.live_duration_txt);
        vLiveLoveNumTxt = (TextView) view.findViewById(R.id.live_love_num_txt);
        vAnchorHeadImg = (SimpleDraweeView) view.findViewById(R.id.anchor_head_img);
        vAnchorTxt = (TextView) view.findViewById(R.id.anchor_txt);
        vLiveSubjectTxt = (TextView) view.findViewById(R.id.live_subject_txt);
        vLiveStartTimeTxt = (TextView) view.findViewById(R.id.live_start_time_txt);

        vCloseImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener!=null){
                    mOnClickListener.onCloseClick();
                }
            }
        });

        vShareImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener!=null){
                    mOnClickListener.onShareClick();
                }
            }
        });
    }

    /**
     * Picks the panel from getLiving(). Only the not-started and finished constants change the
     * panels; any other value leaves them as they are and updates only the background. Text fields
     * whose source is empty keep their previous text.
     */
    public void setLiveDetail(LiveDetailEntity liveDetailEntity){
        int living = liveDetailEntity.getLiving();
        if(living==LiveDetailEntity.LIVE_NOT_START){//没开始
            vLiveNotStartLayout.setVisibility(VISIBLE);
            vLiveEndLayout.setVisibility(GONE);
            vLiveStatusTxt.setText(getResources().getString(R.string.live_not_start));
            if (!TextUtils.isEmpty(liveDetailEntity.getMasterPic())){
                setImage(vAnchorHeadImg, ImageUrlUtil.getImageUrl(liveDetailEntity.getMasterPic()));
            }
            if (!TextUtils.isEmpty(liveDetailEntity.getMasterName())){
                vAnchorTxt.setText(liveDetailEntity.getMasterName());
            }
            if (!TextUtils.isEmpty(liveDetailEntity.getTitle())){
                vLiveSubjectTxt.setText(liveDetailEntity.getTitle());
            }
            // The start time is formatted even when the other fields are empty.
            vLiveStartTimeTxt.setText(CommonUtil.formatStartTime(liveDetailEntity.getLiveStartingTime()));
        }else if(living==LiveDetailEntity.LIVE_FINISH){//直播结束
            // Finished broadcasts hide the share button. The not-started branch never makes it
            // visible again.
            vLiveNotStartLayout.setVisibility(GONE);
            vLiveEndLayout.setVisibility(VISIBLE);
            vShareImg.setVisibility(GONE);
            vLiveStatusTxt.setText(getResources().getString(R.string.live_end));
            // Concatenating with an empty string turns the int count into text, for example 1200
            // becomes "1200".
            vLiveTotalAudienceTxt.setText(""+liveDetailEntity.getAudienceNum());
            vLiveDurationTxt.setText(CommonUtil.formatSecondTime2HM(liveDetailEntity.getLiveLastTime()));
            vLiveLoveNumTxt.setText(CommonUtil.formatNum(liveDetailEntity.getLikeNum()));
        }

        // The background URL is requested at the screen's width and height, so the image is sized
        // for a full-screen backdrop.
        if (!TextUtils.isEmpty(liveDetailEntity.getBackgroundPic())){
            setImage(vBackgroundImg,ImageUrlUtil.getImageUrl(liveDetailEntity.getBackgroundPic(), ScreenUtils.getScreenWidth(getContext()), ScreenUtils.getScreenHeight(getContext())));
        }

    }

    /**
     * Shows the ended panel from values the caller has already formatted, unlike setLiveDetail,
     * which formats the entity's own numbers. The entity is read only for its background picture,
     * and must not be null.
     */
    public void setLiveEnd(int audienceNums,String videoLen,String likeNums,LiveDetailEntity liveDetailEntity){
        vLiveNotStartLayout.setVisibility(GONE);
        vShareImg.setVisibility(GONE);
        vLiveEndLayout.setVisibility(VISIBLE);
        vLiveStatusTxt.setText(getResources().getString(R.string.live_end));
        // Same int-to-text concatenation as in setLiveDetail.
        vLiveTotalAudienceTxt.setText(""+audienceNums);
        vLiveDurationTxt.setText(videoLen);
        vLiveLoveNumTxt.setText(likeNums);
        if (!TextUtils.isEmpty(liveDetailEntity.getBackgroundPic())){
            setImage(vBackgroundImg,ImageUrlUtil.getImageUrl(liveDetailEntity.getBackgroundPic(), ScreenUtils.getScreenWidth(getContext()), ScreenUtils.getScreenHeight(getContext())));
        }
    }

    /**
     * Empty or null URLs are ignored, and the view keeps whatever it showed before. Animated
     * images start playing as soon as they load.
     */
    public void setImage(SimpleDraweeView draweeView,String url){
        if (!TextUtils.isEmpty(url)){
            DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(Uri.parse(url)).setAutoPlayAnimations(true).build();
            draweeView.setController(controller);
        }
    }

    /**
     * This overloads View.setOnClickListener instead of overriding it, because the parameter type
     * is different. Clicks on the layout itself are not affected.
     */
    public void setOnClickListener(IOnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }
}
