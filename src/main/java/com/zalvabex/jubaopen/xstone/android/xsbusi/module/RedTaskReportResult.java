/*
 * Response wrapping the reported task as a RedTaskConfig in data.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.module;

/**
 *  上报的结果
 */
public class RedTaskReportResult extends BaseRespBean{

    public RedTaskConfig data;
}
