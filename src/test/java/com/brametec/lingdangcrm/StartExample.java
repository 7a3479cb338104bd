/*
 * Points the login extras at a CrmServer, then reads results from Robolectric shadows and the map
 * stub rather than from a screen. It reports the URL that MainActivity's WebView last loaded, then
 * MapTrack's labels, search hint, marker and camera. MapTrack's marker reaches the map through a
 * post to the main looper, so the run waits for it before printing.
 */
package com.brametec.lingdangcrm;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TextureMapView;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import crmserver.CrmServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;

// The start example (see README): the CRM stand-in with stubs/crm/sample.json, the app launched as
// the launcher launches it, then the position view opened; prints what the screens show.
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void run() throws Exception {
        CrmServer server = new CrmServer(new File("stubs/crm/sample.json"));
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's launcher intent is used so the app starts as it would from the home
        // screen; the extras carry the server URL and user 1's login.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .putExtra("crmurl", server.url).putExtra("userid", "1").putExtra("loginpwd", "secret")
                .putExtra("weburl", server.url + "index.php").putExtra("version", "2.1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // The WebView is taken as the first child of the content frame.
        WebView web = (WebView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        // The shadow records the URL of the last load call, so this shows the final page
        // requested, not one shown earlier.
        System.out.println("MainActivity shows: " + Shadows.shadowOf(web).getLastLoadedUrl());

        MapTrack track = Robolectric.buildActivity(MapTrack.class).setup().get();
        TencentMap map = ((TextureMapView) track.findViewById(R.id.maptrackview)).getMap();
        // Polls for up to about 10 seconds, pumping the main looper, until the posted marker has
        // been added.
        TestCrm.waitFor(() -> map.markers.size() == 1);
        LatLng point = map.markers.get(0).getPosition();
        System.out.println("MapTrack (position view):");
        for (int id : new int[] {R.id.re_title, R.id.tv_date_beforeday, R.id.tv_datepicker, R.id.user_name, R.id.user_location}) {
            System.out.println("  " + track.getResources().getResourceEntryName(id) + ": " + ((TextView) track.findViewById(id)).getText());
        }
        System.out.println("  search_scope_text hint: " + ((TextView) track.findViewById(R.id.search_scope_text)).getHint());
        System.out.println("  marker at " + point.latitude + ", " + point.longitude + ", camera zoom " + map.camera.zoom);
        server.stop();
    }
}
