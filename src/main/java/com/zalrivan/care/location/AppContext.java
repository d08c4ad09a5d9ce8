/*
 * Holds process-wide static state that the screens read and write, starts the map SDK once per
 * process, and closes every screen on exit. LoginAty fills the current-terminal fields after a
 * login, so they stay null until one succeeds.
 */
package com.zalrivan.care.location;

import android.app.Application;

import com.zalrivan.care.location.activity.HistoryAty;
import com.zalrivan.care.location.activity.TerminalMsgAty;
import com.zalrivan.care.location.domain.TerminalInfo;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

import org.kymjs.aframe.ui.KJActivityManager;

/**
 * The application: state shared by the screens, and exit.
 */
public class AppContext extends Application {

	public static TerminalMsgAty terminalMsgAty;
	public static HistoryAty historyAty;
	public static String currentTerminalId;
	public static TerminalInfo currentTerminal;
	/** 手机的GPS位置 */
	public static LatLng phoneLatLng;
	/**
	 * True only when login picked a current terminal.
	 */
	public static boolean isHaveBindTerminal;

	@Override
	public void onCreate() {
		super.onCreate();
		SDKInitializer.initialize(this);
	}

	/** Finishes every open activity. */
	public static void exit() {
		KJActivityManager.create().finishAllActivity();
	}
}
