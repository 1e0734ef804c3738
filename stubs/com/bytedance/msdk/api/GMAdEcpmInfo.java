// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which is not served: the network, ad unit and price of a shown ad.
// The stand-in is no ad network (platform id 0) and sells nothing (eCPM "0"); the rit id is the ad unit id shown.
package com.bytedance.msdk.api;

public class GMAdEcpmInfo
{
    private final String adUnitId;

    public GMAdEcpmInfo(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public int getAdNetworkPlatformId()
    {
        return 0;
    }

    public String getAdNetworkRitId()
    {
        return adUnitId;
    }

    public String getPreEcpm()
    {
        return "0";
    }
}
