/*
 * Single reward entry mirroring the fields of LuckDraw without its response status; info, balance
 * and rewardValue stay strings.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.module;

public class LuckDrawReward  {

    public String info;// 提现成功

    public String balance;//  299999.85元

    public int rewardExpire;//过期时间 分钟 = 60 *12

    public int rewardId;
    public int rewardType;

    public String rewardValue;

    public long expireTimeStamp;
}
