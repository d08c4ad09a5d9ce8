package com.zalrivan.care.location.telecontroller;

import android.os.Looper;

class WirelessLoseCoreWorkThread extends Thread{
	
	final WirelessLoseCoreService service;
	
	public WirelessLoseCoreWorkThread(WirelessLoseCoreService _service) {
		super("WirelessLoseCoreService Thread");
		
		service = _service;
	}
	
	@Override
	public void run() {
		// A Handler needs a Looper on its thread, so prepare must come before the handler is
		// created.
		Looper.prepare();
		service.mWorkHandler = new WirelessLoseCoreWorkHandler(service);
		// Blocks until the looper is quit in the service's onDestroy, unless that has run already.
		if (!service.mDestroyed)
			Looper.loop();
	}
}
