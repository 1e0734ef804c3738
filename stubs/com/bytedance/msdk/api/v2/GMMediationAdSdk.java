// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which is not served: the SDK entry point.
// initialize starts it with an app id; until then (or without an app id) every ad load fails.
package com.bytedance.msdk.api.v2;

import android.content.Context;

import com.bytedance.msdk.api.AdError;

public class GMMediationAdSdk
{
    private static volatile String appId;

    public static void initialize(Context context, GMAdConfig config)
    {
        appId = config.appId;
    }

    /** The stand-in's load rule: null when an ad of this unit can load, else why it cannot. */
    public static AdError loadError(String adUnitId)
    {
        if (appId == null || appId.isEmpty())
        {
            return new AdError("ad SDK not started");
        }
        if (adUnitId == null || adUnitId.isEmpty())
        {
            return new AdError("no ad unit id");
        }
        return null;
    }
}
