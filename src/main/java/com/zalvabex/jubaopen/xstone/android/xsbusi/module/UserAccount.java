/*
 * Response adding a single float amount to the BaseRespBean fields.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.module;

public class UserAccount extends BaseRespBean {

    public float amount;
}
