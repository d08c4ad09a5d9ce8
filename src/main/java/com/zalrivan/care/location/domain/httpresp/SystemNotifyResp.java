/*
 * Turns data.post_list into SystemNotify objects, each given a fresh random UUID and marked
 * unread, with content and timestamp copied when present. Parse errors are logged, and the list
 * keeps whatever was built before the failure.
 */
package com.zalrivan.care.location.domain.httpresp;

import com.zalrivan.care.location.domain.SystemNotify;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.aframe.KJLoger;

public class SystemNotifyResp extends BaseResp {

	private List notifys=new ArrayList();
    public SystemNotifyResp(String respDataStr) {
        super(respDataStr);
        
        try {
        	JSONObject jobj=getJsonObj().getJSONObject("data");
       
			if(jobj.has("post_list")) {
				String notify=jobj.getString("post_list");
				// A post_list sent as an empty string means no notices; returning here skips the
				// array cast below.
				if(notify==null||"".equals(notify)){
					return;
				}
				JSONArray notifyArray=(JSONArray)jobj.get("post_list");
				for(int i=0;i<notifyArray.length();i++){
					SystemNotify  systemNotify=new SystemNotify();
					// Ids are random, so parsing the same reply twice gives different ids for the
					// same notice.
					systemNotify.setId(UUID.randomUUID().toString());
					systemNotify.setUnread(true);
					JSONObject o=notifyArray.getJSONObject(i);
					if(o.has("content")) {
						systemNotify.setContent(o.getString("content"));
			        }
					if(o.has("timestamp")) {
						systemNotify.setTimestamp(o.getString("timestamp"));
			        }
					notifys.add(systemNotify);
					}
				
			}
        } catch (JSONException ex) {
            KJLoger.error("parse json tokenid error.");
        }
        
    }
    public List getNotifyList() {
        return notifys;
    }
    
    
}
