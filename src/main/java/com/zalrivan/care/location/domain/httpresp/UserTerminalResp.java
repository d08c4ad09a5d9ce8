/*
 * Builds a terminal list from data.terminals, one TerminalInfo per entry, with type, name, enddate
 * and online copied when present. An entry without id throws a RuntimeException that escapes the
 * constructor, since only JSONException is caught and logged.
 */
package com.zalrivan.care.location.domain.httpresp;

import com.zalrivan.care.location.domain.TerminalInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.aframe.KJLoger;

public class UserTerminalResp extends BaseResp {
	/**
	 * Never null; empty when data or terminals is missing.
	 */
	private List terminals = new ArrayList();

	public UserTerminalResp(String respDataStr) {
		super(respDataStr);

		try {
			JSONObject jsonObj = getJsonObj().getJSONObject("data");
			if (jsonObj.has("terminals")) {
				// getJSONArray throws if terminals is not an array, which ends parsing with an
				// empty list.
				JSONArray jsonArr = jsonObj.getJSONArray("terminals");
				for (int i = 0; i < jsonArr.length(); i++) {
					TerminalInfo terminal = new TerminalInfo();
					JSONObject o = jsonArr.getJSONObject(i);
					if (o.has("id")) {
						terminal.setId(o.getString("id"));
					} else {
						throw new RuntimeException(
								"get terminal list reponse is wrong.it not have property 'id'");
					}
					if (o.has("type")) {
						terminal.setType(o.getString("type"));
					}

					if (o.has("name")) {
						terminal.setName(o.getString("name"));
					}
					if (o.has("enddate")) {
						terminal.setEndDate(o.getString("enddate"));
					}
					if (o.has("online")) {
						terminal.setOnline(o.getString("online"));
					}
					terminals.add(terminal);
				}

			}
		} catch (JSONException ex) {
			KJLoger.error("parse json tokenid error.");
		}

	}

	public List getTerminals() {
		return terminals;
	}

}
