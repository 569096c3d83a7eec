/*
 * Callback that delivers a RedPacketConfigResult carrying a status code, message, index and a
 * RedPacketRewardConfig.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.bridge.android;

import com.zalvabex.jubaopen.xstone.android.xsbusi.module.RedPacketConfigResult;

public interface RedPacketConfigCallback {

    void onRedPacketConfigGet(RedPacketConfigResult result);
}
