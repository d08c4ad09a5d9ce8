/*
 * Foreground service that clients bind to through a Messenger, with a second looper thread for
 * background work. onCreate starts that thread, registers the notification receiver and posts an
 * ongoing notification; onDestroy marks the service destroyed, quits the work looper and
 * unregisters the receiver. The incoming and work handlers write the package-private fields here
 * directly. The private helpers convert between RSSI and distance and raise or cancel a repeating
 * loss alarm.
 */
package com.zalrivan.care.location.telecontroller;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.IBinder;
import android.os.Messenger;
import android.util.Log;
import android.view.KeyEvent;

import com.zalrivan.care.location.R;
import com.zalrivan.care.location.activity.TelecontrollersAty;
import com.zalrivan.care.location.telecontroller.common.AppUtils;
import com.zalrivan.care.location.telecontroller.data.Device;
import com.zalrivan.care.location.telecontroller.db.SqliteHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WirelessLoseCoreService extends Service{
	private static final String TAG = "WirelessLoseCoreService";
	private static final boolean DEBUG = true;
    public static final String NOTIFICATION_CALL_ACTION = "com.lianyun.smartwatch.demo.call.notification";
    public static final String NOTIFICATION_MSG_ACTION = "com.lianyun.smartwatch.demo.msg.notification";
    public static final String NOTIFICATION_SMS_ACTION = "com.lianyun.smartwatch.demo.sms.notification";
    public static final String NOTIFICATION_SPORT_DATA_PROCESS = "com.lianyun.smartwatch.demo.sport.process";
    private WirelessLoseCoreNotificationReceiver mNotificationRecevier = null;
    
    /**
     * Heartbeat period in milliseconds: 15000 ms, that is 15 s, between reposts of
     * MSG_SEND_HEART_PACK.
     */
    static final int HEART_PACK_TIME = 15000;
	
	/**
	 * Request codes: the incoming handler handles 1 to 6, and the work handler handles 1, 2 and 7.
	 */
	public static final int MSG_WL_CORE_SERVICE_REGISTER_CLIENT = 1;
	public static final int MSG_WL_CORE_SERVICE_GET_CONNECT_STATE = 2;
	public static final int MSG_WL_CORE_SERVICE_EXIT = 3;
	public static final int MSG_WL_CORE_DISCONNECT_DEVICE = 4;
	public static final int MSG_WL_CORE_UPDATE_LOSS_DISTANCE = 5;
	public static final int MSG_WL_CORE_MONITOR_ENABLE = 6;
	public static final int MSG_SEND_HEART_PACK = 7;
	
	/**
	 * Reply codes start at 100, so they never collide with the request codes 1 to 7.
	 */
	public static final int MSG_SEND_DEVICE_CONNECT_STATUS = 100;
	public static final int MSG_SEND_AUDIO_RESULT = 101;
	public static final int MSG_SEND_RSSI = 102;
	
	 private final Messenger mMessenger = new Messenger(new WirelessLoseCoreIncomingHandler(this));
	 
	 private WirelessLoseCoreWorkThread mWorkThread = null;
	 /**
	  * Volatile because the work thread writes it in run() while the main thread reads it in
	  * onDestroy and in the incoming handler.
	  */
	 volatile WirelessLoseCoreWorkHandler mWorkHandler;
	 volatile boolean mDestroyed = false;
	 /**
	  * Taken from replyTo of register and get-state messages; it is null until a client registers
	  * and is replaced by each later one.
	  */
	 Messenger mClientMessenger;
	 
	 String mBleDeviceAddress = null;
	 
	 boolean mImproperDisconnect = false;
	 
	 /**
	  * Latch shared by both distance checks: it is true after an alarm is raised, so the alarm is
	  * posted once rather than on every weak reading.
	  */
	 private boolean mHasLost=false;
	 private int mLastKeyCode = 0;
	 private double[] mfilterDistances = new double[2];
	private Map<String, WirelessLoseCoreRssiFilterArray> mFilters = new HashMap<String, WirelessLoseCoreRssiFilterArray>();

	 /**
	  * Set from arg1 of MSG_WL_CORE_UPDATE_LOSS_DISTANCE; it stays 0 until such a message arrives.
	  */
	 int mLossDistance;
	 
	@Override
	public void onCreate() {
		super.onCreate();
		if(DEBUG)
			Log.i(TAG, "WirelessLoseCoreService onCreate");
		// The work thread creates mWorkHandler asynchronously, so mWorkHandler can still be null
		// right after start().
		mWorkThread = new WirelessLoseCoreWorkThread(this);
		mWorkThread.start();
	    registerNotificationRecevier();
	    setServiceForeground();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(DEBUG)
			Log.i(TAG, "WirelessLoseCoreService onStartCommand");
		return START_STICKY;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		if(DEBUG)
			Log.i(TAG, "WirelessLoseCoreService onBind");
		return mMessenger.getBinder();
	}
	
	@Override
	public void onDestroy() {
		if(DEBUG)
			Log.i(TAG, "WirelessLoseCoreService onDestroy");
		// mWorkHandler is null until the work thread's run() has begun; a work thread that sets it
		// later sees mDestroyed and never loops. Quitting its looper ends that thread.
		mDestroyed = true;
		if(mWorkHandler != null){
			mWorkHandler.getLooper().quit();
		}
		unRegisterNotificationRecevier();
		super.onDestroy();
	}
	
	private void setServiceForeground() {
		Notification notification = new Notification(R.drawable.ic_loss, getResources().getText(R.string.core_ticker_text),
                System.currentTimeMillis()); 
		Intent notificationIntent = new Intent(this, TelecontrollersAty.class);
		notificationIntent.setFlags(
		        Intent.FLAG_ACTIVITY_NEW_TASK |
		        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,notificationIntent, 0);
        // recoverBuilder rebuilds a builder from the legacy Notification, so its icon, ticker and
        // time are kept while the title, text and tap intent are added.
        notification = Notification.Builder.recoverBuilder(this, notification).setContentTitle(getResources().getText(R.string.core_notification_title)).setContentText(getResources().getText(R.string.core_notification_message))
                .setContentIntent(pendingIntent).build(); 
        startForeground(R.id.notification_run_background, notification);  
	}
	
	private void stopServiceForeground() {
		stopForeground(true);
	}
	
	private void initLossDistance() {
	}
	
	private void registerNotificationRecevier() {
        mNotificationRecevier = new WirelessLoseCoreNotificationReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NOTIFICATION_CALL_ACTION);
        intentFilter.addAction(NOTIFICATION_MSG_ACTION);
        intentFilter.addAction(NOTIFICATION_SMS_ACTION);
        registerReceiver(mNotificationRecevier, intentFilter);
    }
    
    private void unRegisterNotificationRecevier() {
        unregisterReceiver(mNotificationRecevier);
    }
    
    /**
     * Log-distance model with n = 2.7 and -67 at one unit. For example, distance = 1 gives -67 and
     * distance = 10 gives -(27 + 67) = -94.
     */
    public static int distanceToRssi(int distance) {
    	float n = 2.7f;
    	// The cast truncates before negation: distance 2 gives 27·0.301 + 67 = 75.13, cast to 75,
    	// result -75. Distance 0 makes log10 negative infinity, which casts to Integer.MIN_VALUE
    	// and stays MIN_VALUE when negated.
    	int rssi = -(int) (n*10.0*Math.log10(distance)+67);
    	return rssi;
    }
       
    private int parseEventAction(String eventType) {
    	int typeInt = 0;
    	// Only "CREATE" maps to 1; "VIEW" and every other string give 0, and a null eventType
    	// throws NullPointerException.
    	if(eventType.equals("CREATE")) {
    		typeInt = 1;
    	}else if(eventType.equals("VIEW")) {
    		
    	}
    	return typeInt;
    }
    
    /**
     * Inverts the log-distance model and uses |rssi|, so the sign does not matter: -94 gives
     * 10^((94-67)/27) = 10, and -67 gives 1.
     */
    private double getDistanceByRssi(int rssi) {
    	float A = 67f;
		float n = 2.7f;
    	int rssi1 = Math.abs(rssi);
    	double distance = 0;
    	distance = Math.pow(10, ((double)rssi1 - A)/(n*10.0));
    	return distance;
    }
    
    /**
     * w = max/min gives w^10 below 1, and otherwise 0.54992 + 0.42093·w^6.9476. For example, max 2
     * and min 4 give 0.5^10 ≈ 0.00098, and max = min gives 0.97085. A max of 0 returns -1, and a
     * min of 0 with nonzero max yields infinity.
     */
    private double calculateDistance(double min,double max) {
    	double distance = 0;
    	double w = 0;
    	if(max == 0) {
    		return -1;
    	}
    	w = max/min;
    	if (w < 1) {
	        distance = Math.pow(w , 10);
	    } else {
	        distance = 0.54992 + 0.42093 * Math.pow(w, 6.9476);
	    }
    	return distance;
    }
    
    // moving average over the last five raw rssi values of the given address
    private double getDistanceByRssi(String address, int rssi) {
		// The return value is an average of rssi values. Unfilled slots count as 0, so a first
		// reading of -60 averages to -12 and a second -60 averages to -24.
		double distance = rssi;
		double value = distance;
		if(!mFilters.containsKey(address)) {
			WirelessLoseCoreRssiFilterArray array = new WirelessLoseCoreRssiFilterArray(this);
			array.filter = new double[5];
			mFilters.put(address, array);
		}
		double[] filter = mFilters.get(address).filter;
		value = 0;
		// Shifts the window left by one while summing the four kept values; the new value fills
		// the last slot and is added afterwards.
		for(int i = 0;i < filter.length-1;i++) {
			filter[i] = filter[i+1];
			value += filter[i];
		}
		filter[filter.length-1] = distance;
		distance += value;
		distance /= filter.length;
		return distance;
	}
    
    /**
     * An unknown address does nothing. Otherwise the stored area picks a threshold: for example,
     * area 1 gives -85, so a reading of -90 raises the alarm under an id derived from the address.
     */
    private void checkDistanceByArea(String address, int rssi) {
    	Device deviceRecord = SqliteHelper.getInstance(this).getDeviceByAddress(address);
    	if(deviceRecord != null) {
    		int lossRssi = getRssiByArea(deviceRecord.getDistance());
    		if(rssi < lossRssi && !mHasLost) {
    			alarmWirelessLost(getUnioIdByAddress(address), deviceRecord.getName() + getResources().getString(R.string.msg_alarm_wireless_lost) , deviceRecord.getRingToneUriStr(), deviceRecord);
    			mHasLost = true;
    		} else {
    			// This runs on every in-range reading, and also on a weak reading while already
    			// alarmed, which cancels the alarm and clears the latch so the next weak reading
    			// alarms again.
    			cancleAlarmWirelessLost(getUnioIdByAddress(address));
    			mHasLost = false;
    		}
    	}
    }
    
    private void checkDistance(String address, double distance) {
    	Device deviceRecord = SqliteHelper.getInstance(this).getDeviceByAddress(address);
    	if(deviceRecord != null) {
    		// Compares the given distance directly with the stored device distance and uses the
    		// fixed alarm id R.id.notification_alarm.
    		if(distance > deviceRecord.getDistance() && !mHasLost) {
    			alarmWirelessLost(R.id.notification_alarm, deviceRecord.getName() + getResources().getString(R.string.msg_alarm_wireless_lost), deviceRecord.getRingToneUriStr(), deviceRecord);
    			mHasLost = true;
    		} else {
    			cancleAlarmWirelessLost(R.id.notification_alarm);
    			mHasLost = false;
    		}
    	}
    }
    
    /**
     * Adds the last two colon-separated hex parts: an address ending in 1A:2B gives 26 + 43 = 69.
     * Ids therefore range from 0 to 510 and need not be unique, and an address with fewer than two
     * parts throws.
     */
    private int getUnioIdByAddress(String address) {
    	String[] ss = address.split(":");
		
		int id1 = Integer.parseInt(ss[ss.length-1], 16);
		int id2 = Integer.parseInt(ss[ss.length-2], 16);
		
		return id1 + id2;
    }
    
    /**
     * Areas 0, 1 and 2 give thresholds -80, -85 and -90; any other value falls back to -80.
     */
    private int getRssiByArea(double area) {
    	int rssi = -80;
    	if (area == 0) {
			rssi = -80;
		} else if(area == 1){
			rssi =  -85;
		} else if(area == 2){
			rssi = -90;
		}
    	return rssi;
    }
    
    /**
     * Adds sound, the alarm stream, vibration and FLAG_INSISTENT, which repeats the sound until
     * the notification is cancelled. Reusing an id replaces the earlier alarm.
     */
    private void alarmWirelessLost(final int notificationId, final String tickerText, final String ringUri, final Device device) {
    	
    	NotificationManager manager = 
    		(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
    	Notification notification = new Notification(); 
    	notification.icon = R.drawable.ic_loss;
    	notification.tickerText = tickerText;    
    	notification.when = System.currentTimeMillis();
        notification = Notification.Builder.recoverBuilder(this, notification).setContentTitle(getResources().getText(R.string.core_notification_alarm_loss_title))
        		.setContentText("\"" + device.getName() + "\"" + getResources().getText(R.string.core_notification_alarm_loss_message)).build();
    	
    	if(null == ringUri) {
    		notification.sound = AppUtils.getDefaultRingtoneUri(getApplicationContext(), 1);
    	}else {
    		notification.sound = Uri.parse(ringUri);
    	}
    	notification.audioStreamType= android.media.AudioManager.STREAM_ALARM;
    	notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.flags |= Notification.FLAG_INSISTENT;
        manager.notify(notificationId, notification);

    }
    
    private void cancleAlarmWirelessLost(final int notificationId) {
    	NotificationManager manager = 
    		(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
    	manager.cancel(notificationId);
    }
    
    /**
     * Checks the top activity of the most recent task against two package names and one class
     * name; an empty task list makes get(0) throw.
     */
    private boolean isCameraAppRunning() {
    	ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE); 
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(3); 
		String packageName = runningTaskInfos.get(0).topActivity.getPackageName();
		boolean result = false;
		if("com.google.android.GoogleCamera".equals(packageName) || "com.android.camera".equals(packageName) || "com.lianyun.intelligentantilost.MakePhotoActivity".equals(runningTaskInfos.get(0).topActivity.getClassName())) {
			result = true;
			Log.i(TAG, "isCameraAppRunning  true");
		} else {
			Log.i(TAG, "isCameraAppRunning  false");
		}
    	return result;
    }
    
    /**
     * Broadcasts a single key-down play/pause event to ACTION_MEDIA_BUTTON receivers.
     */
    private void sendMediaBroadCast() {
        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        KeyEvent key =  new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        mediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, key);   
        sendBroadcast(mediaButtonIntent);
    }
}
