// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which is not served: a native express (template) ad.
// Its view is a solid-colour placeholder of the requested width (dp) and, when the height is 0, a 320 x 100 shape; it
// reports its show the first time it is on screen. Its close button is the player's dislike: it calls the dislike
// callback.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;

public class GMNativeAd
{
    private final View view;
    private final int width;
    private final int height;
    private GMNativeExpressAdListener listener;
    private GMAdEcpmInfo showEcpm;
    private GMDislikeCallback dislike;

    GMNativeAd(Activity activity, final String adUnitId, int width, int height)
    {
        this.width = width;
        this.height = height > 0 ? height : width * 100 / 320;
        float density = activity.getResources().getDisplayMetrics().density;
        view = GMMediationAdSdk.placeholder(activity, Color.rgb(46, 139, 87), () -> {
            showEcpm = new GMAdEcpmInfo(adUnitId);
            listener.onAdShow();
        }, () -> dislike.onSelected(0, "close"));
        view.setMinimumWidth((int) (this.width * density));
        view.setMinimumHeight((int) (this.height * density));
    }

    public void setNativeAdListener(GMNativeExpressAdListener listener)
    {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, GMDislikeCallback callback)
    {
        dislike = callback;
    }

    public View getExpressView()
    {
        return view;
    }

    public void render()
    {
        listener.onRenderSuccess(width, height);
    }

    public GMAdEcpmInfo getShowEcpm()
    {
        return showEcpm;
    }

    public void destroy()
    {
    }
}
