/*
 * Reads data.params into TerminalParams entries, copying pk, pv and status when present. A missing
 * or empty data value gives an empty list, and a JSONException is logged.
 */
package com.zalrivan.care.location.domain.httpresp;

import com.zalrivan.care.location.domain.TerminalParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.aframe.KJLoger;

public class TerminalParamsResp extends BaseResp {
	private List params = new ArrayList();

	public TerminalParamsResp(String respDataStr) {
		super(respDataStr);

		try {
			// Throws when data is absent, and the catch turns that into an empty result.
			String data = getJsonObj().getString("data");
			// 如果是空列表直接返回
			if (data != null && !"".equals(data)) {
				JSONObject jsonObj = getJsonObj().getJSONObject("data");
				if (jsonObj.has("params")) {
					// getJSONArray throws if params is not an array, which leaves the list empty.
					JSONArray jsonArr = jsonObj.getJSONArray("params");
					for (int i = 0; i < jsonArr.length(); i++) {
						TerminalParams param = new TerminalParams();
						JSONObject o = jsonArr.getJSONObject(i);
						if (o.has("pk")) {
							param.setPk(o.getString("pk"));
						}
						if (o.has("pv")) {
							param.setPv(o.getString("pv"));
						}
						if (o.has("status")) {
							param.setStatus(o.getString("status"));
						}
						params.add(param);
					}
				}
			}
		} catch (JSONException ex) {
			KJLoger.error("parse json tokenid error.");
		}
	}

	public List getParams() {
		return params;
	}

	/**
	 * Replaces the list wholesale; the parsed entries are dropped.
	 */
	public void setParams(List params) {
		this.params = params;
	}

}
