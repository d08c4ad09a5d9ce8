package com.zalrivan.care.location.domain;

/**
 * A city: its code, name and the initial of its name's pinyin.
 */
public class City {
    private String code;
    private String name;
    private String pinyinIndex;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyinIndex() {
        return pinyinIndex;
    }

    public void setPinyinIndex(String pinyinIndex) {
        this.pinyinIndex = pinyinIndex;
    }
}
