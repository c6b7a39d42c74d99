/*
 * Turns a jump string into a screen launch. parseUrl normalizes a full-width equals sign, and
 * getJumpEntity URL-decodes the string and parses the JSON after the "openby:mars=" or
 * "openby:telvorix=" tag into a JumpActionEntity. jumpTarget maps the entity's action to an Intent
 * and wraps screens that need a user id in the login screen. An action that yields no intent opens
 * CityActivity. FLAG_ACTIVITY_NEW_TASK is added when the caller asks for it or the context is not
 * an Activity.
 */
package com.telvorix.mars.utils.jumputil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.data.model.bizarea.PictureInfoEntity;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.model.messagelist.PicEntity;
import com.telvorix.mars.ui.view.base.YohoMarsWebViewActivity;
import com.telvorix.mars.ui.view.business.activity.AllActivityActivity;
import com.telvorix.mars.ui.view.business.activity.EditActivitiesMainActivity;
import com.telvorix.mars.ui.view.business.activity.MyActivity;
import com.telvorix.mars.ui.view.business.bizarea.bizsareadetail.BizsAreaDetailActivity;
import com.telvorix.mars.ui.view.business.category.CategoryStoreActivity;
import com.telvorix.mars.ui.view.business.city.CityActivity;
import com.telvorix.mars.ui.view.business.comment.CommentActivity;
import com.telvorix.mars.ui.view.business.common.ImageBrowserActivity;
import com.telvorix.mars.ui.view.business.line.LineDetailActivity;
import com.telvorix.mars.ui.view.business.loginandregister.ui.LoginAndRegisterActivity;
import com.telvorix.mars.ui.view.business.main.StoreDetailActivity;
import com.telvorix.mars.ui.view.business.marspoint.IntegralActivity;
import com.telvorix.mars.ui.view.business.marspoint.exchange.ExchangeActivity;
import com.telvorix.mars.ui.view.business.message.MessageActivity;
import com.telvorix.mars.ui.view.business.personal.ActivityDetailActivity;
import com.telvorix.mars.ui.view.business.personal.PersonalCollectionActivity;
import com.telvorix.mars.ui.view.business.personal.PersonalPageActivity;
import com.telvorix.mars.ui.view.business.post.CreateCommentActivity;
import com.telvorix.mars.ui.view.business.product.MartActivity;
import com.telvorix.mars.ui.view.business.product.SelfProductDetailActivity;
import com.telvorix.mars.ui.view.business.product.SelfProductMainActivity;
import com.telvorix.mars.ui.view.business.scancode.ui.ScanCodeActivity;
import com.telvorix.mars.ui.view.business.setting.SettingFeedBackActivity;
import com.telvorix.mars.ui.view.business.special.SpecialDetailActivity;
import com.telvorix.mars.utils.ImageUrlUtil;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.UserInfoUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class JumpActionUtil
{
    public static final String MARS_TAG  = "openby:mars=";
    public static final String YOHO_TAG  = "openby:telvorix=";
    /**
     * Created on the first getInstance call; the class has no other fields, so calls share nothing
     * but this instance.
     */
    private static JumpActionUtil mInstance;

    private JumpActionUtil()
    {
    }

    public static JumpActionUtil getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new JumpActionUtil();
        }
        return mInstance;
    }

    /**
     * fromPush is passed as isJumpMain, so a jump from a push always gets NEW_TASK; isRunning is
     * always true on this path.
     */
    public void parseUrl(Context mContext, String action, boolean fromPush)
    {
        if (!TextUtils.isEmpty(action))
        {
            // Replaces the full-width '＝' with an ASCII '=', so "openby:mars＝{...}" still contains
            // MARS_TAG.
            action = action.replace("＝", "=");
            JumpActionEntity jumpEn = getJumpEntity(action);
            if (jumpEn != null) jumpTarget(mContext, jumpEn, true, fromPush);
        }
    }

    public JumpActionEntity getJumpEntity(String action)
    {
        JumpActionEntity jumpEntity = null;
        if (!TextUtils.isEmpty(action))
        {
            try 
            {
                // Decoding happens before the tag search, so an encoded tag such as
                // "openby%3Amars%3D" is still found. A malformed escape throws
                // IllegalArgumentException, which is logged, and the undecoded string is searched
                // instead.
                action = URLDecoder.decode(action,"utf-8");
            } 
            catch (UnsupportedEncodingException e) 
            {
                e.printStackTrace();
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            if (action.contains(MARS_TAG))
            {
                // The tag has no regex metacharacters, so split cuts on the literal text. Exactly
                // two pieces are required: "openby:mars={...}" gives ["", "{...}"], while a string
                // with the tag twice gives three pieces and one with nothing after the tag gives
                // one, and both leave the result null.
                String[] actions = action.split(MARS_TAG);
                if (actions.length == 2)
                {
                    // Everything after the tag must be a JSON object for JumpActionEntity, for
                    // example openby:mars={"action":"go.city"}.
                    jumpEntity = JSON.parseObject(actions[1], JumpActionEntity.class);
                }
            }
            else if (action.contains(YOHO_TAG))
            {
                String[] actions = action.split(YOHO_TAG);
                if (actions.length == 2)
                {
                    jumpEntity = JSON.parseObject(actions[1], JumpActionEntity.class);
                }
            }
        }
        return jumpEntity;
    }

    /**
     * isRunning is only passed to setRunType or setRunTypeNoLogin in some branches, and the intent
     * started does not depend on the value they return. isJumpMain controls the NEW_TASK flag.
     */
    public void jumpTarget(Context mContext, JumpActionEntity jumpEntity, boolean isRunning, boolean isJumpMain)
    {
        Intent intent = null;
        if (jumpEntity != null)
        {
            String action = jumpEntity.getAction();
            JumpParms thisParams = jumpEntity.getParams();
            // Branches are tried in order and the first match wins. When a branch also requires
            // thisParams != null and params are missing, no later branch has the same action, so
            // the jump ends at CityActivity.
            if (ActionType.GO_BIZ_AREA.equals(action) && thisParams != null)
            {
                String bidId = jumpEntity.getParams().getBiz_area_id();
                intent = BizsAreaDetailActivity.getStartUpIntent(mContext, bidId);
                setRunTypeNoLogin(isRunning);
            }
            else if (ActionType.GO_MESSAGE.equals(action))
            {
                // A non-empty uid means the user is logged in. Otherwise the target intent gets
                // NEW_TASK and is passed into the login screen's start-up intent instead of being
                // started directly.
                if (!TextUtils.isEmpty(UserInfoUtil.getuId(mContext)))
                {
                    intent = new Intent();
                    intent.setClass(mContext, MessageActivity.class);
                }
                else
                {
                    Intent i = new Intent();
                    i.setClass(mContext, MessageActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent = LoginAndRegisterActivity.getStartUpIntent(mContext, i);
                }
                setRunType(isRunning);
            }
            else if (ActionType.GO_USER.equals(action) && thisParams != null)
            {
                String uid = jumpEntity.getParams().getUid();
                intent = PersonalPageActivity.getInstance(mContext, uid);
                setRunType(isRunning);
            }
            else if (ActionType.GO_PICTURE.equals(action))
            {
            }
            else if (ActionType.GO_PIC_ZOOM.equals(action))
            {
                // With a pic_url, the image browser opens and the method returns, which skips the
                // fallback and flag steps below. Without one, intent stays null and CityActivity
                // opens.
                if (thisParams != null && thisParams.getPic_url() != null)
                {
                    PicEntity picEntity = new PicEntity();
                    picEntity.setPic(thisParams.getPic_url());
                    jumpImageBrowser(mContext, picEntity, "");
                    return;
                }
            }
            else if (ActionType.GO_ASSESSMENT.equals(action))
            {
                // A missing or empty assessment id leaves intent null, so CityActivity opens; with
                // an id, the same login wrapping as the message branch applies.
                String commentId = thisParams != null ? thisParams.getAssessment_id() : null;
                if (!TextUtils.isEmpty(commentId))
                {
                    if (!TextUtils.isEmpty(UserInfoUtil.getuId(mContext)))
                    {
                        intent = CommentActivity.getInstance(mContext, commentId, -1, true);
                    }
                    else
                    {
                        Intent i = CommentActivity.getInstance(mContext, commentId, -1, true);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent = LoginAndRegisterActivity.getStartUpIntent(mContext, i);
                    }
                }

            }
            else if (ActionType.GO_H5.equals(action) && thisParams != null)
            {
                //跳转h5逻辑
                intent = YohoMarsWebViewActivity.getStartUpIntent(mContext, jumpEntity.getParams().getUrl(), jumpEntity.getParams().getFromType(), "", false);
            }
            else if (ActionType.GO_STORE.equals(action) && thisParams != null)
            {
                intent = StoreDetailActivity.getStartUpIntent(mContext, jumpEntity.getParams().getStore_id(), "");
                setRunType(isRunning);
            }
            else if (ActionType.GO_TOPIC.equals(action) && thisParams != null)
            {
                String topic_type = jumpEntity.getParams().getTopic_type();
                // Topic types "0", "1" and "4" open SpecialDetailActivity, and "2" opens a web
                // page or a nested product jump. Any other type, or type "2" with neither URL
                // usable, leaves intent null and falls back to CityActivity.
                if ("0".equals(topic_type)
                    || "1".equals(topic_type)
                    || "4".equals(topic_type))
                {
                    intent = SpecialDetailActivity.getStartUpIntent(mContext, jumpEntity.getParams().getTopic_id());
                }
                else if ("2".equals(topic_type))
                {
                    // topic_url takes priority; url is used only when topic_url is empty.
                    if (!TextUtils.isEmpty(jumpEntity.getParams().getTopic_url()))
                    {
                        String url = jumpEntity.getParams().getTopic_url();
                        intent = YohoMarsWebViewActivity.getStartUpIntent(mContext, url, "", true);
                    }
                    else if (!TextUtils.isEmpty(jumpEntity.getParams().getUrl()) && jumpEntity.getParams().getUrl().contains("action"))
                    {
                        // A url param that contains the text "action" is parsed as a nested jump
                        // entity. Only a nested GO_PRODUCT_YOHO action is followed, and it uses
                        // the outer entity's fromType.
                        JumpActionEntity en = JSON.parseObject(jumpEntity.getParams().getUrl(), JumpActionEntity.class);
                        if (en.getAction().equals(ActionType.GO_PRODUCT_YOHO))
                        {
                            intent= jumpYohoSale(en,mContext,jumpEntity.getParams().getFromType());
                        }
                    }
                }
                setRunType(isRunning);
            }
            else if (ActionType.GO_LINE.equals(action) && thisParams != null)
            {
                intent = LineDetailActivity.getStartUpIntent(mContext, jumpEntity.getParams().getLine_id());
            }
            else if (ActionType.GO_CITY.equals(action))
            {
                intent = new Intent();
                intent.setClass(mContext, CityActivity.class);
            }
            else if (ActionType.GO_SCAN.equals(action))
            {
                intent = new Intent();
                intent.setClass(mContext, ScanCodeActivity.class);
            }
            else if (ActionType.GO_VIDEOPLAY.equals(action))
            {
                intent = new Intent();
                intent.setClass(mContext, ScanCodeActivity.class);
            }
            else if (ActionType.GO_POSTCOMMENT.equals(action) && thisParams != null)
            {
                String storeId = jumpEntity.getParams().getStore_id();
                String storeName = jumpEntity.getParams().getStore_name();
                // Same login wrapping as the message branch; storeId and storeName go to the
                // comment screen either way.
                if (!TextUtils.isEmpty(UserInfoUtil.getuId(mContext)))
                {
                    intent = CreateCommentActivity.getStoreStartUpIntent(mContext, storeId, storeName);
                }
                else
                {
                    Intent i = CreateCommentActivity.getStoreStartUpIntent(mContext, storeId, storeName);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent = LoginAndRegisterActivity.getStartUpIntent(mContext, i);
                }
            }
            else if (ActionType.GO_MY_ACTIVITY.equals(action))
            {
                // Only an empty-string uid counts as logged out here. The login screen is started
                // directly, with argument 1 here and 3 in the favourites branch, and the method
                // returns, so the fallback and flag steps are skipped.
                if ("".equals(UserInfoUtil.getuId(mContext)))
                {
                    mContext.startActivity(LoginAndRegisterActivity.getStartUpIntent(mContext, false, 1));
                    return;
                }
                intent = new Intent();
                intent.setClass(mContext, MyActivity.class);
            }
            else if (ActionType.GO_MINE_FAV.equals(action))
            {
                if ("".equals(UserInfoUtil.getuId(mContext)))
                {
                    mContext.startActivity(LoginAndRegisterActivity.getStartUpIntent(mContext, false, 3));
                    return;
                }
                intent = new Intent();
                intent.setClass(mContext, PersonalCollectionActivity.class);
            }
            else if (ActionType.GO_MINE_MP.equals(action))
            {
                intent = new Intent();
                intent.setClass(mContext, IntegralActivity.class);
            }
            else if (ActionType.GO_ACTIVITY_LIST.equals(action))
            {
                intent = new Intent();
                intent.setClass(mContext, AllActivityActivity.class);
                // catId is put as null when there are no params, and the list screen opens either
                // way.
                intent.putExtra("catId", thisParams != null ? thisParams.getCat_id() : null);
            }
            else if (ActionType.GO_CATEGORY.equals(action) && thisParams != null)
            {
                intent = CategoryStoreActivity.getStartUpIntent(mContext, jumpEntity.getParams().getCategory_id());
            }
            else if (ActionType.GO_ACTIVITY_DETAIL.equals(action) && thisParams != null)
            {
                intent = ActivityDetailActivity.getStartUpIntent(mContext, jumpEntity.getParams().getActivity_id(), null, true);
            }
            else if (ActionType.GO_PRODUCT_DETAIL.equals(action) && thisParams != null)
            {
                // These three branches read the uid from SharedPrefUtil under
                // "shared_pref_key_uid" instead of from UserInfoUtil. An empty value opens the
                // login screen in place of the target.
                String mUserID = SharedPrefUtil.instance(mContext).getString("shared_pref_key_uid", "");
                if (TextUtils.isEmpty(mUserID))
                {
                    intent = LoginAndRegisterActivity.getStartUpIntent(mContext, true);
                }
                else
                {
                    intent = ExchangeActivity.getStartUpIntent(mContext, jumpEntity.getParams().getProduct_id(), null, null);
                }
            }
            else if (ActionType.GO_SHOPPING_MALL.equals(action))
            {
                String mUserID = SharedPrefUtil.instance(mContext).getString("shared_pref_key_uid", "");
                if (TextUtils.isEmpty(mUserID))
                {
                    intent = LoginAndRegisterActivity.getStartUpIntent(mContext, true);
                }
                else
                {
                    intent = new Intent(mContext, SelfProductMainActivity.class);
                }
            }
            else if(ActionType.GO_MARS_LIFE.equals(action)){
                String mUserID = SharedPrefUtil.instance(mContext).getString("shared_pref_key_uid", "");
                if (TextUtils.isEmpty(mUserID))
                {
                    intent = LoginAndRegisterActivity.getStartUpIntent(mContext, true);
                }
                else
                {
                    intent = MartActivity.getStartUpIntent(mContext);
                }

            }
            else if(ActionType.GO_WEBLOGIN.equals(action)){
                intent = LoginAndRegisterActivity.getStartUpIntent(mContext, true);
            }
            else if (ActionType.GO_PRODUCT_YOHO.equals(action))
            {
                if(thisParams!=null){
                    // jumpYohoSale can return null, for example for an unknown type, and then
                    // CityActivity opens.
                    intent = jumpYohoSale(jumpEntity,mContext,thisParams.getFromType());
                }
            }

            else if(ActionType.GO_CREATE_ACTIVITY.equals(action)){
                StoreInfoEntity info = null;
                if (thisParams != null)
                {
                    // Store name and address arrive URL-encoded and are decoded with Uri.decode.
                    // Without params, EditActivitiesMainActivity receives a null store.
                    info=new StoreInfoEntity();
                    info.setId(thisParams.getStoreId());
                    info.setStoreName(Uri.decode(thisParams.getStoreName()));
                    info.setAddress(Uri.decode(thisParams.getAddress()));
                }
                intent = EditActivitiesMainActivity.getStartUpIntent(mContext, null, info);
            }
            else if(ActionType.GO_FEEDBACK.equals(action)){
                if (thisParams != null)
                {
                    // The name param is passed on; when there are no params, the feedback screen
                    // gets "".
                    intent =SettingFeedBackActivity.getStartUpIntent(mContext,thisParams.getName());
                }else{
                    intent =SettingFeedBackActivity.getStartUpIntent(mContext,"");
                }
            }


            /**
             * 其他情况都跳转到城市首页
             */
            if (intent == null)
            {
                intent = new Intent();
                intent.setClass(mContext, CityActivity.class);
            }
            // Starting an activity from a non-Activity context, such as the application context,
            // needs FLAG_ACTIVITY_NEW_TASK, and isJumpMain forces the flag too. A push jump
            // through parseUrl passes isJumpMain=true, so it always has the flag.
            if (isJumpMain || !(mContext instanceof Activity))
            {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);

        }
    }


    /**
     * en.getParams() must not be null. Type "2" opens the non-blank url in the web view with the
     * cookie from MarsSystemUtil. Type "1" opens SelfProductDetailActivity by skn. Any other type,
     * or type "2" with a blank url, returns null.
     */
    private Intent jumpYohoSale(JumpActionEntity en, Context mContext, String fromType){
        Intent intent = null;
        final JumpParms params = en.getParams();
        if ("2".equals(params.getType()))
        {
            if (params.getUrl() != null && params.getUrl().trim().length() > 0)
            {
                intent = YohoMarsWebViewActivity.getStartUpIntent(mContext, params.getUrl(),
                        MarsSystemUtil.getTelvoRixCookie(mContext),
                        fromType);
            }

        }
        else if ("1".equals(params.getType()))
        {
            intent = SelfProductDetailActivity.getStartUpIntent(mContext, params.getSkn());
        }

        return intent;
    }

    /**
     * Does nothing when picEntity or its pic is null. Otherwise it wraps the picture in a one-item
     * list with type 0 and empty content, opens the browser at index 0, and sets
     * ALWAYS_FULLSCREEN.
     */
    public void jumpImageBrowser(Context mContext, PicEntity picEntity, String commentId)
    {
        if (picEntity != null && picEntity.getPic() != null)
        {
            List<PictureInfoEntity> iamgeList = new ArrayList<PictureInfoEntity>();
            PictureInfoEntity infoEntity = new PictureInfoEntity();
            infoEntity.setCommentId(commentId);
            infoEntity.setContent("");
            // The raw pic value is converted with ImageUrlUtil before it goes into the list.
            infoEntity.setUrl(ImageUrlUtil.convertImageUri(picEntity.getPic()));
            infoEntity.setType(0);
            iamgeList.add(infoEntity);
            Intent intent = ImageBrowserActivity.getStartUpIntent(mContext, iamgeList, commentId, 0, null, true);
            intent.putExtra("ALWAYS_FULLSCREEN", true);
            // Same rule as in jumpTarget: a non-Activity context needs NEW_TASK to start an
            // activity.
            if (!(mContext instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }


    /**
     * 按登录状态返回类型：未登录为1，已登录为0
     *
     * @return
     */
    private int setRunType(boolean isRunning)
    {
        // isRunning is ignored. The uid is read through the application context, not the caller's
        // context, so the result is 1 for an empty stored uid and 0 for any other value.
        int typeT = 0;
        String mUserID = SharedPrefUtil.instance(MarsApplicationLike.getContext()).getString(
                "shared_pref_key_uid", "");
        if (TextUtils.isEmpty(mUserID))
        {
            typeT = 1;
        }
        else if (!TextUtils.isEmpty(mUserID))
        {
            typeT = 0;
        }
        return typeT;
    }

    /**
     * 不需要登录的页面：未运行时返回2，否则返回0
     *
     * @param isRunning
     * @return
     */
    private int setRunTypeNoLogin(boolean isRunning)
    {
        // parseUrl always passes isRunning=true, so a GO_BIZ_AREA jump from there gets 0.
        int typeT = 0;
        if (!isRunning)
        {
            typeT = 2;
        }
        return typeT;
    }

}
