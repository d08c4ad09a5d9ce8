/*
 * Groups static helpers that share no state beyond constants. They cover playing the default sound
 * of a ring tone type, keyword tests for mail-related text, and an exact allow-list check on
 * device names. They also give the folder path AppConfig stores its file in, network type and
 * connectivity queries, a test for whether a touch falls outside an EditText, and a simulated
 * media button press.
 */
package com.zalrivan.care.location.telecontroller.common;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {
	/** Open this when debugging */
	public static final boolean DEBUG_LOG = true;
	/** The debug tag word */
	public static final String DEBUG_TAG = "LianYun_Wrist";
	/** Network types */
	public static final int NETTYPE_WIFI = 0x01;
	public static final int NETTYPE_CMWAP = 0x02;
	public static final int NETTYPE_CMNET = 0x03;
	
	/** 设备间匹配的字符串 */  
	private static final String DEVICE_NAME = "LY-B03:LY-B02:yuri";

	/** Can not init this class */
	private AppUtils() {
	}
	/**
	 * type is a RingtoneManager type constant, and the default sound for it plays once. Without a
	 * default sound, or a player for it, nothing plays; the player is released when it ends.
	 */
	public static void PlayRingTone(Context context, int type){
		Uri uri = getDefaultRingtoneUri(context,type);
		MediaPlayer ringPlay = MediaPlayer.create(context,uri);
		if (ringPlay == null)
			return;
		ringPlay.setLooping(false); 
		ringPlay.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		ringPlay.start();
	}
	public Ringtone getDefaultRingtone(Context context, int type){
		return RingtoneManager.getRingtone(context,
				RingtoneManager.getActualDefaultRingtoneUri(context, type));
	}
	/**
	 * Case-sensitive substring test: "my Gmail" is true and "EMAIL" is false. Null content throws
	 * NullPointerException.
	 */
	public static boolean checkEmailFit(String content) {
		String filterString = "邮箱|邮件|Gmail|gmail|email";
		boolean emailContentFit = false;
		String[] splits = filterString.split("\\|");
		for (String string : splits) {
			if (content.contains(string)) {
				emailContentFit = true;
				break;
			}
		}
		return emailContentFit;
	}
	/**
	 * Uses the same keyword set as checkEmailFit, so both agree on any non-null content.
	 */
	public static boolean checkEmailFitRegex(String content) {
		boolean emailContentFit = false;
		try {
			// This matches only when no keyword appears, so a failed match means one was found.
			// DOTALL lets '.' cross line breaks, so multi-line content is searched whole. Null
			// content is caught and returns false.
			Pattern p = Pattern.compile("^(?!.*(邮箱|邮件|[Gg]mail|email)).*$", Pattern.DOTALL);
			Matcher matcher = p.matcher(content);
			if (!matcher.matches()) {
				emailContentFit = true;
			}
		} catch (Exception e) {
		}
		return emailContentFit;
	}

	// 这是单纯的判断两个字符串是否相等
	public static boolean deviceMatchCheck(String matchDev) {
		// DEVICE_NAME splits on ':' into three names. A match must be exact and case-sensitive, so
		// "ly-b03" fails, and null matches none since equals(null) is false.
		String[] filterString = DEVICE_NAME.split(":");
		boolean deviceFit = false;
		for (String string : filterString) {
			if (string.equals(matchDev)) {
				deviceFit = true;
				break;
			}
		}
		return deviceFit;
	}

	/**
	 * @param fileName
	 *                   文件名(目录)
	 */
	public static String getAppConfigFilePath(Context context, String fileName) {
		String filePath = "";
		// When external storage is mounted, the path is
		// /mnt/sdcard/Android/data/<package>/<fileName>; otherwise it is <cache dir>/<fileName>.
		// No folder is created here; AppConfig creates it.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File folder = getExternalCacheDir(context, fileName);
			filePath = folder.getPath();
		} else {
			File folder = context.getCacheDir();
			filePath = folder.getPath() + "/" + fileName;
		}
		return filePath;
	}
	public static Uri getDefaultRingtoneUri(Context context, int type){
		return RingtoneManager.getActualDefaultRingtoneUri(context, type);
	}
	public static File getExternalCacheDir(Context context, String pFileName) {
		// 直接使用sdcard
		String dirStr = "/Android/data/" + context.getPackageName() + "/" + pFileName
				+ "/";
		// Builds the path from a fixed root whatever the storage state; nothing is checked or
		// created.
		return new File("/mnt/sdcard" + dirStr);
	}

	public static int getNetworkType(Context context) {
		int nNetType = 0;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// The result is 0 for no active network, for a mobile one whose extra info
		// StringUtils.isEmpty accepts, and for any other type. Mobile extra info "CMNET"
		// lowercases to "cmnet" and gives NETTYPE_CMNET; any other text, such as "3gwap", gives
		// NETTYPE_CMWAP.
		if (networkInfo != null) {
			int nType = networkInfo.getType();
			if (nType == ConnectivityManager.TYPE_MOBILE) {
				String extraInfo = networkInfo.getExtraInfo();
				if (!StringUtils.isEmpty(extraInfo)) {
					if (extraInfo.toLowerCase().equals("cmnet")) {
						nNetType = NETTYPE_CMNET;
					} else {
						nNetType = NETTYPE_CMWAP;
					}
				}
			} else if (nType == ConnectivityManager.TYPE_WIFI) {
				nNetType = NETTYPE_WIFI;
			}
		}

		return nNetType;
	}

	/**
	 * 判断系统版本是否支持外部缓存目录
	 */
	public static boolean hasExternalCacheDir() {
		// True from API level 8 on.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}

	/**
	 * 隐藏软键盘
	 */
	public static void hideSoftInput(IBinder windowToken,
			InputMethodManager inputMethodManager) {
		// A null token does nothing. HIDE_NOT_ALWAYS hides the keyboard unless it was shown with
		// SHOW_FORCED.
		if (windowToken != null) {
			inputMethodManager.hideSoftInputFromWindow(
					windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 判断是否有网络连接
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			// A network still connecting counts as connected; no active network gives false.
			return networkInfo.isConnectedOrConnecting();
		}
		return false;
	}

	/**
	 * 是否需要隐藏软键盘
	 */
	public static boolean isShouldHideInput(View v, MotionEvent ev) {
		boolean check = false;
		// True only for an EditText when the touch lies strictly outside its window box. For a
		// field at left 10 with width 100 and y inside its height, x = 50 keeps the keyboard,
		// while x = 10, on the edge, hides it. Any other view, or null, gives false.
		if ((v != null) && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			check = true;
			if ((ev.getX() > left) && (ev.getX() < right) && (ev.getY() > top)
					&& (ev.getY() < bottom)) {
				check = false;
			}
		}
		return check;
	}

	public static void simulatMediaKeyEvent(Context context,int keyCode) {
		// Sends a key down and then a key up as two ordered ACTION_MEDIA_BUTTON broadcasts, both
		// stamped with the same uptime. Receivers therefore see one full press of keyCode.
		long eventtime = SystemClock.uptimeMillis();

		Intent downIntent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
		KeyEvent downEvent = new KeyEvent(eventtime, eventtime,
		KeyEvent.ACTION_DOWN, keyCode, 0);
		downIntent.putExtra(Intent.EXTRA_KEY_EVENT, downEvent);
			context.sendOrderedBroadcast(downIntent, null);
		Intent upIntent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
		KeyEvent upEvent = new KeyEvent(eventtime, eventtime,
		KeyEvent.ACTION_UP, keyCode, 0);
		upIntent.putExtra(Intent.EXTRA_KEY_EVENT, upEvent);
			context.sendOrderedBroadcast(upIntent, null);
	}

}
