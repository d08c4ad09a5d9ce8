package com.zalrivan.care.location.support;

/**
 * One row of the phoneDevice table: a phone number and its IMEI.
 */
public class DevicePhone {

    private int id;
    private String phoneNo;
    private String imei;

    public int getId() {
        return id;
    }

    public String getImei() {
        return imei;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public void setImei(final String imei) {
        this.imei = imei;
    }

    public void setPhoneNo(final String phoneNo) {
        this.phoneNo = phoneNo;
    }
}
