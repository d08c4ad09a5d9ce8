package com.zalrivan.care.location.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.zalrivan.care.location.AppContext;
import com.zalrivan.care.location.domain.TerminalRunStatus;
import com.zalrivan.care.location.domain.httpresp.TerminalHistoryResp;
import com.zalrivan.care.location.support.ApiClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 【程序功能】历史轨迹数据的获取与播放
 * <p>
 * The track of AppContext.currentTerminalId is fetched page by page (the server pages by hast_next
 * and last_time); the first page is handed on at once so that playback can start, the later pages
 * join the points being played. Playback steps through the points on a timer whose interval
 * follows the speed.
 */
public class HistoryService extends Service {

	public interface HistoryCallback {
		void startObtainData();

		/** The first page; hasData is false when the request failed. */
		void getFirstDataEnd(List<TerminalRunStatus> runStatusList, boolean hasData);

		void onDataGetComplet(List<TerminalRunStatus> dataList);

		void onPlayTerminal(TerminalRunStatus startStatus, TerminalRunStatus endStatus, int playPosition);

		void onPlayEnd(TerminalRunStatus endStatus);

		void startPlay();

		void stop();
	}

	public class HistoryBinder extends Binder {
		public HistoryService getService() {
			return HistoryService.this;
		}
	}

	/** 播放速度（倍数），每一步的间隔为 BASE_INTERVAL / 速度 */
	private static final int[] SPEEDS = { 1, 2, 4, 8 };
	private static final long BASE_INTERVAL = 1000;

	private final IBinder binder = new HistoryBinder();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<TerminalRunStatus> points = new ArrayList<TerminalRunStatus>();
	private HistoryCallback callback;
	private int speedIndex = 0;
	/** The next point to play; point 0 is only ever a segment's start. */
	private int position = 1;
	private boolean playing;
	private boolean dataComplete;
	/** Counts the queries, so that the pages of an older one are dropped. */
	private int query;

	private final Runnable step = new Runnable() {
		@Override
		public void run() {
			if (!playing) {
				return;
			}
			if (position < points.size()) {
				callback.onPlayTerminal(points.get(position - 1), points.get(position), position);
				position++;
				handler.postDelayed(this, interval());
			} else if (!dataComplete) {
				handler.postDelayed(this, interval());
			} else {
				playing = false;
				callback.onPlayEnd(points.get(points.size() - 1));
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public void registerCallback(HistoryCallback callback) {
		this.callback = callback;
	}

	private long interval() {
		return BASE_INTERVAL / SPEEDS[speedIndex];
	}

	/** begin and end as yyyy-MM-dd HH:mm:ss */
	public void startObtainData(final String begin, final String end) {
		stopPlayHistory();
		points.clear();
		position = 1;
		dataComplete = false;
		final int thisQuery = ++query;
		final String terminalId = AppContext.currentTerminalId;
		callback.startObtainData();
		ApiClient.runInBackground(new Runnable() {
			@Override
			public void run() {
				final List<TerminalRunStatus> all = new ArrayList<TerminalRunStatus>();
				String lastTime = null;
				boolean first = true;
				while (true) {
					String reply = ApiClient.post(HistoryService.this, "/history", ApiClient.params("terminal_id",
							terminalId, "begin_time", begin, "end_time", end, "last_time", lastTime));
					TerminalHistoryResp resp = reply == null ? null : new TerminalHistoryResp(reply);
					final boolean ok = resp != null && "0".equals(resp.getRespStatus());
					final List<TerminalRunStatus> page = new ArrayList<TerminalRunStatus>();
					if (ok) {
						page.addAll(resp.getHistoryStatus());
					}
					all.addAll(page);
					final boolean firstPage = first;
					first = false;
					ApiClient.runOnMain(new Runnable() {
						@Override
						public void run() {
							if (thisQuery != query) {
								return;
							}
							points.addAll(page);
							if (firstPage) {
								callback.getFirstDataEnd(page, ok);
							}
						}
					});
					if (!ok || !resp.isHasNext()) {
						break;
					}
					lastTime = resp.getLastTime();
				}
				ApiClient.runOnMain(new Runnable() {
					@Override
					public void run() {
						if (thisQuery == query) {
							dataComplete = true;
							callback.onDataGetComplet(all);
						}
					}
				});
			}
		});
	}

	public void startPlayHistory() {
		if (playing || points.isEmpty()) {
			return;
		}
		playing = true;
		callback.startPlay();
		handler.postDelayed(step, interval());
	}

	/** 暂停，停在当前位置 */
	public void stopPlayHistory() {
		handler.removeCallbacks(step);
		if (playing) {
			playing = false;
			callback.stop();
		}
	}

	/** 从第一个点重新播放 */
	public void rePlayHistory() {
		stopPlayHistory();
		position = 1;
		startPlayHistory();
	}

	public void destroy() {
		stopPlayHistory();
		query++;
		callback = null;
	}

	public int getCurrentPlaySpeed() {
		return SPEEDS[speedIndex];
	}

	public void increasePlaySpeed() {
		setSpeedIndex(Math.min(speedIndex + 1, SPEEDS.length - 1));
	}

	public void releasePlaySpeed() {
		setSpeedIndex(Math.max(speedIndex - 1, 0));
	}

	/** The next step comes after the new interval. */
	private void setSpeedIndex(int index) {
		speedIndex = index;
		if (playing) {
			handler.removeCallbacks(step);
			handler.postDelayed(step, interval());
		}
	}

	public boolean isMaxSpeed() {
		return speedIndex == SPEEDS.length - 1;
	}

	public boolean isMinSpeed() {
		return speedIndex == 0;
	}
}
