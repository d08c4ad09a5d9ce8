/*
 * Parses position history: data.pos_list becomes TerminalRunStatus entries in array order, while
 * hast_next and last_time become the hasNext flag and lastTime. lastTime is taken only from
 * last_time, never from the entries' loc_time. A JSONException is logged and ends parsing with
 * whatever was already set.
 */
package com.zalrivan.care.location.domain.httpresp;

import com.zalrivan.care.location.domain.TerminalRunStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.aframe.KJLoger;

public class TerminalHistoryResp extends BaseResp {

	private String lastTime;
	/**
	 * Never null; empty when data or pos_list is missing.
	 */
	private List historyStatus = new ArrayList();
	private boolean hasNext = false;

	public TerminalHistoryResp(String respDataStr) {
		super(respDataStr);
		try {
			JSONObject jobj = getJsonObj().getJSONObject("data");
			if (jobj.has("hast_next")) {
				// Only the exact string "1" sets hasNext; "0", "true" or a missing key all leave
				// it false.
				if ("1".equals(jobj.getString("hast_next"))) {
					setHasNext(true);
				}
			}
			if (jobj.has("last_time")) {
				setLastTime(jobj.getString("last_time"));
			}
			if (jobj.has("pos_list")) {
				// hast_next and last_time are read before the list, so they survive a failure
				// inside the loop.
				JSONArray statusArray = (JSONArray) jobj.get("pos_list");
				for (int i = 0; i < statusArray.length(); i++) {
					TerminalRunStatus terminalRunStatus = new TerminalRunStatus();
					JSONObject o = statusArray.getJSONObject(i);
					if (o.has("lat")) {
						terminalRunStatus.setLat(o.getString("lat"));
					}
					if (o.has("lng")) {
						terminalRunStatus.setLng(o.getString("lng"));
					}
					if (o.has("speed")) {
						terminalRunStatus.setSpeed(o.getString("speed"));
					}
					if (o.has("gps")) {
						terminalRunStatus.setGps(o.getString("gps"));
					}
					if (o.has("loc_status")) {
						terminalRunStatus.setLocStatus(o.getString("loc_status"));
					}
					if (o.has("status")) {
						terminalRunStatus.setStatus(o.getString("status"));
					}
					if (o.has("vtg")) {
						terminalRunStatus.setVtg(o.getString("vtg"));
					}
					if (o.has("loc_time")) {
						terminalRunStatus.setLocTime(o.getString("loc_time"));
					}
					historyStatus.add(terminalRunStatus);
				}

			}
		} catch (JSONException ex) {
			KJLoger.error("parse json tokenid error.");
		}

	}

	public List getHistoryStatus() {
		return historyStatus;
	}

	public String getLastTime() {
		return lastTime;
	}

	public boolean isHasNext() {
		return hasNext;
	}

	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

}
