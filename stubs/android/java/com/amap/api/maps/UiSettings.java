// Stand-in for the AMap 3D map SDK (com.amap.api.maps), whose map view needs a native renderer and AMap's servers: only the members this app calls.
package com.amap.api.maps;

public class UiSettings {
    private boolean myLocationButtonEnabled;

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
