/*
 * Reward value response whose two tag ints select doubling and anti-channel handling per the
 * inline codes.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.module;

/**
 * 获奖红包的结果
 */
public class RedPacketValue extends BaseRespBean{

    public int videoMultipleTag; //0-不需要加倍 1-视频 2-倍投
    public int antiTag; //0-不需要抗通道，1-需要抗通道
    public String amount;
    public int level;
    public int nextLevelTitleCount;
    public boolean huanChongStatus;
}
