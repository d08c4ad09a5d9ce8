/*
 * Shows the notices that SystemNotifyManager already holds, then asks the manager to refresh and
 * redraws the list when its runnable runs. The adapter is given the manager's list, and afterwards
 * only notifyDataSetChanged is called, so the refresh must update that list in place for the view
 * to change.
 */
package com.zalrivan.care.location.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalrivan.care.location.R;
import com.zalrivan.care.location.support.SystemNotifyManager;
import com.zalrivan.care.location.viewAdapter.NotifyListAdapter;
import com.daimajia.swipe.implments.SwipeItemMangerImpl;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.BaseActivity;

/**
 * 【程序功能】系统通知：打开时从服务器取通知，点击阅读，侧滑删除
 */
public class SystemNotifyAty extends BaseActivity {

	@BindView(id = R.id.notify_listView)
	private ListView listView;
	@BindView(id = R.id.notify_back, click = true)
	private ImageView backBtn;

	private NotifyListAdapter notifyListAdapter;

	@Override
	public void setRootView() {
		setContentView(R.layout.aty_system_notify);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		notifyListAdapter = new NotifyListAdapter(this, SystemNotifyManager.getInstance().getNotifyList());
		// Single mode keeps at most one row swiped open at a time.
		notifyListAdapter.setMode(SwipeItemMangerImpl.Mode.Single);
		listView.setAdapter(notifyListAdapter);
		SystemNotifyManager.getInstance().refreshNotifyList(new Runnable() {
			@Override
			public void run() {
				notifyListAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		if (v.getId() == R.id.notify_back) {
			finish();
		}
	}
}
