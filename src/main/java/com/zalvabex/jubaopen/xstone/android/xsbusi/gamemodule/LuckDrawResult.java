/*
 * Lucky-draw result whose constructor sets only code, msg and rewardId, so redTask, rewardValue
 * and rewardType start as null or 0 until assigned separately.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.gamemodule;

import com.zalvabex.jubaopen.xstone.android.xsbusi.module.LocalRedTask;

public class LuckDrawResult {

    /**
     * 0代表成功
     * -1 代表失败
     */
    public int code;

    public String msg;

    public int rewardId;

    public LocalRedTask redTask;

    public String rewardValue;

    public int rewardType;

    public LuckDrawResult(int code, String msg, int rewardId) {
        this.code = code;
        this.msg = msg;
        this.rewardId = rewardId;
    }
}
