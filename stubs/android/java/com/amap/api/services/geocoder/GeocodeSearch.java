// Stand-in for the AMap search SDK (com.amap.api.services), which needs AMap's servers: only the members this app calls.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.PoiTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Reverse geocoding over the local place table: the area (province, city, district) is the nearest place's, the
 * places within the query's radius are listed nearest first, and the address names the nearest of those.
 */
public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Answers on the main thread, after the caller has set its listener. */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        List<PoiItem> near = new ArrayList<>(PoiTable.all());
        near.sort((a, b) -> Double.compare(PoiTable.metres(query.getPoint(), a.getLatLonPoint()),
            PoiTable.metres(query.getPoint(), b.getLatLonPoint())));
        PoiItem area = near.get(0);
        near.removeIf(p -> PoiTable.metres(query.getPoint(), p.getLatLonPoint()) > query.radius);
        String region = area.getProvinceName() + (area.getProvinceName().equals(area.getCityName()) ? "" : area.getCityName()) + area.getAdName();
        String address = region + (near.isEmpty() ? "" : near.get(0).getSnippet());
        RegeocodeResult result = new RegeocodeResult(query, new RegeocodeAddress(address, area, near));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onRegeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS);
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
