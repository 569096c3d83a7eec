/*
 * Response form of LuckDrawConfigBean: the same draw config and reward list plus status fields.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.module;

import java.util.List;

public class LuckDrawConfig extends BaseRespBean {

    public RewardLuckDrawCfg rewardLuckDrawCfg;

    public List<LuckDrawReward> rewards;

}
