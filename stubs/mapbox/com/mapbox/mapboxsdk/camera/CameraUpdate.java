// Stand-in for the Mapbox Android SDK's com.mapbox.mapboxsdk.camera.CameraUpdate. The SDK's map
// needs native code, so the package is stood in.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.MapboxMap;

/**
 * A camera change, resolved against a map when it is applied.
 */
public interface CameraUpdate {

    CameraPosition getCameraPosition(MapboxMap mapboxMap);
}
