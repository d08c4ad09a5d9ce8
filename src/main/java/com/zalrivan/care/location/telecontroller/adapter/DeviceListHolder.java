/*
 * Holds the three row views DeviceListAdapter looks up once per inflated row, reused through the
 * row's tag.
 */
package com.zalrivan.care.location.telecontroller.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class DeviceListHolder {
    final DeviceListAdapter adapter;
    public ImageView mDeviceIcon;
    public TextView mDeviceName;
    public TextView mDeviceSignal;

    DeviceListHolder(DeviceListAdapter adapter) {
        this.adapter = adapter;
    }
}
