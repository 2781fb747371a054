/*
 * Stand-in for the Toutiao ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: it
 * reaches no ad network. Answers are posted to the main looper; an empty code id fails, any other
 * gets one ad whose view is a plain placeholder.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    final String codeId;

    AdSlot(String codeId) {
        this.codeId = codeId;
    }

    public static class Builder {
        private String codeId = "";

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(codeId);
        }
    }
}
