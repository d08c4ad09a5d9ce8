/*
 * Builds the fence list from data.fence_list, one TerminalFenceInfo per array entry, with id,
 * name, lat, lng, radius, fence_type and map_type copied as strings when present. Unlike most of
 * the other reply classes, it prints the stack trace of a JSONException instead of logging it.
 * Entries built before the error stay in the list.
 */
package com.zalrivan.care.location.domain.httpresp;

import com.zalrivan.care.location.domain.TerminalFenceInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TerminalFenceResp extends BaseResp {

	/**
	 * Never null; stays empty when data or fence_list is missing, or when fence_list is an empty
	 * string.
	 */
	private List terminalFenceInfoList = new ArrayList();

	public TerminalFenceResp(String respDataStr) {
		super(respDataStr);

		try {
			JSONObject jobj = getJsonObj().getJSONObject("data");

			if (jobj.has("fence_list")) {
				String fenceStr = jobj.getString("fence_list");
				// 如果是空列表直接返回
				if (fenceStr == null || "".equals(fenceStr)) {
					return;
				}

				JSONArray fenceArray = (JSONArray) jobj.get("fence_list");
				for (int i = 0; i < fenceArray.length(); i++) {
					TerminalFenceInfo tfi = new TerminalFenceInfo();
					// A non-object entry throws here and ends the loop.
					JSONObject o = fenceArray.getJSONObject(i);
					// 是否有id
					if (o.has("id")) {
						tfi.setId(o.getString("id"));
					}
					// 是否有name
					if (o.has("name")) {
						tfi.setName(o.getString("name"));
					}
					// 是否有lat
					if (o.has("lat")) {
						tfi.setLat(o.getString("lat"));
					}
					// 是否有lng
					if (o.has("lng")) {
						tfi.setLng(o.getString("lng"));
					}
					// 是否有radius
					if (o.has("radius")) {
						tfi.setRadius(o.getString("radius"));
					}
					// 是否有fence_type
					if (o.has("fence_type")) {
						tfi.setFence_type(o.getString("fence_type"));
					}
					// 是否有map_type
					if (o.has("map_type")) {
						tfi.setMap_type(o.getString("map_type"));
					}
					terminalFenceInfoList.add(tfi);
				}

			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}

	}

	public List getTerminlsFenceInfoList() {
		return terminalFenceInfoList;
	}

}
