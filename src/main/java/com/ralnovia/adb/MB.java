/*
 * Holds what a banner implementation shares with its callers: the container and mask layouts, app
 * and banner ids, alignment and top offset, hide and mask flags, the banner height and the MBL
 * listener. Only SetListener is concrete; loading, placement, visibility and teardown are each
 * left to the subclass.
 */
package com.ralnovia.adb;

import android.widget.FrameLayout;

/**
 * Banner base: the ids, placement and listener that a banner implementation works with.
 */
public abstract class MB
{
    protected FrameLayout layout;
    protected FrameLayout layoutMask;
    protected int bannerHeight = 0;
    protected String appID;
    protected String bannerID;
    protected String align;
    protected int top = 0;
    protected boolean isHide = false;
    protected boolean isMask = false;
    protected MBL listener;

    public void SetListener(MBL listener)
    {
        this.listener = listener;
    }

    public abstract void Load(FrameLayout layout);

    public abstract void destroy();

    public abstract void SetID(String appID, String bannerID);

    public abstract void SetAlign(String align, int top);

    public abstract void hide(boolean isHide);

    public abstract void SetMargins();

    public abstract void SetMargins(int left, int top, int right, int bottom);

    public abstract void SetVisible(boolean isShow);

    public abstract void SetMask(boolean isMask);
}
