// Stand-in for the Tencent map SDK's marker options.
package com.tencent.tencentmap.mapsdk.maps.model;

public class MarkerOptions {
    private final LatLng position;
    private BitmapDescriptor icon;
    private String title, snippet;
    private float anchorU, anchorV;
    private boolean viewInfoWindow;

    public MarkerOptions(LatLng position) {
        this.position = position;
    }

    public MarkerOptions viewInfoWindow(boolean viewInfoWindow) {
        this.viewInfoWindow = viewInfoWindow;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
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
