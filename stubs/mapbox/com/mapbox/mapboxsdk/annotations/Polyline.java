// Stand-in for the Mapbox Android SDK's com.mapbox.mapboxsdk.annotations.Polyline (a line on the
// map). The SDK's map needs native code, so the package is stood in.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Polyline extends Annotation {

    final List<LatLng> points = new ArrayList<>();
    int color;
    float width;

    Polyline() {
    }
}
