// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which is not served: the result of a banner load.
package com.bytedance.msdk.api.v2.ad.banner;

import com.bytedance.msdk.api.AdError;

public interface GMBannerAdLoadCallback
{
    void onAdLoaded();

    void onAdFailedToLoad(AdError adError);
}
