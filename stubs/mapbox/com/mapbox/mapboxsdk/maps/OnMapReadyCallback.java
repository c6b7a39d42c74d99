// Stand-in for the Mapbox Android SDK's com.mapbox.mapboxsdk.maps.OnMapReadyCallback. The SDK's map
// needs native code, so the package is stood in.
package com.mapbox.mapboxsdk.maps;

public interface OnMapReadyCallback {

    void onMapReady(MapboxMap mapboxMap);
}
