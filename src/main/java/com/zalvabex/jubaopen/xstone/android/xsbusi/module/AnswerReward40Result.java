/*
 * Response bean extending BaseRespBean whose payload sits in a nested AnswerReward40Data, reached
 * through getData and setData; the nested class keeps an int gate number and two double income
 * values behind plain accessors.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.module;

public class AnswerReward40Result extends BaseRespBean {


    /**
     * Null until setData assigns it, so getData can return null.
     */
    private AnswerReward40Data data;

    public AnswerReward40Data getData() {
        return data;
    }

    public void setData(AnswerReward40Data data) {
        this.data = data;
    }

    public static class AnswerReward40Data {
        private int gateNumber;
        private double rationIncome;
        private double dtIncome;

        public double getDtIncome() {
            return dtIncome;
        }

        public void setDtIncome(double dtIncome) {
            this.dtIncome = dtIncome;
        }

        public int getGateNumber() {
            return gateNumber;
        }

        public void setGateNumber(int gateNumber) {
            this.gateNumber = gateNumber;
        }

        public double getRationIncome() {
            return rationIncome;
        }

        public void setRationIncome(double rationIncome) {
            this.rationIncome = rationIncome;
        }
    }
}
