/*
 * Mutable holder for one stored phone entry: id, name, number and coordinate strings, plus a date
 * and a default flag that DbHelper neither reads nor writes. Accessors simply get and set fields
 * with no checks.
 */
package com.zalrivan.care.location.support;

public class DeviceInfo {

    /**
     * Stays 0 until it is filled from the table's autoincrement id.
     */
    private int id;
    private String date;
    private String lng;
    private String lat;
    private String phoneName;
    private String phoneNo;
    /**
     * Its accessors are named isDefault and setDefault.
     */
    private boolean isDefault;

    public String getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getPhoneName() {
        return phoneName;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDate(final String date) {
        this.date = date;
    }

    public void setDefault(final boolean aDefault) {
        isDefault = aDefault;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public void setLat(final String lat) {
        this.lat = lat;
    }

    public void setLng(final String lng) {
        this.lng = lng;
    }

    public void setPhoneName(final String phoneName) {
        this.phoneName = phoneName;
    }

    public void setPhoneNo(final String phoneNo) {
        this.phoneNo = phoneNo;
    }
}
