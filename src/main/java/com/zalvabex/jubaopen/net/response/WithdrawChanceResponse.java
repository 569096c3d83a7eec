/*
 * Holds an int type plus draw_title and draw_desc strings, with no logic. This type is an int, so
 * it is not interchangeable with the String type in TaskListResponse.Chances.
 */
package com.zalvabex.jubaopen.net.response;

public class WithdrawChanceResponse extends BaseResponse {

    private int type;
    private String draw_title;
    private String draw_desc;


    public String getDraw_desc() {
        return draw_desc;
    }

    public String getDraw_title() {
        return draw_title;
    }

    public int getType() {
        return type;
    }

    public void setDraw_desc(String draw_desc) {
        this.draw_desc = draw_desc;
    }

    public void setDraw_title(String draw_title) {
        this.draw_title = draw_title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
