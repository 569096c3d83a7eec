/*
 * A single withdrawal record; the date is kept as a string in the format shown in the doc sample.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.module;

public class WithdrawRecord {

    /**
     * 时间 "date": "2019-09-21 16:10:28"
     */
    public String date;
    public String msg;

    public int id;

    /**
     * status 审核进度
     */
    public int status;
    public String info;

    public String amount;
}
