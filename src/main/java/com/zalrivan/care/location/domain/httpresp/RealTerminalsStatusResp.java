/*
 * Parses a reply listing terminal positions: each pos_list entry becomes a TerminalRunStatus in
 * array order, with each field copied only when present. lastTime starts from data.last_time and
 * is then overwritten by each entry's loc_time, so it ends as the last listed loc_time. A
 * JSONException is logged and stops parsing, and entries already added are kept.
 */
package com.zalrivan.care.location.domain.httpresp;

import com.zalrivan.care.location.domain.TerminalRunStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.aframe.KJLoger;

public class RealTerminalsStatusResp extends BaseResp {

    private String lastTime;
    /**
     * Raw list of TerminalRunStatus; never null, and empty when data or pos_list is missing.
     */
    private List terminalRunStatusList=new ArrayList();
  
    
    public RealTerminalsStatusResp(String respDataStr) {
        super(respDataStr);
        
        try {
        	JSONObject jobj=getJsonObj().getJSONObject("data");
       
			if(jobj.has("last_time")) {
				lastTime=jobj.getString("last_time");
			}
			if(jobj.has("pos_list")) {
				JSONArray statusArray=(JSONArray)jobj.get("pos_list");
				for(int i=0;i<statusArray.length();i++){
					TerminalRunStatus terminalRunStatus=new TerminalRunStatus();
					JSONObject o=statusArray.getJSONObject(i);
					if(o.has("speed")) {
						terminalRunStatus.setSpeed(o.getString("speed"));
			        }
					if(o.has("lng")) {
						terminalRunStatus.setLng(o.getString("lng"));
			        }
					if(o.has("lat")) {
						terminalRunStatus.setLat(o.getString("lat"));
			        }
					if(o.has("loc_time")) {
						terminalRunStatus.setLocTime(o.getString("loc_time"));
						// Later entries win: with last_time "A" and entries whose loc_time values
						// are "B" then "C", lastTime ends as "C". An entry without loc_time leaves
						// it unchanged.
						lastTime=o.getString("loc_time");
			        }
					if(o.has("loc_status")) {
						terminalRunStatus.setLocStatus(o.getString("loc_status"));
			        }
					if(o.has("status")) {
						terminalRunStatus.setStatus(o.getString("status"));
			        }
					if(o.has("online")) {
						terminalRunStatus.setOnline(o.getString("online"));
			        }
					if(o.has("gps")) {
						terminalRunStatus.setGps(o.getString("gps"));
			        }
					if(o.has("vtg")) {
						terminalRunStatus.setVtg(o.getString("vtg"));
			        }
					terminalRunStatusList.add(terminalRunStatus);
					}
				
			}
        } catch (JSONException ex) {
            KJLoger.error("parse json tokenid error.");
        }
        
    }
    public String getLastTime() {
        return lastTime;
    }
    public List getTerminlsRunStatusList() {
        return terminalRunStatusList;
    }
    
    
}
