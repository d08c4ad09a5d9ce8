/*
 * Holds one parameter entry as three strings: pk, pv and status. FREQ and PROTECTED are public
 * string constants whose values match their names; nothing in this class checks the fields against
 * them.
 */
package com.zalrivan.care.location.domain;

public class TerminalParams {
    private String pk;
    private String pv;
    private String status;

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static final String FREQ = "FREQ";
    public static final String PROTECTED = "PROTECTED";
}
