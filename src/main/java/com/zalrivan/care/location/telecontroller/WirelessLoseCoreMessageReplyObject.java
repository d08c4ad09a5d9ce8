/*
 * Plain holder of two public untyped values plus a reference to the owning service.
 */
package com.zalrivan.care.location.telecontroller;

public class WirelessLoseCoreMessageReplyObject {
	
	final WirelessLoseCoreService service; 
	
	public WirelessLoseCoreMessageReplyObject(WirelessLoseCoreService _service){
		service = _service;
	}
	
	public Object object1;
	
	public Object object2;
}
