// Stand-in for the Tencent map SDK's marker: its icon and the info window that the map's adapter
// gives are child views of the map while shown.
package com.tencent.tencentmap.mapsdk.maps.model;

import android.view.View;

import com.tencent.tencentmap.mapsdk.maps.TencentMap;

public class Marker {
    private final TencentMap map;
    private final MarkerOptions options;
    private boolean infoWindowEnable = true;
    private View infoWindow;

    public Marker(TencentMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public void setInfoWindowEnable(boolean enable) {
        infoWindowEnable = enable;
    }

    public void showInfoWindow() {
        map.view.post(() -> {
            if (!infoWindowEnable || infoWindow != null || map.infoWindowAdapter == null) return;
            infoWindow = map.infoWindowAdapter.getInfoWindow(this);
            if (infoWindow != null) map.view.addView(infoWindow);
        });
    }

    public void hideInfoWindow() {
        map.view.post(() -> {
            map.view.removeView(infoWindow);
            infoWindow = null;
        });
    }

    public void remove() {
        hideInfoWindow();
        map.view.post(() -> {
            map.markers.remove(this);
            map.view.removeView(options.getIcon().view);
        });
    }
}
