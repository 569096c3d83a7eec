/*
 * Initialization response that extends BaseRespBean with feature switches, ad interval values,
 * deep-mode hour settings and insertion options.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.module;

/**
 * 初始化配置
 * 0 是关闭
 * 1 是打开
 */
public class InitConfig extends BaseRespBean {

    /**
     * Like every boolean here, defaults to false unless assigned, which corresponds to closed per
     * the class doc.
     */
    public boolean qtsOpen;
    public boolean biddingOpen;

    public boolean avgCpm;

    public boolean optimizePop;

    public String busic;
    public String channles;

    //同一用户一天彩蛋时间
    public boolean dayOnly;

    public int marketcity;

    public int logonLimit;

    public int abMode;

    public boolean desensitization;

    public boolean anonn;

    /**
     * Interval values kept as plain ints; each is 0 when never assigned.
     */
    public int adInterval;
    public int interInterval;
    public int fullInterval;
    public int fakeFullInterval;
    public boolean dTInterval;
    public boolean isBuffer;

    public boolean optimizeLuckyDraw;

    public int deepHours;
    public int deepARPUHour;
    public int deepCPMHour;

    public boolean RTDTPop;
    public boolean RTLDPop;
    public boolean RTCLPop;

    public boolean RTOpen;

    public int rewardTip;

    public boolean isTaskInsertion;
    public boolean isAnswerInsertion;
    public boolean isWithdrawalPrice;
    public boolean isTabInsertion;
    public boolean isDrawInsertion;
    public boolean isInsertion;

    public int insertionCode;

    /**
     * Kept as a raw string; this class does not parse it.
     */
    public String insertionConfig;

    public boolean GDTPOP;

    //浮窗配置
    public boolean floatOpen;

    public boolean bannerOpen;

    public int withdrawMode;

}
