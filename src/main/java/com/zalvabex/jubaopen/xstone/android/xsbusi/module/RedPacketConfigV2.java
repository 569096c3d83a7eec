/*
 * Response form of the red packet configuration, carrying the same fields as RedPacketConfigV2Bean
 * plus BaseRespBean status fields.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.module;

import java.util.List;

public class RedPacketConfigV2 extends BaseRespBean {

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
