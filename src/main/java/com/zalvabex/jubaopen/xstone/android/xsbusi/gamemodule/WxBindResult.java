/*
 * Holds a code and message pair, both supplied through its constructor.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.gamemodule;

public class WxBindResult {

    public int code;

    public String msg;

    public WxBindResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
