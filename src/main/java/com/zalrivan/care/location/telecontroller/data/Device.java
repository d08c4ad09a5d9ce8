/*
 * Holds one device's name, address, status text, ring tone and integer or double settings as a
 * mutable serializable record that SqliteHelper fills from a table row and callers read back
 * through the getters; toString prints only the name, address, anti-lost status and distance.
 */
package com.zalrivan.care.location.telecontroller.data;

import java.io.Serializable;

/**
 * 设备
 * 
 */
public class Device implements Serializable{

	/**
	 * Fixed at 1 so Java serialization does not derive an ID from the class shape; changing it
	 * makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String name;
	private String address;
	private String status;
	private String ringToneUriStr;
	private String ringToneTitle;
	/**
	 * SqliteHelper fills this from its integer status column, while the String status field below
	 * is not set there.
	 */
	private int deviceStatus;
	private int rssi;
	/**
	 * SqliteHelper.insertDevice stores 2 here for every new row.
	 */
	private int antiLostStatus;
	/**
	 * Comes from an INTEGER column read with getInt when loaded from SqliteHelper, so it holds a
	 * whole number in that case.
	 */
	private double distance;
	
	public String getAddress() {
		return address;
	}

	public int getAntiLostStatus() {
		return antiLostStatus;
	}

	public int getDeviceStatus() {
		return deviceStatus;
	}

	public double getDistance() {
		return distance;
	}

	public String getName() {
		return name;
	}

	public String getRingToneTitle() {
		return ringToneTitle;
	}


	public String getRingToneUriStr() {
		return ringToneUriStr;
	}


	public int getRssi() {
		return rssi;
	}

	public String getStatus() {
		return status;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAntiLostStatus(int antiLostStatus) {
		this.antiLostStatus = antiLostStatus;
	}

	public void setDeviceStatus(int deviceStatus) {
		this.deviceStatus = deviceStatus;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void setRingToneTitle(String ringToneTitle) {
		this.ringToneTitle = ringToneTitle;
	}


	public void setRingToneUriStr(String ringToneUriStr) {
		this.ringToneUriStr = ringToneUriStr;
	}


	public void setRssi(int rssi) {
		this.rssi = rssi;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "Device [name=" + name + ", address=" + address
				+ ", antiLostStatus=" + antiLostStatus + ", distance="
				+ distance + "]";
	}

}
