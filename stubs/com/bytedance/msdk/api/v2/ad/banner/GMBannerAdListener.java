// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which is not served: the events of a shown banner.
package com.bytedance.msdk.api.v2.ad.banner;

import com.bytedance.msdk.api.AdError;

public interface GMBannerAdListener
{
    void onAdClicked();

    void onAdShow();

    void onAdClosed();

    void onAdShowFail(AdError adError);

    void onAdOpened();

    void onAdLeftApplication();
}
