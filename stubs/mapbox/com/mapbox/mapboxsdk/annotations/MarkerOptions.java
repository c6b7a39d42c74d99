// Stand-in for the Mapbox Android SDK's com.mapbox.mapboxsdk.annotations.MarkerOptions. The SDK's
// map needs native code, so the package is stood in.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * Builds one marker: each setter writes into it, {@link #getMarker()} returns it, and the map adds
 * that same marker.
 */
public final class MarkerOptions {

    private final Marker marker = new Marker();

    public MarkerOptions position(LatLng position) {
        marker.setPosition(position);
        return this;
    }

    public MarkerOptions icon(Icon icon) {
        marker.setIcon(icon);
        return this;
    }

    public MarkerOptions title(String title) {
        marker.setTitle(title);
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        marker.setSnippet(snippet);
        return this;
    }

    public LatLng getPosition() {
        return marker.getPosition();
    }

    public Marker getMarker() {
        return marker;
    }
}
