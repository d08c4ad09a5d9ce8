/*
 * Tests TelecontrollersAty with the real WirelessLoseCoreService bound in-process. setUp creates
 * the service and registers its binder with the shadow application, so a bindService call for that
 * component connects to it. The Bluetooth adapter shadow picks the path: enabled starts the
 * service at once, disabled asks the user first, and unsupported shows a toast. Other tests send
 * messages through CoreServiceManager and read the service's private fields by reflection, polling
 * because the messages are handled after sendMsgToService returns.
 */
package com.zalrivan.care.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrivan.care.location.activity.TelecontrollersAty;
import com.zalrivan.care.location.telecontroller.CoreServiceManager;
import com.zalrivan.care.location.telecontroller.WirelessLoseCoreService;
import com.zalrivan.care.location.telecontroller.db.SqliteHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class TelecontrollersAtyTest {
    private Application app;
    private WirelessLoseCoreService service;

    @Before
    public void setUp() throws Exception {
        app = TestSupport.freshApp();
        service = Robolectric.setupService(WirelessLoseCoreService.class);
        // bindService calls for this component receive the binder returned by the service's own
        // onBind.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WirelessLoseCoreService.class),
                service.onBind(new Intent(app, WirelessLoseCoreService.class)));
    }

    private static ShadowBluetoothAdapter bluetooth() {
        return shadowOf(BluetoothAdapter.getDefaultAdapter());
    }

    /**
     * Takes the next startService intent off the queue and returns its class name, or null if none
     * was started.
     */
    private String startedService() {
        Intent started = shadowOf(app).getNextStartedService();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void withBluetoothOnTheServiceStartsAndTheBoundDevicesAreListed() {
        bluetooth().setEnabled(true);
        // The device is stored before the screen opens, so the screen lists it when it is created.
        SqliteHelper.getInstance(app).insertDevice("手环", "AA:BB:CC:DD:0F:10", 1, 0);
        TelecontrollersAty aty = Robolectric.buildActivity(TelecontrollersAty.class).setup().get();

        assertEquals(WirelessLoseCoreService.class.getName(), startedService());
        assertTrue(CoreServiceManager.getInstance(aty).isCoreServiceRun());
        // The manager keeps the application context, not the activity passed to getInstance.
        assertSame(app, ReflectionHelpers.getField(CoreServiceManager.getInstance(aty), "mContext"));
        ListView list = aty.findViewById(R.id.telecontrollers_listView);
        assertEquals(1, list.getAdapter().getCount());
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.device_name);
        // Each row shows the name followed by the address in brackets.
        assertEquals("手环(AA:BB:CC:DD:0F:10)", name.getText().toString());
    }

    @Test
    public void withBluetoothOffTheUserIsAskedAndTheServiceStartsOnceEnabled() {
        bluetooth().setEnabled(false);
        TelecontrollersAty aty = Robolectric.buildActivity(TelecontrollersAty.class).setup().get();
        // With Bluetooth off, the screen asks for it through a request for result carrying the
        // manager's request code, and starts no service yet.
        IntentForResult ask = shadowOf(aty).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.getAction());
        assertEquals(CoreServiceManager.REQUEST_ENABLE_CODE, ask.requestCode);
        assertNull(startedService());

        bluetooth().setEnabled(true);
        // Returning RESULT_OK while the adapter is now enabled is what starts the service.
        shadowOf(aty).receiveResult(ask.intent, Activity.RESULT_OK, null);
        assertEquals(WirelessLoseCoreService.class.getName(), startedService());
    }

    @Test
    public void withoutBluetoothTheUserIsTold() {
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        Robolectric.buildActivity(TelecontrollersAty.class).setup();
        // When Bluetooth is unsupported, the screen shows the unsupported toast and starts
        // nothing.
        assertEquals(app.getString(R.string.msg_does_not_support_ble), ShadowToast.getTextOfLatestToast());
        assertNull(startedService());
    }

    @Test
    public void theServicesNotificationOpensTheAntiLostScreen() {
        // The service runs in the foreground, and its notification's content intent opens
        // TelecontrollersAty.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(TelecontrollersAty.class.getName(), open.getComponent().getClassName());
        assertEquals(app.getString(R.string.core_notification_title), shadowOf(notification).getContentTitle());
    }

    @Test
    public void aClientReachesTheServicesHandlersThroughTheManager() throws Exception {
        bluetooth().setEnabled(true);
        TelecontrollersAty aty = Robolectric.buildActivity(TelecontrollersAty.class).setup().get();
        CoreServiceManager manager = CoreServiceManager.getInstance(aty);

        // Both register and get-connect-state set mBleDeviceAddress to the address sent, so the
        // second wait shows the second message was handled.
        manager.sendMsgToService(WirelessLoseCoreService.MSG_WL_CORE_SERVICE_REGISTER_CLIENT, "AA:BB:CC:DD:0F:10");
        TestSupport.waitFor(() -> "AA:BB:CC:DD:0F:10".equals(ReflectionHelpers.getField(service, "mBleDeviceAddress")));
        manager.sendMsgToService(WirelessLoseCoreService.MSG_WL_CORE_SERVICE_GET_CONNECT_STATE, "11:22:33:44:55:66");
        TestSupport.waitFor(() -> "11:22:33:44:55:66".equals(ReflectionHelpers.getField(service, "mBleDeviceAddress")));

        // The loss distance is the first int argument. The mLossDistance assertion comes after
        // waiting only for the disconnect flag, so it relies on the messages being handled in the
        // order they were sent.
        manager.sendMsgToService(WirelessLoseCoreService.MSG_WL_CORE_UPDATE_LOSS_DISTANCE, 2, 0);
        manager.sendMsgToService(WirelessLoseCoreService.MSG_WL_CORE_DISCONNECT_DEVICE);
        TestSupport.waitFor(() -> (Boolean) ReflectionHelpers.getField(service, "mImproperDisconnect"));
        assertEquals(2, (int) ReflectionHelpers.getField(service, "mLossDistance"));
    }

    @Test
    public void aMessageSentWhileTheBindIsPendingIsDropped() {
        bluetooth().setEnabled(true);
        // No activity has bound here: getInstance with the application starts the bind, and the
        // message sent before the connection arrives is not handled. The flag stays false even
        // after the main looper runs its pending work.
        CoreServiceManager manager = CoreServiceManager.getInstance(app);
        assertTrue(manager.isCoreServiceRun());
        manager.sendMsgToService(WirelessLoseCoreService.MSG_WL_CORE_DISCONNECT_DEVICE);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse((Boolean) ReflectionHelpers.getField(service, "mImproperDisconnect"));
    }

    @Test
    public void callsAndTextsReachTheServiceWithoutTheirNumberOrBodyInTheLog() {
        // Calls and SMS arrive as broadcasts carrying the number and body as extras.
        app.sendBroadcast(new Intent(WirelessLoseCoreService.NOTIFICATION_CALL_ACTION).putExtra("call_number", "13800138000"));
        app.sendBroadcast(new Intent(WirelessLoseCoreService.NOTIFICATION_SMS_ACTION)
                .putExtra("sms_number", "13900139000").putExtra("sms_body", "今晚回家"));
        shadowOf(Looper.getMainLooper()).idle();
        // Only log entries under tag "Test" are compared, in exact order; neither expected line
        // contains the number or the body.
        List<String> logged = ShadowLog.getLogsForTag("Test").stream().map(log -> log.msg).collect(Collectors.toList());
        assertEquals(List.of("CoreService call  enable: true", "CoreService sms  enable: true"), logged);
    }
}
