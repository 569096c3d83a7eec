package com.zalvabex.jubaopen.xstone.android.xsbusi.module;

/**
 *  创建本地红包任务类型
 */
public class LocalRedTask {

    /**
     * status uses 0 to 2 while RedTaskConfig.taskStatus uses 1 to 4, so map the values when
     * copying between them.
     */
    public String sid;
    public int id;
    public String amount;
    //答题次数
    public int taskCount;
    //目标答题次数
    public int taskTarget;

    //答题状态
    public int status;//0邀请中，1进行中，2已完成

    /**
     * 倒计时时间
     * 0 是没有参数
     */
    public long expiredTime;

    //是否展示 冲关剩余阶段弹窗
    public boolean hasTODOShow;

    //是否冲关展示res
    public boolean hasWithdrawShow;
}
