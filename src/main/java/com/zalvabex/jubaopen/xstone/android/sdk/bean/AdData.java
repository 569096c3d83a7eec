package com.zalvabex.jubaopen.xstone.android.sdk.bean;

/**
 * One ad request of the business SDK: its type ("reward_video", "full_video", "interstitial",
 * "fakefull"), the placement that asked for it (source) and what the ad SDK reported back.
 */
public class AdData {
    private String id;
    private String type;
    private String source;
    private String adSourceId;
    private boolean redPacket;
    private boolean cdIgnor;
    private boolean jumpAd;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAdSourceId() {
        return adSourceId;
    }

    public void setAdSourceId(String adSourceId) {
        this.adSourceId = adSourceId;
    }

    public boolean isRedPacket() {
        return redPacket;
    }

    public void setRedPacket(boolean redPacket) {
        this.redPacket = redPacket;
    }

    public boolean isCdIgnor() {
        return cdIgnor;
    }

    public void setCdIgnor(boolean cdIgnor) {
        this.cdIgnor = cdIgnor;
    }

    public boolean getJumpAd() {
        return jumpAd;
    }

    public void setJumpAd(boolean jumpAd) {
        this.jumpAd = jumpAd;
    }
}
