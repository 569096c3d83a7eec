/*
 * Callback that hands one LocalRedTask to the implementer through onRedTaskPop.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.bridge.android;

import com.zalvabex.jubaopen.xstone.android.xsbusi.module.LocalRedTask;

public interface RedTaskPopCallback {

    void onRedTaskPop(LocalRedTask task);
}
