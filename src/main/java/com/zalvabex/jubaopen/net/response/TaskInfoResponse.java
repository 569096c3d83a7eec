/*
 * Models a task-list response for Gson as a point total and a list of Tasks, with each field bound
 * by its @SerializedName key. The JSON key tasks lands in the field tasksList, so renaming the
 * Java fields is safe but changing the annotation strings breaks binding. Tasks is a static nested
 * class, so its instances stand alone without an enclosing TaskInfoResponse.
 */
package com.zalvabex.jubaopen.net.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaskInfoResponse extends BaseResponse {
    @SerializedName("point")
    private int point;
    /**
     * Maps the JSON key tasks onto tasksList; if the key is absent the list stays null, so callers
     * must check before iterating.
     */
    @SerializedName("tasks")
    private List<Tasks> tasksList;

    public int getPoint() {
        return point;
    }

    /**
     * Returns the stored list itself, so edits made through it change this response.
     */
    public List<Tasks> getTasksList() {
        return tasksList;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setTasksList(List<Tasks> tasksList) {
        this.tasksList = tasksList;
    }

    /**
     * Each annotation string here matches its field name, so the JSON keys are camelCase, unlike
     * the snake_case field names of the other responses in this package.
     */
    public static class Tasks {
        /**
         * btnStatus and isShow are ints that read 0 if the key is missing, and callers interpret
         * their values.
         */
        @SerializedName("btnStatus")
        private int btnStatus;
        @SerializedName("btnText")
        private String btnText;
        /**
         * getCount and totalCount are stored independently, so any ratio such as 2 of 5 is
         * computed by callers.
         */
        @SerializedName("getCount")
        private int getCount;
        @SerializedName("isShow")
        private int isShow;
        @SerializedName("remark")
        private String remark;
        /**
         * skipPath is kept as raw text, and this class neither parses nor checks it.
         */
        @SerializedName("skipPath")
        private String skipPath;
        @SerializedName("taskTitle")
        private String taskTitle;
        @SerializedName("taskType")
        private String taskType;
        @SerializedName("totalCount")
        private int totalCount;
        @SerializedName("totalProfit")
        private int totalProfit;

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

        public String getRemark() {
            return remark;
        }

        public String getSkipPath() {
            return skipPath;
        }

        public String getTaskTitle() {
            return taskTitle;
        }

        public String getTaskType() {
            return taskType;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public int getTotalProfit() {
            return totalProfit;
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

        public void setTaskTitle(String taskTitle) {
            this.taskTitle = taskTitle;
        }

        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public void setTotalProfit(int totalProfit) {
            this.totalProfit = totalProfit;
        }
    }

}
