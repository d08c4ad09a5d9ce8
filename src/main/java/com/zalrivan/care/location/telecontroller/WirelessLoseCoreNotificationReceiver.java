/*
 * Handles the call, message and SMS broadcasts the service registers it for, reading each intent's
 * extras by its action. Call and SMS broadcasts are logged under the tag "Test". Message
 * broadcasts compare the sender package with three fixed names, and their title with
 * AppUtils.checkEmailFitRegex.
 */
package com.zalrivan.care.location.telecontroller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalrivan.care.location.telecontroller.common.AppUtils;

class WirelessLoseCoreNotificationReceiver extends BroadcastReceiver {
	
	final WirelessLoseCoreService service;
	
	WirelessLoseCoreNotificationReceiver(WirelessLoseCoreService _service){
		service = _service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The service's filter lists exactly these three actions, so each delivered intent matches
		// one branch.
		if(intent.getAction().equals(WirelessLoseCoreService.NOTIFICATION_CALL_ACTION)) {
			String number = intent.getStringExtra("call_number");
			Log.i("Test","CoreService call  enable: true");
		}else if(intent.getAction().equals(WirelessLoseCoreService.NOTIFICATION_MSG_ACTION)) {
			// Message broadcasts must carry package_name, because it is compared with equals
			// below.
			String packageName = intent.getStringExtra("package_name");
			String tickerText = intent.getStringExtra("ticker_text");
			String title = intent.getStringExtra("title_text");
			
			// This test also admits titles that checkEmailFitRegex accepts, while the next test
			// looks at the package names alone.
			if(packageName.equals("com.sina.weibo") || packageName.equals("com.tencent.mobileqq") || packageName.equals("com.tencent.mm") || AppUtils.checkEmailFitRegex(title)) {
				
			}
			
			if(packageName.equals("com.sina.weibo") || packageName.equals("com.tencent.mobileqq") || packageName.equals("com.tencent.mm")) {
				
			}
		}else if(intent.getAction().equals(WirelessLoseCoreService.NOTIFICATION_SMS_ACTION)) {
			String num = intent.getStringExtra("sms_number");
			String msg = intent.getStringExtra("sms_body");
			Log.i("Test","CoreService sms  enable: true");
		}
	}

}
