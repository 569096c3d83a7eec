package com.zalvabex.jubaopen.xstone.android.xsbusi.module;

/**
 * One entry of RedPacketConfigV2.reward1Cfg; times and reward are separate arrays.
 */
public class Reward1 {

    public int[] times;

    // 累计达到 times 出现的概率
    // Reward3 的配置同理
    public float[] reward;

}
