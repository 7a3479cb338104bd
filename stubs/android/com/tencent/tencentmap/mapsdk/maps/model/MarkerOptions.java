// Stand-in for the Tencent map SDK's marker options: the point and the icon.
package com.tencent.tencentmap.mapsdk.maps.model;

/**
 * Keeps only position and icon; the SDK also keeps title, snippet and anchor.
 */
public class MarkerOptions {
    private final LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions(LatLng position) {
        this.position = position;
    }

    public MarkerOptions viewInfoWindow(boolean viewInfoWindow) {
        return this;
    }

    public MarkerOptions title(String title) {
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
