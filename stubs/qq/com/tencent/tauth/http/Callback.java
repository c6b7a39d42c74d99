// Stand-in for the legacy QQ SDK's com.tencent.tauth.http.Callback: result of a QQ open API call,
// delivered on the SDK's request thread (not the main thread).
package com.tencent.tauth.http;

public interface Callback {

    void onSuccess(Object result);

    void onFail(int ret, String msg);
}
