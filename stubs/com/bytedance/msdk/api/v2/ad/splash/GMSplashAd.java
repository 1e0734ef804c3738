// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which is not served: a splash ad.
// A load succeeds when the SDK was started and the ad unit id is set, and reports on the main thread. Shown, the ad
// is a solid-colour placeholder filling the container; it reports its show once on screen and is dismissed 3 s later.
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

public class GMSplashAd
{
    private final Activity activity;
    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GMSplashAdListener listener;
    private GMAdEcpmInfo showEcpm;

    public GMSplashAd(Activity activity, String adUnitId)
    {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setAdSplashListener(GMSplashAdListener listener)
    {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotSplash slot, PangleNetworkRequestInfo fallback, final GMSplashAdLoadCallback callback)
    {
        final AdError error = GMMediationAdSdk.loadError(adUnitId);
        handler.post(() -> {
            if (error != null)
            {
                callback.onSplashAdLoadFail(error);
            }
            else
            {
                callback.onSplashAdLoadSuccess();
            }
        });
    }

    public void showAd(ViewGroup container)
    {
        View view = GMMediationAdSdk.placeholder(activity, Color.rgb(255, 140, 0), () -> {
            showEcpm = new GMAdEcpmInfo(adUnitId);
            listener.onAdShow();
            handler.postDelayed(listener::onAdDismiss, 3000);
        }, null);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public GMAdEcpmInfo getShowEcpm()
    {
        return showEcpm;
    }
}
