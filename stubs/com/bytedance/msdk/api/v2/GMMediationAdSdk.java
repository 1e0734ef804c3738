// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which is not served: the SDK entry point.
// initialize starts it with an app id; until then (or without an app id) every ad load fails. Ads that show in the
// game's views are solid-colour placeholders.
package com.bytedance.msdk.api.v2;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;

public class GMMediationAdSdk
{
    private static volatile String appId;

    public static void initialize(Context context, GMAdConfig config)
    {
        appId = config.appId;
    }

    /** The stand-in's load rule: null when an ad of this unit can load, else why it cannot. */
    public static AdError loadError(String adUnitId)
    {
        if (appId == null || appId.isEmpty())
        {
            return new AdError("ad SDK not started");
        }
        if (adUnitId == null || adUnitId.isEmpty())
        {
            return new AdError("no ad unit id");
        }
        return null;
    }

    /**
     * The stand-in's ad view: a placeholder of one solid colour that runs onShow the first time it is on screen, with
     * a close button that runs onClose where the ad has one.
     */
    public static View placeholder(Activity activity, int color, final Runnable onShow, final Runnable onClose)
    {
        FrameLayout view = new FrameLayout(activity);
        view.setBackgroundColor(color);
        if (onClose != null)
        {
            Button close = new Button(activity);
            close.setText("Close");
            close.setOnClickListener(v -> onClose.run());
            view.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener()
        {
            @Override
            public void onViewAttachedToWindow(View v)
            {
                v.removeOnAttachStateChangeListener(this);
                onShow.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v)
            {
            }
        });
        return view;
    }
}
