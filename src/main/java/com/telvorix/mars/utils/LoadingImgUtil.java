/*
 * Maps a layout scale factor to one of 22 loading-animation frame drawables, moving to the next
 * frame every 0.2 of scale, so a growing scale plays the frames in order.
 */
package com.telvorix.mars.utils;

import com.telvorix.mars.R;

public class LoadingImgUtil {

    /**
     * Frame resource ids in playback order; index i holds frame i+1. The static block fills it
     * once, when the class loads.
     */
    private static int[] loadingImg = new int[22];
    static {
        loadingImg[0] = R.drawable.loading0001;
        loadingImg[1] = R.drawable.loading0002;
        loadingImg[2] = R.drawable.loading0003;
        loadingImg[3] = R.drawable.loading0004;
        loadingImg[4] = R.drawable.loading0005;
        loadingImg[5] = R.drawable.loading0006;
        loadingImg[6] = R.drawable.loading0007;
        loadingImg[7] = R.drawable.loading0008;
        loadingImg[8] = R.drawable.loading0009;
        loadingImg[9] = R.drawable.loading0010;
        loadingImg[10] = R.drawable.loading0011;
        loadingImg[11] = R.drawable.loading0012;
        loadingImg[12] = R.drawable.loading0013;
        loadingImg[13] = R.drawable.loading0014;
        loadingImg[14] = R.drawable.loading0015;
        loadingImg[15] = R.drawable.loading0016;
        loadingImg[16] = R.drawable.loading0017;
        loadingImg[17] = R.drawable.loading0018;
        loadingImg[18] = R.drawable.loading0019;
        loadingImg[19] = R.drawable.loading0020;
        loadingImg[20] = R.drawable.loading0021;
        loadingImg[21] = R.drawable.loading0022;
    }

    /**
     * The index is the number of whole 0.2 steps below scaleOfLayout, capped at 21. For example
     * 0.5 is below 0.6 but not below 0.4, giving index 2 (loading0003); 1.0 gives index 5;
     * anything from 4.2 upward gives the last frame. Negative values give the first frame, while
     * NaN fails every comparison and also gives the last frame.
     */
    public static int getImgResIdByScale(float scaleOfLayout) {

        return scaleOfLayout < 0.2 ? loadingImg[0] : scaleOfLayout < 0.4 ? loadingImg[1] : scaleOfLayout < 0.6 ? loadingImg[2]
                : scaleOfLayout < 0.8 ? loadingImg[3] : scaleOfLayout < 1.0f ? loadingImg[4] : scaleOfLayout < 1.2 ? loadingImg[5]
                : scaleOfLayout < 1.4 ? loadingImg[6] : scaleOfLayout < 1.6 ? loadingImg[7] : scaleOfLayout < 1.8 ? loadingImg[8]
                : scaleOfLayout < 2.0 ? loadingImg[9] : scaleOfLayout < 2.2 ? loadingImg[10] : scaleOfLayout < 2.4 ? loadingImg[11]
                : scaleOfLayout < 2.6 ? loadingImg[12] : scaleOfLayout < 2.8 ? loadingImg[13] : scaleOfLayout < 3.0 ? loadingImg[14]
                : scaleOfLayout < 3.2 ? loadingImg[15] : scaleOfLayout < 3.4 ? loadingImg[16] : scaleOfLayout < 3.6 ? loadingImg[17]
                : scaleOfLayout < 3.8 ? loadingImg[18] : scaleOfLayout < 4.0 ? loadingImg[19] : scaleOfLayout < 4.2 ? loadingImg[20]
                : loadingImg[21];
    }
}
