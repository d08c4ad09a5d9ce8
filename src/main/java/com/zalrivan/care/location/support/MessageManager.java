/*
 * Keeps terminal messages in the terminal_msg table and mirrors the current terminal's rows into
 * one shared list that screens and adapters hold by reference. initMsgInfoList clears and refills
 * that same list in place, recounts unread rows and updates the badge on the history screen if one
 * is registered. A server refresh runs on ApiClient's worker, stores only messages not already
 * saved, then returns to the main thread to reload the list and broadcast NEW_MESSAGE_ACTION.
 */
package com.zalrivan.care.location.support;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.zalrivan.care.location.AppContext;
import com.zalrivan.care.location.domain.TerminalMsgInfo;
import com.zalrivan.care.location.domain.httpresp.TerminalMsgResp;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.kymjs.aframe.ui.KJActivityManager;

/**
 * 终端消息：保存在数据库中，当前终端的消息保存在一个列表中（界面与适配器持有该列表）。
 * 未读消息数显示在历史轨迹页面的消息角标上。
 */
public class MessageManager {
	public static final String NEW_MESSAGE_ACTION = "get_new_message_action";

	private static MessageManager messageManager;
	private final Context mCtx;
	private final AppDb db;
	/**
	 * Cleared and refilled, never replaced, so references handed out by getMsgInfoList stay
	 * current.
	 */
	private final List msgInfoList = new ArrayList();
	private int unreadCount;

	private MessageManager(Context ctx) {
		mCtx = ctx;
		db = new AppDb(ctx);
	}

	/**
	 * Created on first call from the current top activity's application context.
	 */
	public synchronized static MessageManager getInstance() {
		if (null == messageManager) {
			// Needs an activity on top at the first call; the application context is kept, so the
			// singleton does not hold on to that activity.
			messageManager = new MessageManager(KJActivityManager.create().topActivity().getApplicationContext());
		}
		return messageManager;
	}

	public List getMsgInfoList() {
		return msgInfoList;
	}

	/** 从数据库重新载入当前终端的消息 */
	public void initMsgInfoList() {
		msgInfoList.clear();
		msgInfoList.addAll(queryMsgs(AppContext.currentTerminalId));
		unreadCount = 0;
		for (Object o : msgInfoList) {
			if (((TerminalMsgInfo) o).isUnRead()) {
				unreadCount++;
			}
		}
		showUnreadCount();
	}

	/** 下拉刷新：从服务器取当前终端的消息，保存新消息后重新载入并广播 */
	public void refreshMsgInfoList() {
		// The id is captured before moving to the worker, so replies are stored under the terminal
		// that was current when the refresh started, even if the user switches terminals in the
		// meantime.
		final String terminalId = AppContext.currentTerminalId;
		ApiClient.runInBackground(new Runnable() {
			@Override
			public void run() {
				String reply = ApiClient.post(mCtx, "/messages", ApiClient.params("terminal_id", terminalId));
				TerminalMsgResp resp = reply == null ? null : new TerminalMsgResp(reply);
				if (resp != null && "0".equals(resp.getRespStatus())) {
					// Loaded once and extended with each insert, so a message repeated inside one
					// reply is also saved only once.
					List stored = queryMsgs(terminalId);
					for (Object o : resp.getMsgInfos()) {
						TerminalMsgInfo msg = (TerminalMsgInfo) o;
						msg.setTerminalId(terminalId);
						boolean isStored = false;
						for (Object s : stored) {
							// Checked with equalObj against every stored message; one match is
							// enough to skip the insert.
							isStored = isStored || ((TerminalMsgInfo) s).equalObj(msg);
						}
						if (!isStored) {
							insertMsg(msg);
							stored.add(msg);
						}
					}
				}
				// The reload runs even when the request failed, so listeners always get the
				// broadcast.
				ApiClient.runOnMain(new Runnable() {
					@Override
					public void run() {
						dRefreshMsgInfoList();
					}
				});
			}
		});
	}

	/** 上拉刷新：从数据库重新载入并广播 */
	public void dRefreshMsgInfoList() {
		initMsgInfoList();
		// setPackage limits delivery to receivers in this app.
		mCtx.sendBroadcast(new Intent(NEW_MESSAGE_ACTION).setPackage(mCtx.getPackageName()));
	}

	/** 保存当前终端的一条未读消息 */
	public void addMessage(String type, String content, String time) {
		TerminalMsgInfo msg = new TerminalMsgInfo();
		msg.setId(UUID.randomUUID().toString());
		msg.setTerminalId(AppContext.currentTerminalId);
		msg.setType(type);
		msg.setContent(content);
		msg.setTime(time);
		msg.setUnRead(true);
		// Only the table changes; the list and the unread count stay as they were until
		// initMsgInfoList or dRefreshMsgInfoList runs.
		insertMsg(msg);
	}

	public void deleteMsg(TerminalMsgInfo msg) {
		db.getWritableDatabase().delete("terminal_msg", "id = ?", new String[] { msg.getId() });
	}

	public void deleteAllMsgFromDb() {
		db.getWritableDatabase().delete("terminal_msg", "terminal_id = ?",
				new String[] { String.valueOf(AppContext.currentTerminalId) });
	}

	public void updateMsgToDb(TerminalMsgInfo msg) {
		ContentValues values = new ContentValues();
		values.put("unread", msg.isUnRead() ? 1 : 0);
		db.getWritableDatabase().update("terminal_msg", values, "id = ?", new String[] { msg.getId() });
	}

	/** 未读消息数减一 */
	public void releaseUnreadCount() {
		// Clamped at zero, so extra calls never show a negative count.
		unreadCount = Math.max(0, unreadCount - 1);
		showUnreadCount();
	}

	public void clearUnreadCount() {
		unreadCount = 0;
		showUnreadCount();
	}

	private void showUnreadCount() {
		// With no history screen registered, only the badge update is skipped; the count itself is
		// kept.
		if (AppContext.historyAty == null) {
			return;
		}
		if (unreadCount > 0) {
			AppContext.historyAty.addMsgBadger(String.valueOf(unreadCount));
		} else {
			AppContext.historyAty.clearMsgBadger();
		}
	}

	private void insertMsg(TerminalMsgInfo msg) {
		ContentValues values = new ContentValues();
		values.put("id", msg.getId());
		values.put("terminal_id", msg.getTerminalId());
		values.put("type", msg.getType());
		values.put("content", msg.getContent());
		values.put("time", msg.getTime());
		values.put("unread", msg.isUnRead() ? 1 : 0);
		db.getWritableDatabase().insert("terminal_msg", null, values);
	}

	/** The terminal's messages, newest first. */
	private List queryMsgs(String terminalId) {
		List msgs = new ArrayList();
		Cursor c = db.getReadableDatabase().query("terminal_msg", null, "terminal_id = ?",
				new String[] { String.valueOf(terminalId) }, null, null, "time desc");
		while (c.moveToNext()) {
			TerminalMsgInfo msg = new TerminalMsgInfo();
			msg.setId(c.getString(c.getColumnIndexOrThrow("id")));
			msg.setTerminalId(c.getString(c.getColumnIndexOrThrow("terminal_id")));
			msg.setType(c.getString(c.getColumnIndexOrThrow("type")));
			msg.setContent(c.getString(c.getColumnIndexOrThrow("content")));
			msg.setTime(c.getString(c.getColumnIndexOrThrow("time")));
			msg.setUnRead(c.getInt(c.getColumnIndexOrThrow("unread")) == 1);
			msgs.add(msg);
		}
		c.close();
		return msgs;
	}
}
