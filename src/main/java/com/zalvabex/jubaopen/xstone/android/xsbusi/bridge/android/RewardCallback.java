/*
 * Callback that delivers a RedPacketRewardResult carrying code, amount, doubling value and task.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.bridge.android;

import com.zalvabex.jubaopen.xstone.android.xsbusi.gamemodule.RedPacketRewardResult;

public interface RewardCallback {

    void onRedPacketReward(RedPacketRewardResult result);
}
