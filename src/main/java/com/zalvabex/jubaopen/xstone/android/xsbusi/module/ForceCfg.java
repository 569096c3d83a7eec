/*
 * Holds two int arrays, times and rate; nothing here enforces equal lengths.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.module;

public class ForceCfg {


    public int[] times;

    public int[] rate;
}
