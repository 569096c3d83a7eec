/*
 * Adds one int, h_app, to BaseResponse, and it reads 0 when unset.
 */
package com.zalvabex.jubaopen.net.response;

public class InfoResponse extends BaseResponse{

    private int h_app;

    public int getH_app() {
        return h_app;
    }

    public void setH_app(int h_app) {
        this.h_app = h_app;
    }

}
