/*
 * Holds a count, a countdown and a list of RedBaoInfo entries on top of BaseResponse, and each
 * entry carries its own countdown and a site string.
 */
package com.zalvabex.jubaopen.net.response;

import java.util.List;

public class AnswerRedBagInfoResponse extends BaseResponse{

    private int activate_num;
    /**
     * This countdown belongs to the whole response; each RedBaoInfo has a separate countDownSec
     * that is not derived from it.
     */
    private int countDownSec;
    private List<RedBaoInfo> redbaos;

    public int getActivate_num() {
        return activate_num;
    }

    public int getCountDownSec() {
        return countDownSec;
    }

    public List<RedBaoInfo> getRedbaos() {
        return redbaos;
    }

    public void setActivate_num(int activate_num) {
        this.activate_num = activate_num;
    }

    public void setCountDownSec(int countDownSec) {
        this.countDownSec = countDownSec;
    }

    public void setRedbaos(List<RedBaoInfo> redbaos) {
        this.redbaos = redbaos;
    }

    /**
     * Non-static inner class, so creating one by hand needs an enclosing AnswerRedBagInfoResponse
     * instance.
     */
    public class RedBaoInfo {

        private int countDownSec;
        private String site;

        public int getCountDownSec() {
            return countDownSec;
        }

        public String getSite() {
            return site;
        }

        public void setCountDownSec(int countDownSec) {
            this.countDownSec = countDownSec;
        }

        public void setSite(String site) {
            this.site = site;
        }
    }

}
