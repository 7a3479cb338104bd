/*
 * Robolectric checks of MapTrack, the map screen for a user's latest position and a day's track.
 * The tests run against a local CrmServer seeded with location points, with MainActivity started
 * on its URL. Drawing happens after network replies, so tests wait on map state with waitFor or
 * TestCrm.settle before asserting. The seed gives user 1 two points today and one yesterday, and
 * user 2 one point today. Users 3 and 9 have no points: user 3 is expected to have a name, and
 * user 9 to get an answer other than code 1.
 */
package com.brametec.lingdangcrm;

import static com.brametec.lingdangcrm.TestCrm.day;
import static com.brametec.lingdangcrm.TestCrm.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TextureMapView;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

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
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MapTrackTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private CrmServer server;
    private MapTrack activity;
    private TencentMap map;

    @Before
    public void setUp() throws Exception {
        // day(0) and day(-1) make the dates relative to the run day, so user 1 always has two
        // points today and one yesterday.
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
        // setup() runs the full lifecycle. The tests then inspect the markers, polylines and
        // camera of the map taken from the TextureMapView.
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
        // The position view shows one marker, at user 1's latest point today (18:00), at zoom 15.
        waitFor(() -> map.markers.size() == 1);
        assertEquals("王经理", text(R.id.user_name));
        assertEquals("晚", text(R.id.user_location));
        assertEquals("人员位置", text(R.id.re_title));
        assertEquals(39.95, map.markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(15.0f, map.camera.zoom, 0);
    }

    private View infoWindow() {
        View address = map.view.findViewById(R.id.trackaddress);
        // The info window's root is two levels above its address text; null means no window is
        // open.
        return address == null ? null : (View) address.getParent().getParent();
    }

    private void openTrack() throws InterruptedException {
        open();
        waitFor(() -> map.markers.size() == 1);
        activity.findViewById(R.id.image_maptrack).performClick();
        // Tapping the track icon switches to the day's track, which is ready once both a polyline
        // and the info window exist.
        waitFor(() -> map.polylines.size() == 1 && infoWindow() != null);
    }

    @Test
    public void trackViewDrawsTheDayAndBackReturnsToPosition() throws Exception {
        openTrack();
        PolylineOptions line = map.polylines.get(0).options;
        // Only today's two points are drawn, starting with the 08:00 point, and each has its own
        // colour and label segment.
        assertEquals(2, line.points.size());
        assertEquals(39.90, line.points.get(0).latitude, 1e-9);
        assertEquals("早", line.text.segments.get(0).text);
        assertEquals(2, line.colors.length);
        assertEquals(1, map.markers.size());
        assertEquals(39.95, map.markers.get(0).getPosition().latitude, 1e-9);
        // The camera centres between the two points: (39.90 + 39.95) / 2 = 39.925.
        assertEquals(39.925, map.camera.target.latitude, 1e-9);
        // The open info window describes the last point of the track.
        assertEquals("晚", text(R.id.trackaddress));
        assertEquals(day(0) + " 18:00:00", text(R.id.tracktime));
        assertEquals("范围：王经理", ((TextView) activity.findViewById(R.id.search_scope_text)).getHint().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.user_info_card).getVisibility());

        activity.findViewById(R.id.trackcloseimage).performClick();
        waitFor(() -> infoWindow() == null);

        // The first back press returns to the position view; only the second finishes the
        // activity.
        activity.findViewById(R.id.lineback).performClick();
        waitFor(() -> map.polylines.isEmpty() && map.markers.size() == 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.user_info_card).getVisibility());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.lineback).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refreshRedrawsThePosition() throws Exception {
        open();
        waitFor(() -> map.markers.size() == 1);
        Marker first = map.markers.get(0);
        activity.findViewById(R.id.btnrefresh).performClick();
        // Refresh replaces the marker with a new object while the count stays at one; the new
        // object is what tells a redraw apart from no change.
        waitFor(() -> map.markers.size() == 1 && map.markers.get(0) != first);
    }

    @Test
    public void userWithoutPointGetsNoMarker() throws Exception {
        MainActivity.thisobj.Login_userid = "3";
        open();
        waitFor(() -> text(R.id.user_name).equals("赵助理"));
        TestCrm.settle();
        // A known user without any point gets a name but no marker and an empty location.
        assertTrue(map.markers.isEmpty());
        assertEquals("", text(R.id.user_location));
    }

    @Test
    public void answerOtherThanCodeOneDrawsNothing() throws Exception {
        MainActivity.thisobj.Login_userid = "9";
        open();
        TestCrm.settle();
        assertTrue(map.markers.isEmpty());
        assertEquals("", text(R.id.user_name));
        // When the reply's code is not 1, nothing is filled in and the choose-user control is
        // hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.chooseuser).getVisibility());
    }

    private void pickInSheet(String date, int button) {
        activity.findViewById(R.id.datepickchoose).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("好", ((TextView) sheet.findViewById(R.id.buttonOk)).getText().toString());
        // The date is split as year-month-day and the month is lowered by one, since DatePicker
        // months start at 0; month 3 is passed to the picker as 2.
        String[] parts = date.split("-");
        ((DatePicker) sheet.findViewById(R.id.datePicker)).updateDate(
                Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        sheet.findViewById(button).performClick();
        // Either button closes the sheet; only OK applies the date.
        assertFalse(sheet.isShowing());
    }

    private int trackPoints() {
        // Zero when no track line is drawn, otherwise the line's point count.
        return map.polylines.size() == 1 ? map.polylines.get(0).options.points.size() : 0;
    }

    @Test
    public void dateNavigationRedrawsTheChosenDay() throws Exception {
        openTrack();
        View after = activity.findViewById(R.id.tv_dateafter);
        assertEquals(day(0), text(R.id.tv_datepicker));
        // On today the next-day arrow is hidden; it becomes visible once an earlier day is shown.
        assertEquals(View.INVISIBLE, after.getVisibility());

        activity.findViewById(R.id.tv_date_beforeday).performClick();
        assertEquals(day(-1), text(R.id.tv_datepicker));
        assertEquals(View.VISIBLE, after.getVisibility());
        // Yesterday's track has only the single 10:00 point.
        waitFor(() -> trackPoints() == 1);

        after.performClick();
        assertEquals(day(0), text(R.id.tv_datepicker));
        assertEquals(View.INVISIBLE, after.getVisibility());
        waitFor(() -> trackPoints() == 2);

        pickInSheet(day(-1), R.id.buttoncancel);
        // Cancel leaves the shown date unchanged.
        assertEquals(day(0), text(R.id.tv_datepicker));

        pickInSheet(day(-1), R.id.buttonOk);
        assertEquals(day(-1), text(R.id.tv_datepicker));
        assertEquals(View.VISIBLE, after.getVisibility());
        waitFor(() -> trackPoints() == 1);
    }

    // the user list, once loaded
    private static ListView userList(ChooseUsersActivity chooser) throws InterruptedException {
        ListView list = (ListView) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        // The server's list has three users and the second row shows user 2's name, which the
        // later tap on row 1 relies on.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("李销售", list.getAdapter().getItem(1));
        return list;
    }

    @Test
    public void choosingAUserRedrawsForThatUser() throws Exception {
        open();
        waitFor(() -> map.markers.size() == 1);
        Marker first = map.markers.get(0);
        activity.findViewById(R.id.chooseuser).performClick();
        // The choose-user control starts ChooseUsersActivity for a result, and the same intent is
        // reused for both attempts below.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;

        ChooseUsersActivity backedOut = Robolectric.buildActivity(ChooseUsersActivity.class, started).setup().get();
        userList(backedOut);
        backedOut.onBackPressed();
        // Backing out returns no user, so the name and the very same marker object stay.
        shadowOf(activity).receiveResult(started, shadowOf(backedOut).getResultCode(), shadowOf(backedOut).getResultIntent());
        TestCrm.settle();
        assertEquals("王经理", text(R.id.user_name));
        assertSame(first, map.markers.get(0));

        ChooseUsersActivity chooser = Robolectric.buildActivity(ChooseUsersActivity.class, started).setup().get();
        shadowOf(userList(chooser)).performItemClick(1);
        assertTrue(chooser.isFinishing());
        // Tapping row 1 finishes the chooser with that user's JSON, and delivering it redraws the
        // map for user 2 at latitude 31.23.
        shadowOf(activity).receiveResult(started, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        waitFor(() -> text(R.id.user_name).equals("李销售") && map.markers.size() == 1);
        assertEquals(31.23, map.markers.get(0).getPosition().latitude, 1e-9);
    }
}
