/*
 * Record for one terminal: identity and SIM details, the service end date, the latest position and
 * motion readings, plus history-status and fence lists. Every reading, including coordinates,
 * speed and online state, is held as a String, so callers must parse and compare the values
 * themselves; only isDefault is a real boolean. toString gives a one-line dump of most fields.
 */
package com.zalrivan.care.location.domain;

import java.util.List;

public class TerminalInfo {
    private String id;
    private String type;
    /**
     * Because it is a primitive, it is false until setDefault is called. Its accessor is isDefault
     * rather than a get method.
     */
    private boolean isDefault;
    private String name;// 终端名字
    private String methodS;
    private String online;// 是否在线
    private String imei;
    private String sim;
    private String userNo;
    private String endDate;
    private String locTime;
    private String curSpeed;
    private String curLng; // 经度
    private String curLat; // 纬度
    private String curStatus;
    private String curGps; // GPS
    private String curVtg;

    /**
     * Raw List with no element type, so callers must cast each element. Unlike fenceInfoList, its
     * element type is not fixed here.
     */
    private List historyStatus;

    private List<FenceInfo> fenceInfoList;

    private String remark;

    public String getCurGps() {
        return curGps;
    }

    public String getCurLat() {
        return curLat;
    }

    public String getCurLng() {
        return curLng;
    }

    public String getCurSpeed() {
        return curSpeed;
    }

    public String getCurStatus() {
        return curStatus;
    }

    public String getCurVtg() {
        return curVtg;
    }

    public String getEndDate() {
        return endDate;
    }

    /**
     * Returns the stored reference itself, so changes a caller makes to the list are also seen
     * through this object.
     */
    public List<FenceInfo> getFenceInfoList() {
        return fenceInfoList;
    }

    public List getHistoryStatus() {
        return historyStatus;
    }

    public String getId() {
        return id;
    }

    public String getImei() {
        return imei;
    }

    public String getLocTime() {
        return locTime;
    }

    public String getMethodS() {
        return methodS;
    }

    public String getName() {
        return name;
    }

    public String getOnline() {
        return online;
    }

    public String getRemark() {
        return remark;
    }

    public String getSim() {
        return sim;
    }

    public String getType() {
        return type;
    }

    public String getUserNo() {
        return userNo;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setCurGps(String curGps) {
        this.curGps = curGps;
    }

    public void setCurLat(String curLat) {
        this.curLat = curLat;
    }

    public void setCurLng(String curLng) {
        this.curLng = curLng;
    }

    public void setCurSpeed(String curSpeed) {
        this.curSpeed = curSpeed;
    }

    public void setCurStatus(String curStatus) {
        this.curStatus = curStatus;
    }

    public void setCurVtg(String curVtg) {
        this.curVtg = curVtg;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setFenceInfoList(List<FenceInfo> fenceInfoList) {
        this.fenceInfoList = fenceInfoList;
    }

    public void setHistoryStatus(List historyStatus) {
        this.historyStatus = historyStatus;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setLocTime(String locTime) {
        this.locTime = locTime;
    }

    public void setMethodS(String methodS) {
        this.methodS = methodS;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    @Override
    public String toString() {
        // Separators mix commas and semicolons, and methodS is printed under the label
        // methodStatus. historyStatus, fenceInfoList and remark are left out. Null fields print as
        // null, e.g. "id:7,type:null,isDefault:false,...".
        return "id:" + id +
                ",type:" + type +
                ",isDefault:" + isDefault +
                ",name:" + name +
                ";online:" + online +
                ";imei:" + imei +
                ",sim:" + sim +
                ",userNo:" + userNo +
                ",endDate:" + endDate +
                ",locTime:" + locTime +
                ",curSpeed:" + curSpeed +
                ",curLng:" + curLng +
                ",curLat:" + curLat +
                ",curStatus:" + curStatus +
                ",curGps:" + curGps +
                ",curVtg:" + curVtg +
                ",methodStatus:" + methodS;
    }
}
