/*
 * Outcome of claiming a red packet; the constructor fills every field except redTask.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.gamemodule;

import com.zalvabex.jubaopen.xstone.android.xsbusi.module.LocalRedTask;

/**
 * 红包领取结果
 */

public class RedPacketRewardResult {

    /**
     * 0代表成功
     * -1 代表失败
     */
    public int code;

    public String msg;

    public String configId;

    public int doubleValue;

    public float amount;

    /**
     * Not a constructor parameter, so it stays null unless a caller assigns it after construction.
     */
    public LocalRedTask redTask;

    public RedPacketRewardResult(int code, String msg,String configId, int doubleValue, float amount) {
        this.code = code;
        this.msg = msg;
        this.doubleValue = doubleValue;
        this.amount = amount;
        this.configId = configId;
    }
}
