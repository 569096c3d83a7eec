/*
 * Same two fields as LuckDrawConfig, without the BaseRespBean status fields.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.module;

import java.util.List;

public class LuckDrawConfigBean {

    public RewardLuckDrawCfg rewardLuckDrawCfg;

    public List<LuckDrawReward> rewards;

}
