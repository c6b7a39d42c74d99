// Stand-in for the Mapbox Android SDK's com.mapbox.mapboxsdk.geometry.LatLngBounds (a rectangle
// of the map). The SDK's map needs native code, so the package is stood in.
package com.mapbox.mapboxsdk.geometry;

/**
 * The smallest latitude/longitude rectangle around some points (no wrap across the 180th
 * meridian).
 */
public class LatLngBounds {

    private final double latNorth;
    private final double lonEast;
    private final double latSouth;
    private final double lonWest;

    LatLngBounds(double latNorth, double lonEast, double latSouth, double lonWest) {
        this.latNorth = latNorth;
        this.lonEast = lonEast;
        this.latSouth = latSouth;
        this.lonWest = lonWest;
    }

    public double getLatNorth() {
        return latNorth;
    }

    public double getLatSouth() {
        return latSouth;
    }

    public double getLonEast() {
        return lonEast;
    }

    public double getLonWest() {
        return lonWest;
    }

    /** The middle of the rectangle in degrees. */
    public LatLng getCenter() {
        return new LatLng((latNorth + latSouth) / 2, (lonEast + lonWest) / 2);
    }

    public static final class Builder {

        private double latNorth = -90;
        private double lonEast = -180;
        private double latSouth = 90;
        private double lonWest = 180;

        public Builder include(LatLng point) {
            latNorth = Math.max(latNorth, point.getLatitude());
            latSouth = Math.min(latSouth, point.getLatitude());
            lonEast = Math.max(lonEast, point.getLongitude());
            lonWest = Math.min(lonWest, point.getLongitude());
            return this;
        }

        public LatLngBounds build() {
            return new LatLngBounds(latNorth, lonEast, latSouth, lonWest);
        }
    }
}
