package com.zalvabex.jubaopen.xstone.android.xsbusi.module;

/**
 * 时间的对比
 */
public class TimeConfig extends BaseRespBean {
}
