// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BitmapDescriptor (a marker image), which
// is not served on Maven Central.
package com.baidu.mapapi.map;

/**
 * A marker image, kept as the drawable resource it comes from; the map decodes it when it needs
 * the image's size.
 */
public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
