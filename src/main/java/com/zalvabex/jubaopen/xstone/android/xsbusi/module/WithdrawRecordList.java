/*
 * Response whose data holds the withdrawal record list, null until assigned.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.module;

import java.util.List;

public class WithdrawRecordList extends BaseRespBean {

    public List<WithdrawRecord> data;

}
