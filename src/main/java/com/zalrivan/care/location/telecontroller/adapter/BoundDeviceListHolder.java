/*
 * Holds the four row views BoundDeviceListAdapter finds once per inflated row, so recycled rows
 * skip findViewById.
 */
package com.zalrivan.care.location.telecontroller.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class BoundDeviceListHolder {
	final BoundDeviceListAdapter adapter;
	public ImageView mDeviceIcon;
	public TextView mDeviceName;
	public TextView mDeviceSignal;
	public TextView mDeviceStatus;

	BoundDeviceListHolder(BoundDeviceListAdapter adapter) {
		this.adapter = adapter;
	}
}
