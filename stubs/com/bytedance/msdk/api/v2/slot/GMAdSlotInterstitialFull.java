// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which is not served: the request settings of an interstitial.
// The stand-in shows nothing that these settings shape, so they are accepted and not used.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotInterstitialFull
{
    public static class Builder
    {
        public Builder setImageAdSize(int width, int height) { return this; }

        public Builder setUserID(String userId) { return this; }

        public Builder setRewardName(String name) { return this; }

        public Builder setRewardAmount(int amount) { return this; }

        public Builder setOrientation(int orientation) { return this; }

        public GMAdSlotInterstitialFull build()
        {
            return new GMAdSlotInterstitialFull();
        }
    }
}
