/*
 * Shows the devices recorded as bound in the local database, with a text view standing in when
 * there are none. CoreServiceManager.getInstance is called only for its side effect, on creation
 * and again when a REQUEST_ENABLE_CODE request returns RESULT_OK.
 */
package com.zalrivan.care.location.activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrivan.care.location.R;
import com.zalrivan.care.location.telecontroller.CoreServiceManager;
import com.zalrivan.care.location.telecontroller.adapter.BoundDeviceListAdapter;
import com.zalrivan.care.location.telecontroller.db.SqliteHelper;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.BaseActivity;

/**
 * 【程序功能】防丢：启动防丢核心服务，列出已绑定的设备
 */
public class TelecontrollersAty extends BaseActivity {

	@BindView(id = R.id.telecontrollers_listView)
	private ListView listView;
	@BindView(id = R.id.telecontrollers_empty)
	private TextView emptyView;

	@Override
	public void setRootView() {
		setContentView(R.layout.aty_telecontrollers);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		CoreServiceManager.getInstance(this);
		listView.setEmptyView(emptyView);
		// The list is read once on creation, so devices bound later appear only when this screen
		// is recreated.
		listView.setAdapter(new BoundDeviceListAdapter(this, SqliteHelper.getInstance(this).getBoundDevice()));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CoreServiceManager.REQUEST_ENABLE_CODE && resultCode == RESULT_OK) {
			CoreServiceManager.getInstance(this);
		}
	}
}
