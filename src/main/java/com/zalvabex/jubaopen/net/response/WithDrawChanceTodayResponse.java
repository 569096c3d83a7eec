/*
 * Wraps a title string and a list of WithDrawChanceInfo entries; the list is stored and returned
 * by reference and is null until set.
 */
package com.zalvabex.jubaopen.net.response;

import java.util.List;

public class WithDrawChanceTodayResponse extends BaseResponse {

    private List<WithDrawChanceInfo> chances;
    private String title;

    public List<WithDrawChanceInfo> getChances() {
        return chances;
    }

    public String getTitle() {
        return title;
    }

    public void setChances(List<WithDrawChanceInfo> chances) {
        this.chances = chances;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
