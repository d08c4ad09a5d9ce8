/*
 * Wraps one JSON reply string and pulls out the fields every reply shares: status, msg and, when
 * status is "0", respcode and timestamp from the data object. Subclasses call this constructor
 * first, then read their own fields from the parsed object through getJsonObj(). Parse failures
 * are logged and swallowed, so callers get partly filled objects rather than exceptions.
 */
package com.zalrivan.care.location.domain.httpresp;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.aframe.KJLoger;

public class BaseResp {
    private String  respStatus;
    private String respMsg;
    private String respcode;
    private String timestamp;
    /**
     * Starts empty so getJsonObj() never returns null, even when the reply fails to parse.
     */
    private JSONObject jsonObj = new JSONObject();
    
    public BaseResp(String respDataStr) {
        try {
            this.setJsonObj(new JSONObject(respDataStr));
            // "status" and "msg" must be present; if either is missing, the exception ends parsing
            // here and later fields stay null. A reply that is not JSON leaves jsonObj empty.
            this.respStatus = jsonObj.getString("status"); // 响应状态码

            this.respMsg =  jsonObj.getString("msg");      // 响应状态信息
            // A missing data key throws here, so respcode and timestamp stay null; they are read
            // only when data is non-empty and status is exactly "0".
            String str=jsonObj.getString("data");
            if(str!=null&&!"".equals(str)&& "0".equals(respStatus)){
    	        this.respcode =  jsonObj.getJSONObject("data").getString("respcode");
    	        this.timestamp =  jsonObj.getJSONObject("data").getString("timestamp"); 
    	        
    	 	}
        } catch (JSONException ex) {
            KJLoger.error("parse json error", ex);
        }
        
    }
    
    private void setJsonObj(JSONObject jsonobj) {
    this.jsonObj=jsonobj;
		
    }
    
    /**
     * Returns data.<key> as a string, or "" when data or the key is missing; for example, get("x")
     * on {"status":"0","msg":"","data":{}} logs and returns "".
     */
    public String get(String key) {
        String value="";
        try {
        	value=getJsonObj().getJSONObject("data").getString(key);
        } catch (JSONException ex) {
           KJLoger.error("parse json object wrong, the key is :" + key);
        }
        return value;
	   }

    public JSONObject getJsonObj() {
		return jsonObj;
	}

	public String getRespMsg() {
		return respMsg;
	}

	public String getRespStatus() {
		return respStatus;
	}

	public String getRespcode() {
		return respcode;
	}

	

	public String getTimestamp() {
		return timestamp;
	}

	public void setRespMsg(String respMsg) {
		this.respMsg = respMsg;
		
	}

	public void setRespStatus(String respStatus) {
		this.respStatus = respStatus;
		
	}

	public void setRespcode(String respcode) {
		this.respcode = respcode;
		
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
		
	}
}
