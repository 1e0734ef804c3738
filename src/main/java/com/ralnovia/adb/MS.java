/*
 * Keeps a splash implementation's app and splash ids, an interstitial id pair, a top offset and
 * the MSL listener. Only SetListener is concrete; loading, the id setters and SetTop are left to
 * subclasses.
 */
package com.ralnovia.adb;

import android.widget.FrameLayout;

/**
 * Splash base: the ids and listener that a splash implementation works with.
 */
public abstract class MS
{
    protected String appID;
    protected String splashID;
    protected String appID_interstitial;
    protected String interstitialID;
    protected int top = 0;
    protected MSL listener;

    public void SetListener(MSL listener)
    {
        this.listener = listener;
    }

    public abstract void Load(FrameLayout layout);

    public abstract void SetID(String appID, String splashID);

    public abstract void SetID_default(String appID, String splashID);

    public abstract void SetID_interstitial(String appID, String interstitialID);

    public abstract void SetTop(int top);
}
