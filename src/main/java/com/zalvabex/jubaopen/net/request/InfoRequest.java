/*
 * Holds two strings, a and scene_type, on top of BaseRequest; both stay null unless set.
 */
package com.zalvabex.jubaopen.net.request;

public class InfoRequest extends BaseRequest {
    private String a;

    private String scene_type;

    public String getA() {
        return a;
    }

    public String getScene_type() {
        return scene_type;
    }

    public void setA(String a) {
        this.a = a;
    }

    public void setScene_type(String scene_type) {
        this.scene_type = scene_type;
    }
}
