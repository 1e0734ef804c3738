// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which is not served: the request settings of native ads.
// The stand-in takes the image size (dp) and the ad count; the other settings are accepted and not used.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotNative
{
    private final int width;
    private final int height;
    private final int count;

    private GMAdSlotNative(int width, int height, int count)
    {
        this.width = width;
        this.height = height;
        this.count = count;
    }

    public int getImageAdWidth()
    {
        return width;
    }

    public int getImageAdHeight()
    {
        return height;
    }

    public int getAdCount()
    {
        return count;
    }

    public static class Builder
    {
        private int width;
        private int height;
        private int count = 1;

        public Builder setAdStyleType(int type) { return this; }

        public Builder setMuted(boolean muted) { return this; }

        public Builder setVolume(float volume) { return this; }

        public Builder setImageAdSize(int width, int height)
        {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setAdCount(int count)
        {
            this.count = count;
            return this;
        }

        public GMAdSlotNative build()
        {
            return new GMAdSlotNative(width, height, count);
        }
    }
}
