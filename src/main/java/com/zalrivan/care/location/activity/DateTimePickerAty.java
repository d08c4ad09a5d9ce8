/*
 * Lets the user pick a day and a start and end time, and returns them to the caller as result
 * extras with RESULT_OK. Leaving by back sets no result.
 */
package com.zalrivan.care.location.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.zalrivan.care.location.R;
import com.zalrivan.care.location.util.CommonUtil;

import java.util.Locale;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.BaseActivity;

/**
 * 【程序功能】选择历史轨迹的日期及起止时间，返回 date (yyyy-MM-dd)、beginTime 与 endTime (HH:mm)
 */
public class DateTimePickerAty extends BaseActivity {

	@BindView(id = R.id.picker_date)
	private DatePicker datePicker;
	@BindView(id = R.id.picker_begin_time)
	private TimePicker beginPicker;
	@BindView(id = R.id.picker_end_time)
	private TimePicker endPicker;
	@BindView(id = R.id.picker_ok, click = true)
	private Button okBtn;

	@Override
	public void setRootView() {
		setContentView(R.layout.aty_date_time_picker);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		beginPicker.setIs24HourView(true);
		endPicker.setIs24HourView(true);
		// The defaults 00:00 to 23:59 select the whole chosen day.
		beginPicker.setHour(0);
		beginPicker.setMinute(0);
		endPicker.setHour(23);
		endPicker.setMinute(59);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		if (v.getId() == R.id.picker_ok) {
			Intent data = new Intent();
			// DatePicker months count from 0, hence the +1, so month index 0 formats as "01" and
			// day 7 as "07" through %02d. Locale.CHINA keeps the digits ASCII whatever the device
			// locale.
			data.putExtra("date", String.format(Locale.CHINA, "%04d-%02d-%02d", datePicker.getYear(),
					datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
			data.putExtra("beginTime", CommonUtil.fixTime(beginPicker.getHour(), beginPicker.getMinute()));
			data.putExtra("endTime", CommonUtil.fixTime(endPicker.getHour(), endPicker.getMinute()));
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
