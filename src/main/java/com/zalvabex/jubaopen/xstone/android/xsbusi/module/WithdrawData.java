/*
 * Withdrawal summary with level and day counts plus a balance and its display text.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.module;

public class WithdrawData {

    //↓ v3新增字段
    public int level;
    public int dayCount;
    public int daysLogin;

    public String balance; //10000.00
    public String balanceStr; //第一个红包啦~

}
