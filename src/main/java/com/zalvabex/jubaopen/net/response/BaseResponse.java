/*
 * Holds the return code, action and message shared by every reply; subclasses add their own
 * payload, and all fields are read only through getters.
 */
package com.zalvabex.jubaopen.net.response;

/** Fields every server reply carries. */
public class BaseResponse {

    private int ret_code;
    private String ret_action;
    private String msg_desc;

    public int getRet_code() {
        return ret_code;
    }

    public String getRet_action() {
        return ret_action;
    }

    public String getMsg_desc() {
        return msg_desc;
    }
}
