/*
 * Holds one scan history record as four strings (scan type, scan value, data and image), each
 * stored and returned as given, with no checks.
 */
package com.telvorix.mars.ui.view.business.scancode.model;

public class QrcodeHistoryInfo {
    /**
     * Every field starts null, so each getter returns null until its setter is called.
     */
    private String mScanType = null;
    private String mScanVlaue = null;
    private String mData = null;
    private String mImg = null;

    public String getmImg() {
        return mImg;
    }

    public void setmImg(String mImg) {
        this.mImg = mImg;
    }

    public String getmScanType() {
        return mScanType;
    }

    public void setmScanType(String mScanType) {
        this.mScanType = mScanType;
    }

    public String getmScanVlaue() {
        return mScanVlaue;
    }

    public void setmScanVlaue(String mScanVlaue) {
        this.mScanVlaue = mScanVlaue;
    }

    public String getmData() {
        return mData;
    }

    public void setmData(String mData) {
        this.mData = mData;
    }
}
