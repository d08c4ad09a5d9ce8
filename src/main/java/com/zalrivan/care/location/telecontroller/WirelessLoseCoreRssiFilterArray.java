/*
 * Per-address sample window; the service sizes it to five and averages it.
 */
package com.zalrivan.care.location.telecontroller;

class WirelessLoseCoreRssiFilterArray {
	
	final WirelessLoseCoreService service;
	
	WirelessLoseCoreRssiFilterArray(WirelessLoseCoreService _service){
		service = _service;
	}
	
	public double[] filter;
}
