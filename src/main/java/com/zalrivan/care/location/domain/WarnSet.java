/*
 * Holds the same three-string shape as TerminalParams (pk, pv and status), with plain accessors
 * and no constants or checks.
 */
package com.zalrivan.care.location.domain;

public class WarnSet {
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
}
