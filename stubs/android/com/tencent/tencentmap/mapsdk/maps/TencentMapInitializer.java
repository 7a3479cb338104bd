// Stand-in for the Tencent map SDK (a renderer with native libraries, not rebuilt here).
package com.tencent.tencentmap.mapsdk.maps;

public class TencentMapInitializer {
    public static boolean agreePrivacy;

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }
}
