/*
 * Parses data.terminal_infos into TerminalRunStatus entries that carry both account data (id,
 * imei, sim, userno, svcenddate, remark, method) and live state (position, speed, status, online,
 * gps, vtg), each copied when present. Every entry must carry id. Without it a RuntimeException is
 * thrown, and since only JSONException is caught, it leaves the constructor and no object is
 * returned. Other parse errors are logged, and entries already added are kept.
 */
package com.zalrivan.care.location.domain.httpresp;

import com.zalrivan.care.location.domain.TerminalRunStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.aframe.KJLoger;

public class TerminalsStatusResp extends BaseResp {

    /**
     * Never null; empty when data or terminal_infos is missing.
     */
    private List terminalRunStatusList=new ArrayList();
  
    
    public TerminalsStatusResp(String respDataStr) {
        super(respDataStr);
        
        try {
        	JSONObject jobj=getJsonObj().getJSONObject("data");
			if(jobj.has("terminal_infos")) {
				// The cast requires terminal_infos to be a JSON array.
				JSONArray statusArray=(JSONArray)jobj.get("terminal_infos");
				for(int i=0;i<statusArray.length();i++){
					TerminalRunStatus terminalRunStatus=new TerminalRunStatus();
					JSONObject o=statusArray.getJSONObject(i);
					if(o.has("id")) {
						terminalRunStatus.setId(o.getString("id"));
			        }else{
			        	// For example, entries [{"id":"7"},{"imei":"x"}] parse the first and then
			        	// throw on the second, so the whole result is lost to the caller.
			        	throw new RuntimeException("get terminal list reponse is wrong.it not have property 'id'");
			        }
					
					if(o.has("imei")) {
						terminalRunStatus.setImei(o.getString("imei"));
			        }
					
					if(o.has("sim")) {
						terminalRunStatus.setSim(o.getString("sim"));
			        }
					if(o.has("userno")) {
						terminalRunStatus.setUserNo(o.getString("userno"));
			        }
					if(o.has("svcenddate")) {
						terminalRunStatus.setSvcEndDate(o.getString("svcenddate"));
			        }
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
					if(o.has("remark")) {
						terminalRunStatus.setRemark(o.getString("remark"));
			        }
					if(o.has("method")) {
						terminalRunStatus.setMethodStatus(o.getString("method"));
			        }
					terminalRunStatusList.add(terminalRunStatus);
					}
				
			}
        } catch (JSONException ex) {
            KJLoger.error("parse json tokenid error.");
        }
        
    }

    public List getTerminlsRunStatusList() {
        return terminalRunStatusList;
    }
    
    
}
