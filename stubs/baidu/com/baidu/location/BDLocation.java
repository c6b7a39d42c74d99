// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation (one location fix), which
// is not served on Maven Central.
package com.baidu.location;

/**
 * One fix as the location client reports it. A failed fix carries Double.MIN_VALUE (4.9E-324) as
 * latitude and longitude, as the real SDK does.
 */
public class BDLocation {

    private double mLatitude = Double.MIN_VALUE;
    private double mLongitude = Double.MIN_VALUE;
    private float mRadius;

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return mRadius;
    }

    public void setRadius(float radius) {
        mRadius = radius;
    }
}
