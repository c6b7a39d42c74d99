/*
 * Holds one lazily loaded Typeface, read from the app's assets, and shares it across the process
 * through the single enum constant.
 */
package com.telvorix.mars.utils;

import android.content.Context;
import android.graphics.Typeface;

public enum EnumSingleton {
    INSTANCE;

    private Typeface typeface;

    /**
     * Also synchronized on INSTANCE, the same monitor getTypeface locks, so the nested call
     * re-enters it; the inner null check keeps the asset read to once.
     */
    private synchronized void obtainTypeface(Context me) {
        if(typeface == null){
            typeface = Typeface.createFromAsset(me.getAssets(),"fonts/bokr75w.ttf");
        }
    }

    /**
     * Tests before and after taking the lock, so only early callers pay for synchronization and
     * later ones get the cached Typeface.
     */
    public static Typeface getTypeface(Context me) {
        if (INSTANCE.typeface == null) {
            synchronized (INSTANCE) {
                if (INSTANCE.typeface == null) {
                    INSTANCE.obtainTypeface(me.getApplicationContext());
                }
            }
        }
        return INSTANCE.typeface;
    }
}
