// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which is not served: the loader of native ads.
// A load succeeds when the SDK was started and the ad unit id is set, and reports on the main thread with the
// requested number of ads.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.ArrayList;
import java.util.List;

public class GMUnifiedNativeAd
{
    private final Activity activity;
    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public GMUnifiedNativeAd(Activity activity, String adUnitId)
    {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void loadAd(final GMAdSlotNative slot, final GMNativeAdLoadCallback callback)
    {
        final AdError error = GMMediationAdSdk.loadError(adUnitId);
        handler.post(() -> {
            if (error != null)
            {
                callback.onAdLoadedFail(error);
                return;
            }
            List<GMNativeAd> ads = new ArrayList<GMNativeAd>();
            for (int i = 0; i < slot.getAdCount(); i++)
            {
                ads.add(new GMNativeAd(activity, adUnitId, slot.getImageAdWidth(), slot.getImageAdHeight()));
            }
            callback.onAdLoaded(ads);
        });
    }

    public void destroy()
    {
        handler.removeCallbacksAndMessages(null);
    }
}
