/*
 * Binding callback for the core service: on connect it wraps the binder in a Messenger and marks
 * the manager bound, and on disconnect it clears both, so the manager's sends are skipped.
 */
package com.zalrivan.care.location.telecontroller;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

class CoreServiceConnection implements ServiceConnection{
	
	final CoreServiceManager manager;
	
	CoreServiceConnection(CoreServiceManager _manager){
		manager = _manager;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		manager.mServiceMessenger = new Messenger(service);
		manager.mIsBound = true;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		manager.mServiceMessenger = null;
		manager.mIsBound = false;
	}

}
