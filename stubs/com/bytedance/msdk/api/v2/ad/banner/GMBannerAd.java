// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which is not served: a banner ad.
// A load succeeds when the SDK was started and the ad unit id is set, and reports on the main thread. The ad is a
// solid-colour placeholder of the requested size that reports its show the first time it is on screen; its close
// button, where the request allows one, closes the ad.
package com.bytedance.msdk.api.v2.ad.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

public class GMBannerAd
{
    private final Activity activity;
    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GMBannerAdListener listener;
    private View view;
    private GMAdEcpmInfo showEcpm;

    public GMBannerAd(Activity activity, String adUnitId)
    {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setAdBannerListener(GMBannerAdListener listener)
    {
        this.listener = listener;
    }

    public void loadAd(final GMAdSlotBanner slot, final GMBannerAdLoadCallback callback)
    {
        final AdError error = GMMediationAdSdk.loadError(adUnitId);
        handler.post(() -> {
            if (error != null)
            {
                callback.onAdFailedToLoad(error);
                return;
            }
            float density = activity.getResources().getDisplayMetrics().density;
            view = GMMediationAdSdk.placeholder(activity, Color.rgb(70, 130, 180), () -> {
                showEcpm = new GMAdEcpmInfo(adUnitId);
                listener.onAdShow();
            }, slot.isAllowShowCloseBtn() ? () -> listener.onAdClosed() : null);
            view.setMinimumWidth((int) (slot.getImageAdWidth() * density));
            view.setMinimumHeight((int) (slot.getImageAdHeight() * density));
            callback.onAdLoaded();
        });
    }

    public View getBannerView()
    {
        return view;
    }

    public GMAdEcpmInfo getShowEcpm()
    {
        return showEcpm;
    }

    public void destroy()
    {
        handler.removeCallbacksAndMessages(null);
        view = null;
    }
}
