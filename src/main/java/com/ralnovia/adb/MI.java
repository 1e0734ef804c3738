/*
 * Interstitial contract of id setter, load and show, with no state or listener.
 */
package com.ralnovia.adb;

/**
 * Interstitial base.
 */
public abstract class MI
{
    public abstract void Load();

    public abstract void SetID(String appID, String interstitialID);

    public abstract void show();
}
