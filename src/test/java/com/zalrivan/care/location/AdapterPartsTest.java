/*
 * Robolectric tests for the list and map adapters. They cover phone and terminal rows, popups that
 * mark a terminal or phone on a map, real-time phone locating, phone-to-terminal distance
 * measuring, and Bluetooth device rows with distance from RSSI. Rows are built through getView
 * against a plain LinearLayout parent, and map results are read from the overlay list in the order
 * they were added. Helpers build domain objects and read back the resource id an ImageView's
 * drawable came from.
 */
package com.zalrivan.care.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalrivan.care.location.activity.LoginAty;
import com.zalrivan.care.location.domain.TerminalInfo;
import com.zalrivan.care.location.support.DeviceInfo;
import com.zalrivan.care.location.telecontroller.adapter.DeviceListAdapter;
import com.zalrivan.care.location.telecontroller.data.Device;
import com.zalrivan.care.location.viewAdapter.LocationAdapter;
import com.zalrivan.care.location.viewAdapter.LocationAdapter2;
import com.zalrivan.care.location.viewAdapter.TerminalsListAdapter;
import com.zalrivan.care.location.viewAdapter.TerminalsListAdapter2;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.Text;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class AdapterPartsTest {
    private Activity aty;
    private LinearLayout parent;

    @Before
    public void setUp() throws Exception {
        // Each test starts from TestSupport's fresh app state before a LoginAty is built as a live
        // Activity context.
        TestSupport.freshApp();
        aty = Robolectric.buildActivity(LoginAty.class).setup().get();
        parent = new LinearLayout(aty);
    }

    private static DeviceInfo phone(String name, String no) {
        DeviceInfo d = new DeviceInfo();
        d.setPhoneName(name);
        d.setPhoneNo(no);
        return d;
    }

    private static TerminalInfo terminal(String name, String online, boolean isDefault) {
        TerminalInfo t = new TerminalInfo();
        t.setName(name);
        t.setOnline(online);
        t.setDefault(isDefault);
        return t;
    }

    private static int resId(ImageView v, boolean background) {
        // Reads the resource id through Robolectric's drawable shadow. background chooses the
        // view's background over its image drawable.
        return shadowOf(background ? v.getBackground() : v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void phoneRowsShortenLongNamesAndKeepOneChoice() {
        TerminalsListAdapter adapter = new TerminalsListAdapter(aty,
                Arrays.asList(phone("abcdefghijkl", "13800000001"), phone("中华人民共和国", "138")));
        View row0 = adapter.getView(0, null, parent);
        // Expected shortened form of a 12-letter name; the 7-character name below is expected to
        // start with its first two characters followed by "...".
        assertEquals("ab...defghijkl", ((TextView) row0.findViewById(R.id.phone_name)).getText().toString());
        assertEquals("13800000001", ((TextView) row0.findViewById(R.id.phone_no)).getText().toString());
        View row1 = adapter.getView(1, null, parent);
        assertEquals("中华...人民共和国", ((TextView) row1.findViewById(R.id.phone_name)).getText().toString());

        // A one-element array so the anonymous observer can increment the count.
        int[] changes = { 0 };
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        ((RadioButton) row1.findViewById(R.id.phone_select)).setChecked(true);
        ((RadioButton) row0.findViewById(R.id.phone_select)).setChecked(true);
        // Checking row 0 after row 1 leaves only row 0 marked in states, so one phone stays
        // chosen.
        assertEquals(true, adapter.states.get(0));
        assertEquals(false, adapter.states.get(1));
        adapter.getView(0, null, parent);
        // Each of the two checks notified observers once; rebuilding row 0 adds no notification.
        assertEquals(2, changes[0]);
    }

    @Test
    public void terminalRowsShowOnlineStateAndTheDefaultTerminal() {
        List<TerminalInfo> list = Arrays.asList(terminal("爸爸的手表", "0", false), terminal("妈妈的手表", "1", false));
        TerminalsListAdapter2 adapter = new TerminalsListAdapter2(aty, list);
        // When no terminal is flagged default, the first one's name is reported as the default.
        assertEquals("爸爸的手表", adapter.getDefaultName());
        View row0 = adapter.getView(0, null, parent);
        View row1 = adapter.getView(1, null, parent);
        // Online "0" shows the offline icon and "1" the online icon. Row 0 also carries the
        // selected background, in line with the default name above.
        assertEquals(R.drawable.terminal_offline, resId(row0.findViewById(R.id.phone_status), false));
        assertEquals(R.drawable.terminal_online, resId(row1.findViewById(R.id.phone_status), false));
        assertEquals(R.drawable.device_select, resId(row0.findViewById(R.id.terminal_default), true));
        assertEquals(R.drawable.device_unselect, resId(row1.findViewById(R.id.terminal_default), true));
        // With no terminals there is no current terminal.
        assertNull(new TerminalsListAdapter2(aty, Arrays.asList()).getCurTerminal());
    }

    @Test
    public void locationPopupsMarkATerminalOrAPhoneOnTheMap() {
        MapView mapView = new MapView(aty);
        BaiduMap map = mapView.getMap();
        LocationAdapter adapter = new LocationAdapter(aty, mapView);
        TerminalInfo t = terminal("爸爸的手表", "1", true);
        t.setCurLat("39.90870");
        t.setCurLng("116.39750");
        t.setCurGps("8");
        t.setCurVtg("30");
        adapter.locate(t, true);
        // Overlay 0 is the terminal's marker and overlay 1 its name label.
        assertEquals("爸爸的手表", ((Text) map.getOverlays().get(1)).getText());
        assertEquals("8颗", ((TextView) ReflectionHelpers.getField(adapter, "gpsTV")).getText().toString());
        // The longitude label follows the marker's position at two decimals rather than the raw
        // "116.39750" string.
        assertEquals(String.format("%.2f", ((Marker) map.getOverlays().get(0)).getPosition().longitude),
                ((TextView) ReflectionHelpers.getField(adapter, "lngTV")).getText().toString());
        // A battery level of "30" lies in the 25–49 band shown as battle2.
        assertEquals(R.drawable.battle2, resId(ReflectionHelpers.getField(adapter, "vtgIV"), false));
        assertNotNull(map.getInfoWindow());

        DeviceInfo phone = phone("爸爸", "13800000001");
        phone.setLat("31.2304");
        phone.setLng("121.4737");
        adapter.locate(phone);
        // Locating the phone replaces the terminal's marker and label rather than adding to them,
        // and the label shows the phone number.
        assertEquals(2, map.getOverlays().size());
        assertEquals("13800000001", ((Text) map.getOverlays().get(1)).getText());
        map.hideInfoWindow();
        // Clicking the marker brings back the info window that was just hidden.
        map.clickMarker((Marker) map.getOverlays().get(0));
        assertNotNull(map.getInfoWindow());
    }

    /** Logs in as the demo user and opens a screen whose app may locate the phone. */
    private static Activity locatingScreen() throws Exception {
        TestSupport.loginAsDemo("T001");
        Activity screen = Robolectric.buildActivity(LoginAty.class).setup().get();
        // Location permission is granted so the screen's app may start locating the phone.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return screen;
    }

    /** Real-time locating started on mapView: both fixes reach the server, and two locates leave one marker and name. */
    private static void sendsEveryFixAndSwapsTheTerminalsMarker(MapView mapView, Consumer<TerminalInfo> locate) throws Exception {
        TestSupport.phoneFix(31.2304, 121.4737, 100);
        // Each fix is awaited on the server before the next is sent, so both separately reach it.
        TestSupport.waitFor(() -> "31.2304,121.4737".equals(rounded(TestSupport.serverPhoneLocation())));
        TestSupport.phoneFix(39.9087, 116.3975, 200);
        TestSupport.waitFor(() -> "39.9087,116.3975".equals(rounded(TestSupport.serverPhoneLocation())));
        TerminalInfo t = terminal("爸爸的手表", "1", true);
        t.setCurLat("39.90870");
        t.setCurLng("116.39750");
        locate.accept(t);
        locate.accept(t);
        // Locating the same terminal twice still leaves just one marker and one name.
        assertEquals(2, mapView.getMap().getOverlays().size());
    }

    @Test
    public void realTimeLocatingSendsEveryFixUntilItIsLeft() throws Exception {
        Activity screen = locatingScreen();
        MapView mapView = new MapView(screen);
        LocationAdapter2 adapter = new LocationAdapter2(screen, mapView);
        adapter.locateRealAndPost();
        sendsEveryFixAndSwapsTheTerminalsMarker(mapView, t -> adapter.locate(t, false));

        // After leaving real-time locating, a new fix changes neither AppContext.phoneLatLng nor
        // the server's copy; both stay at the second fix.
        adapter.exitLocateRealAndPost();
        TestSupport.phoneFix(22.5431, 114.0579, 300);
        assertEquals(39.9087, AppContext.phoneLatLng.latitude, 0.0001);
        assertEquals("39.9087,116.3975", rounded(TestSupport.serverPhoneLocation()));
    }

    @Test
    public void realTimeLocatingOnThePopupMapSendsEveryFixAndSwapsTheTerminalsMarker() throws Exception {
        Activity screen = locatingScreen();
        MapView mapView = new MapView(screen);
        LocationAdapter adapter = new LocationAdapter(screen, mapView);
        adapter.locateRealAndPost();
        sendsEveryFixAndSwapsTheTerminalsMarker(mapView, t -> adapter.locate(t, false));
    }

    private static String rounded(String latLng) {
        // Null passes through so waitFor can poll before anything has been posted.
        if (latLng == null) {
            return null;
        }
        String[] parts = latLng.split(",");
        // Normalises to four decimals, so for example "31.23040012,121.4737" compares as
        // "31.2304,121.4737".
        return String.format("%.4f,%.4f", Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
    }

    @Test
    public void measuringDrawsTheLineAndDistanceToAPositionedTerminalOnly() {
        shadowOf(aty.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MapView mapView = new MapView(aty);
        BaiduMap map = mapView.getMap();
        LocationAdapter2 adapter = new LocationAdapter2(aty, mapView);
        TerminalInfo t = terminal("爸爸的手表", "1", true);
        t.setCurLat("39.90870");
        t.setCurLng("116.39750");
        adapter.locatePhoneDistance(t);
        // Measuring only starts locating here; nothing is drawn before the first phone fix.
        assertEquals("开始定位...", ShadowToast.getTextOfLatestToast());

        // The fix lies 39.99870 − 39.90870 = 0.09° of latitude north of the terminal. At roughly
        // 111 km per degree, that is about 10.0 km.
        TestSupport.phoneFix(39.99870, 116.39750, 100);
        // In order: terminal marker, name, connecting line and distance text.
        assertEquals(4, map.getOverlays().size());
        assertEquals("爸爸的手表", ((Text) map.getOverlays().get(1)).getText());
        assertEquals(Polyline.class, map.getOverlays().get(2).getClass());
        assertEquals("   手机与终端相距约10.0公里", ((Text) map.getOverlays().get(3)).getText());
        assertNotNull(map.getLocationData());

        // A terminal that is offline and has no position gets a refusal toast on the next fix, and
        // the map is cleared.
        adapter.locatePhoneDistance(terminal("妈妈的手表", "0", false));
        TestSupport.phoneFix(39.99870, 116.39750, 200);
        assertEquals("终端未绑定或终端不在线，无法测量与手机位置距离", ShadowToast.getTextOfLatestToast());
        assertEquals(0, map.getOverlays().size());
    }

    @Test
    public void scannedDeviceRowsShowNameAddressAndDistanceFromRssi() {
        Device device = new Device();
        device.setName("手环");
        device.setAddress("AA:BB");
        device.setRssi(-106);
        View row = new DeviceListAdapter(aty, Arrays.asList(device)).getView(0, null, parent);
        assertEquals("手环(AA:BB)", ((TextView) row.findViewById(R.id.device_name)).getText().toString());
        // An RSSI of -106 is expected to show as 10.0 followed by the app's distance unit string.
        assertEquals(String.format("%.1f", 10.0) + aty.getString(R.string.text_distancemeter),
                ((TextView) row.findViewById(R.id.device_signal)).getText().toString());

        Device unnamed = new Device();
        unnamed.setAddress("CC:DD");
        // Row is passed back as the recycled view for an unnamed device, and its name text must
        // come back empty rather than keep "手环(AA:BB)".
        new DeviceListAdapter(aty, Arrays.asList(device, unnamed)).getView(1, row, parent);
        assertEquals("", ((TextView) row.findViewById(R.id.device_name)).getText().toString());
    }
}
