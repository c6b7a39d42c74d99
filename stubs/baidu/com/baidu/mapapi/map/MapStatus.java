// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatus (the map's centre and zoom),
// which is not served on Maven Central.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * The map's centre and zoom level. The centre is null until something sets it.
 */
public final class MapStatus {

    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
