/*
 * Supplies the rows of the points list: a points header at position 0, an optional comment-invite
 * banner at position 1, then one row per goods entry. A Handler runnable ticks once a second,
 * counts elapsed seconds in scaleTime, mirrors the count to SharedPreferences under TIME_COUNT and
 * rebinds every row. Each goods row's countdown is therefore its server countdown minus the stored
 * count. New list data resets that count to 0 and resetThread ends the ticking. Header and banner
 * buttons use the adapter as click listener, dispatched on view id, while goods rows get their own
 * listeners that open the exchange screen.
 */
package com.telvorix.mars.ui.view.business.marspoint;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.point.IntegralListEntity;
import com.telvorix.mars.data.model.system.GetThresholdEntity;
import com.telvorix.mars.service.YohoIntentService;
import com.telvorix.mars.ui.view.business.loginandregister.ui.LoginAndRegisterActivity;
import com.telvorix.mars.ui.view.business.marspoint.detail.DetailActivity;
import com.telvorix.mars.ui.view.business.marspoint.exchange.ExchangeActivity;
import com.telvorix.mars.ui.view.business.marspoint.explain.ExplainActivity;
import com.telvorix.mars.ui.view.business.post.CreateCommentActivity;
import com.telvorix.mars.utils.EnumSingleton;
import com.telvorix.mars.utils.ImageViewUtil;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.PreloadUtil;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.UmengAgent;
import com.telvorix.mars.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class IntegralAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private List<IntegralListEntity> mList;
    private Context mContext;
    /**
     * Shown in the header until setUserPoints supplies a value, and passed to the exchange screen
     * at click time.
     */
    private String mPoints = "0";
    private boolean isNeedShowInvite;
    private CancelInviteListener oncancelListener;
    private static final String TIME_COUNT = "time_count";
    /**
     * Seconds elapsed since the last reset. Bind code reads the copy stored under TIME_COUNT
     * rather than this field, so every write updates both.
     */
    private long scaleTime;
    /**
     * Once true, the runnable stops rescheduling itself; no code in this class sets it back to
     * false.
     */
    private boolean isNeedStop = false;

    /**
     * Row type ids; getItemViewType falls back to the head type for any position it does not
     * otherwise match.
     */
    private static int VIEW_TYPE_HEAD = 0;
    private static int VIEW_TYPE_ITEM = 1;
    private static int VIEW_TYPE_INVITE_COMMENT = 2;

    public interface CancelInviteListener {
        void onCancel();
    }

    public void setOncancelListener(CancelInviteListener oncancelListener) {
        this.oncancelListener = oncancelListener;
    }

    public void resetThread() {
        isNeedStop = true;
    }

    public void setNeedShowInvite(boolean needShowInvite) {
        isNeedShowInvite = needShowInvite;
        // Rebinds all rows so the banner row appears or disappears right away.
        notifyDataSetChanged();
    }

    /**
     * Clears any stored tick count before the first bind and starts ticking. The handler field
     * initializer runs before this body, so the post has a Handler to use.
     */
    public IntegralAdapter(Context context) {
        this.mContext = context;
        SharedPrefUtil.instance(mContext).putLong(TIME_COUNT, 0L);
        setTimeCountDown();
    }

    /**
     * Bound to the Looper of the thread that builds the adapter, so the ticks and their
     * notifyDataSetChanged calls run on that thread, which must have a Looper.
     */
    Handler handler = new Handler();                       // 定义Handler


    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Increments, stores, then reposts before notifying, so each rebind sees the new count
            // and the next tick is already queued. Once stopped, the run exits without reposting,
            // which ends the chain.
            if (!isNeedStop) {
                scaleTime++;
                SharedPrefUtil.instance(mContext).putLong(TIME_COUNT, scaleTime);
                handler.postDelayed(this, 1000);  // 设置Runnable延迟的时间为1000
                notifyDataSetChanged();
            }
        }
    };

    public void setTimeCountDown() {
        // The first tick comes after 10 ms and later ones every 1000 ms.
        handler.postDelayed(runnable, 10);
    }

    public void setContent(List<IntegralListEntity> mListEntity) {
        // Null or empty input leaves an empty list and keeps the running count. A non-empty list
        // is used as given and zeroes both the field and the stored count.
        mList = new ArrayList<>();
        if (mListEntity != null && mListEntity.size() > 0) {
            mList = mListEntity;
            SharedPrefUtil.instance(mContext).putLong(TIME_COUNT, 0L);
            scaleTime = 0L;
        }
        notifyDataSetChanged();
    }

    public void setUserPoints(String points) {
        mPoints = points;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any type other than head or item gets the invite banner holder.
        if (viewType == VIEW_TYPE_HEAD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_integral_head_item, parent, false);
            holder = new IntegralHeadHolder(view);
        } else if(viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_integral_item, parent, false);
            holder = new IntegralHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_integral_invite_comment, parent, false);
            holder = new IntegralInvitePointsHolder(view, parent.getContext());
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (VIEW_TYPE_HEAD == viewType && holder instanceof IntegralHeadHolder) {
            IntegralHeadHolder mHolder = (IntegralHeadHolder) holder;
            mHolder.mExplain.setOnClickListener(this);
            mHolder.mDetails.setOnClickListener(this);
            mHolder.mPoints.setText(mPoints);
        } else if (VIEW_TYPE_INVITE_COMMENT == viewType && holder instanceof IntegralInvitePointsHolder) {
            // Banner text comes from preloaded cache data; when none is cached, two built-in tips
            // are shown instead.
            GetThresholdEntity entity = PreloadUtil.getCacheDataByKey("1"
                    , "start_activity_TblUserInviteRest/getThreshold"
                    , mContext, GetThresholdEntity.class);
            IntegralInvitePointsHolder mHolder = (IntegralInvitePointsHolder) holder;
            mHolder.mClose.setOnClickListener(this);
            mHolder.mSendComment.setOnClickListener(this);
            mHolder.mSendBtn.setOnClickListener(this);
            if (entity != null) {
                mHolder.mTip1.setText(entity.getWinYohoCoinsBanner());
                mHolder.mTip2.setVisibility(View.GONE);
            } else {
                mHolder.mTip1.setText(mContext.getString(R.string.register_points_tip1));
                mHolder.mTip2.setText(mContext.getString(R.string.register_points_tip2));
                mHolder.mTip2.setVisibility(View.VISIBLE);
            }
        } else if (VIEW_TYPE_ITEM == viewType && holder instanceof IntegralHolder) {
            int mPosition;
            // Maps adapter position to list index past the header and, when shown, the banner:
            // with the banner, position 2 is index 0; without it, position 1 is.
            if (showInviteComment()) {
                mPosition = position - 2;
            } else {
                mPosition = position - 1;
            }
            IntegralHolder mHolder = (IntegralHolder) holder;
            final IntegralListEntity item = mList.get(mPosition);
            if (item != null) {
                //设置倒计时
                long countTime = item.getCountdown();
                mHolder.mTitle.setText(item.getName());

                //积分以及原价逻辑处理
                if (item.getDispoints() != null && item.getDispoints().trim().length() != 0) {
                    // A non-blank discounted price becomes the main amount, and the regular point
                    // value, if non-blank, is shown struck through. Otherwise the regular value is
                    // the amount and no struck price shows.
                    mHolder.mAmount.setText(item.getDispoints());
                    if (item.getPoint() != null && item.getPoint().trim().length() > 0) {
                        mHolder.mDisAccount.setVisibility(View.VISIBLE);
                        // 对TextView设置中划线
                        SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(item.getPoint());
                        mSpannableStringBuilder.setSpan(
                                new StrikethroughSpan(), 0, item.getPoint().length(),
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        mHolder.mDisAccount.setText(mSpannableStringBuilder);
                    } else {
                        mHolder.mDisAccount.setVisibility(View.GONE);
                    }
                } else {
                    mHolder.mAmount.setText(item.getPoint());
                    mHolder.mDisAccount.setVisibility(View.GONE);
                }

                if (item.getDispointstr() != null && item.getDispointstr().trim().length() > 0) {
                    mHolder.mDisAccountStr.setVisibility(View.VISIBLE);
                    mHolder.mDisAccountStr.setText(item.getDispointstr());
                } else {
                    mHolder.mDisAccountStr.setVisibility(View.GONE);
                }


                //等级显示逻辑
                int level = item.getGoodslevel() == null ? 0 : MarsSystemUtil.parseToInt(item.getGoodslevel().trim(), 0);
                // A null level counts as 0, and the level text is shown only for a positive parsed
                // level.
                if (level > 0) {
                    if (item.getGoodslevel() != null && item.getGoodslevel().trim().length() > 0) {
                        mHolder.mLevel.setVisibility(View.VISIBLE);
                        mHolder.mLevel.setText(mContext.getResources().getString(R.string.level_discount_info, item.getGoodslevel()));
                    } else {
                        mHolder.mLevel.setVisibility(View.GONE);
                    }
                } else {
                    mHolder.mLevel.setVisibility(View.GONE);
                }

                //倒计时时间处理逻辑
                long time = countTime - SharedPrefUtil.instance(mContext).getLong(TIME_COUNT, 0L);
                // time is seconds left before start: the server countdown minus ticks stored since
                // the last reset. A countdown of 100 after 30 ticks gives 70, which
                // CountDownTimeView shows as the start countdown. endTime adds the exchange window
                // length to the countdown, and the view is hidden only when both values are at
                // most 0.
                long endTime = item.getExchange_end_time() - item.getExchange_start_time() + countTime;
                if (time <= 0 && endTime <= 0) {
                    mHolder.vCountDownTime.setVisibility(View.GONE);
                } else {
                    mHolder.vCountDownTime.setVisibility(View.VISIBLE);
                    mHolder.vCountDownTime.setTimeDate(time, position, endTime, SharedPrefUtil.instance(mContext).getLong(TIME_COUNT, 0L), countTime);
                }


                //可兑换数量的处理
                mHolder.mBalance.setText(mContext.getString(R.string.point_mun, mList.get(mPosition).getNum()));
                ImageViewUtil.setImage(mHolder.mImage, item.getImg(), true);
                // Image and exchange button open the same exchange screen, passing mPoints as it
                // is at click time.
                mHolder.mImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(item.getId(), mPoints, item.getGoodslevel());
                    }
                });
                mHolder.mExchange.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(item.getId(), mPoints, item.getGoodslevel());
                    }
                });
            }
        }
    }


    public void startActivity(String id, String point, String level) {
        Intent intent = ExchangeActivity.getStartUpIntent(mContext, id, point, level);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        int listSize;
        // A null list counts as empty, so the header row is always present, and the banner adds
        // one more row when shown.
        if (mList == null) {
            listSize = 0;
        } else {
            listSize = mList.size();
        }

        if (showInviteComment()) {
            return listSize + 1 + 1;
        } else {
            return listSize + 1;
        }
    }

    public boolean showInviteComment() {
        return isNeedShowInvite;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 goods and the banner shown, the count is 5: position 0 is the header, 1 the
        // banner, and 2 to 4 the goods. Without the banner, position 1 is the first goods row.
        if (position == 1) {
            return showInviteComment() ? VIEW_TYPE_INVITE_COMMENT : VIEW_TYPE_ITEM;
        } else if (position > 1 && position <= getItemCount() - 1) {
            return VIEW_TYPE_ITEM;
        } else {
            return VIEW_TYPE_HEAD;
        }
    }

    @Override
    public void onClick(View view) {
        Intent detailIntent;
        switch (view.getId()) {
            case R.id.bt_explain:
                mContext.startActivity(ExplainActivity.getStartUpIntent(mContext));
                break;
            case R.id.bt_details:
                detailIntent = new Intent(mContext, DetailActivity.class);
                mContext.startActivity(detailIntent);
                break;
            case R.id.points_send:
            case R.id.points_send_now:
                // Both banner send controls share this path; a missing stored user id sends the
                // user to login and stops here.
                String mUserID = SharedPrefUtil.instance(mContext).getString("shared_pref_key_uid", "");
                if (TextUtils.isEmpty(mUserID)) {
                    Toast.makeText(mContext, R.string.login_hint, Toast.LENGTH_LONG).show();
                    mContext.startActivity(LoginAndRegisterActivity.getStartUpIntent(mContext, true));
                    return;
                }

                UmengAgent.MobclickAgentEvent(mContext, "INVITE_FRIENDS_BANNER_CLICK");

                // A stored create-comment status other than 200 blocks posting, and an absent
                // status counts as 200. When blocked, the stored message or a generic one is shown
                // and the service is asked to check permissions again.
                int code = SharedPrefUtil.instance(mContext).getInt("comment/comment/create", 200);
                if (200 != code) {
                    String msg = SharedPrefUtil.instance(mContext).getString("comment/comment/create/msg"
                            , mContext.getResources().getString(R.string.api_permission_error));
                    Toast.makeText(mContext, msg, Toast.LENGTH_LONG)
                            .show();
                    Intent service = new Intent(mContext, YohoIntentService.class);
                    service.putExtra("command_tag", "check_permission");
                    mContext.startService(service);
                    return;
                }

                Intent intent = null;
                // If UserInfoUtil reports no user id, the comment screen becomes the target of the
                // login screen, with FLAG_ACTIVITY_NEW_TASK set on it.
                if (!TextUtils.isEmpty(UserInfoUtil.getuId(mContext))) {
                    intent = CreateCommentActivity.getStoreStartUpIntent(mContext);
                } else {
                    //通过活动创建图文评论
                    Intent targetIntent = CreateCommentActivity.getStoreStartUpIntent(mContext);
                    targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent = LoginAndRegisterActivity.getStartUpIntent(mContext, targetIntent);
                }
                UmengAgent.MobclickAgentEvent(mContext, "MRS_POST_CM", "",
                        new Object[]{"ENTRY", 5});
                mContext.startActivity(intent);
                break;
            case R.id.points_close:
                UmengAgent.MobclickAgentEvent(mContext, "INVITE_FRIENDS_BANNER_CANCEL");
                // Assumes setOncancelListener has been called before any close click.
                oncancelListener.onCancel();
                break;
            default:
                break;
        }
    }

    /**
     * Its button ids match the bt_explain and bt_details cases in onClick.
     */
    static class IntegralHeadHolder extends RecyclerView.ViewHolder {
        private Button mExplain;
        private Button mDetails;
        private TextView mPoints;

        public IntegralHeadHolder(View itemView) {
            super(itemView);
            mExplain = (Button) itemView.findViewById(R.id.bt_explain);
            mDetails = (Button) itemView.findViewById(R.id.bt_details);
            mPoints = (TextView) itemView.findViewById(R.id.tv_points);
        }
    }

    /**
     * Both tip texts use the typeface from EnumSingleton; the send image and send text ids match
     * the shared send case in onClick.
     */
    static class IntegralInvitePointsHolder extends RecyclerView.ViewHolder {
        private ImageView mSendComment;
        private ImageView mClose;
        private TextView mTip1, mTip2, mSendBtn;

        public IntegralInvitePointsHolder(View itemView, Context mContext) {
            super(itemView);
            mSendComment = (ImageView) itemView.findViewById(R.id.points_send);
            mClose = (ImageView) itemView.findViewById(R.id.points_close);
            mTip1 = (TextView) itemView.findViewById(R.id.points_tip1);
            mTip1.setTypeface(EnumSingleton.getTypeface(mContext));
            mTip2 = (TextView) itemView.findViewById(R.id.points_tip2);
            mTip2.setTypeface(EnumSingleton.getTypeface(mContext));
            mSendBtn = (TextView) itemView.findViewById(R.id.points_send_now);
        }

    }

    /**
     * Views of one goods row, including the countdown view that setTimeDate fills on each bind.
     */
    static class IntegralHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView mImage;
        private TextView mTitle;
        private TextView mAmount;
        private TextView mBalance;
        private TextView mDisAccountStr;
        private TextView mLevel;
        private TextView mDisAccount;
        private Button mExchange;
        private CountDownTimeView vCountDownTime;

        public IntegralHolder(View itemView) {
            super(itemView);
            mImage = (SimpleDraweeView) itemView.findViewById(R.id.sdv_integral_item);
            mTitle = (TextView) itemView.findViewById(R.id.tv_integral_title);
            mAmount = (TextView) itemView.findViewById(R.id.tv_amount);
            mBalance = (TextView) itemView.findViewById(R.id.tv_balance);
            mDisAccountStr = (TextView) itemView.findViewById(R.id.disaccount_info);
            mLevel = (TextView) itemView.findViewById(R.id.goods_level);
            mDisAccount = (TextView) itemView.findViewById(R.id.disamount);
            mExchange = (Button) itemView.findViewById(R.id.btn_exchange);
            vCountDownTime = (CountDownTimeView) itemView.findViewById(R.id.count_down_time);
        }
    }
}
