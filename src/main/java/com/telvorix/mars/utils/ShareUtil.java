/*
 * Builds share requests for Weibo, WeChat, Twitter and Facebook from a ShareInfo, and shows the
 * bottom dialogs where the user picks a target. Each dialog method guards against a missing
 * context or ShareInfo, builds a themed Dialog and wires click listeners. A click calls a
 * per-platform sender, records an analytics event through setUmengEvent, then notifies the
 * ShareCallback and DialogListener. Local images are decoded and shrunk by compressToBitmap before
 * a Weibo upload or save, while the WeChat senders turn a bitmap into thumbnail bytes. SDKConstant
 * holds the shared state: mWXApi must be non-null before any WeChat method runs, and
 * mWeiboShareAPI is created on demand.
 */
package com.telvorix.mars.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.openapi.RefreshTokenApi;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.telvorix.mars.R;
import com.telvorix.mars.ui.thirdsdk.SDKConstant;
import com.telvorix.mars.ui.thirdsdk.ShareInfo;
import com.telvorix.mars.ui.thirdsdk.facebook.FaceBookActivity;
import com.telvorix.mars.ui.thirdsdk.sina.StatusesAPI;
import com.telvorix.mars.ui.view.business.main.StoreDetailActivity;
import com.telvorix.mars.ui.view.widget.CustomGridView;
import com.telvorix.mars.ui.view.widget.CustomToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Stateless helper: every member is static, and the only state shared across calls is kept in
 * SDKConstant.
 */
public class ShareUtil {
    private static final String TAG = ShareUtil.class.getSimpleName();
    /**
     * Used as the redirect URL of the Weibo AuthInfo and as the fallback link when a ShareInfo has
     * no URL, for both Weibo text and WeChat webpages.
     */
    private final static String CALLBACK_URL = "http://share.example";//回调地址
    /**
     * Budget for the Weibo text in sendSingleMessage, as counted by TextCountUtil; the title is
     * cut so that it and the link fit.
     */
    private final static int MAX_LENGTH = 140;

    /**
     * The share dialogs call afterShare with an int platform code: 1 WeChat friend, 2 WeChat
     * moments, 3 Weibo, 4 Facebook, 5 Twitter.
     */
    public interface ShareCallback{
        void afterShare(int resourceID);
    }
    /**
     * onDialogShow runs right after dialog.show(); onDialogDismiss runs after Cancel and after
     * each share click.
     */
    public interface DialogListener {
        void onDialogShow(Dialog dialog);
        void onDialogDismiss(Dialog dialog);
    }

    /**
     * String target codes, separate from the int codes that the dialog handlers pass to afterShare
     * and setUmengEvent.
     */
    public class ShareType{
        public static final String NONE = "0";
        public static final String SHOW = "1";
        public static final String FRIENDZONE = "2";	//好友圈
        public static final String FRIEND = "3";		//微信好友
        public static final String SINA = "4";		//新浪微博
        public static final String QQ = "5";			//QQ好友
        public static final String QQZONE = "6";		//QQ个人空间
        public static final String QRCODE = "7";
        public static final String FACEBOOK = "8";	//FACEBOOK
        public static final String TWITTER = "9"; //TWITTER
    }

    /**
     * flag is 1 or 4 from the edit button and 2 or 8 from the delete/report button in
     * showShareDialog, matching the ShareInfo flag bits that chose which label was shown.
     */
    public interface ShareAction {
        void onAction(ShareInfo mShareInfo, int flag, Dialog dialog, View content);
    }

    /**
     * share to sina webo
     */

    public static void shareSinaWB(final Context context,Oauth2AccessToken mAccessToken,ShareInfo shareInfo,RequestListener listener){
            // Uploads only when the token is non-null and its session is valid; otherwise the
            // method returns quietly and listener is never called.
            StatusesAPI mStatusesAPI = new StatusesAPI(context, "YOUR_SINA_APP_KEY",
                    mAccessToken);
            if(mStatusesAPI != null && mAccessToken != null){
                if (mAccessToken.isSessionValid()) {
                    // Both values stay empty when shareInfo is null, so the upload then carries
                    // empty text and the fallback logo.
                    String imgPath = "", content = "";
                    if(shareInfo != null)
                        imgPath = shareInfo.getLocalImgUrl();
                    if(shareInfo != null){
                        content = shareInfo.getContent();
                    }
                    // An empty or unreadable path still produces an image, because
                    // compressToBitmap replaces a null bitmap with the bundled logo.
                    Bitmap compressedBitmap = shareBitmap(context,imgPath);
                    mStatusesAPI.upload(content, compressedBitmap, null, null,listener);
                }
            }

    }

    /**
     * Same flow as shareSinaWB, but the image is always the bundled sinalogins drawable rather
     * than the ShareInfo image.
     */
    public static void shareSinaWBLN(final Context context,Oauth2AccessToken mAccessToken,ShareInfo shareInfo,RequestListener listener){
        StatusesAPI mStatusesAPI = new StatusesAPI(context, "YOUR_SINA_APP_KEY",
                mAccessToken);
        if(mStatusesAPI != null && mAccessToken != null){
            if (mAccessToken.isSessionValid()) {
                String   content = "";

                if(shareInfo != null){
                    content = shareInfo.getContent();
                }

                Drawable d = null;
                Bitmap compressedBitmap = null;
                try {
                     d = context.getResources().getDrawable(R.drawable.sinalogins);
                     compressedBitmap = null;

                    // The cast throws ClassCastException when the drawable is not a
                    // BitmapDrawable, which sends control into the catch block.
                    BitmapDrawable bd = (BitmapDrawable)d;
                      compressedBitmap = bd.getBitmap();

                }catch (Exception e){
                    e.printStackTrace();
                     compressedBitmap = BitmapUtil.compressBitmap(context.getResources(), compressedBitmap);

                }

                // On the normal path the drawable's bitmap is uploaded as it is, without passing
                // through compressToBitmap.
                mStatusesAPI.upload(content, compressedBitmap, null, null,listener);
            }
        }

    }

    /**
     * Decodes the file at imgPath and compresses it; a file that does not decode gives the bundled
     * logo. Failures are logged and the result may be null.
     */
    private static Bitmap shareBitmap(final Context context,String imgPath){
        Bitmap compressedBitmap = null;
        try {
            // decodeFile returns null for a missing or undecodable file rather than throwing, so
            // the logo fallback happens in the next step.
            compressedBitmap = BitmapFactory.decodeFile(imgPath);
        }catch (Exception e){
            e.printStackTrace();
        }
        try
        {
            compressedBitmap = compressToBitmap(context.getResources(), compressedBitmap);
        }catch (Exception e){
            e.printStackTrace();
        }
        return compressedBitmap;
    }

    public static void compressBitmap(Resources res, Bitmap bitmap) {
        compressToBitmap(res, bitmap);
    }

    /**
     * Shrinks a bitmap until its JPEG encoding is at most 28 KB, then decodes those bytes back. A
     * null input becomes the mars_logo resource. zoomImage runs first, then quality falls from 100
     * in steps of 10. Example: 60 KB at quality 100, 35 KB at 90 and 27 KB at 80, so it stops at
     * 80. If quality 10 is still too large, the loop reaches 0 and falls back to the logo.
     */
    private static Bitmap compressToBitmap(Resources res, Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        if(bitmap == null) {
            bitmap = BitmapFactory.decodeResource(res, R.drawable.mars_logo);
        }
        bitmap = BitmapUtil.zoomImage(bitmap);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        int options = 100;
        // Integer division means sizes up to 29695 bytes count as 28 KB and pass, while 29696
        // bytes counts as 29 and loops again.
        while (output.toByteArray().length / 1024 > 28) {
            // compress appends to the stream, so it must be emptied before each new attempt, or
            // the sizes would add up.
            output.reset();
            options -= 10;
            if (options <= 0) {
                // The fallback logo is neither zoomed nor size-checked, so the result can exceed
                // the 28 KB target.
                bitmap = BitmapFactory.decodeResource(res, R.drawable.mars_logo);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
                break;
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, output);
        }
        byte[] data = output.toByteArray();
        // The caller gets a bitmap decoded from the final JPEG bytes, so it carries the chosen
        // quality loss.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * 异步刷新授权 Token。
     */
    public static void refreshTokenRequest(final Context context,Oauth2AccessToken mAccessToken,RequestListener listener) {
        // mAccessToken must be non-null, since its refresh token is read directly; the outcome
        // reaches the caller only through listener.
        RefreshTokenApi refreshTokenApi = RefreshTokenApi.create(context);
        refreshTokenApi.refreshToken("YOUR_SINA_APP_KEY",
                mAccessToken.getRefreshToken(), listener);
    }

    /**
     * Builds a Weibo message from the title, link and optional local image, then sends it through
     * the shared Weibo share API. Nothing happens when shareInfo or activity is null.
     */
    public static void sendSingleMessage(Activity activity,ShareInfo shareInfo) {
        if(shareInfo != null && activity != null){
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();// 初始化微博的分享消息

            String shareContent = "";
            String title = shareInfo.getTitle(),
                    url = shareInfo.getUrl();
            // After this fallback url is never empty, so the isEmpty check below always passes and
            // a link is always appended.
            if(TextUtils.isEmpty(url)){
                url = ShareUtil.CALLBACK_URL;
            }
            String imgUrl = shareInfo.getLocalImgUrl();
            if(!TextUtils.isEmpty(title))
                shareContent += title;
            // The space is added even when the title is empty, so a message without a title starts
            // with a space before the link.
            shareContent += " ";
            if(!TextUtils.isEmpty(url)){
                // Example: if TextCountUtil.length(url) gives 30, showLength is 110, and the text
                // becomes the first 105 characters, then "...", then the url.
                if (TextCountUtil.getLength(shareContent + url) >= MAX_LENGTH)
                {
                    int showLength = ShareUtil.MAX_LENGTH
                            - TextCountUtil.length(url);
                    if (showLength >= 5)
                    {
                        shareContent = shareContent.substring(0,
                                showLength - 5)
                                + "...";
                        shareContent += url;
                    }
                    else
                    {
                        // When the link leaves too little of the budget, only the link is sent.
                        shareContent = url;
                    }

                }
                else
                    shareContent += url;
            }

            weiboMessage.textObject = getTextObj(shareContent);
            // getImageObj returns null when there is no usable image, in which case the message
            // carries text only.
            weiboMessage.imageObject = getImageObj(imgUrl,activity);

            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            // The current time in milliseconds serves as a per-request transaction id.
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage = weiboMessage;

            // SDKConstant.getWeiboShareAPI is called only while the shared field is null; the code
            // below then reads that field directly.
            if(SDKConstant.mWeiboShareAPI == null){
                SDKConstant.getWeiboShareAPI(activity);
            }
            try{
                AuthInfo mAuthInfo = new AuthInfo(activity, "YOUR_SINA_APP_KEY", ShareUtil.CALLBACK_URL, null);

                // The auth callbacks are empty, so success, failure and cancel are not reported
                // back; exceptions thrown while sending are only printed.
                SDKConstant.mWeiboShareAPI.sendRequest(activity, request, mAuthInfo, "", new WeiboAuthListener() {
                    @Override
                    public void onComplete(Bundle bundle) {

                    }

                    @Override
                    public void onWeiboException(WeiboException e) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    private static TextObject getTextObj(String shareContent) {
        TextObject textObject = new TextObject();
        textObject.text = shareContent;
        return textObject;
    }

    /**
     * Writes the compressed bitmap to the path from MarsSystemUtil.getImagePath and points the
     * ImageObject at that file. A blank imgUrl or any exception gives null. A non-blank path that
     * fails to decode still yields the logo image, through shareBitmap.
     */
    private static ImageObject getImageObj(String imgUrl,Context context) {
        ImageObject imageObject = null;
        if(imgUrl != null && imgUrl.trim().length() > 0){
            try {
                Bitmap bit = shareBitmap(context,imgUrl);
                if(bit != null){
                    String path = MarsSystemUtil.getImagePath();
                    BitmapUtil.saveBitmap(bit, new File(path));
                    imageObject = new ImageObject();
                    imageObject.imagePath = path;
                }

            }catch (Exception e){
                e.printStackTrace();
            }

        }
        return imageObject;
    }

    /**
     * Convenience overload: passes null for the QQ listener, the DialogListener and the
     * ShareAction.
     */
    public static void showShareDialog(Context context, ShareInfo mShareInfo,
                                           ShareCallback callback,boolean isActivityShare) {
        showShareDialog(context, mShareInfo, callback,null, null, null,isActivityShare);
    }

    /**
     * Grid-based share dialog: the layout and dialog settings match showShareDialog, but per-item
     * clicks are handled by ShareAdapter, which receives the callback, ShareInfo, dialog, listener
     * and action.
     */
    public static void showDynamicShareDialog(final Context context, final ShareInfo mShareInfo,
                                ShareCallback callback,final DialogListener dialogListener,final ShareAction action,boolean isActivityShare) {
        // Returns without showing anything when context or mShareInfo is null, or when the context
        // is an Activity that is finishing.
        if (context != null && mShareInfo != null && (!(context instanceof Activity) || !((Activity)context).isFinishing())) {
            int themeId = R.style.ShareDialog;
            // Activity shares use their own theme, and the dialog can't be closed by an outside
            // touch or Back; only Cancel or a target closes it.
            if(isActivityShare){
                themeId = R.style.ActivityShareDialog;
            }
            final Dialog dialog = new Dialog(context,themeId);
            View root = LayoutInflater.from(context).inflate(R.layout.view_share_dialog, null);
            dialog.setContentView(root);
            dialog.setCanceledOnTouchOutside(!isActivityShare);
            if(isActivityShare){
                dialog.setCancelable(false);
            }
            final Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);

            window.setWindowAnimations(R.style.BottomDialog);
            dialog.show();
            if(dialogListener != null){
                 dialogListener.onDialogShow(dialog);
            }
            // The window is stretched to full width with its height wrapping the content, and it
            // stays anchored at the bottom.
            WindowManager.LayoutParams p = window.getAttributes();
            p.height = LayoutParams.WRAP_CONTENT;
            p.width = LayoutParams.MATCH_PARENT;
            window.setAttributes(p);

            CustomGridView menu = (CustomGridView) root.findViewById(R.id.share_menu);
            // The adapter needs the dialog and the listener so that its items can dismiss the
            // dialog and report it.
            ShareAdapter adapter = new ShareAdapter(context);
            adapter.setAction(action);
            adapter.setCallback(callback);
            adapter.setShareInfo(mShareInfo);
            adapter.setDialog(dialog);
            adapter.setDialogListener(dialogListener);
            menu.setAdapter(adapter);
            root.findViewById(R.id.cancel_txt).setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismiss comes first, so onDialogDismiss sees an already dismissed
                            // dialog.
                            dialog.dismiss();
                            if(dialogListener != null){
                                dialogListener.onDialogDismiss(dialog);
                            }
                        }
                    });
    }
    }
    /**
     * Fixed-layout share dialog with five share targets plus optional edit/save and delete/report
     * buttons. Which operation buttons appear depends on flag bits in mShareInfo. Each target
     * click runs its sender, then setUmengEvent, then the callback and listener hooks.
     */
    @SuppressWarnings("deprecation")
    public static void showShareDialog(final Context context, final ShareInfo mShareInfo,
                                           ShareCallback callback,final IUiListener qqShareListener,final DialogListener dialogListener,final ShareAction action,boolean isActivityShare) {
        if (context != null && mShareInfo != null && (!(context instanceof Activity) || !((Activity)context).isFinishing())) {
            int themeId = R.style.ShareDialog;
            if(isActivityShare){
                themeId = R.style.ActivityShareDialog;
            }
            final Dialog dialog = new Dialog(context,themeId);
            dialog.setContentView(R.layout.window_share_dialog_view);
            dialog.setCanceledOnTouchOutside(!isActivityShare);
            if(isActivityShare){
                dialog.setCancelable(false);
            }
            final Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);

            window.setWindowAnimations(R.style.BottomDialog);
            dialog.show();
            if(dialogListener != null){
                dialogListener.onDialogShow(dialog);
            }
            WindowManager.LayoutParams p = window.getAttributes();
            p.height = LayoutParams.WRAP_CONTENT;
            p.width = LayoutParams.MATCH_PARENT;
            window.setAttributes(p);

            View vShareWXFriends = dialog.findViewById(R.id.share_wx_friends_lly),vShareWXFriendsCircle = dialog.findViewById(R.id.share_wx_friends_circle_lly),
                    vShareSina = dialog.findViewById(R.id.share_sina_lly),
                    vShareFacebook = dialog.findViewById(R.id.share_fb_lly),vShareTwitter = dialog.findViewById(R.id.share_twitter_rly), vEditBtn = dialog.findViewById(R.id.edit_lly), vDeleteBtn = dialog
                    .findViewById(R.id.delete_lly),vReportTxt = dialog
                    .findViewById(R.id.repot_textView),vEditTxt = dialog
                    .findViewById(R.id.edit_textView),vDeleteTxt = dialog
                    .findViewById(R.id.delete_textView),vSaveTxt =dialog.findViewById(R.id.save_textView);
            final TextView vCancelTxt = (TextView) dialog.findViewById(R.id.cancel_txt);
            // Bit 2 shows Delete and wins over bit 8, which shows Report; with neither bit set,
            // the whole delete button is hidden. Example: flags 6 show Delete and Save, and flags
            // 0 hide both buttons.
            if(((mShareInfo.getFlags() & 2) != 0)){
                vDeleteTxt.setVisibility(View.VISIBLE);
                vReportTxt.setVisibility(View.GONE);
            }else if((mShareInfo.getFlags() & 8) != 0){
                vDeleteTxt.setVisibility(View.GONE);
                // Inside StoreDetailActivity the report label is replaced with the store_report
                // string.
                if(context instanceof  StoreDetailActivity){
                    ((TextView)vReportTxt).setText(context.getResources().getString(R.string.store_report));
                }
                vReportTxt.setVisibility(View.VISIBLE);
            }else{
                vDeleteBtn.setVisibility(View.GONE);
            }
            // Bit 4 shows Save and wins over bit 1, which shows Edit; with neither bit set the
            // edit button is hidden.
            if((mShareInfo.getFlags() & 4) != 0){
                vSaveTxt.setVisibility(View.VISIBLE);
                vEditTxt.setVisibility(View.GONE);
            }else if ((mShareInfo.getFlags() & 1) != 0){
                vEditTxt.setVisibility(View.VISIBLE);
                vSaveTxt.setVisibility(View.GONE);
            } else {
                vEditBtn.setVisibility(View.GONE);
            }
            // With both operation buttons hidden, the whole operation row and its divider are
            // hidden too.
            if(View.GONE == vEditBtn.getVisibility() && View.GONE == vDeleteBtn.getVisibility()){
                dialog.findViewById(R.id.operation_lly).setVisibility(View.GONE);
                dialog.findViewById(R.id.share_divider).setVisibility(View.GONE);
            }
            vCancelTxt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(dialog != null) {
                        dialog.dismiss();
                        if(dialogListener != null){
                            dialogListener.onDialogDismiss(dialog);
                        }
                    }
                }
            });

            vShareWXFriends.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // shareWXFriends dismisses the dialog itself, but only when WeChat is
                    // installed; the callback and onDialogDismiss below run in either case.
                    shareWXFriends(context, mShareInfo, null, dialog);
                    // setUmengEvent runs after shareWXFriends, so it classifies the URL that may
                    // have just been replaced by the WeChat friend override.
                    setUmengEvent(context, 1, mShareInfo);
                    if(callback != null){
                        callback.afterShare(1);
                    }
                    if(dialogListener != null){
                        dialogListener.onDialogDismiss(dialog);
                    }
                }
            });

            vShareWXFriendsCircle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareWXPengyouquan(context,mShareInfo,dialog);
                    ShareUtil.setUmengEvent(context, 2, mShareInfo);
                    if(callback != null){
                        callback.afterShare(2);
                    }
                    if(dialogListener != null){
                        dialogListener.onDialogDismiss(dialog);
                    }
                }
            });

            vShareSina.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Weibo sharing needs an Activity; with any other context the dialog still
                    // closes and the callback still runs, but nothing is sent.
                    if(context instanceof Activity){
                        sendSingleMessage((Activity) context, mShareInfo);
                        ShareUtil.setUmengEvent(context, 3, mShareInfo);
                    }
                    if(dialog != null) {
                        dialog.dismiss();
                        if(dialogListener != null){
                            dialogListener.onDialogDismiss(dialog);
                        }
                    }
                    if(callback != null){
                        callback.afterShare(3);
                    }
                }
            });

            vShareFacebook.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // If sendFacebook throws, the exception is printed, the analytics event
                        // and dismiss are skipped, and afterShare(4) still runs.
                        sendFacebook(context,mShareInfo);
                        ShareUtil.setUmengEvent(context, 4, mShareInfo);
                        if(dialog != null) {
                            dialog.dismiss();
                            if(dialogListener != null){
                                dialogListener.onDialogDismiss(dialog);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if(callback != null){
                        callback.afterShare(4);
                    }
                }
            });

            vShareTwitter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(dialog != null) {
                        // The sender and the event run only while the dialog reference is
                        // non-null; it is a final local set at creation, so in practice they
                        // always run.
                        sendTwitter(context, mShareInfo);
                        ShareUtil.setUmengEvent(context, 5, mShareInfo);
                        dialog.dismiss();
                    }
                    if(dialogListener != null){
                        dialogListener.onDialogDismiss(dialog);
                    }
                    if(callback != null){
                        callback.afterShare(5);
                    }
                }

            });

            vEditBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(action != null){
                        // The action receives 1 when flag bit 4 is not set, otherwise 4.
                        if ((mShareInfo.getFlags() & 4) == 0){
                            action.onAction(mShareInfo,1,dialog,v);
                        }else {
                            action.onAction(mShareInfo,4,dialog,v);
                        }
                    }
                }
            });

            // Passes 2 when the Delete label was shown and 8 otherwise, when the Report label was
            // shown.
            vDeleteBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(action != null){
                        if((mShareInfo.getFlags() & 2) != 0){
                            action.onAction(mShareInfo,2,dialog,v);
                        }else{
                            action.onAction(mShareInfo,8,dialog,v);
                        }
                    }
                }
            });
        }
    }

    /**
     * Classifies the shared URL by the first matching path segment: /line/ gives 1, /topic/ 2,
     * /pic/ 3, anything else 4. A URL with both /topic/ and /pic/ is therefore 2. No event is sent
     * when mShareInfo is null or its URL is blank.
     */
    public static void setUmengEvent(Context context,int sharePlatform,ShareInfo mShareInfo){
        if(mShareInfo != null && mShareInfo.getUrl() != null && mShareInfo.getUrl().trim().length() > 0){
            Integer sharedContent;
            if (mShareInfo.getUrl().contains("/line/"))
                sharedContent = 1;
            else if (mShareInfo.getUrl().contains("/topic/"))
                sharedContent = 2;
            else if (mShareInfo.getUrl().contains("/pic/"))
                sharedContent = 3;
            else
                sharedContent = 4;
            // The Object array alternates keys and values: platform code, content kind and the
            // ShareInfo id.
            UmengAgent.MobclickAgentEvent(context, "MRS_CONTENT_SHARE_SELECT", "1", new Object[]{"SHARE_PLATFORM", Integer.valueOf(sharePlatform), "SHARE_CONTENT",sharedContent, "CONTENT_ID",mShareInfo.getId()});

        }
    }

    public static void setShareSuccessUmengEvent(Context context,int sharePlatform,ShareInfo mShareInfo){
        // Only the platform code is recorded; mShareInfo is not read.
        UmengAgent.MobclickAgentEvent(context, "MRS_CONTENT_SHARE_SUCCESS", "1", new Object[]{"SHARE_PLATFORM", Integer.valueOf(sharePlatform)});
    }

    /**
     * 分享给微信好友
     */
    public static void shareWXFriendsSnap(Context context,ShareInfo mShareInfo,Bitmap bitmap, Dialog dialog){
        // Sends the local image file itself, not a link, to a WeChat chat. The thumbnail comes
        // from the given bitmap, or else is decoded from the same file. Without WeChat installed a
        // toast is shown and the dialog stays open.
        if (SDKConstant.mWXApi.isWXAppInstalled()) {

            WXImageObject localImage = new WXImageObject();
            localImage.setImagePath(mShareInfo.getLocalImgUrl());
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = localImage;

            if (bitmap == null)
                bitmap = BitmapFactory.decodeFile(mShareInfo.getLocalImgUrl());
            msg.thumbData = BitmapUtil
                    .bmpToByteArray(context.getResources(), bitmap);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.message = msg;
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.scene = SendMessageToWX.Req.WXSceneSession;
            // Every WeChat sender here sets this shared flag to 2 just before sendReq.
            SDKConstant.shareWXFlag = 2;
            SDKConstant.mWXApi.sendReq(req);
            if(dialog != null)
                dialog.dismiss();
        }else{
            CustomToast.makeText(context,R.string.wx_uninstall,Toast.LENGTH_SHORT).show();;
        }
    }

    /**
     * Sends a link card to a WeChat chat. When a WeChat friend object is present, its title,
     * content and url overwrite the fields of the passed ShareInfo itself, so the caller and later
     * calls see the replaced values.
     */
    public static void shareWXFriends(Context context,ShareInfo mShareInfo,Bitmap bitmap,Dialog dialog){
        if (SDKConstant.mWXApi.isWXAppInstalled()) {

                if (mShareInfo.getWeChatFriendObject() != null) {
                    mShareInfo.setTitle(mShareInfo.getWeChatFriendObject().getTitle());
                    mShareInfo.setContent(mShareInfo.getWeChatFriendObject().getContent());
                    mShareInfo.setUrl(mShareInfo.getWeChatFriendObject().getUrl());
                }

                String url = mShareInfo.getUrl();
                if (TextUtils.isEmpty(url)) {
                    url = CALLBACK_URL;
                }
                WXWebpageObject webPage = new WXWebpageObject();
                webPage.webpageUrl = url;

                WXMediaMessage msg = new WXMediaMessage(webPage);
                msg.title = mShareInfo.getTitle();
                msg.description = mShareInfo.getContent();

                // Over-long text is cut below the threshold: a 600-character title becomes its
                // first 500 characters, and a 1100-character description becomes 1000.
                if (msg.title != null && msg.title.length() > 512) {
                    msg.title = msg.title.substring(0, 500);
                }
                if (msg.description != null && msg.description.length() > 1024) {
                    msg.description = msg.description.substring(0, 1000);
                }
                if (bitmap == null) {
                    // Thumbnail source, in order: the bitmap argument, then the resource when bit
                    // 0x2000 is set with a non-zero resource id, then a decode of the local image
                    // path.
                    if ((mShareInfo.getFlags() & 0x2000) != 0 && mShareInfo.getThumbnailResId() != 0) {
                        bitmap = BitmapFactory.decodeResource(
                                context.getResources(), mShareInfo.getThumbnailResId());
                    } else {
                        bitmap = BitmapFactory.decodeFile(mShareInfo.getLocalImgUrl());
                    }
                }
                msg.thumbData = BitmapUtil
                        .bmpToByteArray(context.getResources(), bitmap);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.message = msg;
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.scene = SendMessageToWX.Req.WXSceneSession;
                SDKConstant.shareWXFlag = 2;
                SDKConstant.mWXApi.sendReq(req);

            if (dialog != null)
                dialog.dismiss();

        }else{
            CustomToast.makeText(context,R.string.wx_uninstall,Toast.LENGTH_SHORT).show();;
        }
    }

    /**
     * Opens the Twitter composer with the title, or the subcontent when the title is empty. A
     * local image is attached only when its path is non-empty. A malformed URL is printed and null
     * is passed as the link. Any other exception is printed and no composer opens.
     */
    public static void sendTwitter(Context context, ShareInfo shareInfo)
    {
        try
        {
            String urlStr = shareInfo.getUrl();
            File file = null;
            if(!TextUtils.isEmpty(shareInfo.getLocalImgUrl())){
                file = new File(shareInfo.getLocalImgUrl());
            }
            String content = "";
            if(!TextUtils.isEmpty(shareInfo.getTitle())) {
                content = shareInfo.getTitle();
            }else{
                content = shareInfo.getSubcontent();
            }
            URL url = null;
            try {
                 url = new URL(urlStr);
            }catch (MalformedURLException e){
                e.printStackTrace();
            }
            TweetComposer.Builder builder = null;
            if(file != null) {
                builder =
                        new TweetComposer.Builder(context).text(TextUtils.isEmpty(content) ? "" : content)
                                .image(Uri.fromFile(file)).url(url);
            }else{
                builder = new TweetComposer.Builder(context).text(TextUtils.isEmpty(content) ? "" : content)
                        .url(url);
            }
          // The builder produces an Intent that is started from the given context; nothing is
          // posted without the user acting in the composer.
          final  Intent intent = builder.createIntent();
            context.startActivity(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 分享到微信朋友圈
     */
    public static void shareWXPengyouquanSnap(Context context,ShareInfo mShareInfo,Dialog dialog){
        if (SDKConstant.mWXApi.isWXAppInstalled()) {
            WXImageObject localImage = new WXImageObject();
            localImage.setImagePath(mShareInfo.getLocalImgUrl());
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = localImage;
            Bitmap bmp = BitmapFactory.decodeFile(mShareInfo.getLocalImgUrl());
            msg.thumbData = BitmapUtil
                    .bmpToByteArray(context.getResources(), bmp);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.message = msg;
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            SDKConstant.shareWXFlag = 2;
            SDKConstant.mWXApi.sendReq(req);
            if(dialog != null)
                dialog.dismiss();
        }else{
            CustomToast.makeText(context,R.string.wx_uninstall,Toast.LENGTH_SHORT).show();;
        }
    }

    /**
     * 分享到微信朋友圈
     */
    public static void shareWXPengyouquan(Context context,ShareInfo mShareInfo,Dialog dialog){
        if (SDKConstant.mWXApi.isWXAppInstalled()) {
            if(mShareInfo.getWeChatCircleObject() != null){
                mShareInfo.setTitle(mShareInfo.getWeChatCircleObject().getTitle());
                mShareInfo.setContent(mShareInfo.getWeChatCircleObject().getContent());
                mShareInfo.setUrl(mShareInfo.getWeChatCircleObject().getUrl());
            }
            String url = mShareInfo.getUrl();
            if(TextUtils.isEmpty(url)){
                url = CALLBACK_URL;
            }
            WXWebpageObject webPage = new WXWebpageObject();
            webPage.webpageUrl = url;

            WXMediaMessage msg = new WXMediaMessage(webPage);
            msg.title = mShareInfo.getTitle();
            msg.description = mShareInfo.getContent();
            // With bit 0x4000 set, the subcontent replaces the title.
            if((mShareInfo.getFlags() & 0x4000) != 0){
                msg.title = mShareInfo.getSubcontent();
            }
            // Bit 0x2000 with a non-zero resource id selects a bundled thumbnail; otherwise the
            // thumbnail is decoded from the local image path.
            if((mShareInfo.getFlags() & 0x2000) != 0 && mShareInfo.getThumbnailResId() != 0){
                msg.thumbData = BitmapUtil
                        .bmpToByteArray(context.getResources(), BitmapFactory.decodeResource(
                                context.getResources(), mShareInfo.getThumbnailResId()));
            }else {
                Bitmap bmp = BitmapFactory.decodeFile(mShareInfo.getLocalImgUrl());
                msg.thumbData = BitmapUtil
                        .bmpToByteArray(context.getResources(), bmp);
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.message = msg;
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            SDKConstant.shareWXFlag = 2;
            SDKConstant.mWXApi.sendReq(req);
            if(dialog != null){
                dialog.dismiss();
            }
        }else{
            CustomToast.makeText(context,R.string.wx_uninstall,Toast.LENGTH_SHORT).show();;
        }
    }

    /**
     * Invite variant of showShareDialog: same guard, theme, window setup and Cancel handling, but
     * only the two WeChat targets, with the same callback codes 1 and 2 and the same analytics
     * calls.
     */
    public static void showInviteShareDialog(final Context context, final ShareInfo mShareInfo,
                                       ShareCallback callback,final DialogListener dialogListener,final ShareAction action,boolean isActivityShare) {
        if (context != null && mShareInfo != null && (!(context instanceof Activity) || !((Activity)context).isFinishing())) {
            int themeId = R.style.ShareDialog;
            if(isActivityShare){
                themeId = R.style.ActivityShareDialog;
            }
            final Dialog dialog = new Dialog(context,themeId);
            View root = LayoutInflater.from(context).inflate(R.layout.view_share_invite_dialog, null);
            dialog.setContentView(root);
            dialog.setCanceledOnTouchOutside(!isActivityShare);
            if(isActivityShare){
                dialog.setCancelable(false);
            }
            final Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);

            window.setWindowAnimations(R.style.BottomDialog);
            dialog.show();
            if(dialogListener != null){
                dialogListener.onDialogShow(dialog);
            }
            WindowManager.LayoutParams p = window.getAttributes();
            p.height = LayoutParams.WRAP_CONTENT;
            p.width = LayoutParams.MATCH_PARENT;
            window.setAttributes(p);

            View vShareWXFriends = dialog.findViewById(R.id.share_wx_friends_lly),vShareWXFriendsCircle = dialog.findViewById(R.id.share_wx_friends_circle_lly);
            TextView vCancelTxt = (TextView) dialog.findViewById(R.id.cancel_txt);
            vCancelTxt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(dialog != null) {
                        dialog.dismiss();
                        if(dialogListener != null){
                            dialogListener.onDialogDismiss(dialog);
                        }
                    }
                }
            });

            vShareWXFriends.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareWXFriends(context, mShareInfo, null, dialog);
                    setUmengEvent(context, 1, mShareInfo);
                    if(callback != null){
                        callback.afterShare(1);
                    }
                    if(dialogListener != null){
                        dialogListener.onDialogDismiss(dialog);
                    }
                }
            });

            vShareWXFriendsCircle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareWXPengyouquan(context,mShareInfo,dialog);
                    ShareUtil.setUmengEvent(context, 2, mShareInfo);
                    if(callback != null){
                        callback.afterShare(2);
                    }
                    if(dialogListener != null){
                        dialogListener.onDialogDismiss(dialog);
                    }
                }
            });

        }
    }

    /**
     * FaceBookActivity.startActivity builds the Intent that is launched here; the context must be
     * able to start activities.
     */
    public static void sendFacebook(Context context,ShareInfo shareInfo){
        context.startActivity(FaceBookActivity.startActivity(context,shareInfo));
    }
}
