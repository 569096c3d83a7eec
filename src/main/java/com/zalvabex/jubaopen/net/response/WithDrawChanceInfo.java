/*
 * Holds one chance entry: chanceid, chance_status, rightnum, totalnum and status_desc. It does not
 * extend BaseResponse and serves as the element type of WithDrawChanceTodayResponse's chances
 * list.
 */
package com.zalvabex.jubaopen.net.response;

public class WithDrawChanceInfo {

    private String chanceid;
    private int chance_status;
    /**
     * rightnum and totalnum are stored independently; nothing here keeps rightnum within totalnum.
     */
    private int rightnum;
    private int totalnum;

    private String status_desc;

    public String getChanceid() {
        return chanceid;
    }

    public int getChance_status() {
        return chance_status;
    }

    public int getRightnum() {
        return rightnum;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public int getTotalnum() {
        return totalnum;
    }

    public void setChance_status(int chance_status) {
        this.chance_status = chance_status;
    }

    public void setChanceid(String chanceid) {
        this.chanceid = chanceid;
    }

    public void setRightnum(int rightnum) {
        this.rightnum = rightnum;
    }

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
    }

    public void setTotalnum(int totalnum) {
        this.totalnum = totalnum;
    }
}
