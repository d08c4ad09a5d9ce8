/*
 * Snapshot of one terminal's running state, held as sixteen String fields with plain getters and
 * setters. No field is parsed, checked or defaulted here, so every value is null until set, and
 * callers must convert numeric or time strings themselves. Many fields parallel TerminalInfo's,
 * but nothing in this class copies values between the two.
 */
package com.zalrivan.care.location.domain;

public class TerminalRunStatus {
    private String id;
    private String imei;
    private String sim;
    private String userNo;
    private String remark;
    private String online;
    /**
     * Coordinates are kept as text. setLat("22.5") stores the string "22.5" unchanged, with no
     * range check.
     */
    private String lng;
    private String lat;
    private String gps;
    private String vtg;
    private String speed;
    private String status;
    /**
     * The location time is a string in whatever format the setter received. It is kept apart from
     * locStatus, which is another string.
     */
    private String locTime;
    private String locStatus;
    private String methodStatus;
    /**
     * Service end date, named svcEndDate here, whereas the matching field in TerminalInfo is
     * endDate.
     */
    private String svcEndDate;

    //getters

    public String getGps() {
        return gps;
    }

    public String getId() {
        return id;
    }

    public String getImei() {
        return imei;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getLocStatus() {
        return locStatus;
    }

    public String getLocTime() {
        return locTime;
    }

    public String getMethodStatus() {
        return methodStatus;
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

    public String getSpeed() {
        return speed;
    }

    public String getStatus() {
        return status;
    }

    public String getSvcEndDate() {
        return svcEndDate;
    }

    public String getUserNo() {
        return userNo;
    }

    public String getVtg() {
        return vtg;
    }

    //setters

    public void setGps(String gps) {
        this.gps = gps;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setLocStatus(String locStatus) {
        this.locStatus = locStatus;
    }

    public void setLocTime(String locTime) {
        this.locTime = locTime;
    }

    public void setMethodStatus(String methodStatus) {
        this.methodStatus = methodStatus;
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

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSvcEndDate(String svcEndDate) {
        this.svcEndDate = svcEndDate;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public void setVtg(String vtg) {
        this.vtg = vtg;
    }
}
