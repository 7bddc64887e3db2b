// Stand-in for the AMap 3D map SDK (com.amap.api.maps), whose map view needs a native renderer and AMap's servers: only the members this app calls.
package com.amap.api.maps.model;

public final class LatLngBounds {

    /** The app collects its markers' points here but never builds the bounds, so nothing is kept. */
    public static final class Builder {
        public Builder include(LatLng point) {
            return this;
        }
    }
}
