package com.zalvabex.jubaopen.xstone.android.xsbusi.module;

/**
 * rate and first have the same meaning as in Reward5Cfg, but there is no reward array here.
 */
public class RewardLuckDrawCfg  {

    // 明抽N次后，概率 (0, 100 ]
    public int rate;

    // 第 first 次必出
    public int first;
}
