// Stand-in for the Youzan SDK's com.youzan.sdk.loader.http.interfaces.HttpInterceptor: looks at
// an HTTP answer before it is handed on.
package com.youzan.sdk.loader.http.interfaces;

public interface HttpInterceptor {

    /**
     * @return true when the answer was handled here.
     */
    boolean intercept(String response);
}
