package com.prirator.yohoview.titlebar;

import android.view.View;

/**
 * Click on a bar's menu area.
 */
public interface MenuListener {

    void onClick(View view);
}
