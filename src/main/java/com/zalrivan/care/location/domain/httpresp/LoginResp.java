/*
 * Parses the login reply and adds tokenid from the data object to the shared fields; tokenid stays
 * null if data or the key is absent.
 */
package com.zalrivan.care.location.domain.httpresp;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.aframe.KJLoger;

public class LoginResp extends BaseResp {
    private String tokenid;
    
    public LoginResp(String respDataStr) {
        super(respDataStr);
        
        try {
        	JSONObject jobj=getJsonObj().getJSONObject("data");
			if(jobj.has("tokenid")) {
				// The cast requires tokenid to be a JSON string value.
				tokenid=(String)jobj.get("tokenid");
			}
        } catch (JSONException ex) {
            KJLoger.error("parse json tokenid error.");
        }
        
    }

    public String getTokenid() {
        return tokenid;
    }

    public void setTokenid(String tokenid) {
    	this.tokenid=tokenid;
    }

	
}
