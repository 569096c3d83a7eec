/*
 * One times value paired with a rate, the element type of Reward5Cfg.insertionCfgs.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.module;

public class InsertionCfgs {

    public int times;
    public int rate;
}
