// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which is not served: the events of a native express (template) ad.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.view.View;

public interface GMNativeExpressAdListener
{
    void onAdShow();

    void onAdClick();

    void onRenderSuccess(float width, float height);

    void onRenderFail(View view, String message, int code);
}
