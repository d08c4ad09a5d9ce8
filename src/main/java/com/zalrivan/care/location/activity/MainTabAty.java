/*
 * Hosts the history and anti-loss screens as two tabs. Results of activities started from inside a
 * tab arrive at this parent, so they are passed on to the tab on screen when it implements
 * OnTabActivityResultListener.
 */
package com.zalrivan.care.location.activity;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * 【程序功能】主界面：历史轨迹与防丢两个标签页
 */
@SuppressWarnings("deprecation")
public class MainTabAty extends TabActivity {

	/** A tab's activity that wants the results of activities started through this parent. */
	public interface OnTabActivityResultListener {
		void onTabActivityResult(int requestCode, int resultCode, Intent data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("history").setIndicator("历史轨迹")
				.setContent(new Intent(this, HistoryAty.class)));
		tabHost.addTab(tabHost.newTabSpec("telecontrollers").setIndicator("防丢")
				.setContent(new Intent(this, TelecontrollersAty.class)));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the tab showing now gets the result; if the user has switched tabs in the meantime,
		// the other tab's activity never sees it.
		Activity current = getLocalActivityManager().getCurrentActivity();
		if (current instanceof OnTabActivityResultListener) {
			((OnTabActivityResultListener) current).onTabActivityResult(requestCode, resultCode, data);
		}
	}
}
