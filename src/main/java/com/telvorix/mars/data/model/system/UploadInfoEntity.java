/*
 * Holds an uploaded picture as fastjson reads it from the reply: its url, and its width and height
 * as whole numbers, which stay 0 when the reply omits them.
 */
package com.telvorix.mars.data.model.system;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * An uploaded picture.
 */
public class UploadInfoEntity implements Serializable {

    @JSONField(name = "url")
    private String url;

    @JSONField(name = "width")
    private int width;

    @JSONField(name = "height")
    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
