/*
 * Shows a mediation-SDK banner at the bottom of a host FrameLayout and keeps it refreshed. Load
 * sizes the banner from the screen width, requests it on the UI thread and tracks progress in
 * state. A successful load attaches the view through SetMargins. A show sends eCPM feedback and
 * schedules reload after 30 s. Failures and closes tear down through destroy and retry after 10 s,
 * or 5 s if setup throws. reload clears the old view and calls Load again. Layout, ids, listener
 * and display flags are inherited from MB. activity is set only in Load.
 */
package com.ralnovia.mbad;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ralnovia.Leopard.FeedbackProperty;
import com.ralnovia.Leopard.LeopardFeedback;
import com.ralnovia.adb.MB;
import com.ralnovia.ctr.Unity;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

import java.util.Timer;
import java.util.TimerTask;

public class MBB extends MB
{
    private GMBannerAd adView = null;
    private Activity activity;
    private View myView;
    private int state = 0;          // 0-default ; 1-loading ; 2-loaded ; -1-failed
    private Timer changeTimer;
    private int bannerWidth = 0;
    private boolean isLoadSuccessOnce = false;

    @Override
    public void Load(FrameLayout layout)
    {
        // A loading or loaded banner ignores the call; only idle or failed moves to loading. The
        // state is set before the UI post, so a second call made in the meantime is also ignored.
        if (state == 1 || state == 2)
        {
            return;
        }
        if (state == 0 || state == -1)
        {
            state = 1;
        }
        else
        {
            return;
        }
        this.layout = layout;
        // This is the only place activity is assigned; every later UI post goes through it.
        activity = Unity.getInstance().currentActivity();
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    DisplayMetrics metrics = new DisplayMetrics();
                    ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
                    // Uses the full physical screen width in pixels, and the height keeps a
                    // 640:100 ratio.
                    bannerWidth = metrics.widthPixels;
                    bannerHeight = (int) (bannerWidth * 100.0f / 640.0f);
                    float mTTAdDensity = activity.getResources().getDisplayMetrics().density;
                    // The SDK takes dp, so both sides are divided by density and rounded. A 1080
                    // px wide screen gives a height of 168 px; at density 3.0 that becomes 56 dp
                    // by 360 dp.
                    int expectedHeight = (int) (bannerHeight / mTTAdDensity + 0.5f);
                    int expectedWidth = (int) (bannerWidth / mTTAdDensity + 0.5f);
                    /* load */
                    adView = new GMBannerAd(activity, bannerID);
                    GMAdSlotBanner adSlot = new GMAdSlotBanner.Builder()
                            .setBannerSize(6)       // custom size
                            .setImageAdSize(expectedWidth, expectedHeight)
                            .setAllowShowCloseBtn(true)
                            .setMuted(true)
                            .setVolume(0f)
                            .build();
                    // The listener is set before loadAd, so show, click and close events of this
                    // ad reach it.
                    adView.setAdBannerListener(new GMBannerAdListener()
                    {
                        @Override
                        public void onAdClicked()
                        {
                            if (null != listener)
                            {
                                listener.OnClick("MBBanner:OnClick");
                            }
                        }

                        @Override
                        public void onAdShow()
                        {
                            if (null != listener)
                            {
                                // Passes the pixel height computed above, not the dp value given
                                // to the SDK.
                                listener.OnShow("MBBanner:OnShow", bannerHeight);
                            }
                            feedback();
                            // A shown banner is replaced after 30 s, which refreshes it.
                            startTimer(30000);
                        }

                        @Override
                        public void onAdClosed()
                        {
                            // destroy resets state to 0 and cancels any pending timer, so the
                            // retry must be scheduled after it, as here.
                            state = -1;
                            destroy();
                            if (null != listener)
                            {
                                listener.OnClose("MBBanner:OnClose [Destroy]");
                            }
                            startTimer(10000);
                        }

                        @Override
                        public void onAdShowFail(AdError adError)
                        {
                        }

                        @Override
                        public void onAdOpened()
                        {
                        }

                        @Override
                        public void onAdLeftApplication()
                        {
                        }
                    });
                    adView.loadAd(adSlot, new GMBannerAdLoadCallback()
                    {
                        @Override
                        public void onAdLoaded()
                        {
                            // A load that yields no view is treated as a failure.
                            myView = adView.getBannerView();
                            if (myView != null)
                            {
                                state = 2;
                                // Attaches the view now that state is loaded.
                                SetMargins();
                            }
                            else
                            {
                                state = -1;
                                destroy();
                                if (null != listener)
                                {
                                    listener.OnFailed("MBBanner:OnFailed_Load [myView == null]");
                                }
                                startTimer(10000);
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(AdError adError)
                        {
                            state = -1;
                            destroy();
                            if (null != listener)
                            {
                                listener.OnFailed("MBBanner:OnFailed_Load [Destroy]" + adError.toString());
                            }
                            startTimer(10000);
                        }
                    });
                } catch (Exception e)
                {
                    // Any exception while building or requesting the ad lands here; the retry
                    // comes sooner than for SDK-reported failures.
                    state = -1;
                    if (null != listener)
                    {
                        listener.OnFailed("MBBanner:OnFailed : dex failed");
                    }
                    startTimer(5000);
                }
            }
        });
    }

    /**
     * Cancels the pending reload first, so a destroyed banner does not come back on its own, and
     * returns to idle so a later Load starts again. The view teardown is posted to the UI thread.
     */
    @Override
    public void destroy()
    {
        if (changeTimer != null)
        {
            changeTimer.cancel();
            changeTimer = null;
        }
        state = 0;
        // Relies on activity having been set by Load.
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    if (myView != null)
                    {
                        layout.removeView(myView);
                    }
                    myView = null;
                    if (adView != null)
                    {
                        adView.destroy();
                    }
                    adView = null;
                }catch (Exception e)
                {

                }
            }
        });
    }

    /**
     * Cancels any pending timer first, so at most one reload waits. The task runs on the Timer's
     * own thread, which is why reload moves to the UI thread.
     */
    private void startTimer(int delay)
    {
        if (changeTimer != null)
        {
            changeTimer.cancel();
            changeTimer = null;
        }

        changeTimer = new Timer();
        final TimerTask changeTimerTask = new TimerTask()
        {
            @Override
            public void run()
            {
                reload();
            }
        };
        if (changeTimer != null)
        {
            changeTimer.schedule(changeTimerTask, delay);
        }
    }

    /**
     * Resetting state to 0 lets Load pass its guard even when the banner was loaded. Because this
     * already runs on the UI thread, Load's own post runs at once.
     */
    public void reload()
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                state = 0;
                if (myView != null)
                {
                    layout.removeView(myView);
                }
                myView = null;
                if (adView != null)
                {
                    adView.destroy();
                }
                adView = null;
                Load(layout);
            }
        });
    }

    @Override
    public void SetID(String appID, String bannerID)
    {
        // Stored only; the banner id takes effect at the next Load and in feedback.
        this.appID = appID;
        this.bannerID = bannerID;
    }

    @Override
    public void SetAlign(String align, int top)
    {
        // Also clears the hidden flag, so the next attach shows the banner.
        isHide = false;
        this.align = align;
        this.top = top;
    }

    @Override
    public void hide(final boolean isHide)
    {
        // The flag is kept even when there is no ad, so SetMargins applies it when the banner is
        // attached later.
        this.isHide = isHide;
        if (adView == null)
        {
            return;
        }
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (myView != null)
                {
                    if (isHide)
                    {
                        myView.setVisibility(View.GONE);
                    }
                    else
                    {
                        myView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void SetMargins()
    {
        // Checked here and again on the UI thread, because destroy may clear these fields in
        // between.
        if (adView == null || myView == null)
        {
            return;
        }
        // Wrap-content size, pinned to the bottom centre of the layout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER);
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (adView == null || myView == null)
                {
                    return;
                }
                myView.setLayoutParams(params);
                // Detaches the view first, so a call after the banner is attached moves it.
                layout.removeView(myView);
                layout.addView(myView);
                if (!isHide)
                {
                    myView.setVisibility(View.VISIBLE);
                }
                else
                {
                    myView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void SetMargins(final int left, final int top, final int right, final int bottom)
    {
        // Fills the layout inside the given margins, aligned to the bottom; unlike the no-argument
        // form, visibility is left as it is.
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
        params.setMargins(left, top, right, bottom);
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (adView == null || myView == null)
                {
                    return;
                }
                myView.setLayoutParams(params);
                layout.removeView(myView);
                layout.addView(myView);
            }
        });
    }

    @Override
    public void SetVisible(final boolean isShow)
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Changes only the view, not isHide, so a later SetMargins() reapplies the stored
                // flag.
                if (adView == null || myView == null)
                {
                    return;
                }
                if (isShow)
                {
                    myView.setVisibility(View.VISIBLE);
                }
                else
                {
                    myView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void SetMask(final boolean isMask)
    {
        // The flag is stored even without a mask layout; only an existing mask is repainted.
        this.isMask = isMask;
        if (layoutMask == null)
        {
            return;
        }
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (isMask)
                {
                    layoutMask.setBackgroundColor(Color.rgb(0, 0, 0));
                    // Alpha 200 of 255 gives a mostly opaque black; 0 makes the mask fully
                    // transparent.
                    layoutMask.getBackground().setAlpha(200);
                }
                else
                {
                    layoutMask.setBackgroundColor(Color.rgb(0, 0, 0));
                    layoutMask.getBackground().setAlpha(0);
                }
            }
        });
    }

    /**
     * Returns "app" when the package cannot be found or its label is not a resource.
     */
    public static String getAppName(Context context)
    {
        try
        {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        }
        catch (PackageManager.NameNotFoundException | Resources.NotFoundException e)
        {
            e.printStackTrace();
        }
        return "app";
    }

    public void feedback()
    {
        FeedbackProperty feedbackProperty = new FeedbackProperty();
        feedbackProperty.setAdUnitId(bannerID);
        feedbackProperty.setIsVertical(false);

        // Returns without sending when the shown ad has no eCPM info, and the id and orientation
        // set above are dropped.
        if (adView == null || adView.getShowEcpm() == null)
        {
            return;
        }

        feedbackProperty.setAdNetworkPlatformId(adView.getShowEcpm().getAdNetworkPlatformId());
        feedbackProperty.setAdNetworkRitId(adView.getShowEcpm().getAdNetworkRitId());
        feedbackProperty.setPreEcpm(adView.getShowEcpm().getPreEcpm());

        // Called from onAdShow, so each show that has eCPM info sends one report.
        LeopardFeedback.feedback(activity, feedbackProperty);
    }
}
