package com.zalvabex.jubaopen.xstone.android.xsbusi.module;

import java.util.List;

/**
 * Response form of WithdrawConfigBean; keep the two in step when fields change.
 */
public class WithdrawConfigV3 extends BaseRespBean{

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
