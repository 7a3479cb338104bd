// Stand-in for the Tencent map SDK's camera move: where the camera looks and at what zoom, or the
// bounds it shows.
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;

public class CameraUpdate {
    public final LatLng target;
    public final float zoom;
    public final LatLngBounds bounds;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }
}
