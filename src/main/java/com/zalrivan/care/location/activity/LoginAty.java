/*
 * Checks the input, then runs the login and, on success, the terminal and status requests one
 * after another on ApiClient's background worker. Only after all of them does it hop to the main
 * thread to re-enable the button and either show an error or enter the main screen. ApiClient adds
 * the token written here to every later request, so it must be stored before loadTerminals runs.
 */
package com.zalrivan.care.location.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalrivan.care.location.AppContext;
import com.zalrivan.care.location.R;
import com.zalrivan.care.location.domain.TerminalInfo;
import com.zalrivan.care.location.domain.TerminalRunStatus;
import com.zalrivan.care.location.domain.httpresp.LoginResp;
import com.zalrivan.care.location.domain.httpresp.TerminalsStatusResp;
import com.zalrivan.care.location.domain.httpresp.UserTerminalResp;
import com.zalrivan.care.location.support.ApiClient;
import com.zalrivan.care.location.viewAdapter.TerminalsListAdapter2;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.ViewInject;
import org.kymjs.aframe.ui.activity.BaseActivity;
import org.kymjs.aframe.utils.PreferenceHelper;
import org.kymjs.aframe.utils.StringUtils;
import org.kymjs.aframe.utils.SystemTool;

/**
 * 【程序功能】登录：登录成功后取得用户的终端及其状态，进入主界面
 */
public class LoginAty extends BaseActivity {

	@BindView(id = R.id.login_account)
	private EditText accountEt;
	@BindView(id = R.id.login_password)
	private EditText passwordEt;
	@BindView(id = R.id.login_btn, click = true)
	private Button loginBtn;

	@Override
	public void setRootView() {
		setContentView(R.layout.aty_login);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		if (v.getId() == R.id.login_btn) {
			login(accountEt.getText().toString().trim(), passwordEt.getText().toString());
		}
	}

	private void login(final String account, final String password) {
		if (StringUtils.isEmpty(account) || StringUtils.isEmpty(password)) {
			ViewInject.toast("请输入账号和密码");
			return;
		}
		// Disabled so that repeated taps cannot start a second login while one runs; it is
		// re-enabled on the main thread whatever the result.
		loginBtn.setEnabled(false);
		ApiClient.runInBackground(new Runnable() {
			@Override
			public void run() {
				String reply = ApiClient.post(LoginAty.this, "/login", ApiClient.params("account", account, "password", password));
				final LoginResp resp = reply == null ? null : new LoginResp(reply);
				// Filled by loadTerminals on the worker, and read by enter on the main thread only
				// afterwards, through the posted runnable.
				final List terminals = new ArrayList();
				if (resp != null && "0".equals(resp.getRespStatus())) {
					PreferenceHelper.write(LoginAty.this, ApiClient.PREF_FILE, "tokenid", resp.getTokenid());
					PreferenceHelper.write(LoginAty.this, ApiClient.PREF_FILE, "lastlogintime",
							SystemTool.getDataTime("yyyy-MM-dd HH:mm:ss"));
					// Failures while loading terminals are not reported: the login still counts as
					// successful and enter gets whatever was collected, possibly an empty list.
					loadTerminals(terminals);
				}
				ApiClient.runOnMain(new Runnable() {
					@Override
					public void run() {
						loginBtn.setEnabled(true);
						if (resp == null) {
							ViewInject.toast("无法连接服务器");
						} else if (!"0".equals(resp.getRespStatus())) {
							ViewInject.toast(resp.getRespMsg());
						} else {
							enter(terminals);
						}
					}
				});
			}
		});
	}

	/** The user's terminals, each with its status (runs off the main thread). */
	private void loadTerminals(List terminals) {
		String reply = ApiClient.post(this, "/terminals", ApiClient.params());
		// A failed terminal list leaves the list empty; a failed status request keeps the
		// terminals without their status.
		if (reply == null) {
			return;
		}
		terminals.addAll(new UserTerminalResp(reply).getTerminals());
		reply = ApiClient.post(this, "/terminals/status", ApiClient.params());
		if (reply == null) {
			return;
		}
		// Every status is matched by id against every terminal, so a status with no matching
		// terminal is ignored.
		for (Object o : new TerminalsStatusResp(reply).getTerminlsRunStatusList()) {
			TerminalRunStatus status = (TerminalRunStatus) o;
			for (Object t : terminals) {
				TerminalInfo terminal = (TerminalInfo) t;
				if (terminal.getId().equals(status.getId())) {
					terminal.setCurLat(status.getLat());
					terminal.setCurLng(status.getLng());
					terminal.setLocTime(status.getLocTime());
					terminal.setCurGps(status.getGps());
					terminal.setCurVtg(status.getVtg());
					terminal.setOnline(status.getOnline());
					terminal.setMethodS(status.getMethodStatus());
				}
			}
		}
	}

	private void enter(List terminals) {
		// TerminalsListAdapter2 decides which terminal becomes current. The three AppContext
		// fields are set together so they agree, and then MainTabAty is opened through
		// skipActivity.
		TerminalInfo current = new TerminalsListAdapter2(this, terminals).getCurTerminal();
		AppContext.currentTerminal = current;
		AppContext.currentTerminalId = current == null ? null : current.getId();
		AppContext.isHaveBindTerminal = current != null;
		skipActivity(this, MainTabAty.class);
	}
}
