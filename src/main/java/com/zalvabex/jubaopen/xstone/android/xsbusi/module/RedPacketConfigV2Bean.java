/*
 * Red packet configuration grouping ChaiCfg, AntiConfig, Reward1 and Reward5Cfg settings with task
 * reward arrays and a double-value array.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.module;

import java.util.List;

public class RedPacketConfigV2Bean {

    public ChaiCfg chaiCfg;

    public AntiConfig antiConfig;

    public List<Reward1> reward1Cfg;

    public Reward5Cfg reward5Cfg;

    public int fullvideo;

    public float[] dailyTaskReward;


    public float[] achiveTaskReward;


    //百分比 概率放双倍
    public int[] doublevalue;

    public int playTime;
}
