/*
 * Turns a push message's JSON payload into in-app navigation. pushMessageGoto parses the payload
 * into a jump entity and hands it to the jump utility, telling it whether this app's task is
 * currently in front. When the payload is blank or parses to nothing, it only launches the start
 * screen, and only if the app is not in front. Callers share one lazily created instance through
 * getInstance.
 */
package com.telvorix.mars.ui.view.push;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.telvorix.mars.ui.view.business.start.StartActivity;
import com.telvorix.mars.utils.jumputil.JumpActionEntity;
import com.telvorix.mars.utils.jumputil.JumpActionUtil;

/**
 * 处理个推推送消息跳转接口
 *
 */
public class MarsPushJumpAction {

    private static MarsPushJumpAction mInstance;

    private MarsPushJumpAction(){
    }

    public static MarsPushJumpAction getInstance(){
        if(null == mInstance){
            mInstance = new MarsPushJumpAction();
        }
        return mInstance;
    }

    /**
     * 通知消息跳转
     * @param context
     * @param content
     */
    public void pushMessageGoto(Context context, String content){
        try{
            if(null != content && content.trim().length() > 0){
                // A payload that is not valid JSON throws here and is caught below, so nothing is
                // launched for it.
                final JumpActionEntity jumpActionEntity = JSON.parseObject(content, JumpActionEntity.class);
                // 能解析出有效内容
                if(null != jumpActionEntity){
                    // The two calls differ only in the third argument, which is true when the app
                    // is in front.
                    if(MarsPushJumpAction.isRunningForeground(context)){
                        JumpActionUtil.getInstance().jumpTarget(context, jumpActionEntity, true, true);
                    }else{
                        JumpActionUtil.getInstance().jumpTarget(context, jumpActionEntity, false, true);
                    }
                    return;
                }
            }

            // 没有有效内容时，若应用不在前台则启动应用
            if(!MarsPushJumpAction.isRunningForeground(context)){
                // NEW_TASK is needed because the context passed in need not be an activity.
                Intent intent =  new Intent(context, StartActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 判断本应用是不是显示在前台
     * @return
     */
    private static boolean isRunningForeground (Context context) {
        try{
            ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            // Reads the top activity of the most recent task; if that list is empty or the call
            // throws, the catch makes the result false.
            ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
            String currentPackageName = cn.getPackageName();
            // The app counts as in front only when the top activity's package equals this fixed
            // package name.
            if(!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals("com.telvorix.mars")){
                return true;
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        return false;
    }
}
