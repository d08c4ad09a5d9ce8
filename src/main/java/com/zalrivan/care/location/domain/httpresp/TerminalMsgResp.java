/*
 * Turns data.post_list into TerminalMsgInfo messages. Each gets a random UUID, is marked unread
 * and is tied to the terminal id held in AppContext when parsing runs; type, content and timestamp
 * are copied when present.
 */
package com.zalrivan.care.location.domain.httpresp;

import com.zalrivan.care.location.AppContext;
import com.zalrivan.care.location.domain.TerminalMsgInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.aframe.KJLoger;

public class TerminalMsgResp extends BaseResp {
	private List msgInfos = new ArrayList();

	public TerminalMsgResp(String respDataStr) {
		super(respDataStr);

		try {
			JSONObject jobj = getJsonObj().getJSONObject("data");

			if (jobj.has("post_list")) {
				String notify = jobj.getString("post_list");
				// An empty-string post_list means no messages and skips the array cast.
				if (notify == null || "".equals(notify)) {
					return;
				}
				JSONArray stateArray = (JSONArray) jobj.get("post_list");
				for (int i = 0; i < stateArray.length(); i++) {
					TerminalMsgInfo tmi = new TerminalMsgInfo();
					tmi.setId(UUID.randomUUID().toString());
					// Reads the shared current terminal id at parse time, so the messages are
					// tagged with whichever terminal is current at that moment.
					tmi.setTerminalId(AppContext.currentTerminalId);
					tmi.setUnRead(true);
					JSONObject o = stateArray.getJSONObject(i);

					if (o.has("type")) {
						tmi.setType(o.getString("type"));
					}
					if (o.has("content")) {
						tmi.setContent(o.getString("content"));

					}
					if (o.has("timestamp")) {
						tmi.setTime(o.getString("timestamp"));
					}
					msgInfos.add(tmi);
				}
			}
		} catch (JSONException ex) {
			KJLoger.error("parse json tokenid error.");
		}
	}

	public List getMsgInfos() {
		return this.msgInfos;
	}

}
