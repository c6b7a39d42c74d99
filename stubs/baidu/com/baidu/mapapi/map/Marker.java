// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Marker, which is not served on Maven
// Central.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * A marker on the map, its image anchored at the bottom centre on its position.
 */
public final class Marker extends Overlay {

    final LatLng position;
    final BitmapDescriptor icon;
    final boolean flat;

    Marker(LatLng position, BitmapDescriptor icon, boolean flat) {
        this.position = position;
        this.icon = icon;
        this.flat = flat;
    }
}
