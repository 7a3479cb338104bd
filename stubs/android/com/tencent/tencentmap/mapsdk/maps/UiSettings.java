// Stand-in for the Tencent map SDK's map controls (a renderer, not rebuilt here).
package com.tencent.tencentmap.mapsdk.maps;

public class UiSettings {
    public boolean scaleView, scaleViewFade = true, compass;

    public void setScaleViewEnabled(boolean enabled) {
        scaleView = enabled;
    }

    public void setScaleViewFadeEnable(boolean enabled) {
        scaleViewFade = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }
}
