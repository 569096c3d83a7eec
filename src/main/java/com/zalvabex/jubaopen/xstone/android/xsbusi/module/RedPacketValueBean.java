/*
 * Same six fields as RedPacketValue, without the BaseRespBean status fields.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.module;

public class RedPacketValueBean {

    public int videoMultipleTag; //0-不需要加倍 1-视频 2-倍投
    public int antiTag; //0-不需要抗通道，1-需要抗通道
    public String amount;

    public int level;

    public int nextLevelTitleCount;

    public boolean huanChongStatus;

}
