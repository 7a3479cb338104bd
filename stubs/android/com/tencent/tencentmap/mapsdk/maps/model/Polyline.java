// Stand-in for the Tencent map SDK's polyline: kept by the map until removed.
package com.tencent.tencentmap.mapsdk.maps.model;

import com.tencent.tencentmap.mapsdk.maps.TencentMap;

public class Polyline {
    private final TencentMap map;
    public final PolylineOptions options;

    public Polyline(TencentMap map, PolylineOptions options) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        map.view.post(() -> map.polylines.remove(this));
    }
}
