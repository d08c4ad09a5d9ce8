/*
 * Keeps system notices in the system_notify table and one shared in-memory list of them, with an
 * unread count shown as a badge on the terminal message screen. refreshNotifyList fetches from the
 * server in the background and inserts unseen notices as unread rows. On the main thread it then
 * refills the list from the table and recounts the badge. The other public methods change only the
 * count or only the table, so the list catches up on the next refresh.
 */
package com.zalrivan.care.location.support;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zalrivan.care.location.AppContext;
import com.zalrivan.care.location.domain.SystemNotify;
import com.zalrivan.care.location.domain.httpresp.SystemNotifyResp;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.KJActivityManager;

/**
 * 系统通知：保存在数据库中，列表由界面与适配器持有。未读数显示在终端消息页面的角标上。
 */
public class SystemNotifyManager {
	/**
	 * Created once in getInstance. The first call takes the application context of the activity
	 * KJActivityManager reports as top, and later calls reuse that instance.
	 */
	private static SystemNotifyManager systemNotifyManager;
	private final Context mCtx;
	private final AppDb db;
	/**
	 * The same list object is handed out by getNotifyList and refilled in place, so holders such
	 * as adapters see new contents without a new reference.
	 */
	private final List notifyList = new ArrayList();
	/**
	 * Rebuilt from the table on each refresh and lowered by releaseUnreadCount; it only feeds the
	 * badge.
	 */
	private int unreadCount;

	private SystemNotifyManager(Context ctx) {
		mCtx = ctx;
		db = new AppDb(ctx);
	}

	public synchronized static SystemNotifyManager getInstance() {
		if (null == systemNotifyManager) {
			systemNotifyManager = new SystemNotifyManager(KJActivityManager.create().topActivity().getApplicationContext());
		}
		return systemNotifyManager;
	}

	public List getNotifyList() {
		return notifyList;
	}

	/** 从服务器取通知，保存新通知后重新载入列表，然后在主线程运行 done */
	public void refreshNotifyList(final Runnable done) {
		ApiClient.runInBackground(new Runnable() {
			@Override
			public void run() {
				// A null reply or any status other than "0" skips the insert step, but the list is
				// still reloaded from the table and done still runs.
				String reply = ApiClient.post(mCtx, "/notices", ApiClient.params());
				SystemNotifyResp resp = reply == null ? null : new SystemNotifyResp(reply);
				if (resp != null && "0".equals(resp.getRespStatus())) {
					// Each insert is also added to stored, so a notice repeated within one reply
					// is inserted only once.
					List stored = queryNotifies();
					for (Object o : resp.getNotifyList()) {
						SystemNotify notify = (SystemNotify) o;
						boolean isStored = false;
						for (Object s : stored) {
							SystemNotify old = (SystemNotify) s;
							// Matches on content plus timestamp, not id. String.valueOf turns null
							// into "null", so two notices with null content and equal timestamps
							// count as the same.
							isStored = isStored || (String.valueOf(old.getContent()).equals(String.valueOf(notify.getContent()))
									&& String.valueOf(old.getTimestamp()).equals(String.valueOf(notify.getTimestamp())));
						}
						if (!isStored) {
							ContentValues values = new ContentValues();
							values.put("id", notify.getId());
							values.put("content", notify.getContent());
							values.put("timestamp", notify.getTimestamp());
							values.put("unread", 1);
							db.getWritableDatabase().insert("system_notify", null, values);
							stored.add(notify);
						}
					}
				}
				ApiClient.runOnMain(new Runnable() {
					@Override
					public void run() {
						notifyList.clear();
						notifyList.addAll(queryNotifies());
						// Counted from the reloaded rows: for example, 3 rows of which 2 have
						// unread = 1 give a badge of "2".
						unreadCount = 0;
						for (Object o : notifyList) {
							if (((SystemNotify) o).isUnread()) {
								unreadCount++;
							}
						}
						showUnreadCount();
						// done is called without a null check, so callers must pass a Runnable.
						done.run();
					}
				});
			}
		});
	}

	/**
	 * Floors at zero, so extra calls leave 0 and clear the badge. The row's unread flag is written
	 * separately through updateNotifyToDb.
	 */
	public void releaseUnreadCount() {
		unreadCount = Math.max(0, unreadCount - 1);
		showUnreadCount();
	}

	public void updateNotifyToDb(SystemNotify notify) {
		ContentValues values = new ContentValues();
		values.put("unread", notify.isUnread() ? 1 : 0);
		// Only the unread column is written, for every row whose id equals the notice's id.
		db.getWritableDatabase().update("system_notify", values, "id = ?", new String[] { notify.getId() });
	}

	/**
	 * The shared list and unread count keep the deleted notice until the next refreshNotifyList.
	 */
	public void deleteNotify(SystemNotify notify) {
		db.getWritableDatabase().delete("system_notify", "id = ?", new String[] { notify.getId() });
	}

	private void showUnreadCount() {
		// Does nothing while no terminal message screen is registered in AppContext, so the badge
		// is only set on refresh or release.
		if (AppContext.terminalMsgAty == null) {
			return;
		}
		if (unreadCount > 0) {
			AppContext.terminalMsgAty.addMsgBadger(String.valueOf(unreadCount));
		} else {
			AppContext.terminalMsgAty.clearMsgBadger();
		}
	}

	/** Every notice, newest first. */
	private List queryNotifies() {
		List notifies = new ArrayList();
		Cursor c = db.getReadableDatabase().query("system_notify", null, null, null, null, null, "timestamp desc");
		while (c.moveToNext()) {
			SystemNotify notify = new SystemNotify();
			notify.setId(c.getString(c.getColumnIndexOrThrow("id")));
			notify.setContent(c.getString(c.getColumnIndexOrThrow("content")));
			notify.setTimestamp(c.getString(c.getColumnIndexOrThrow("timestamp")));
			// Only a stored 1 reads as unread; any other value reads as read.
			notify.setUnread(c.getInt(c.getColumnIndexOrThrow("unread")) == 1);
			notifies.add(notify);
		}
		c.close();
		return notifies;
	}
}
