package com.zalrivan.care.location;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.zalrivan.care.location.service.HistoryService;
import com.zalrivan.care.location.support.ApiClient;
import com.zalrivan.care.location.support.CitySupport;
import com.zalrivan.care.location.support.MessageManager;
import com.zalrivan.care.location.support.SystemNotifyManager;
import com.zalrivan.care.location.telecontroller.CoreServiceManager;
import com.zalrivan.care.location.telecontroller.common.AppConfig;
import com.zalrivan.care.location.telecontroller.db.SqliteHelper;

import org.json.JSONObject;
import org.kymjs.aframe.ui.KJActivityManager;
import org.kymjs.aframe.utils.PreferenceHelper;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import trackingserver.TrackingServer;

/** Shared by the tests: the tracking server's replacement, a fresh app state, waiting for replies. */
public final class TestSupport {
    private static TrackingServer server;

    private TestSupport() {
    }

    public static synchronized TrackingServer server() {
        if (server == null) {
            try {
                server = TrackingServer.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Forgets what earlier tests left in static state and in the server, and points the app at a fresh one. */
    public static Application freshApp() throws Exception {
        synchronized (TestSupport.class) {
            if (server != null) {
                server.stop();
                server = null;
            }
        }
        KJActivityManager.create().finishAllActivity();
        for (Class<?> c : new Class<?>[] { MessageManager.class, SystemNotifyManager.class, CitySupport.class,
                SqliteHelper.class, CoreServiceManager.class, AppConfig.class }) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c && java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        AppContext.terminalMsgAty = null;
        AppContext.historyAty = null;
        AppContext.currentTerminal = null;
        AppContext.currentTerminalId = null;
        AppContext.phoneLatLng = null;
        AppContext.isHaveBindTerminal = false;
        Application app = RuntimeEnvironment.getApplication();
        PreferenceHelper.write(app, ApiClient.PREF_FILE, ApiClient.KEY_SERVER, server().url());
        return app;
    }

    /** The phone position that the demo user's phone last sent to the server, or null. */
    public static String serverPhoneLocation() {
        return server().phoneLocation("demo");
    }

    /** Logs in as the demo user through the client and keeps the token, as LoginAty does. */
    public static void loginAsDemo(String terminalId) throws Exception {
        Application app = freshApp();
        String reply = ApiClient.post(app, "/login", ApiClient.params("account", "demo", "password", "123456"));
        PreferenceHelper.write(app, ApiClient.PREF_FILE, "tokenid",
                new JSONObject(reply).getJSONObject("data").getString("tokenid"));
        AppContext.currentTerminalId = terminalId;
    }

    /** Hands HistoryService's binder to the host, as Android would when HistoryAty binds it. */
    public static HistoryService historyService() {
        HistoryService service = Robolectric.setupService(HistoryService.class);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HistoryService.class),
                service.onBind(null));
        return service;
    }

    /** A GPS fix of the phone through the host's LocationManager, at the given second. */
    public static void phoneFix(double lat, double lng, long second) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(10);
        fix.setTime(second * 1000);
        fix.setElapsedRealtimeNanos(second * 1000000000L);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background replies included), 10 s at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }
}
