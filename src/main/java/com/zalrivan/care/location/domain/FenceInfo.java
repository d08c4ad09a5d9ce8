/*
 * Plain holder for one fence: an id and name, start and end strings, a type and value, and lats
 * and lngs kept as single strings. Nothing here parses or validates any field, so every value is
 * null until its setter is called.
 */
package com.zalrivan.care.location.domain;

public class FenceInfo {
    private String id;
    private String name;
    private String effectSt;
    private String effectEt;
    private String effectType;
    private String effectValue;
    /**
     * Each coordinate group is stored as one string. How its points are split is left to the code
     * that reads it.
     */
    private String lats;
    private String lngs;

    public String getEffectEt() {
        return effectEt;
    }

    public void setEffectEt(String effectEt) {
        this.effectEt = effectEt;
    }

    public String getEffectSt() {
        return effectSt;
    }

    public void setEffectSt(String effectSt) {
        this.effectSt = effectSt;
    }

    public String getEffectType() {
        return effectType;
    }

    public void setEffectType(String effectType) {
        this.effectType = effectType;
    }

    public String getEffectValue() {
        return effectValue;
    }

    public void setEffectValue(String effectValue) {
        this.effectValue = effectValue;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLats() {
        return lats;
    }

    public void setLats(String lats) {
        this.lats = lats;
    }

    public String getLngs() {
        return lngs;
    }

    public void setLngs(String lngs) {
        this.lngs = lngs;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


}
