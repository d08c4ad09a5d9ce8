/*
 * Backs a ListView of devices. Each row shows the device name with a smaller orange address in
 * parentheses. It also shows a distance in meters estimated from the device's RSSI, with the unit
 * text smaller and gray. Rows are inflated only when no recycled view is given, with their views
 * cached in a DeviceListHolder tag. All text is rebound from the Device at each position.
 */
package com.zalrivan.care.location.telecontroller.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrivan.care.location.telecontroller.R;
import com.zalrivan.care.location.telecontroller.data.Device;

import java.util.List;

public class DeviceListAdapter extends BaseAdapter {

	private List mDeviceList;

	private Context mContext;
	private static final int TextColorOrange = 0xffe14f32;
	private static final int TextColorGray = 0xff999999;

	public DeviceListAdapter(Context context, List deviceList) {
		mContext = context;
		mDeviceList = deviceList;
	}

	/**
	 * Spans cover only longDis: with "Band" and "(AA:BB)" they cover indexes 4 to 11.
	 */
	private void combineString(String description, String longDis, int color,
			TextView Tv) {
		// A null or empty description clears the TextView, so a reused row keeps nothing of its
		// last device, and no span range is computed.
		if ((description != null) && !"".equals(description)) {
			SpannableStringBuilder sb = new SpannableStringBuilder(description
					+ longDis);
			sb.setSpan(new RelativeSizeSpan(0.7f), description.length(),
					(description + longDis).length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
			sb.setSpan(colorSpan, description.length(),
					(description + longDis).length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			Tv.setText(sb);
		} else {
			Tv.setText("");
		}
	}

	public static float display(Context context) {
		return context.getResources().getDisplayMetrics().scaledDensity;
	}

	/**
	 * Turns RSSI into meters as 10 to the power (|rssi| − 70) / about 36. So −70 gives 1.0, −106
	 * gives 10.0, and −52 gives 10^−0.5 ≈ 0.32. The sign of rssi is dropped, so +70 equals −70.
	 */
	private double getDistanceByRssi(int rssi) {
		int iRssi = Math.abs(rssi);
		double power = (iRssi - 70) / (10.0 * 3.6f);
		return Math.pow(10, power);
	}

	@Override
	public int getCount() {
		return mDeviceList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDeviceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeviceListHolder holder = null;
		if (convertView != null) {
			holder = (DeviceListHolder) convertView.getTag();
		} else {
			holder = new DeviceListHolder(this);
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.lianyun_devicelist_item, null);
			holder.mDeviceIcon = (ImageView) convertView
					.findViewById(R.id.device_icon);
			holder.mDeviceName = (TextView) convertView
					.findViewById(R.id.device_name);
			holder.mDeviceSignal = (TextView) convertView
					.findViewById(R.id.device_signal);
			convertView.setTag(holder);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT,
					(int) (70.0 * display(mContext)));
			convertView.setLayoutParams(lp);
		}
		Device device = (Device) mDeviceList.get(position);
		combineString(device.getName(),
				"(" + device.getAddress() + ")", TextColorOrange,
				holder.mDeviceName);
		// Distance text has one decimal in the default locale. An RSSI of −106 shows as "10.0", or
		// "10,0" in some locales, followed by the meter unit.
		combineString(
				String.format("%.1f", getDistanceByRssi(device.getRssi())),
				mContext.getResources().getText(R.string.text_distancemeter).toString(),
				TextColorGray,holder.mDeviceSignal);
		holder.mDeviceIcon.setImageResource(R.drawable.lianyun_device_icon_wrist);
		return convertView;
	}
}
