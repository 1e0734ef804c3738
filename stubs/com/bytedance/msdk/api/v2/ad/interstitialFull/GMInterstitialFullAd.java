// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which is not served: an interstitial ad.
// A load succeeds when the SDK was started and the ad unit id is set, and reports on the main thread. Shown, it
// reports its show and closes 1 s later.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

public class GMInterstitialFullAd
{
    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GMInterstitialFullAdListener listener;
    private GMAdEcpmInfo showEcpm;

    public GMInterstitialFullAd(Activity activity, String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener)
    {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotInterstitialFull slot, final GMInterstitialFullAdLoadCallback callback)
    {
        final AdError error = GMMediationAdSdk.loadError(adUnitId);
        handler.post(() -> {
            if (error != null)
            {
                callback.onInterstitialFullLoadFail(error);
            }
            else
            {
                callback.onInterstitialFullAdLoad();
            }
        });
    }

    public void showAd(Activity activity)
    {
        handler.post(() -> {
            showEcpm = new GMAdEcpmInfo(adUnitId);
            listener.onInterstitialFullShow();
            handler.postDelayed(listener::onInterstitialFullClosed, 1000);
        });
    }

    public GMAdEcpmInfo getShowEcpm()
    {
        return showEcpm;
    }

    public void destroy()
    {
        handler.removeCallbacksAndMessages(null);
    }
}
