package com.zalvabex.jubaopen.xstone.android.xsbusi.module;

/**
 * Holds the same reward fields as LuckDrawReward, plus the response status inherited from
 * BaseRespBean.
 */
public class LuckDraw extends BaseRespBean {

    /**
     * -1 表示红包已经被领取了，不能在领了
     * 0 表示执行成功
     *
     * 注意提醒请求的 时候的 错误是因为 在领这个操作只能领一次
     */

    public String info;// 提现成功

    public String balance;//  299999.85元

    public int rewardExpire;//过期时间 分钟 = 60 *12

    public int rewardId;
    public int rewardType;

    public String rewardValue;

    public long expireTimeStamp;
}
