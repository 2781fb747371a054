/*
 * Stand-in for the Vivo ad SDK, which no registry serves: it reaches no ad network. Answers are
 * posted to the main looper; an empty position id fails, any other gets a plain placeholder ad.
 */
package com.vivo.mobilead.banner;

public class BannerAdParams {
    final String posId;

    BannerAdParams(String posId) {
        this.posId = posId;
    }

    public static class Builder {
        private final String posId;

        public Builder(String posId) {
            this.posId = posId;
        }

        public void setRefreshIntervalSeconds(int seconds) {
        }

        public BannerAdParams build() {
            return new BannerAdParams(posId);
        }
    }
}
