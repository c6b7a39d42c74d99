/*
 * Handles callbacks from the push SDK's intent service. For a pass-through message it reports an
 * action back to the SDK. If there is a payload, it decodes it to a string and sends a feedback
 * request with the task id and a message id. That message id comes from the payload when it has
 * one. It then logs an analytics event and passes the payload to MarsPushJumpAction for
 * navigation. When the SDK issues a client id, it stores the id in shared preferences and asks a
 * background service to refresh the device. The other callbacks do nothing.
 */
package com.telvorix.mars.ui.view.push;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.data.net.BaseResponse;
import com.telvorix.mars.domain.interactor.activity.SendPushFeedBack;
import com.telvorix.mars.service.YohoIntentService;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.UmengAgent;

public class PushIntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        if(msg != null){
            // 获取透传（payload）数据
            byte[] payload = msg.getPayload();
            String taskid = msg.getTaskId();
            String messageid = msg.getMessageId();
            // This report uses the SDK's own message id, while the server feedback below may use a
            // message_id read from the payload instead.
            PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90002);

            if (payload != null) {
                // Decoded with the platform default charset.
                String data = new String(payload);
                sendPushFeedBack(taskid, getMessageid(data, messageid));
                UmengAgent.MobclickAgentEvent(context, "MRS_PUSH_MESSAGE_CLICK");
                // Navigation is started with the application context rather than the callback's
                // context.
                MarsPushJumpAction.getInstance().pushMessageGoto(MarsApplicationLike.getContext(), data);
            }
        }
    }
    
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        // Blank ids are ignored, so this callback never overwrites the stored token with a blank
        // value.
        if(clientid != null && clientid.trim().length() > 0){
	        SharedPrefUtil.instance(context).putString("shared_pref_key_getui_token", clientid);
	
	        Intent service = new Intent(context, YohoIntentService.class);
	        // The token is saved before the service is started with the refresh-device command
	        // tag.
	        service.putExtra("command_tag", "command_refresh_device");
	        context.startService(service);
        }
    }
    
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    /**
     * 发送推送反馈
     * @param messageid
     */
    private void sendPushFeedBack(String taskid, String messageid){
        // Fire and forget: the subscriber only passes each callback on to its default base class,
        // and any exception thrown while building or subscribing is printed and dropped.
        try{
            SendPushFeedBack mSendPushFeedBack = new SendPushFeedBack();
            mSendPushFeedBack.setMessageId(messageid);
            mSendPushFeedBack.setTaskId(taskid);
            mSendPushFeedBack.subscribe(new DefaultErrorSubscriber<BaseResponse>() {
                @Override
                public void onCompleted() {
                    super.onCompleted();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }

                @Override
                public void onNext(BaseResponse object) {
                    super.onNext(object);
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 解析message_id
     * @param content
     * @return
     */
    private String getMessageid(String content, String defaultValue){
        // Falls back to the SDK message id when the payload is blank, cannot be parsed, has no
        // message_id or holds a blank one. For example, {"message_id":""} yields the default.
        String msg = defaultValue;
        try{
            if(null != content && content.trim().length() > 0){
                JSONObject ob = JSONObject.parseObject(content);
                if(null != ob){
                    msg = ob.getString("message_id");
                    if (null == msg || msg.trim().length() == 0) {
                        msg = defaultValue;
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            msg = defaultValue;
        }
        return msg;
    }
}
