package com.bytedance.sdk.openadsdk;

/** Stand-in for the ByteDance ad SDK (stubs/, not shipped): only what the library calls. */
public class AdSlot {

    private String mCodeId;
    private int mAdCount = 1;

    public String getCodeId() {
        return mCodeId;
    }

    public int getAdCount() {
        return mAdCount;
    }

    public static class Builder {
        private final AdSlot mAdSlot = new AdSlot();

        public Builder setCodeId(String codeId) {
            mAdSlot.mCodeId = codeId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            mAdSlot.mAdCount = adCount;
            return this;
        }

        /**
         * This stub drops the deep-link and size settings, which the ByteDance SDK passes on with
         * its ad request.
         */
        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public AdSlot build() {
            return mAdSlot;
        }
    }
}
