package com.prirator.yohoview.titlebar;

import android.view.View;

/**
 * Click on a bar's back area.
 */
public interface BackListener {

    void onBack(View view);
}
