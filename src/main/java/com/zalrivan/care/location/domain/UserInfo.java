/*
 * Profile holder whose fields can only be set; there are no getters and no checks, so any string,
 * null included, is stored as given.
 */
package com.zalrivan.care.location.domain;

/**
 * The user's profile.
 */
public class UserInfo {
    private String name;
    private String mobile;
    /**
     * gender, province and city are free strings here, with no fixed set of values.
     */
    private String gender;
    private String province;
    private String city;
    private String qq;
    private String weixin;

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }
}
