/*
 * Renders the summary card of a single store, as one item of a multi-view-type adapter, from a
 * StoreInfoEntity given at construction. Binding walks the entity's fields, filling each text view
 * when its value is non-blank and hiding it otherwise. It builds the opening-hours and spending
 * rows through formatTime and formatConsume. Click handlers set during binding read the same
 * entity later. A tap on the address opens map navigation, and a tap on either number opens a
 * dialog that can start a system call. A long press on the website copies it.
 */
package com.telvorix.mars.ui.view.business.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.marshalchen.ultimaterecyclerview.UltimateDifferentViewTypeAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.multiViewTypes.DataBinder;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.model.system.AddressSearchEntity;
import com.telvorix.mars.ui.view.widget.CustomToast;
import com.telvorix.mars.utils.EnumSingleton;
import com.telvorix.mars.utils.ImageViewUtil;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.UmengAgent;
import com.telvorix.mars.utils.greendao.CurrencyDbHelper;

public class StoreSummaryBinder extends DataBinder<StoreSummaryBinder.ViewHolder> {

    /**
     * Looks up every view of adapter_store_summary_item once per holder. The English-name view
     * gets its typeface from EnumSingleton here, so binding never sets it.
     */
    class ViewHolder extends UltimateRecyclerviewViewHolder {
        public RatingBar mRating;
        public TextView mCate;
        public SimpleDraweeView mIcon;
        public TextView mEnglish;
        public TextView mName;
        public TextView mDes;
        public TextView mTime;
        public TextView mSubTitle;
        public TextView mConsume;
        public TextView mWeb;
        public TextView mAddress;
        public TextView mMobile;
        public TextView mPhone;
        public RelativeLayout mPhones;
        public TextView mAd;
        public ViewHolder(View view) {
            super(view);
            mRating = (RatingBar) view.findViewById(R.id.store_rating);
            mIcon = (SimpleDraweeView) view.findViewById(R.id.store_icon);
            mCate = (TextView) view.findViewById(R.id.store_cate);
            mEnglish = (TextView) view.findViewById(R.id.store_english);
            mEnglish.setTypeface(EnumSingleton.getTypeface(view.getContext()));
            mName = (TextView) view.findViewById(R.id.store_name);
            mDes = (TextView) view.findViewById(R.id.store_des);
            mTime = (TextView) view.findViewById(R.id.store_time);
            mSubTitle = (TextView) view.findViewById(R.id.store_subtitle);
            mConsume = (TextView) view.findViewById(R.id.store_consume);
            mWeb = (TextView) view.findViewById(R.id.store_web);
            mAddress = (TextView) view.findViewById(R.id.store_address);
            mMobile = (TextView) view.findViewById(R.id.store_mobile);
            mPhone = (TextView) view.findViewById(R.id.store_phone);
            mPhones = (RelativeLayout) view.findViewById(R.id.store_phones);
            mAd = (TextView)view.findViewById(R.id.tv_ad);
        }
    }
    /**
     * Entity shown by the single item. The click listeners read it when clicked, not when bound.
     */
    private StoreInfoEntity mData;
    private Context mContext;
    public StoreSummaryBinder(UltimateDifferentViewTypeAdapter dataBindAdapter,
                              StoreInfoEntity data,Context me) {
        super(dataBindAdapter);
        mData = data;
        mContext = me;
    }

    @Override
    public ViewHolder newViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_store_summary_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        // With no entity nothing is bound, so the holder keeps the layout defaults or the values
        // of an earlier bind.
        if(mData == null)
            return;
        // Only the first category's tag name is shown. A null or empty category list gives an
        // empty label.
        String cate = "";
        if (mData.getCategory() != null
                && mData.getCategory().size() > 0) {
            cate = mData.getCategory().get(0).getTagName();
        }
        holder.mCate.setText(cate);
        // The rating bar only displays the score; the user cannot change it.
        holder.mRating.setIsIndicator(true);
        // INVISIBLE rather than GONE keeps the ad label and the rating bar in the layout, so
        // nearby views do not shift. The label shows only when isAd is exactly 1. The bar hides
        // only when the score is exactly 0.
        holder.mAd.setVisibility(1 == mData.getIsAd() ? View.VISIBLE : View.INVISIBLE);
        holder.mRating.setVisibility(mData.getScore() != 0 ? View.VISIBLE : View.INVISIBLE);
        holder.mRating.setRating(mData.getScore());
        // A blank icon leaves the image view as it was.
        if(mData.getIcon() != null
                && mData.getIcon().trim().length() > 0) {
            ImageViewUtil.setImage(holder.mIcon, mData.getIcon(), true);
        }
        // Each optional text field follows the same rule: a non-blank value is shown, while null
        // or whitespace-only hides the view with GONE so the card collapses.
        if(mData.getStoreEnglishName() != null
                && mData.getStoreEnglishName().trim().length() > 0) {
            holder.mEnglish.setVisibility(View.VISIBLE);
            holder.mEnglish.setText(mData.getStoreEnglishName());
        } else {
            holder.mEnglish.setVisibility(View.GONE);
        }
        if(mData.getStoreName() != null
                && mData.getStoreName().trim().length() > 0) {
            holder.mName.setVisibility(View.VISIBLE);
            holder.mName.setText(mData.getStoreName());
        } else {
            holder.mName.setVisibility(View.GONE);
        }
        if(mData.getStoreSubTitle() != null
                && mData.getStoreSubTitle().trim().length() > 0) {
            holder.mSubTitle.setVisibility(View.VISIBLE);
            // The subtitle is shown inside the quotation_format resource, not as raw text.
            holder.mSubTitle.setText(mContext.getString(R.string.quotation_format,mData.getStoreSubTitle()));
        } else {
            holder.mSubTitle.setVisibility(View.GONE);
        }
        if(mData.getDescription() != null
                && mData.getDescription().trim().length() > 0) {
            holder.mDes.setVisibility(View.VISIBLE);
            holder.mDes.setText(mData.getDescription());
        } else {
            holder.mDes.setVisibility(View.GONE);
        }
        // formatTime and formatConsume return an empty string when there is nothing to show, and
        // an empty string hides the row.
        String time = formatTime(mData.getOpeningTime(),mContext);
        if(time != null && time.length() > 0) {
            holder.mTime.setVisibility(View.VISIBLE);
            holder.mTime.setText(time);
        } else {
            holder.mTime.setVisibility(View.GONE);
        }
        String consume = formatConsume(mData.getConsumption(),mData.getCity(),mContext);
        if(consume != null && consume.length() > 0) {
            holder.mConsume.setVisibility(View.VISIBLE);
            holder.mConsume.setText(consume);
        } else {
            holder.mConsume.setVisibility(View.GONE);
        }
        if(mData.getWebsite() != null
                && mData.getWebsite().trim().length() > 0) {
            holder.mWeb.setVisibility(View.VISIBLE);
            holder.mWeb.setText(mData.getWebsite());
            // A long press copies the website as plain text with a null label. It returns true so
            // the press is consumed.
            holder.mWeb.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ClipboardManager clip=(ClipboardManager)v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    clip.setPrimaryClip(ClipData.newPlainText(null, mData.getWebsite()));
                    CustomToast.makeText(v.getContext(), v.getContext().getString(R.string.web_copyed),
                            Toast.LENGTH_LONG).show();
                    return true;
                }
            });
        } else {
            holder.mWeb.setVisibility(View.GONE);
        }

        if(mData.getAddress() != null
                && mData.getAddress().trim().length() > 0) {
            holder.mAddress.setVisibility(View.VISIBLE);
            holder.mAddress.setText(mData.getAddress());
            // The navigation target uses the English store name as its label and falls back to the
            // local name when the English one is blank. Coordinates and address come straight from
            // the entity. ACTION 2 in the analytics event marks an address tap.
            holder.mAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddressSearchEntity address = new AddressSearchEntity();
                    address.setLatitude(mData.getLatitude());
                    address.setLongitude(mData.getLongitude());
                    String name = mData.getStoreEnglishName();
                    if(name == null || name.trim().length() == 0)
                        name = mData.getStoreName();
                    address.setName(name);
                    address.setAddress(mData.getAddress());
                    Intent navi = MapNavigateActivity.getStartUpIntent(v.getContext(),address,false);
                    v.getContext().startActivity(navi);
                    UmengAgent.MobclickAgentEvent(mContext, "MRS_STORE_DETAIL_ACTION", "",
                            new Object[]{"ST_ID", mData.getId(),"ACTION",2});
                }
            });
        } else {
            holder.mAddress.setVisibility(View.GONE);
        }
        // Tracks whether either number is shown. The container around them is hidden only when
        // both are blank.
        boolean showPhones = false;
        if(mData.getPhone() != null
                && mData.getPhone().trim().length() > 0) {
            holder.mPhone.setVisibility(View.VISIBLE);
            holder.mPhone.setText(mData.getPhone());
            holder.mPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION 1 marks a phone tap. The mobile number below opens the same dialog
                    // but reports no event.
                    showCallDialog(mData.getPhone(),v.getContext());
                    UmengAgent.MobclickAgentEvent(mContext, "MRS_STORE_DETAIL_ACTION", "",
                            new Object[]{"ST_ID", mData.getId(),"ACTION",1});
                }
            });
            showPhones = true;
        } else {
            holder.mPhone.setVisibility(View.GONE);
        }

        if(mData.getMobile() != null
                && mData.getMobile().trim().length() > 0) {
            holder.mMobile.setVisibility(View.VISIBLE);
            holder.mMobile.setText(mData.getMobile());
            holder.mMobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCallDialog(mData.getMobile(),v.getContext());
                }
            });
            showPhones = true;
        } else {
            holder.mMobile.setVisibility(View.GONE);
        }
        if(showPhones)
        holder.mPhones.setVisibility(View.VISIBLE);
        else
            holder.mPhones.setVisibility(View.GONE);
    }

    /**
     * Turns the opening-time JSON into display text. When start and end are both non-blank, the
     * result is open_time with both values. The exception is 00:00 to 00:00 or 12am to 12am,
     * compared case-insensitively, which gives open_all_day. Because && binds before ||, a mixed
     * pair such as 00:00 and 12am is shown as a range. When only one side is present, it goes into
     * open_time_new. Example: {"start":"10:00","end":"22:00"} formats open_time with 10:00 and
     * 22:00.
     */
    private String formatTime(String jsonTime,Context mContext) {
        String time = "";
        try {
            JSONObject ob = JSON.parseObject(jsonTime);
            String start = ob.getString("start");
            String end = ob.getString("end");
            if (start != null && end != null
                    && end.trim().length() > 0
                    && start.trim().length() > 0) {
                if(start.equalsIgnoreCase("00:00") && end.equalsIgnoreCase("00:00")
                        || start.equalsIgnoreCase("12am") && end.equalsIgnoreCase("12am")) {
                    time = mContext.getString(R.string.open_all_day);
                } else
                time = mContext.getString(R.string.open_time, start, end);
            } else if (start != null && start.trim().length() > 0) {
                time = mContext.getString(R.string.open_time_new, start);
            } else if (end != null && end.trim().length() > 0) {
                time = mContext.getString(R.string.open_time_new, end);
            }
        } catch (Exception e) {
            // Any exception while parsing or reading, such as text that is not a JSON object,
            // falls back to showing the raw text through open_time_new. Blank text stays empty.
            if (jsonTime != null && jsonTime.trim().length() > 0) {
                time = mContext.getString(R.string.open_time_new, jsonTime);
            }
        }
        return time;
    }

    /**
     * Looks up the city's currency through CurrencyDbHelper and formats it with the amount. A
     * consumption of zero or less gives an empty string, which hides the row. Example: 150 gives
     * comsume_level with the city's currency and 150.
     */
    private String formatConsume(int consume,String cityID,Context mContext) {
        String consumeString = "";
        String currey = CurrencyDbHelper.INSTANCE.getCurrencyByCityId(cityID);
        if (consume > 0) {
            consumeString = mContext.getString(R.string.comsume_level,currey,consume);
        }
        return consumeString;
    }

    /**
     * Asks before dialling. Cancel only dismisses. The call button dismisses and then passes the
     * number, as a one-element array, to MarsSystemUtil.openSysCall. The dialog is built on the
     * context passed in, which both callers take from the clicked view.
     */
    private void showCallDialog(final String phone, final Context me) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(me);
        dialog.setTitle(me.getString(R.string.query_make_call));
        dialog.setMessage(phone);
        dialog.setNegativeButton(me.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {


                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        dialog.setPositiveButton(me.getString(R.string.text_call_yes),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        MarsSystemUtil.openSysCall(me, new String[]{phone});
                    }
                });
        dialog.create().show();
    }

    /**
     * The binder always gives exactly one row. When mData is null, bindViewHolder leaves that row
     * unfilled.
     */
    @Override
    public int getItemCount() {
        return 1;
    }
}
