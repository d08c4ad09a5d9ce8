/*
 * Backs a ListView of bound devices. Each Device becomes a row showing its name followed by a
 * smaller gray address in parentheses, then a distance label and a status text. getView inflates a
 * row only when no recycled view is passed in, and keeps the row's views in a
 * BoundDeviceListHolder set as the view tag. It then rebinds every field from the Device at that
 * position. The caller's list is stored, not copied, so the count and items follow it.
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

public class BoundDeviceListAdapter extends BaseAdapter {

	/**
	 * Raw list: getView casts each element to Device, so any other element type throws
	 * ClassCastException.
	 */
	private List mDeviceList;

	private Context mContext;
	private static final int TextColorOrange = 0xffe14f32;
	private static final int TextColorGray = 0xff999999;

	public BoundDeviceListAdapter(Context context, List deviceList) {
		mContext = context;
		mDeviceList = deviceList;
	}

	/**
	 * Both spans cover only longDis, which is shrunk to 70% size and tinted with color, while
	 * description keeps the TextView style. For "Band" and "(AA:BB)" the spans run from index 4 to
	 * 11.
	 */
	private void combineString(String description, String longDis, int color,
			TextView Tv) {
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
	}

	public static float display(Context context) {
		return context.getResources().getDisplayMetrics().scaledDensity;
	}

	private double getDistanceByRssi(int rssi) {
		int iRssi = Math.abs(rssi);
		double power = (iRssi - 73) / (10.0 * 2.7f);
		return Math.pow(10, power);
	}

	/**
	 * Maps a distance code to a label resource by exact comparison. 1 gives text_distanceby and 2
	 * gives text_distancexian; 0 or anything else, such as 1.5, gives text_distancefar.
	 */
	private int showDistancTv(double distance) {
		int res;
		if (distance == 0) {
			res = R.string.text_distancefar;
		} else if (distance == 1) {
			res = R.string.text_distanceby;
		} else if (distance == 2) {
			res = R.string.text_distancexian;
		} else{
			res = R.string.text_distancefar;
		}
		return res;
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
		BoundDeviceListHolder holder = null;
		if (convertView != null) {
			holder = (BoundDeviceListHolder) convertView.getTag();
		} else {
			holder = new BoundDeviceListHolder(this);
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.lianyun_expand_boundlist_item, null);
			holder.mDeviceIcon = (ImageView) convertView
					.findViewById(R.id.device_icon);
			holder.mDeviceName = (TextView) convertView
					.findViewById(R.id.device_name);
			holder.mDeviceSignal = (TextView) convertView
					.findViewById(R.id.device_signal);
			holder.mDeviceStatus = (TextView) convertView
					.findViewById(R.id.device_status);
			convertView.setTag(holder);
			// Row height is 80 times the font scaled density, so 160 px at a density of 2.0. It is
			// set only when inflating, as recycled rows keep it.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT,
					(int) (80.0 * display(mContext)));
			convertView.setLayoutParams(lp);
		}
		// Every field is rewritten on each call because a recycled row still shows the previous
		// device.
		Device device = (Device) mDeviceList.get(position);
		combineString(device.getName(),
				"(" + device.getAddress() + ")", TextColorGray,
				holder.mDeviceName);
		holder.mDeviceSignal.setText(mContext.getResources().getString(
				R.string.text_distance)
				+ mContext.getResources()
						.getString(showDistancTv(device.getDistance())));
		holder.mDeviceIcon.setImageResource(R.drawable.lianyun_device_icon_wrist);
		holder.mDeviceStatus.setText(device.getStatus());
		return convertView;
	}

}
