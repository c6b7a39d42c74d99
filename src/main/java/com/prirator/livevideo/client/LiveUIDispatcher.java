/*
 * Turns client events into Android Handler messages, so they are handled on the handler's thread
 * rather than on the socket threads. Each method takes a pooled Message, sets its what to one of
 * the UI_ codes and sends it; received commands travel in the data Bundle under "cmd", and failure
 * reasons under "reason".
 */
package com.prirator.livevideo.client;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.prirator.livevideo.command.BaseCmd;

public class LiveUIDispatcher {

    /**
     * 接收到服务端消息
     */
    public final static int UI_RECEIVE_MSG = 1;
    /**
     * 服务端消息回调
     */
    public final static int UI_SEND_MSG = 2;
    /**
     * 连接成功
     */
    public final static int UI_CONNECT_SUCCESS = 3;
    /**
     * 连接错误
     */
    public final static int UI_CONNECT_FAIL = 4;
    /**
     * 开始连接服务器
     */
    public final static int UI_CONNECT_START = 5;
    /**
     * 断开连接
     */
    public final static int UI_DISCONNECT = 6;

    /**
     * 重连
     */
    public final static int UI_RECONNECT = 7;

    /**
     * Shared by all events, so messages are queued on this handler in the order they are sent.
     */
    private Handler mHandler;

    public LiveUIDispatcher(Handler handler) {
        mHandler = handler;
    }

    public void onReceive(BaseCmd cmd) {
        Message msg = Message.obtain();
        msg.what = UI_RECEIVE_MSG;
        Bundle data = new Bundle();
        // The command is stored as a Serializable, and a null from decode is stored as null.
        data.putSerializable("cmd", cmd);
        msg.setData(data);
        mHandler.sendMessage(msg);
    }

    public void onSend() {

    }

    public void onDisconnect() {
        Message msg = Message.obtain();
        msg.what = UI_DISCONNECT;
        mHandler.sendMessage(msg);
    }

    public void onConnectStart() {
        Message msg = Message.obtain();
        msg.what = UI_CONNECT_START;
        mHandler.sendMessage(msg);
    }

    public void onConnectSuccess() {
        Message msg = Message.obtain();
        msg.what = UI_CONNECT_SUCCESS;
        mHandler.sendMessage(msg);
    }

    public void onConnectFail(String reason) {
        Message msg = Message.obtain();
        msg.what = UI_CONNECT_FAIL;
        Bundle data = new Bundle();
        // The reason comes from the IOException message and may be null.
        data.putString("reason", reason);
        msg.setData(data);
        mHandler.sendMessage(msg);
    }

    public void onReconnect() {
        Message msg = Message.obtain();
        msg.what = UI_RECONNECT;
        mHandler.sendMessage(msg);
    }

}
