/*
 * Copies the profile fields in data into one UserInfo; absent keys leave the matching field unset,
 * and a parse error is logged.
 */
package com.zalrivan.care.location.domain.httpresp;

import com.zalrivan.care.location.domain.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.aframe.KJLoger;

public class UserInfoResp extends BaseResp {
    private UserInfo userInfo ;
    
    public UserInfoResp(String respDataStr) {
        super(respDataStr);
        // Created before parsing so getUserInfo never returns null, even when the reply has no
        // data.
        userInfo=new UserInfo();
        try {
        	// A missing data object throws here and skips every field below.
        	JSONObject jobj=getJsonObj().getJSONObject("data");
			if(jobj.has("name")) {
				userInfo.setName(jobj.getString("name"));
	        }
			if(jobj.has("mobile")) {
				userInfo.setMobile(jobj.getString("mobile"));
	        }
			if(jobj.has("gender")) {
				userInfo.setGender(jobj.getString("gender"));
	        }
			if(jobj.has("province")) {
				userInfo.setProvince(jobj.getString("province"));
	        }
			if(jobj.has("qq")) {
				userInfo.setQq(jobj.getString("qq"));
	        }
			if(jobj.has("wechat")) {
				userInfo.setWeixin(jobj.getString("wechat"));
	        }
			if(jobj.has("city")) {
				userInfo.setCity(jobj.getString("city"));
				
			}
        } catch (JSONException ex) {
            KJLoger.error("parse json tokenid error.");
        }
        
    }

    public UserInfo getUserInfo() {
        return this.userInfo;
		
    }
}
