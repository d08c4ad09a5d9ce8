/*
 * Reads data.params into WarnSet entries, copying pk, pv and status when present; this is the same
 * layout TerminalParamsResp reads. A JSONException prints its stack trace.
 */
package com.zalrivan.care.location.domain.httpresp;

import com.zalrivan.care.location.domain.WarnSet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WarnSetResp extends BaseResp {
	private List params = new ArrayList();

	public WarnSetResp(String respDataStr) {
		super(respDataStr);

		try {
			// Throws when data is absent, and an empty string skips parsing, so in either case the
			// list stays empty.
			String data = getJsonObj().getString("data");
			// 如果是空列表直接返回
			if (data != null && !"".equals(data)) {
				JSONObject jsonObj = getJsonObj().getJSONObject("data");
				if (jsonObj.has("params")) {
					JSONArray jsonArr = jsonObj.getJSONArray("params");
					for (int i = 0; i < jsonArr.length(); i++) {
						WarnSet warn = new WarnSet();
						// A non-object entry throws and stops the loop; earlier entries are kept.
						JSONObject o = jsonArr.getJSONObject(i);
						if (o.has("pk")) {
							warn.setPk(o.getString("pk"));
						}
						if (o.has("pv")) {
							warn.setPv(o.getString("pv"));
						}
						if (o.has("status")) {
							warn.setStatus(o.getString("status"));
						}
						params.add(warn);
					}
				}
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	public List getParams() {
		return params;
	}

	/**
	 * Replaces the parsed list entirely.
	 */
	public void setParams(List params) {
		this.params = params;
	}

}
