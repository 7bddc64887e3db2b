// Stand-in for the AMap search SDK (com.amap.api.services), which needs AMap's servers: only the members this app calls.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The replacement for AMap's place servers: a small local table of places (around the seed data's cities) that
 * PoiSearch and GeocodeSearch search.
 */
public final class PoiTable {
    private static final String[][] PLACES = {
        // id, name, street address, lat, lng, province, city, district, adcode
        {"B001", "运河西路汽配城", "运河西路20号", "39.901", "116.652", "北京市", "北京市", "通州区", "110112"},
        {"B002", "通州万达广场", "新华西街58号", "39.908", "116.661", "北京市", "北京市", "通州区", "110112"},
        {"B003", "朝阳物流园", "物流园1号", "39.921", "116.462", "北京市", "北京市", "朝阳区", "110105"},
        {"B004", "国贸大厦", "建国门外大街1号", "39.909", "116.459", "北京市", "北京市", "朝阳区", "110105"},
        {"B005", "中关村广场", "中关村大街1号", "39.983", "116.311", "北京市", "北京市", "海淀区", "110108"},
        {"B006", "大兴汽修街", "汽修街8号", "39.731", "116.341", "北京市", "北京市", "大兴区", "110115"},
        {"B007", "首都机场物流区", "空港路6号", "40.080", "116.584", "北京市", "北京市", "顺义区", "110113"},
        {"B008", "天津港物流中心", "港城大道9号", "39.031", "117.712", "天津市", "天津市", "滨海新区", "120116"},
        {"B009", "廊坊汽配市场", "新华路1号", "39.521", "116.702", "河北省", "廊坊市", "广阳区", "131003"},
    };

    private PoiTable() {
    }

    public static List<PoiItem> all() {
        List<PoiItem> out = new ArrayList<>();
        for (String[] p : PLACES) {
            PoiItem item = new PoiItem(p[0], new LatLonPoint(Double.parseDouble(p[3]), Double.parseDouble(p[4])), p[1], p[2]);
            item.setProvinceName(p[5]);
            item.setCityName(p[6]);
            item.setAdName(p[7]);
            item.setAdCode(p[8]);
            out.add(item);
        }
        return out;
    }

    /** Great-circle distance in metres. */
    public static double metres(LatLonPoint a, LatLonPoint b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude()), dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.getLatitude()))
            * Math.cos(Math.toRadians(b.getLatitude())) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(h));
    }
}
