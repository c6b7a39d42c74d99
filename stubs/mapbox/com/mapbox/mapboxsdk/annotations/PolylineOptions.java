// Stand-in for the Mapbox Android SDK's com.mapbox.mapboxsdk.annotations.PolylineOptions. The
// SDK's map needs native code, so the package is stood in.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.Arrays;

/**
 * Builds one line; the map adds the line {@link #getPolyline()} returns.
 */
public final class PolylineOptions {

    private final Polyline polyline = new Polyline();

    public PolylineOptions add(LatLng... points) {
        polyline.points.addAll(Arrays.asList(points));
        return this;
    }

    public PolylineOptions color(int color) {
        polyline.color = color;
        return this;
    }

    public PolylineOptions width(float width) {
        polyline.width = width;
        return this;
    }

    public Polyline getPolyline() {
        return polyline;
    }
}
