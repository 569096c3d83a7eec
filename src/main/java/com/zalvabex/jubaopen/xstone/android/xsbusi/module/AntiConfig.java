/*
 * Anti-abuse settings: a daily count, a reward amount and the mode code below.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.module;

public class AntiConfig {

    public int dailyCount;

    public float antiReward;

    // 0 - 关闭防刷
    // 1 - 不抽奖直接出奖
    // 2 - 看广告出奖
    public int doubleValue;
}
