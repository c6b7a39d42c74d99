// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.InfoWindow (a view shown above a point of
// the map), which is not served on Maven Central.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

    final View view;
    final LatLng position;
    final int yOffset;

    /**
     * @param yOffset vertical offset in pixels of the view's bottom from the point; negative is up
     */
    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
        this.position = position;
        this.yOffset = yOffset;
    }
}
