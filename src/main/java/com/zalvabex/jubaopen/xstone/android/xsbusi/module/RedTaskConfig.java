package com.zalvabex.jubaopen.xstone.android.xsbusi.module;

/**
 *  红包任务
 */
public class RedTaskConfig{

    /**
     * taskStatus counts from 1, so the 0 in a fresh instance matches none of the listed states.
     */
    public String taskId;
    public String amount; //任务金额
    public int answerTarget; // 目标答题次数
    public int answerNum; // 当前答题次数
    public int taskNum; // 任务时间
    public long etime; // 任务结束时间
    public int taskStatus; // 任务状态 1. 创建 2. 进行中 3. 成功 4. 失败
}
