// Stand-in for Fabric's io.fabric.sdk.android.Fabric: keeps the kits the app starts, one per kind.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Fabric {

    private static Fabric singleton;

    private final Context context;
    private final Map<Class<? extends Kit>, Kit> kits = new LinkedHashMap<>();

    private Fabric(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Starts the given kits; a kit of a kind already started is kept, as with the SDK.
     */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric(context);
        }
        for (Kit kit : kits) {
            if (!singleton.kits.containsKey(kit.getClass())) {
                singleton.kits.put(kit.getClass(), kit);
            }
        }
        return singleton;
    }
}
