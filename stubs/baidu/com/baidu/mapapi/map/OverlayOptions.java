// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.OverlayOptions, which is not served on
// Maven Central.
package com.baidu.mapapi.map;

/**
 * Describes an overlay; {@link BaiduMap#addOverlay} builds the overlay from it.
 */
public abstract class OverlayOptions {

    abstract Overlay createOverlay();
}
