// Stand-in for the old Weibo SDK's com.sina.weibo.sdk.api.share.IWeiboHandler: callbacks of the
// share flow.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse response);
    }
}
