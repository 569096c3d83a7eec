/*
 * Holds one response's payload on top of whatever BaseResponse carries: an amount, a progress
 * text, a title, a task id and two integer flags. Each is exposed through a plain getter and
 * setter with no checking or conversion.
 */
package com.zalvabex.jubaopen.net.response;

public class AnswerGuideInfoResponse  extends BaseResponse{

    private String amount;
    private String progress;
    /**
     * show and task_status are plain ints, so an absent value reads as 0 rather than null.
     */
    private int show;
    private int task_status;
    private String taskid;
    private String title;

    public String getAmount() {
        return amount;
    }

    public String getProgress() {
        return progress;
    }

    public int getShow() {
        return show;
    }

    public int getTask_status() {
        return task_status;
    }

    public String getTaskid() {
        return taskid;
    }

    public String getTitle() {
        return title;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public void setTask_status(int task_status) {
        this.task_status = task_status;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
