// Stand-in for the Mapbox Android SDK's com.mapbox.mapboxsdk.annotations.Annotation (base of
// markers and lines on the map). The SDK's map needs native code, so the package is stood in.
package com.mapbox.mapboxsdk.annotations;

/**
 * Something added to a map; the map gives it an id, counting from 0 in the order of adding.
 */
public abstract class Annotation {

    private long id = -1;

    public long getId() {
        return id;
    }

    /** Set by the map when the annotation is added. */
    public void setId(long id) {
        this.id = id;
    }
}
