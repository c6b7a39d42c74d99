// Stand-in for the old Weibo SDK's com.sina.weibo.sdk.api.share.BaseResponse: the outcome of a
// share request (errCode 0 success, 1 cancel, 2 fail).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

    public int errCode;
}
