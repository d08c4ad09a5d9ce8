/*
 * Unit checks for the anti-lost support code: the SqliteHelper singleton's bound-device table, the
 * AppConfig settings store, the text and byte helpers, ringtone playback and LianYunCustomTimer.
 * Each test starts from a fresh application. The timer test runs in real time, waiting up to five
 * seconds on a latch that the timeout callback releases.
 */
package com.zalrivan.care.location;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.media.RingtoneManager;
import android.provider.Settings;

import com.zalrivan.care.location.telecontroller.common.AppConfig;
import com.zalrivan.care.location.telecontroller.common.AppUtils;
import com.zalrivan.care.location.telecontroller.common.LianYunCustomTimer;
import com.zalrivan.care.location.telecontroller.common.LianYunCustomTimerCallback;
import com.zalrivan.care.location.telecontroller.common.StringUtils;
import com.zalrivan.care.location.telecontroller.data.Device;
import com.zalrivan.care.location.telecontroller.db.SqliteHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TelecontrollerPartsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestSupport.freshApp();
    }

    @Test
    public void boundDevicesAreStoredOncePerAddressUpdatedAndDeleted() {
        SqliteHelper db = SqliteHelper.getInstance(app);
        assertFalse(db.hasBoundDevices());
        db.insertDevice("手环", "AA:BB", 1.7, 0);
        // The second insert for the same address does not overwrite: one row remains, keeping the
        // first name, and its anti-lost status reads 2.
        db.insertDevice("again", "AA:BB", 2, 0);
        List<Device> devices = db.getBoundDevice();
        assertEquals(1, devices.size());
        assertEquals("手环", devices.get(0).getName());
        assertEquals(2, devices.get(0).getAntiLostStatus());

        // Each update is found by address; updateDeviceInfo sets the name, distance, ringtone URI
        // and ringtone title together.
        db.updateDeviceAntiLostEnable("AA:BB", 1);
        db.updateDeviceInfo("AA:BB", "新手环", 2, "content://ring", "铃声");
        db.updateDeviceStatus("AA:BB", 1);
        Device updated = db.getDeviceByAddress("AA:BB");
        assertEquals(1, updated.getAntiLostStatus());
        assertEquals("新手环", updated.getName());
        // Distance is read back as a double, so the int 2 passed above reads as 2.0.
        assertEquals(2.0, updated.getDistance(), 0);
        assertEquals("content://ring", updated.getRingToneUriStr());
        assertEquals(1, updated.getDeviceStatus());

        db.deleteDevice("AA:BB");
        // After a delete, the lookup returns null rather than an empty Device, and isDeviceBound
        // becomes false.
        assertNull(db.getDeviceByAddress("AA:BB"));
        assertFalse(db.isDeviceBound("AA:BB"));
    }

    @Test
    public void settingsAreKeptInTheConfigFile() {
        AppConfig config = AppConfig.getInstance(app);
        config.setConfig(AppConfig.CONF_LOSS_DISTANCE, "2");
        // A null value reads back as null.
        config.setConfig(AppConfig.CONF_BLE_NAME, null);
        assertEquals("2", config.getConfig(AppConfig.CONF_LOSS_DISTANCE));
        assertNull(config.getConfig(AppConfig.CONF_BLE_NAME));
        config.removeConfig(AppConfig.CONF_LOSS_DISTANCE);
        // peekInstance reads the same settings without a Context, and the removed key is gone.
        assertNull(AppConfig.peekInstance().getConfig(AppConfig.CONF_LOSS_DISTANCE));
    }

    @Test
    public void textAndByteHelpersFollowTheirRules() {
        // The fixed notification text and a "Gmail: N new" pattern both count as mail notices;
        // plain text does not.
        assertTrue(AppUtils.checkEmailFit("您有一封新邮件"));
        assertTrue(AppUtils.checkEmailFitRegex("Gmail: 1 new"));
        assertFalse(AppUtils.checkEmailFitRegex("hello"));
        assertTrue(AppUtils.deviceMatchCheck("LY-B02"));
        // Device name matching is case-sensitive.
        assertFalse(AppUtils.deviceMatchCheck("ly-b02"));

        // Bytes are read low byte first: {0x34, 0x12} gives 0x1234. Read signed, {0xFE, 0xFF} is
        // 0xFFFE, which as a 16-bit value is -2.
        assertEquals(0x1234, StringUtils.byteArrayToBasicType(new byte[] { 0x34, 0x12 }, 0, 2));
        assertEquals(-2, StringUtils.byteArrayToBasicTypeSigned(new byte[] { (byte) 0xFE, (byte) 0xFF }, 0, 2));
        // The result has four bytes even with length 2: the low two bytes come first and the rest
        // stay zero.
        assertArrayEquals(new byte[] { 0x34, 0x12, 0, 0 }, StringUtils.intToBytes(0x1234, 2));
        // Text that cannot be parsed gives the default passed in, or 0 for toLong.
        assertEquals(7, StringUtils.toInt("x", 7));
        assertEquals(0, StringUtils.toLong("x"));
        assertTrue(StringUtils.isEmail("a.b@c.com"));
        // A leading space makes the address invalid, so isEmail does not trim its input.
        assertFalse(StringUtils.isEmail(" a@c.com"));
        assertTrue(StringUtils.isEmpty(" \t\r\n"));
        // A date without a time part gives null; toDate expects the full date-time form used on
        // the next line.
        assertNull(StringUtils.toDate("2026-12-15"));
        assertFalse(StringUtils.isToday("2000-01-01 00:00:00"));
    }

    @Test
    public void aRingtoneThatCannotPlayIsSkipped() {
        Settings.System.putString(app.getContentResolver(), Settings.System.RINGTONE, "content://media/internal/audio/media/1");
        // Neither call may throw. The ringtone set above cannot be played and is skipped, and no
        // alarm sound was set at all.
        AppUtils.PlayRingTone(app, RingtoneManager.TYPE_RINGTONE);
        AppUtils.PlayRingTone(app, RingtoneManager.TYPE_ALARM);
    }

    @Test
    public void theTimerTicksThenTimesOutWithItsAddress() throws Exception {
        // A thread-safe list, because the timer callbacks and the assertion may run on different
        // threads.
        List<String> events = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        // With address "AA:BB", a null second argument and a count of 3, the callback gets ticks 1
        // and 2, and onTimeout comes in place of a third tick.
        new LianYunCustomTimer("AA:BB", null, 3, new LianYunCustomTimerCallback() {
            @Override
            protected void onTick(String address, int timeTick) {
                events.add(address + " " + timeTick);
            }

            @Override
            protected void onTimeout(String address) {
                events.add(address + " timeout");
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("AA:BB 1", "AA:BB 2", "AA:BB timeout"), events);
    }
}
