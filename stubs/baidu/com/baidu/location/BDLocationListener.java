// Stand-in for the Baidu location SDK's com.baidu.location.BDLocationListener, which is not
// served on Maven Central.
package com.baidu.location;

/**
 * Receives the fixes of a {@link LocationClient}.
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState);
}
