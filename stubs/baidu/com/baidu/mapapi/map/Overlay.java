// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Overlay (something drawn on the map),
// which is not served on Maven Central.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
