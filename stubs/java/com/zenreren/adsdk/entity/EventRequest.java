// Stand-in for the in-house ad SDK (XzAdSdk), which is not served: the body of an event report.
package com.zenreren.adsdk.entity;

public class EventRequest {
    private String page;
    private String event;
    private String pop_style;
    private String logtype;

    public void setPage(String page) {
        this.page = page;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setPop_style(String pop_style) {
        this.pop_style = pop_style;
    }

    public void setLogtype(String logtype) {
        this.logtype = logtype;
    }
}
