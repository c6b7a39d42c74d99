/*
 * Builds the rows of a share menu from a ShareInfo's flag bits and runs the matching share when a
 * row is tapped. setShareInfo turns each set bit into a ShareItem row, and getView binds each
 * row's label, top icon and divider. A click dispatches on the row's flag. Some flags go straight
 * to ShareUtil senders, record a code through ShareUtil.setUmengEvent and
 * ShareCallback.afterShare, and may dismiss the dialog; the others go to the ShareAction hook. The
 * context, dialog, listener, callback and action are read only when a row is tapped, so they must
 * be set before then.
 */
package com.telvorix.mars.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvorix.mars.R;
import com.telvorix.mars.ui.thirdsdk.ShareInfo;
import com.telvorix.mars.ui.view.business.main.StoreDetailActivity;

import java.util.ArrayList;

public class ShareAdapter extends BaseAdapter {

    /**
     * Rows in display order. setShareInfo clears and refills this same list rather than replacing
     * it.
     */
    private ArrayList<ShareItem> mItems = new ArrayList<>();
    /**
     * Used to load icons and passed to every ShareUtil call; the 256 row only sends when it is an
     * Activity.
     */
    private Context                         mContext;
    /**
     * Source of the flag bits and the payload for most senders; the 16 and 32 rows build their own
     * ShareInfo instead.
     */
    private ShareInfo                       mShareInfo;
    private ShareUtil.DialogListener        mDialogListener;
    private ShareUtil.ShareAction           mAction;
    private ShareUtil.ShareCallback         mCallback;
    /**
     * Passed to senders and to the action hook, and dismissed by some click branches; it may be
     * null.
     */
    private Dialog                          mDialog;

    public ShareAdapter(Context context) {
        mContext = context;
    }

    public void setDialogListener(ShareUtil.DialogListener dialogListener) {
        mDialogListener = dialogListener;
    }

    public void setDialog(Dialog dialog) {
        mDialog = dialog;
    }

    /**
     * Rebuilds the rows in a fixed order: 16, 32, 64, 128, 256, 512, 1024, 4096, then 2048. For
     * flags 64 + 256 + 2048 = 2368 the list is 64, 256, 2048, and only the 256 row shows a
     * divider. A null ShareInfo leaves the old rows in place but still notifies the view.
     */
    public void setShareInfo(ShareInfo shareInfo) {
        mShareInfo = shareInfo;
        ShareItem item;
        if (mShareInfo != null) {
            mItems.clear();
            if ((mShareInfo.getFlags() & 16) != 0) {
                item = new ShareItem();
                item.mFlag = 16;
                item.mTextRes = R.string.share_wechat_snap;
                item.mImageRes = R.drawable.wechat_cut;
                mItems.add(item);
            }
            if ((mShareInfo.getFlags() & 32) != 0) {
                item = new ShareItem();
                item.mFlag = 32;
                item.mTextRes = R.string.share_moment_snap;
                item.mImageRes = R.drawable.pyq_cut;
                mItems.add(item);
            }
            if ((mShareInfo.getFlags() & 64) != 0) {
                item = new ShareItem();
                item.mFlag = 64;
                item.mTextRes = R.string.share_wx_friends;
                item.mImageRes = R.drawable.share_wechat;
                mItems.add(item);
            }
            if ((mShareInfo.getFlags() & 128) != 0) {
                item = new ShareItem();
                item.mFlag = 128;
                item.mTextRes = R.string.share_wx_friends_circle;
                item.mImageRes = R.drawable.share_friends_circle;
                mItems.add(item);
            }
            if ((mShareInfo.getFlags() & 256) != 0) {
                item = new ShareItem();
                item.mFlag = 256;
                item.mTextRes = R.string.share_weibo;
                item.mImageRes = R.drawable.share_weibo;
                // Rows for 256, 512, 1024 and 4096 set the divider flag. The others keep it false,
                // which getView draws as INVISIBLE, so the divider's space is kept.
                item.mShowDivider = true;
                mItems.add(item);
            }
            if ((mShareInfo.getFlags() & 512) != 0) {
                item = new ShareItem();
                item.mFlag = 512;
                item.mTextRes = R.string.share_facebook;
                item.mImageRes = R.drawable.share_facebook;
                item.mShowDivider = true;
                mItems.add(item);
            }
            if ((mShareInfo.getFlags() & 1024) != 0) {
                item = new ShareItem();
                item.mFlag = 1024;
                item.mTextRes = R.string.share_twitter;
                item.mImageRes = R.drawable.share_twitter;
                item.mShowDivider = true;
                mItems.add(item);
            }
            // 4096 is tested before 2048, so when the 2048 row is present it always ends the list.
            if ((mShareInfo.getFlags() & 4096) != 0) {
                item = new ShareItem();
                item.mFlag = 4096;
                item.mTextRes = R.string.share_empty;
                item.mImageRes = R.drawable.share_empty;
                item.mShowDivider = true;
                mItems.add(item);
            }
            if ((mShareInfo.getFlags() & 2048) != 0) {
                item = new ShareItem();
                item.mFlag = 2048;
                item.mTextRes = R.string.share_report;
                item.mImageRes = R.drawable.place_wrong;
                mItems.add(item);
            }
        }
        notifyDataSetChanged();
    }

    public void setCallback(ShareUtil.ShareCallback callback) {
        mCallback = callback;
    }

    public void setAction(ShareUtil.ShareAction action) {
        this.mAction = action;
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public ShareItem getItem(int position) {
        // An out-of-range position yields null, and getView then returns the view unbound.
        return (position < 0 || position >= mItems.size()) ? null : mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled convertView keeps its tagged holder, so inflation and findViewById run once per
     * row view. Everything bound below, including the click listener, is set again on every call
     * because a recycled view may have shown another item.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareItemViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.adapter_share_item, parent, false);
            holder = new ShareItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ShareItemViewHolder) convertView.getTag();
        }

        final ShareItem item = getItem(position);
        if (item != null) {
            holder.mDivider.setVisibility(item.mShowDivider ? View.VISIBLE : View.INVISIBLE);
            holder.mName.setText(item.mTextRes);
            Drawable drawable = mContext.getResources().getDrawable(item.mImageRes);
            // setCompoundDrawables draws nothing without bounds, so the drawable is first sized to
            // its minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.mName.setCompoundDrawables(null, drawable, null, null);

            // Final copy so the anonymous listener can capture the holder.
            final ShareItemViewHolder holder1 = holder;
            holder.mRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareInfo imgInfo;
                    // Callback codes by flag: 64→1, 128→2, 256→3, 512→4, 1024→5, 16→7, 32→8. Codes
                    // 1 to 5 also go to setUmengEvent.
                    switch (item.mFlag) {
                        case 64:
                            ShareUtil.shareWXFriends(mContext, mShareInfo, null, mDialog);
                            ShareUtil.setUmengEvent(mContext, 1, mShareInfo);
                            if (mCallback != null) {
                                mCallback.afterShare(1);
                            }
                            // The listener is told of a dismissal, but this branch never calls
                            // dismiss; the dialog was handed to the sender.
                            if (mDialogListener != null) {
                                mDialogListener.onDialogDismiss(mDialog);
                            }
                            break;
                        case 128:
                            ShareUtil.shareWXPengyouquan(mContext, mShareInfo, mDialog);
                            ShareUtil.setUmengEvent(mContext, 2, mShareInfo);
                            if (mCallback != null) {
                                mCallback.afterShare(2);
                            }
                            if (mDialogListener != null) {
                                mDialogListener.onDialogDismiss(mDialog);
                            }
                            break;
                        case 256:
                            // Sends and logs the event only when the context is an Activity. The
                            // callback still fires either way.
                            if (mContext instanceof Activity) {
                                ShareUtil.sendSingleMessage((Activity) mContext, mShareInfo);
                                ShareUtil.setUmengEvent(mContext, 3, mShareInfo);
                            }
                            if (mCallback != null) {
                                mCallback.afterShare(3);
                            }
                            // Here the adapter dismisses the dialog itself and then informs the
                            // listener, and only when a dialog was set.
                            if (mDialog != null) {
                                mDialog.dismiss();
                                if (mDialogListener != null) {
                                    mDialogListener.onDialogDismiss(mDialog);
                                }
                            }
                            break;
                        case 512:
                            // If the send or its event throws, the error is printed and swallowed
                            // and the dialog stays open, but the callback below still reports code
                            // 4.
                            try {
                                ShareUtil.sendFacebook(mContext, mShareInfo);
                                ShareUtil.setUmengEvent(mContext, 4, mShareInfo);
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                    if (mDialogListener != null) {
                                        mDialogListener.onDialogDismiss(mDialog);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (mCallback != null) {
                                mCallback.afterShare(4);
                            }
                            break;

                        case 1024:
                            // The send and its event run only when a dialog is set. The callback
                            // and the listener are notified regardless, and the listener may get
                            // null.
                            if (mDialog != null) {
                                ShareUtil.sendTwitter(mContext, mShareInfo);
                                ShareUtil.setUmengEvent(mContext, 5, mShareInfo);
                                mDialog.dismiss();
                            }
                            if (mCallback != null) {
                                mCallback.afterShare(5);
                            }
                            if (mDialogListener != null) {
                                mDialogListener.onDialogDismiss(mDialog);
                            }
                            break;
                        case 16:
                            // The image rows ignore mShareInfo and build a fresh ShareInfo from
                            // the fixed cut-image path and the good_place text.
                            imgInfo = new ShareInfo();
                            imgInfo.setLocalImgUrl(StoreDetailActivity.SHARE_CUT_IMG_PATH);
                            imgInfo.setContent(v.getContext().getString(R.string.good_place));

                            // The callback fires before the action. mAction is called without a
                            // null check, so it must be set whenever a 16 or 32 row exists.
                            if (mCallback != null) {
                                mCallback.afterShare(7);
                            }
                            mAction.onAction(imgInfo, 16, mDialog,
                                    holder1.mRoot);
                            break;
                        case 32:
                            imgInfo = new ShareInfo();
                            imgInfo.setLocalImgUrl(StoreDetailActivity.SHARE_CUT_IMG_PATH);
                            imgInfo.setContent(v.getContext().getString(R.string.good_place));

                            if (mCallback != null) {
                                mCallback.afterShare(8);
                            }
                            mAction.onAction(imgInfo, 32, mDialog,
                                    holder1.mRoot);
                            break;
                        case 1:
                            mAction.onAction(mShareInfo, 1, mDialog, v);
                            break;
                        case 2:
                            mAction.onAction(mShareInfo, 2, mDialog, v);
                            break;
                        case 4:
                            mAction.onAction(mShareInfo, 4, mDialog, v);
                            break;
                        case 8:
                            mAction.onAction(mShareInfo, 8, mDialog, v);
                            break;
                        // 2048 goes to the action hook with the original ShareInfo and the clicked
                        // view, and reports no callback code.
                        case 2048:
                            mAction.onAction(mShareInfo, 2048, mDialog, v);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * One row: mFlag picks the click branch, the two resource ids give the label and icon, and
     * mShowDivider controls the divider.
     */
    private static final class ShareItem {
        public int     mFlag;
        public int     mTextRes;
        public int     mImageRes;
        public boolean mShowDivider;
    }

    /**
     * Holds the three views a row binds; it is stored as the row view's tag.
     */
    public class ShareItemViewHolder {
        public TextView mName;
        public View     mDivider;
        public View     mRoot;

        public ShareItemViewHolder(View itemView) {
            mName = (TextView) itemView.findViewById(R.id.share_item_text);
            mDivider = itemView.findViewById(R.id.share_divider);
            mRoot = itemView.findViewById(R.id.share_item_root);
        }
    }
}
