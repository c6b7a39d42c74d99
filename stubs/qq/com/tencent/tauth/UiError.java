// Stand-in for the legacy QQ SDK's com.tencent.tauth.UiError: the error of a QQ UI call.
package com.tencent.tauth;

public class UiError {

    public String errorDetail;
}
