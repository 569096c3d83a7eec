/*
 * Carries one taskdata string; requestTaskInfo copies a tapped task's taskData into it unchanged.
 */
package com.zalvabex.jubaopen.net.request;

public class TaskInfoRequest extends BaseRequest {
    private String taskdata;

    public String getTaskdata() {
        return taskdata;
    }

    public void setTaskdata(String taskdata) {
        this.taskdata = taskdata;
    }
}
