// Stand-in for the AMap search SDK (com.amap.api.services), which needs AMap's servers: only the members this app calls.
package com.amap.api.services.geocoder;

/** Forward geocoding is never asked for here: no instance is made. */
public class GeocodeResult {
    private GeocodeResult() {
    }
}
