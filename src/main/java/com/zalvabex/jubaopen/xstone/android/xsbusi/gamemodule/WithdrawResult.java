/*
 * Withdrawal outcome whose three fields, status code, message and refresh flag, are all set by the
 * constructor.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.gamemodule;

/**
 * 提现的结果
 */
public class WithdrawResult {

    public int code;

    public String msg;

    public boolean refresh;

    public WithdrawResult(int code, String msg,boolean refresh) {
        this.code = code;
        this.msg = msg;
        this.refresh = refresh;
    }
}
