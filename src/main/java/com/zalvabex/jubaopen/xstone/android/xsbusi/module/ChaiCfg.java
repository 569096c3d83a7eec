/*
 * Settings made of a cooldown value and a float array of per-stage rewards.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.module;

public class ChaiCfg {

    // 拆冷却时间
    public int cd;

    // 每个阶段奖励的剩余次数
    public float[] reward;

}
