// Stand-in for the Mapbox Android SDK's com.mapbox.mapboxsdk.maps.Projection. The SDK's map needs
// native code, so the package is stood in.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * Relates map view pixels and map points with the Web Mercator projection the SDK uses: at zoom z
 * the world is 512 * 2^z density-independent pixels wide, and the camera target sits at the middle
 * of the view.
 */
public class Projection {

    private static final double TILE_SIZE = 512;
    private static final double MAX_LATITUDE = 85.05112878;

    private final MapboxMap mMap;
    private final MapView mView;

    Projection(MapboxMap map, MapView view) {
        mMap = map;
        mView = view;
    }

    public LatLng fromScreenLocation(PointF point) {
        CameraPosition camera = mMap.getCameraPosition();
        double size = worldSize(camera.zoom);
        double x = worldX(camera.target, size) + point.x - mView.getWidth() / 2.0;
        double y = worldY(camera.target, size) + point.y - mView.getHeight() / 2.0;
        double n = Math.PI - 2 * Math.PI * y / size;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(n))), x / size * 360 - 180);
    }

    public PointF toScreenLocation(LatLng location) {
        CameraPosition camera = mMap.getCameraPosition();
        double size = worldSize(camera.zoom);
        return new PointF(
                (float) (mView.getWidth() / 2.0 + worldX(location, size) - worldX(camera.target, size)),
                (float) (mView.getHeight() / 2.0 + worldY(location, size) - worldY(camera.target, size)));
    }

    private double worldSize(double zoom) {
        return TILE_SIZE * mView.getResources().getDisplayMetrics().density * Math.pow(2, zoom);
    }

    private static double worldX(LatLng point, double size) {
        return (point.getLongitude() + 180) / 360 * size;
    }

    private static double worldY(LatLng point, double size) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, point.getLatitude()))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
    }
}
