// Stand-in for the AMap 3D map SDK (com.amap.api.maps), whose map view needs a native renderer and AMap's servers: only the members this app calls.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
