// Stand-in for the GeTui push SDK's com.igexin.sdk.message.GTTransmitMessage (a pass-through
// message), which is not served on Maven Central.
package com.igexin.sdk.message;

/**
 * A pass-through ("transmission") push message: the push task, the message and the app's own
 * payload bytes.
 */
public class GTTransmitMessage {

    private final String mTaskId;
    private final String mMessageId;
    private final byte[] mPayload;

    public GTTransmitMessage(String taskId, String messageId, byte[] payload) {
        mTaskId = taskId;
        mMessageId = messageId;
        mPayload = payload;
    }

    public String getTaskId() {
        return mTaskId;
    }

    public String getMessageId() {
        return mMessageId;
    }

    public byte[] getPayload() {
        return mPayload;
    }
}
