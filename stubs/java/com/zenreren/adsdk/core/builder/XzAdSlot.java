// Stand-in for the in-house ad SDK (XzAdSdk), which is not served: the ad slot a request is made for.
package com.zenreren.adsdk.core.builder;

public class XzAdSlot {
    private final String adLocation;
    private final boolean preload;
    private final boolean judge;

    private XzAdSlot(Builder builder) {
        this.adLocation = builder.adLocation;
        this.preload = builder.preload;
        this.judge = builder.judge;
    }

    public String getAdlocation() {
        return adLocation;
    }

    public boolean isPreload() {
        return preload;
    }

    public static class Builder {
        private String adLocation;
        private boolean preload;
        private boolean judge;

        public Builder setAdLocation(String adLocation) {
            this.adLocation = adLocation;
            return this;
        }

        public Builder setPreload(boolean preload) {
            this.preload = preload;
            return this;
        }

        public Builder setJudge(boolean judge) {
            this.judge = judge;
            return this;
        }

        public XzAdSlot build() {
            return new XzAdSlot(this);
        }
    }
}
