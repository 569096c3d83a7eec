/*
 * One withdrawal option listed in WithdrawConfigV3.withdrawConfigs, mixing day counters, a level
 * total, a type code and amounts.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.module;

public class WithdrawItemV3 {

    public int id;
    public int daysLogin; //提现礼包需要的活跃天数
    public int residue;
    public int daysUp;
    public int totalDdays;
    public String tipBar1;
    public float redBeans;
    public int totalLevel;
    public int type;
    public String balance;

}
