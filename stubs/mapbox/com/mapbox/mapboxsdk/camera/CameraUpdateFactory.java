// Stand-in for the Mapbox Android SDK's com.mapbox.mapboxsdk.camera.CameraUpdateFactory. The SDK's
// map needs native code, so the package is stood in.
package com.mapbox.mapboxsdk.camera;

import android.graphics.PointF;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Projection;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition cameraPosition) {
        return new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(MapboxMap mapboxMap) {
                return cameraPosition;
            }
        };
    }

    /** Moves the target, keeping the zoom. */
    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(MapboxMap mapboxMap) {
                return new CameraPosition(latLng, mapboxMap.getCameraPosition().zoom);
            }
        };
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, double zoom) {
        return newCameraPosition(new CameraPosition(latLng, zoom));
    }

    /**
     * Centres the bounds and takes the largest zoom at which they fit in the map view less
     * padding pixels on each side.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(MapboxMap mapboxMap) {
                Projection projection = mapboxMap.getProjection();
                PointF northEast = projection.toScreenLocation(new LatLng(bounds.getLatNorth(), bounds.getLonEast()));
                PointF southWest = projection.toScreenLocation(new LatLng(bounds.getLatSouth(), bounds.getLonWest()));
                LatLng center = projection.fromScreenLocation(new PointF(
                        (northEast.x + southWest.x) / 2, (northEast.y + southWest.y) / 2));
                double scaleX = Math.max(0, mapboxMap.getWidth() - 2 * padding) / Math.abs(northEast.x - southWest.x);
                double scaleY = Math.max(0, mapboxMap.getHeight() - 2 * padding) / Math.abs(northEast.y - southWest.y);
                double zoom = mapboxMap.getCameraPosition().zoom + Math.log(Math.min(scaleX, scaleY)) / Math.log(2);
                return new CameraPosition(center, zoom);
            }
        };
    }
}
