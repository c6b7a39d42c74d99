// Stand-in for the Youzan SDK's com.youzan.sdk.YouzanException: an error answer of the shop's
// open API, with its numeric code.
package com.youzan.sdk;

public class YouzanException extends Exception {

    private final int code;

    public YouzanException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
