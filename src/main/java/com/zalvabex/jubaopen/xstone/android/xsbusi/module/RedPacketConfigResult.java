/*
 * Result passed to RedPacketConfigCallback with every field set by the constructor; config is
 * stored as given, so it may be null.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.module;

public class RedPacketConfigResult {

    /**
     * 0代表成功
     * -1 代表失败
     */
    public int code;

    public String msg;
    public int index;
    public RedPacketRewardConfig config;

    public RedPacketConfigResult(int code, String msg, int index, RedPacketRewardConfig config) {
        this.code = code;
        this.msg = msg;
        this.index = index;
        this.config = config;
    }
}
