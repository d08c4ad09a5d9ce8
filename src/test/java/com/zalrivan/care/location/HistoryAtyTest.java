/*
 * Robolectric tests of HistoryAty hosted as a tab of MainTabAty. They cover picking a period and
 * playing its track, pause, replay and speed, a period without points, showing the terminal's or
 * the phone's position on open, and the layer and zoom controls. openHistory wires the tab parent
 * by hand so results given to MainTabAty reach the history page. playFor moves the main looper
 * clock so timed playback steps run without real waiting.
 */
package com.zalrivan.care.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zalrivan.care.location.activity.DateTimePickerAty;
import com.zalrivan.care.location.activity.HistoryAty;
import com.zalrivan.care.location.activity.MainTabAty;
import com.zalrivan.care.location.domain.TerminalInfo;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Text;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HistoryAtyTest {
    private MainTabAty tabs;
    private HistoryAty history;
    private BaiduMap map;

    @Before
    public void setUp() throws Exception {
        TestSupport.loginAsDemo("T001");
        TestSupport.historyService();
    }

    /** HistoryAty as the first tab of MainTabAty, its service bound. */
    private void openHistory() {
        // MainTabAty is only built, not set up, because it serves purely as the parent.
        tabs = Robolectric.buildActivity(MainTabAty.class).get();
        ActivityController<HistoryAty> controller = Robolectric.buildActivity(HistoryAty.class);
        history = controller.setup().get();
        shadowOf(history).setParent(tabs);
        // The tab manager is swapped for one whose current activity is history, so MainTabAty's
        // handling of the current tab reaches it.
        ReflectionHelpers.setField(tabs, "mLocalActivityManager", new LocalActivityManager(tabs, true) {
            @Override
            public Activity getCurrentActivity() {
                return history;
            }
        });
        map = ((MapView) history.findViewById(R.id.bmapView)).getMap();
    }

    private static Intent period(String date, String begin, String end) {
        return new Intent().putExtra("date", date).putExtra("beginTime", begin).putExtra("endTime", end);
    }

    private void playFor(Duration time) {
        // Runs every main-thread task due within the given time on the looper's virtual clock.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private String text(int id) {
        return ((TextView) history.findViewById(id)).getText().toString();
    }

    @Test
    public void aPickedPeriodsTrackIsFetchedPageByPageAndPlayedToTheEnd() throws Exception {
        openHistory();
        history.findViewById(R.id.ibtn_location_range).performClick();
        // The picker is started for a result from the parent tabs, not from history itself.
        IntentForResult request = shadowOf(tabs).getNextStartedActivityForResult();
        assertEquals(DateTimePickerAty.class.getName(), request.intent.getComponent().getClassName());

        DateTimePickerAty picker = Robolectric.buildActivity(DateTimePickerAty.class, request.intent).setup().get();
        ((DatePicker) picker.findViewById(R.id.picker_date)).updateDate(2026, 11, 15);
        ((TimePicker) picker.findViewById(R.id.picker_begin_time)).setHour(7);
        ((TimePicker) picker.findViewById(R.id.picker_end_time)).setHour(19);
        ((TimePicker) picker.findViewById(R.id.picker_end_time)).setMinute(0);
        picker.findViewById(R.id.picker_ok).performClick();
        // The picker returns RESULT_OK with its result intent, which is handed back through tabs.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(tabs).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        // DatePicker months are zero-based, so month 11 shows as 12, giving "2026-12-15", with
        // begin 07:00 and end 19:00.
        assertEquals("2026-12-15 07:00 ~ 19:00", text(R.id.tv_location_date));
        // Advances playback one second per poll until the clock reaches the period's end.
        TestSupport.waitFor(() -> {
            playFor(Duration.ofSeconds(1));
            return text(R.id.current_time).equals("19:00");
        });
        assertEquals(View.VISIBLE, history.findViewById(R.id.history_aty_play_group).getVisibility());
        // 37 points over two pages: a start marker, a line and a point marker for each of the 36
        // steps, and the stop marker in place of the moving arrow.
        assertEquals(1 + 36 * 2 + 1, map.getOverlays().size());
    }

    @Test
    public void playPausesReplaysAndFollowsTheSpeed() throws Exception {
        openHistory();
        // Skips the picker by delivering a one-hour period straight to the tab result handler with
        // request code 101.
        history.onTabActivityResult(101, Activity.RESULT_OK, period("2026-12-15", "07:00", "08:00"));
        TestSupport.waitFor(() -> history.findViewById(R.id.history_aty_play_group).getVisibility() == View.VISIBLE);
        Button play = history.findViewById(R.id.btn_play);

        // Playback is already running, so this first click pauses it and the overlay count stays
        // frozen for 5 s.
        play.performClick();
        int paused = map.getOverlays().size();
        playFor(Duration.ofSeconds(5));
        assertEquals(paused, map.getOverlays().size());

        // Resuming for 5 s is enough to reach the end at 08:00.
        play.performClick();
        playFor(Duration.ofSeconds(5));
        assertEquals("08:00", text(R.id.current_time));

        // Clicking play after the end replays from 07:00, and 1000 ms at x1 moves the clock to
        // 07:20.
        play.performClick();
        playFor(Duration.ofMillis(1000));
        assertEquals("07:20", text(R.id.current_time));

        Button fast = history.findViewById(R.id.imb_history_fast);
        for (int i = 0; i < 3; i++) {
            fast.performClick();
        }
        // Three fast clicks from x1 reach x8, and the latest toast reports the maximum speed.
        assertEquals("x8", text(R.id.speed_TextView));
        assertEquals("已经是最大速度", ShadowToast.getTextOfLatestToast());
        playFor(Duration.ofMillis(130));
        // At x8, 130 ms (8 × 130 = 1040 ms at x1) is expected to move the clock another 20
        // minutes.
        assertEquals("07:40", text(R.id.current_time));

        Button slow = history.findViewById(R.id.imb_history_slow);
        for (int i = 0; i < 3; i++) {
            slow.performClick();
        }
        // Three slow clicks return to x1, and the latest toast reports the minimum speed.
        assertEquals("x1", text(R.id.speed_TextView));
        assertEquals("已经是最小速度", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPeriodWithoutPointsHidesThePlayControls() throws Exception {
        openHistory();
        history.onTabActivityResult(101, Activity.RESULT_OK, period("2026-12-01", "00:00", "23:59"));
        // A day without points gives a toast and hides both the play controls and the progress
        // bar.
        TestSupport.waitFor(() -> "该时间段没有历史轨迹信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, history.findViewById(R.id.history_aty_play_group).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.progressBar1).getVisibility());
    }

    @Test
    public void theTerminalsPositionIsShownWhenThePageOpens() throws Exception {
        TerminalInfo terminal = new TerminalInfo();
        terminal.setId("T001");
        terminal.setName("爸爸的手表");
        terminal.setOnline("1");
        terminal.setCurLat("39.90870");
        terminal.setCurLng("116.39750");
        terminal.setCurVtg("80");
        // Set before openHistory so the page finds the terminal's position as it opens.
        AppContext.currentTerminal = terminal;
        openHistory();

        Marker marker = (Marker) map.getOverlays().get(0);
        assertEquals(39.9087, marker.getPosition().latitude, 0.01);
        assertEquals("爸爸的手表", ((Text) map.getOverlays().get(1)).getText());
        // Opening on a terminal's position zooms the map to level 17.
        assertEquals(17f, map.getMapStatus().zoom, 0f);
    }

    @Test
    public void withoutTheTerminalsPositionThePhonesFixIsShownAndSentToTheServer() throws Exception {
        TerminalInfo terminal = new TerminalInfo();
        terminal.setId("T001");
        // The terminal has only an id and no position, so the page falls back to the phone's fix.
        AppContext.currentTerminal = terminal;
        AppContext.phoneLatLng = new com.baidu.mapapi.model.LatLng(39.9, 116.4);
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Location permission lets the page locate the phone once opened.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        openHistory();

        TestSupport.phoneFix(31.2304, 121.4737, 100);

        assertNotNull(map.getLocationData());
        TestSupport.waitFor(() -> TestSupport.serverPhoneLocation() != null);
        String[] posted = TestSupport.serverPhoneLocation().split(",");
        assertEquals(31.2304, Double.parseDouble(posted[0]), 0.0001);
        // The fix is both drawn as map location data and posted to the server, matching to four
        // decimals.
        assertEquals(121.4737, Double.parseDouble(posted[1]), 0.0001);
    }

    @Test
    public void mapPartsChangeTheLayerAndZoomWithinTheMapsLimits() throws Exception {
        openHistory();
        history.findViewById(R.id.btn_map_layers).performClick();
        android.app.AlertDialog layers = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        // Item 1 in the layer dialog is the satellite layer.
        shadowOf(layers).clickOnItem(1);
        assertEquals(BaiduMap.MAP_TYPE_SATELLITE, map.getMapType());

        shadowOf(Looper.getMainLooper()).idle();
        android.view.ViewGroup zoom = history.findViewById(R.id.zoomControlView);
        View zoomIn = zoom.getChildAt(0);
        View zoomOut = zoom.getChildAt(1);
        // Thirty zoom-ins stop at the map's maximum of 21, where zoom-in is disabled and zoom-out
        // stays enabled.
        for (int i = 0; i < 30; i++) {
            zoomIn.performClick();
        }
        assertEquals(21f, map.getMapStatus().zoom, 0f);
        assertFalse(zoomIn.isEnabled());
        assertTrue(zoomOut.isEnabled());
        // A single zoom-out drops below the maximum, so zoom-in is enabled again.
        zoomOut.performClick();
        assertTrue(zoomIn.isEnabled());
    }
}
