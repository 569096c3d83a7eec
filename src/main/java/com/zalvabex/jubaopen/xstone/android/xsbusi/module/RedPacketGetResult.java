/*
 * Red packet opening response: amount and balance as strings, a doubling flag, a level and an
 * attached RedTaskConfig.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.module;

/**拆红包的结果
 */
public class RedPacketGetResult extends BaseRespBean{


    public String amount;
    public String balance; // 响应给前端的当前红包金额balance
    public boolean huanChongStatus; //true：表示红包今天能够出双倍
    public int level; //金额对应等级

    public RedTaskConfig rewardTaskVO;

}
