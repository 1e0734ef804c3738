// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which is not served: a full-screen video ad.
// A load succeeds when the SDK was started and the ad unit id is set, and reports on the main thread. Shown, it
// reports its show and closes 1 s later.
package com.bytedance.msdk.api.v2.ad.fullvideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;

public class GMFullVideoAd
{
    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GMFullVideoAdListener listener;
    private GMAdEcpmInfo showEcpm;

    public GMFullVideoAd(Activity activity, String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public void setFullVideoAdListener(GMFullVideoAdListener listener)
    {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotFullVideo slot, final GMFullVideoAdLoadCallback callback)
    {
        final AdError error = GMMediationAdSdk.loadError(adUnitId);
        handler.post(() -> {
            if (error != null)
            {
                callback.onFullVideoLoadFail(error);
            }
            else
            {
                callback.onFullVideoAdLoad();
            }
        });
    }

    public void showFullAd(Activity activity)
    {
        handler.post(() -> {
            showEcpm = new GMAdEcpmInfo(adUnitId);
            listener.onFullVideoAdShow();
            handler.postDelayed(listener::onFullVideoAdClosed, 1000);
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
