/*
 * Runs on the service's work thread. Register and get-state copies store their obj, cast to
 * String, as the device address. MSG_SEND_HEART_PACK posts itself again after HEART_PACK_TIME, so
 * once the first heartbeat is posted it repeats until the work looper quits.
 */
package com.zalrivan.care.location.telecontroller;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class WirelessLoseCoreWorkHandler extends Handler{
	
	final WirelessLoseCoreService service;
	
	WirelessLoseCoreWorkHandler(WirelessLoseCoreService _service){
		service = _service;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case WirelessLoseCoreService.MSG_WL_CORE_SERVICE_REGISTER_CLIENT:{
			service.mBleDeviceAddress = (String)msg.obj;
			break;
		}
		case WirelessLoseCoreService.MSG_WL_CORE_SERVICE_GET_CONNECT_STATE:{
			service.mBleDeviceAddress = (String)msg.obj;
			break;
		}
		case WirelessLoseCoreService.MSG_SEND_HEART_PACK: {
			Log.i("Test", "----> MSG_SEND_HEART_PACK");
			// heart pack is repeated every 15 seconds
			service.mWorkHandler.sendEmptyMessageDelayed(WirelessLoseCoreService.MSG_SEND_HEART_PACK, WirelessLoseCoreService.HEART_PACK_TIME);
			break;
		}
		}
	}
}
