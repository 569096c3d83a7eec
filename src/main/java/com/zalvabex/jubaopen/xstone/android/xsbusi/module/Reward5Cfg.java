/*
 * Draw settings: a guaranteed draw index, a rate in (0, 100], stage rewards, plus insertion and
 * force lists.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.module;

import java.util.List;

public class Reward5Cfg {

    // 第 first 次必出
    public int first;

    // 明抽N次后，概率 (0, 100 ]
    public int rate;

    // 每个阶段奖励的剩余次数
    public float[] reward;

    public List<InsertionCfgs> insertionCfgs;

    public List<ForceCfg> forceCfgs;

}
