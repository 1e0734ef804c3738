// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which is not served: the request settings of a banner.
// The placeholder takes the image size (dp) and the close button; the other settings are accepted and not used.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotBanner
{
    private final int width;
    private final int height;
    private final boolean allowShowCloseBtn;

    private GMAdSlotBanner(int width, int height, boolean allowShowCloseBtn)
    {
        this.width = width;
        this.height = height;
        this.allowShowCloseBtn = allowShowCloseBtn;
    }

    public boolean isAllowShowCloseBtn()
    {
        return allowShowCloseBtn;
    }

    public int getImageAdWidth()
    {
        return width;
    }

    public int getImageAdHeight()
    {
        return height;
    }

    public static class Builder
    {
        private int width;
        private int height;
        private boolean allowShowCloseBtn;

        public Builder setBannerSize(int size) { return this; }

        public Builder setAllowShowCloseBtn(boolean allow)
        {
            allowShowCloseBtn = allow;
            return this;
        }

        public Builder setMuted(boolean muted) { return this; }

        public Builder setVolume(float volume) { return this; }

        public Builder setImageAdSize(int width, int height)
        {
            this.width = width;
            this.height = height;
            return this;
        }

        public GMAdSlotBanner build()
        {
            return new GMAdSlotBanner(width, height, allowShowCloseBtn);
        }
    }
}
