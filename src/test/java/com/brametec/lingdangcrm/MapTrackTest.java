package com.brametec.lingdangcrm;

import static com.brametec.lingdangcrm.TestCrm.day;
import static com.brametec.lingdangcrm.TestCrm.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TextureMapView;

import crmserver.CrmServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MapTrackTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private CrmServer server;
    private MapTrack activity;
    private TencentMap map;

    @Before
    public void setUp() throws Exception {
        server = TestCrm.server(folder.getRoot(), "[{userid:'1',address:'早',createdtime:'" + day(0) + " 08:00:00',lat:39.90,lng:116.40},"
                + "{userid:'1',address:'晚',createdtime:'" + day(0) + " 18:00:00',lat:39.95,lng:116.45},"
                + "{userid:'1',address:'昨',createdtime:'" + day(-1) + " 10:00:00',lat:39.80,lng:116.30},"
                + "{userid:'2',address:'沪',createdtime:'" + day(0) + " 09:00:00',lat:31.23,lng:121.50}]");
        TestCrm.main(server.url);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open() throws InterruptedException {
        ActivityController<MapTrack> controller = Robolectric.buildActivity(MapTrack.class).setup();
        activity = controller.get();
        map = ((TextureMapView) activity.findViewById(R.id.maptrackview)).getMap();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void positionViewShowsLastPointOfUser() throws Exception {
        open();
        waitFor(() -> map.markers.size() == 1);
        assertEquals("王经理", text(R.id.user_name));
        assertEquals("晚", text(R.id.user_location));
        assertEquals("人员位置", text(R.id.re_title));
        assertEquals(39.95, map.markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(15.0f, map.camera.zoom, 0);
    }
}
