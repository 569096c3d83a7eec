// Stand-in for the in-house ad SDK (XzAdSdk), which is not served: the app and user facts the SDK is started with.
package com.zenreren.adsdk.core.baseinfo;

public class XzBaseInfo {
    private final String appCode;
    private final String androidId;
    private final String oaid;
    private final String channel;
    private final String lv;
    private final long registerTime;
    private final int vc;
    private final String userId;
    private final String vn;
    private final boolean analyze;

    private XzBaseInfo(Builder b) {
        appCode = b.appCode;
        androidId = b.androidId;
        oaid = b.oaid;
        channel = b.channel;
        lv = b.lv;
        registerTime = b.registerTime;
        vc = b.vc;
        userId = b.userId;
        vn = b.vn;
        analyze = b.analyze;
    }

    public static class Builder {
        private String appCode;
        private String androidId;
        private String oaid;
        private String channel;
        private String lv;
        private long registerTime;
        private int vc;
        private String userId;
        private String vn;
        private boolean analyze;

        public Builder setAppCode(String appCode) {
            this.appCode = appCode;
            return this;
        }

        public Builder setAndroidId(String androidId) {
            this.androidId = androidId;
            return this;
        }

        public Builder setOaid(String oaid) {
            this.oaid = oaid;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setLv(String lv) {
            this.lv = lv;
            return this;
        }

        public Builder setRegisterTime(long registerTime) {
            this.registerTime = registerTime;
            return this;
        }

        /** The time as saved in preferences (a number as text); text that is no number counts as unknown (0). */
        public Builder setRegisterTime(String registerTime) {
            long time = 0;
            try {
                if (registerTime != null) {
                    time = Long.parseLong(registerTime.trim());
                }
            } catch (NumberFormatException e) {
                time = 0;
            }
            return setRegisterTime(time);
        }

        public Builder setVc(int vc) {
            this.vc = vc;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setVn(String vn) {
            this.vn = vn;
            return this;
        }

        public Builder setAnalyze(boolean analyze) {
            this.analyze = analyze;
            return this;
        }

        public XzBaseInfo build() {
            return new XzBaseInfo(this);
        }
    }
}
