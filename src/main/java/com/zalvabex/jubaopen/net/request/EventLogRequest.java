/*
 * Carries one event-log entry on top of the common BaseRequest fields. Each field is only written
 * through its setter and stays null when that setter is not called.
 */
package com.zalvabex.jubaopen.net.request;

/**
 * Body of /event/log: where an event happened and what it carried.
 */
public class EventLogRequest extends BaseRequest {
    private String postion;
    private String logtype;
    private String page;
    private String event;
    private String key;
    private String value;

    public void setPostion(String postion) {
        this.postion = postion;
    }

    public void setLogtype(String logtype) {
        this.logtype = logtype;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
