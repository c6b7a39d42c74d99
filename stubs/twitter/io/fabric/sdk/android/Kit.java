// Stand-in for Fabric's io.fabric.sdk.android.Kit: base of the SDK parts Fabric starts.
package io.fabric.sdk.android;

public abstract class Kit {

    public abstract String getIdentifier();

    public abstract String getVersion();
}
