// Stand-in for the AMap search SDK (com.amap.api.services), which needs AMap's servers: only the members this app calls.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class RegeocodeAddress {
    private final String formatAddress;
    private final PoiItem area;
    private final List<PoiItem> pois;

    RegeocodeAddress(String formatAddress, PoiItem area, List<PoiItem> pois) {
        this.formatAddress = formatAddress;
        this.area = area;
        this.pois = pois;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    /**
     * Here province, city, district and adcode all come from one table place, not from AMap's
     * servers.
     */
    public String getProvince() {
        return area.getProvinceName();
    }

    public String getCity() {
        return area.getCityName();
    }

    public String getDistrict() {
        return area.getAdName();
    }

    public String getAdCode() {
        return area.getAdCode();
    }

    public List<PoiItem> getPois() {
        return pois;
    }
}
