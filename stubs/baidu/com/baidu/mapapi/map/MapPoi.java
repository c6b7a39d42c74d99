// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapPoi (a point of interest tapped on the
// map), which is not served on Maven Central. The stand-in map draws no POIs, so none is ever
// handed to a listener.
package com.baidu.mapapi.map;

public final class MapPoi {

    private MapPoi() {
    }
}
