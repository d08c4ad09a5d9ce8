package com.zalrivan.care.location.telecontroller.common;

import android.widget.ProgressBar;

import java.util.Timer;

public class LianYunCustomTimer {
	Timer mTimer;
	int mTimeout;
	int mTimeTick;
	ProgressBar mProgressBar;
	String mAddress;

	LianYunCustomTimerCallback mCb = null;

	public LianYunCustomTimer(String address, ProgressBar pb, int timeout,
			LianYunCustomTimerCallback cb) {
		this("LianYunCustomTimer", address, pb, timeout, cb);
	}

	public LianYunCustomTimer(String timername, String address,
			ProgressBar pb, int timeout, LianYunCustomTimerCallback cb) {
		mTimeout = timeout;
		mTimeTick = 0;
		mProgressBar = pb;
		mTimer = new Timer(timername);
		ProgressTask pt = new ProgressTask(this);
		mCb = cb;
		mAddress = address;
		// The first tick runs at once, then one every second on the Timer's own thread, not the UI
		// thread. Callbacks arrive on that thread too.
		mTimer.schedule(pt, 0, 1000);
	}

	/**
	 * Restarts the count, which pushes the timeout back.
	 */
	public void resetTimeTick() {
		mTimeTick = 0;
	}

	/**
	 * Repeat calls do nothing once the timer is gone. Synchronized, as the last tick stops the
	 * timer on its own thread.
	 */
	public synchronized void stop() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}
	
}
