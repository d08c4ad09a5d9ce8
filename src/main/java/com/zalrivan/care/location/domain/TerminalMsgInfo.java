/*
 * One stored message for a terminal: ids, time, text, type and an unread flag, with plain
 * accessors. equalObj gives a content-based comparison in place of equals.
 */
package com.zalrivan.care.location.domain;

import org.kymjs.aframe.utils.StringUtils;

public class TerminalMsgInfo {
    private String id;
    private String terminalId;
    private String time;
    private String content;
    private String type;

    /**
     * false until setUnRead is called.
     */
    private boolean isUnRead ;

    public boolean isUnRead() {
        return isUnRead;
    }

    public void setUnRead(boolean unRead) {
        isUnRead = unRead;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    // Compares the concatenated content, terminal id, time and type of both messages
    public boolean equalObj(TerminalMsgInfo info) {
        // Empty or null fields add nothing and no separator is inserted. For example, content "ab"
        // with terminalId "c" and content "a" with terminalId "bc" both build "abc", so they
        // compare equal.
        StringBuffer tmp = new StringBuffer();
        if (!StringUtils.isEmpty(info.getContent()))
            tmp.append(info.getContent());
        if (!StringUtils.isEmpty(info.getTerminalId()))
            tmp.append(info.getTerminalId());
        if (!StringUtils.isEmpty(info.getTime()))
            tmp.append(info.getTime());
        if (!StringUtils.isEmpty(info.getType()))
            tmp.append(info.getType());
        StringBuffer tmp1 = new StringBuffer();
        if (!StringUtils.isEmpty(this.getContent()))
            tmp1.append(this.getContent());
        if (!StringUtils.isEmpty(this.getTerminalId()))
            tmp1.append(this.getTerminalId());
        if (!StringUtils.isEmpty(this.getTime()))
            tmp1.append(this.getTime());
        if (!StringUtils.isEmpty(this.getType()))
            tmp1.append(this.getType());
        // A message whose four fields are all empty equals one whose four fields are all null,
        // since both build "". info must not be null, because its getters are called first.
        return tmp.toString().equals(tmp1.toString());
    }
}
