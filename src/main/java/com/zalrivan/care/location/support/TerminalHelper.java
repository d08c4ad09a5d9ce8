/*
 * Maps a battery level to one of four icons, and posts the phone's position to the server as a
 * request whose reply is only logged.
 */
package com.zalrivan.care.location.support;

import com.zalrivan.care.location.R;
import com.baidu.mapapi.model.LatLng;

import org.kymjs.aframe.KJLoger;
import org.kymjs.aframe.ui.KJActivityManager;

/**
 * 终端相关的工具：电量图标，上传手机位置
 */
public class TerminalHelper {

	/**
	 * 电量 (vtg, 0 到 100) 对应的图标：75 以上 battle4，50 以上 battle3，25 以上 battle2，其余 battle1。
	 */
	public static int getConvertVtgImg(String vtg) {
		int level;
		try {
			// Surrounding spaces are trimmed before parsing. Null or non-numeric text falls back
			// to 0 and so to battle1; for example, " 30 " gives battle2.
			level = Integer.parseInt(vtg.trim());
		} catch (Exception e) {
			level = 0;
		}
		if (level >= 75) {
			return R.drawable.battle4;
		} else if (level >= 50) {
			return R.drawable.battle3;
		} else if (level >= 25) {
			return R.drawable.battle2;
		}
		return R.drawable.battle1;
	}

	/** 上传手机的GPS位置到服务器 */
	public static void postPhoneLoc(LatLng gps) {
		// Latitude and longitude go as decimal text, and gps must not be null.
		ApiClient.post(KJActivityManager.create().topActivity().getApplicationContext(), "/phone_loc",
				ApiClient.params("lat", String.valueOf(gps.latitude), "lng", String.valueOf(gps.longitude)),
				new ApiClient.Callback() {
					@Override
					public void onReply(String reply) {
						KJLoger.debug("post phone location: " + reply);
					}
				});
	}
}
