/*
 * Receives, on the main thread, every message that clients send through the service's Messenger.
 * Register and get-state messages record the sender's replyTo as the client messenger and pass a
 * copy on to the work thread; the other messages set service fields, or stop the service and end
 * the process.
 */
package com.zalrivan.care.location.telecontroller;

import android.os.Handler;
import android.os.Message;

class WirelessLoseCoreIncomingHandler extends Handler{
	
	final WirelessLoseCoreService service; 
	
	WirelessLoseCoreIncomingHandler(WirelessLoseCoreService _service){
		service = _service;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case WirelessLoseCoreService.MSG_WL_CORE_SERVICE_REGISTER_CLIENT:{
			service.mClientMessenger = msg.replyTo;
			// A copy is needed because the original is recycled once this method returns.
			service.mWorkHandler.sendMessage(Message.obtain(msg));
			break;
		}
		case WirelessLoseCoreService.MSG_WL_CORE_SERVICE_GET_CONNECT_STATE:{
			service.mClientMessenger = msg.replyTo;
			service.mWorkHandler.sendMessage(Message.obtain(msg));
			break;
		}
		case WirelessLoseCoreService.MSG_WL_CORE_SERVICE_EXIT:{
			service.stopForeground(true);
			service.stopSelf();
			System.exit(0);
			break;
		}
		case WirelessLoseCoreService.MSG_WL_CORE_DISCONNECT_DEVICE:{
			service.mImproperDisconnect = true;
			break;
		}
		case WirelessLoseCoreService.MSG_WL_CORE_MONITOR_ENABLE:{
			if(msg.arg1 == 1){
			}			
			break;
		}
		case WirelessLoseCoreService.MSG_WL_CORE_UPDATE_LOSS_DISTANCE:{
			service.mLossDistance = msg.arg1;
			break;
		}
		}
	}
}
