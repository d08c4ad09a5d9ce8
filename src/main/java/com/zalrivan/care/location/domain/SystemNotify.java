/*
 * Plain data holder for one notice, with no behaviour; every field starts null or false until a
 * setter fills it.
 */
package com.zalrivan.care.location.domain;

/**
 * One system notice; unread until it is opened.
 */
public class SystemNotify {
    private String id;
    private String content;
    private String timestamp;
    /**
     * A new notice reads as already read until setUnread(true) is called.
     */
    private boolean unread;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }
}
