/*
 * Callback that delivers an InitConfig, the BaseRespBean subclass holding feature switches and
 * intervals.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.bridge.android;

import com.zalvabex.jubaopen.xstone.android.xsbusi.module.InitConfig;

public interface InitConfigCallback {

    void onInitConfigResult(InitConfig initConfig);
}
