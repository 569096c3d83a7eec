package com.zalvabex.jubaopen.xstone.android.xsbusi.module;

import java.util.UUID;

/**
 * 红包领取配置
 */

public class RedPacketRewardConfig {

    /**
     * Each new instance gets its own random id, so separately created configs have distinct ids in
     * practice.
     */
    public String configId = UUID.randomUUID().toString();

    /**
     * value is a float, while server amounts arrive as strings; convert once at the boundary.
     */
    public float value;

    public boolean isFullVideo;

    /**
     * 0 代表噢 等级
     */
    public int level;

    /**
     * true 代表能够、放 双倍
     */
    public boolean huanChongStatus;

    /**
     * 代表 现金提现非现金提现 type 字段
     * 0代表 红包
     * 1代表 现金
     */
    public int type;

    //需要有抗通道是否开启
    public boolean antiMode;

    //是否需要去弹出 倍投  现在只有整合的广告才有
    public boolean hasExtraReward;

    //是否需要去弹出 倍投  现在只有整合的广告才有
    public boolean hasExtraRewardv2;

    //奖励使用的倍数 走幸运红包使用
    public int index;


    //平台ID 是否放到最后一次去统计
    public int source;

    //在 提交红包领取的时候，是不是 因为等级不对 而没有加入到布局里面
    public int times;

    // 该等级需要完成几个普通提现任务
    public int nextLevelTitleCount;
}
