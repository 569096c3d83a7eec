/*
 * Response adding a balance string to the BaseRespBean fields.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.module;

public class WithdrawBeanV3 extends BaseRespBean{

    public String balance;

}
