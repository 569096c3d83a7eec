package com.zalvabex.jubaopen.xstone.android.xsbusi.module;

import java.util.List;

/**
 * Counterpart of WithdrawConfigV3 without the response status; its lists and arrays are null in a
 * fresh instance.
 */
public class WithdrawConfigBean {

    public String[] tipBarList;

    /**
     * ref: {@link WithdrawItemV3}
     * type: 0-红包 1-微信
     * withdrawType:  withdrawType */
    public List<WithdrawItemV3> withdrawConfigs;

    public int level;

    public int dayCount;

    public int daysLogin;

    public boolean serverLogin;

    //现在的状态
    public int nextLevelTitleCount;
}
