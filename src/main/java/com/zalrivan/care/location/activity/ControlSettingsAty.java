/*
 * Loads the current terminal's parameters from the server into the form when the screen opens, and
 * posts both values back when save is tapped. Both requests use ApiClient's callback form, so
 * their handlers run on the main thread and may touch the views. A status of "0" means success;
 * any other status shows the server's message.
 */
package com.zalrivan.care.location.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalrivan.care.location.AppContext;
import com.zalrivan.care.location.R;
import com.zalrivan.care.location.domain.TerminalParams;
import com.zalrivan.care.location.domain.httpresp.BaseResp;
import com.zalrivan.care.location.domain.httpresp.TerminalParamsResp;
import com.zalrivan.care.location.support.ApiClient;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.ViewInject;
import org.kymjs.aframe.ui.activity.BaseActivity;

/**
 * 【程序功能】当前终端的控制设置：定位频率 (FREQ, 秒) 与防护开关 (PROTECTED, "1" 开 "0" 关)
 */
public class ControlSettingsAty extends BaseActivity {

	@BindView(id = R.id.settings_back, click = true)
	private ImageView backBtn;
	@BindView(id = R.id.settings_freq)
	private EditText freqEt;
	@BindView(id = R.id.settings_protected)
	private CheckBox protectedCb;
	@BindView(id = R.id.settings_save, click = true)
	private Button saveBtn;

	@Override
	public void setRootView() {
		setContentView(R.layout.aty_control_settings);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		ApiClient.post(this, "/params", ApiClient.params("terminal_id", AppContext.currentTerminalId),
				new ApiClient.Callback() {
					@Override
					public void onReply(String reply) {
						if (reply == null) {
							ViewInject.toast("无法连接服务器");
							return;
						}
						TerminalParamsResp resp = new TerminalParamsResp(reply);
						if (!"0".equals(resp.getRespStatus())) {
							ViewInject.toast(resp.getRespMsg());
							return;
						}
						// Parameters other than FREQ and PROTECTED are skipped; if a key is
						// absent, its widget keeps its layout default.
						for (Object o : resp.getParams()) {
							TerminalParams param = (TerminalParams) o;
							if (TerminalParams.FREQ.equals(param.getPk())) {
								freqEt.setText(param.getPv());
							} else if (TerminalParams.PROTECTED.equals(param.getPk())) {
								// Any value but "1", null included, leaves the box unchecked.
								protectedCb.setChecked("1".equals(param.getPv()));
							}
						}
					}
				});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.settings_back:
			finish();
			break;
		case R.id.settings_save:
			// Both parameters are always sent together; the frequency text is trimmed but not
			// checked, and a checked box sends "1", an unchecked one "0".
			ApiClient.post(this, "/params/set", ApiClient.params("terminal_id", AppContext.currentTerminalId,
					TerminalParams.FREQ, freqEt.getText().toString().trim(), TerminalParams.PROTECTED,
					protectedCb.isChecked() ? "1" : "0"), new ApiClient.Callback() {
				@Override
				public void onReply(String reply) {
					// A null reply means the request failed, so the connection message is shown
					// instead of parsing.
					BaseResp resp = reply == null ? null : new BaseResp(reply);
					if (resp == null) {
						ViewInject.toast("无法连接服务器");
					} else if ("0".equals(resp.getRespStatus())) {
						ViewInject.toast("保存成功");
					} else {
						ViewInject.toast(resp.getRespMsg());
					}
				}
			});
			break;
		}
	}
}
