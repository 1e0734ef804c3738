// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which is not served: a reward video ad.
// A load succeeds when the SDK was started and the ad unit id is set, and reports on the main thread. Shown, it
// reports its show and, 1 s later, grants the reward and closes.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

public class GMRewardAd
{
    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GMRewardedAdListener listener;
    private GMAdEcpmInfo showEcpm;

    public GMRewardAd(Activity activity, String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public void setRewardAdListener(GMRewardedAdListener listener)
    {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotRewardVideo slot, final GMRewardedAdLoadCallback callback)
    {
        final AdError error = GMMediationAdSdk.loadError(adUnitId);
        handler.post(() -> {
            if (error != null)
            {
                callback.onRewardVideoLoadFail(error);
            }
            else
            {
                callback.onRewardVideoAdLoad();
            }
        });
    }

    public void showRewardAd(Activity activity)
    {
        handler.post(() -> {
            showEcpm = new GMAdEcpmInfo(adUnitId);
            listener.onRewardedAdShow();
            handler.postDelayed(() -> {
                listener.onRewardVerify(new RewardItem());
                listener.onRewardedAdClosed();
            }, 1000);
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
