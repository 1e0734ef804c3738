// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which is not served: the request settings of a splash.
// The stand-in fills the container it is shown in and loads at once, so these settings are accepted and not used.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotSplash
{
    public static class Builder
    {
        public Builder setImageAdSize(int width, int height) { return this; }

        public Builder setTimeOut(int millis) { return this; }

        public GMAdSlotSplash build()
        {
            return new GMAdSlotSplash();
        }
    }
}
