// Stand-in for the AMap 3D map SDK (com.amap.api.maps), whose map view needs a native renderer and AMap's servers: only the members this app calls.
package com.amap.api.maps.model;

public final class MyLocationStyle {
    /** Key of the Location extras holding the locating error code (0: located). */
    public static final String ERROR_CODE = "errorCode";
    public static final int LOCATION_TYPE_SHOW = 0;

    private boolean showMyLocation = true;
    private int myLocationType = LOCATION_TYPE_SHOW;

    public MyLocationStyle showMyLocation(boolean show) {
        showMyLocation = show;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        myLocationType = type;
        return this;
    }
}
