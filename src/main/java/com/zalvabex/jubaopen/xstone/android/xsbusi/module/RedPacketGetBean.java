/*
 * Payload form of RedPacketGetResult, lacking its level field and status fields.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.module;

public class RedPacketGetBean {

    public String amount;

    public String balance;

    //true：表示红包今天能够出双倍
    public boolean huanChongStatus;
    public RedTaskConfig rewardTaskVO;
}
