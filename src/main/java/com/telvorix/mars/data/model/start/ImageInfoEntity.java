/*
 * Holds four image strings. Each is bound by @JSONField to a key made of two numbers joined by an
 * underscore; such keys cannot be Java field names, so the annotation is the only link between key
 * and field.
 */
package com.telvorix.mars.data.model.start;

import com.alibaba.fastjson.annotation.JSONField;

public class ImageInfoEntity {
    @JSONField(name = "640_960")
    private String smailImg;
    @JSONField(name = "640_1136")
    private String nomalImg;
    @JSONField(name = "750_1334")
    private String bigImg;
    /**
     * Read and written through getmBigImg and setmBigImg, which keep the field's lowercase m
     * prefix.
     */
    @JSONField(name = "1242_2208")
    private String mBigImg;

    public String getSmailImg() {
        return smailImg;
    }

    public void setSmailImg(String smailImg) {
        this.smailImg = smailImg;
    }

    public String getNomalImg() {
        return nomalImg;
    }

    public void setNomalImg(String nomalImg) {
        this.nomalImg = nomalImg;
    }

    public String getBigImg() {
        return bigImg;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public String getmBigImg() {
        return mBigImg;
    }

    public void setmBigImg(String mBigImg) {
        this.mBigImg = mBigImg;
    }
}
