/*
 * Holds a parsed task-list reply: a task_desc string, a list of Chances entries and a list of
 * TaskBean entries. Every field except TaskBean.type is bound by Gson's @SerializedName to a JSON
 * key spelled exactly like the field. TaskBean implements MultiItemEntity, so a multi-item list
 * adapter from the same library can ask each task for a view type, and here that type comes from
 * the local type field. Chances is also the element type of WithdrawInfoResponse's chances list,
 * so its key mapping serves both replies. Every member only stores or returns a value; nothing is
 * computed or validated.
 */
package com.zalvabex.jubaopen.net.response;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaskListResponse extends BaseResponse {



    /**
     * Order and length come straight from the JSON array. When the key is absent Gson leaves this
     * null rather than empty, so iterating over it needs a null check.
     */
    @SerializedName("chances")
    private List<Chances> chances;

    @SerializedName("task_desc")
    private String task_desc;


    @SerializedName("tasks")
    private List<TaskBean> tasks;


    /**
     * Returns the held list itself, not a copy, so a caller that adds or removes entries changes
     * this response's contents too; getTasks works the same way.
     */
    public List<Chances> getChances() {
        return chances;
    }

    public String getTask_desc() {
        return task_desc;
    }

    public List<TaskBean> getTasks() {
        return tasks;
    }

    /**
     * Replaces the reference outright; the previous list is not merged or copied.
     */
    public void setChances(List<Chances> chances) {
        this.chances = chances;
    }

    public void setTask_desc(String task_desc) {
        this.task_desc = task_desc;
    }

    public void setTasks(List<TaskBean> tasks) {
        this.tasks = tasks;
    }


    /**
     * One task row. Its int fields stay 0 and its String fields stay null when their keys are
     * missing, so an absent btnStatus or totalCount reads the same as a real 0.
     */
    public static class TaskBean implements MultiItemEntity {

        @SerializedName("btnStatus")
        private int btnStatus;

        @SerializedName("btnText")
        private String btnText;

        @SerializedName("getCount")
        private int getCount;

        @SerializedName("isShow")
        private int isShow;

        @SerializedName("remark")
        private String remark;

        @SerializedName("skipPath")
        private String skipPath;

        @SerializedName("taskData")
        private String taskData;

        @SerializedName("taskMark")
        private String taskMark;

        @SerializedName("taskStyle")
        private int taskStyle;

        @SerializedName("taskTitle")
        private String taskTitle;

        @SerializedName("taskToast")
        private String taskToast;

        @SerializedName("taskType")
        private String taskType;

        @SerializedName("totalCount")
        private int totalCount;

        @SerializedName("totalProfit")
        private String totalProfit;

        private int type;

        public int getBtnStatus() {
            return btnStatus;
        }

        public String getBtnText() {
            return btnText;
        }

        public int getGetCount() {
            return getCount;
        }

        public int getIsShow() {
            return isShow;
        }

        /**
         * Called by the adapter for each row to choose a layout; two tasks with equal type share
         * one layout, and with type left at 0 every task uses the layout registered for 0.
         */
        @Override
        public int getItemType() {
            return getType();
        }

        public String getRemark() {
            return remark;
        }

        public String getSkipPath() {
            return skipPath;
        }

        public String getTaskData() {
            return taskData;
        }

        public String getTaskMark() {
            return taskMark;
        }

        public int getTaskStyle() {
            return taskStyle;
        }

        public String getTaskTitle() {
            return taskTitle;
        }

        public String getTaskToast() {
            return taskToast;
        }

        public String getTaskType() {
            return taskType;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public String getTotalProfit() {
            return totalProfit;
        }

        public int getType() {
            return type;
        }

        public void setBtnStatus(int btnStatus) {
            this.btnStatus = btnStatus;
        }

        public void setBtnText(String btnText) {
            this.btnText = btnText;
        }

        public void setGetCount(int getCount) {
            this.getCount = getCount;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setSkipPath(String skipPath) {
            this.skipPath = skipPath;
        }

        public void setTaskData(String taskData) {
            this.taskData = taskData;
        }

        public void setTaskMark(String taskMark) {
            this.taskMark = taskMark;
        }

        public void setTaskStyle(int taskStyle) {
            this.taskStyle = taskStyle;
        }

        public void setTaskTitle(String taskTitle) {
            this.taskTitle = taskTitle;
        }

        public void setTaskToast(String taskToast) {
            this.taskToast = taskToast;
        }

        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public void setTotalProfit(String totalProfit) {
            this.totalProfit = totalProfit;
        }

        /**
         * Set this before the item reaches a multi-item adapter, since getItemType reads type
         * whenever the adapter binds rows.
         */
        public void setType(int type) {
            this.type = type;
        }
    }


    /**
     * Entry shape shared by this reply's chances list and WithdrawInfoResponse's chances list, so
     * renaming a key or changing a field type here changes how both replies parse. countdown_sec,
     * differ_num, profit and chance_rightnum are ints that stay 0 when absent, while chanceid and
     * type are strings.
     */
    public static class Chances {
        @SerializedName("chance_desc")
        private String chance_desc;

        @SerializedName("chance_rightnum")
        private int chance_rightnum;

        @SerializedName("chance_title")
        private String chance_title;

        @SerializedName("chance_toast")
        private String chance_toast;

        @SerializedName("chanceid")
        private String chanceid;

        @SerializedName("countdown_sec")
        private int countdown_sec;

        @SerializedName("differ_num")
        private int differ_num;

        @SerializedName("profit")
        private int profit;

        /**
         * A String, unlike TaskBean's int type, and it plays no part in any item-type lookup.
         */
        @SerializedName("type")
        private String type;


        public String getChance_desc() {
            return chance_desc;
        }

        public int getChance_rightnum() {
            return chance_rightnum;
        }

        public String getChance_title() {
            return chance_title;
        }

        public String getChance_toast() {
            return chance_toast;
        }

        public String getChanceid() {
            return chanceid;
        }

        public int getCountdown_sec() {
            return countdown_sec;
        }

        public int getDiffer_num() {
            return differ_num;
        }

        public int getProfit() {
            return profit;
        }

        public String getType() {
            return type;
        }

        public void setChance_desc(String chance_desc) {
            this.chance_desc = chance_desc;
        }

        public void setChance_rightnum(int chance_rightnum) {
            this.chance_rightnum = chance_rightnum;
        }

        public void setChance_title(String chance_title) {
            this.chance_title = chance_title;
        }

        public void setChance_toast(String chance_toast) {
            this.chance_toast = chance_toast;
        }

        public void setChanceid(String chanceid) {
            this.chanceid = chanceid;
        }

        public void setCountdown_sec(int countdown_sec) {
            this.countdown_sec = countdown_sec;
        }

        public void setDiffer_num(int differ_num) {
            this.differ_num = differ_num;
        }

        public void setProfit(int profit) {
            this.profit = profit;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
