// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which is not served: the fallback ad source of a splash.
// The stand-in always serves the splash's own ad unit, so the fallback is never used.
package com.bytedance.msdk.adapter.pangle;

public class PangleNetworkRequestInfo
{
    public PangleNetworkRequestInfo(String appId, String adUnitId)
    {
    }
}
