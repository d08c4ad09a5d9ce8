/*
 * Plays the device's default alarm sound on repeat from creation until the service is destroyed.
 * Starting it again while it runs does not restart the sound, and the service cannot be bound.
 */
package com.zalrivan.care.location.jpush;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.IBinder;

/**
 * 推送报警消息的提示音：服务运行期间循环播放，服务停止时停止
 */
public class MyMediaPlyayer extends Service {
	private MediaPlayer player;

	@Override
	public void onCreate() {
		super.onCreate();
		player = MediaPlayer.create(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
		// create returns null if the sound cannot be opened; the service then runs silently.
		if (player != null) {
			player.setLooping(true);
			player.start();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
		super.onDestroy();
	}
}
