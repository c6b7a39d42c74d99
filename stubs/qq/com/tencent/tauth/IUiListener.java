// Stand-in for the legacy QQ SDK's com.tencent.tauth.IUiListener: result of a QQ UI call.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
