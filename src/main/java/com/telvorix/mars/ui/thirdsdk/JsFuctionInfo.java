package com.telvorix.mars.ui.thirdsdk;

import java.io.Serializable;

/**
 * Top-right button a web page asks for (set.topRightButton): the label to show and the name of the
 * window.yohoInterface function to call when it is tapped.
 */
public class JsFuctionInfo implements Serializable {

    private String name;
    private String callback;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }
}
