/*
 * Keeps a native express banner at the bottom centre of the current activity and rotates it with a
 * Timer. Load requests one template ad sized to the screen width on the UI thread. When it
 * arrives, state becomes 2, listeners are attached, and SetVisible(isShow) places the view at once
 * unless close() was called. The failure, empty-result, dislike and show callbacks each call
 * startTimer, which schedules reload: 30 seconds after a show to swap in a fresh ad, 10 seconds
 * after an empty result or a dislike, and 5 seconds after a failure. reload, destroy and the view
 * work all run on the UI thread and share the adView, gmn and state fields.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ralnovia.Leopard.FeedbackProperty;
import com.ralnovia.Leopard.LeopardFeedback;
import com.ralnovia.adb.MN;
import com.ralnovia.adb.MNL;
import com.ralnovia.ctr.Unity;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MBN extends MN {
    /**
     * The loader for the request; it is destroyed and cleared together with adView on each reload
     * and destroy.
     */
    private GMUnifiedNativeAd gmn;
    /**
     * The loaded ad whose express view is placed on screen.
     */
    private GMNativeAd adView;
    private int changeCount = 4;
    /**
     * Set through SetListener; every callback checks it for null, so events are dropped until a
     * listener is set.
     */
    private MNL listener;
    public static int width = 0, height = 0;
    // 0: init, 1: loading, 2: loaded, -1: failed
    private int state = 0;
    /**
     * Starts true, so the first loaded ad is shown without a show() call; after close() it stays
     * false and later ads stay hidden.
     */
    private boolean isShow = true;
    /**
     * Captured by each Load; SetVisible, SetMargins, destroy and the dislike callback post to this
     * activity, so they rely on Load having run.
     */
    private Activity activity;
    private int startX = 0, startY = 0;
    private int dpH = 100, dpW = 320;
    /**
     * At most one reload is pending, because startTimer cancels the previous timer before
     * scheduling.
     */
    private Timer changeTimer;
    private int closeCount = 0  ;
    @Override
    public void Load() {
        // Only states 0 and -1 may start a load; loading, loaded or any other value returns at
        // once.
        if (state == 1 || state == 2 || (state != 0 && state != -1)) {
            return;
        }
        // Set before posting, so a second Load made meanwhile stops at the guard.
        state = 1;
        activity = Unity.getInstance().currentActivity();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    DisplayMetrics displayMetrics= new DisplayMetrics();
                    WindowManager windowManager=(WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
                    windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
                    int screenWidth=displayMetrics.widthPixels;
                    float density=activity.getResources().getDisplayMetrics().density;
                    // The width in dp is rounded: 1080 pixels at density 3.0 gives 1080 / 3.0 +
                    // 0.5 = 360.5, truncated to 360. The height passed below is 0.
                    dpW = (int)(screenWidth/density+0.5f);
                    gmn = new GMUnifiedNativeAd(activity, nativeID);
                    // Asks for one muted template ad of style type 1 at that width, with volume 0.
                    GMAdSlotNative adSlotNative = new GMAdSlotNative.Builder()
                            .setAdStyleType(1)//设置返回模板样式
                            .setImageAdSize(dpW, 0)//设置期望的宽高
                            .setAdCount(1)//广告数量
                            .setMuted(true)//视频是否静音,传值为true是静音，传值为false是开启声音
                            .setVolume(0.0f)//设置视频声音
                            .build();

                    gmn.loadAd(adSlotNative, new GMNativeAdLoadCallback() {
                        @Override
                        public void onAdLoaded(List<GMNativeAd> list) {
                            // An empty result counts as a failure, but it retries after 10 seconds
                            // rather than 5.
                            if (list == null||list.size() == 0) {
                                state = -1;
                                if (listener != null) {
                                    listener.OnFailed("MBTNativeView:OnFailed");
                                }
                                startTimer(10 * 1000);
                                return;
                            }
                            // State becomes 2 before the listeners are attached and before
                            // SetVisible, which only acts in state 2.
                            state = 2;
                            // Only the first ad is used, matching the count of one requested.
                            adView = list.get(0);
                            adView.setNativeAdListener(new GMNativeExpressAdListener() {
                                @Override
                                public void onAdShow() {
                                    if(listener!=null) {
                                        listener.OnShow("MBTNativeView:OnShow");
                                    }
                                    feedback();
                                    // Each show schedules a reload in 30 seconds, which replaces
                                    // the shown ad with a new one.
                                    startTimer(30 * 1000);
                                }

                                @Override
                                public void onAdClick() {

                                }

                                @Override
                                public void onRenderSuccess(float v, float v1) {

                                }

                                @Override
                                public void onRenderFail(View view, String s, int i) {

                                }

                            });
                            adView.setDislikeCallback(activity, new GMDislikeCallback() {
                                @Override
                                public void onShow() {

                                }

                                @Override
                                public void onSelected(int i, String s) {
                                    // Choosing a dislike reason closes the banner: state becomes
                                    // -1, the view and loader are destroyed, and a new ad is
                                    // requested after 10 seconds.
                                    if(listener!=null) {
                                        listener.OnClose("MBTNativeView:OnClose");
                                    }
                                    /** 关闭 **/
                                    state = -1;
                                    destroy();
                                    startTimer(10 * 1000);
                                }

                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onRefuse() {

                                }

                            });
                            // Shows the new view now unless close() was called in the meantime.
                            SetVisible(isShow);

                        }

                        @Override
                        public void onAdLoadedFail(AdError adError) {
                            // The failure text includes the SDK error; adView is cleared and a
                            // retry follows in 5 seconds.
                            state = -1;
                            if (listener != null) {
                                listener.OnFailed("MBTNativeView:OnFailed" +adError.toString());
                            }
                            adView = null;
                            startTimer(5 * 1000);
                        }

                    });
                }catch (Exception e) {
                    // Any exception while measuring or requesting is handled like a load failure.
                    state = -1;
                    if (listener != null) {
                        listener.OnFailed("MBTNativeView:OnFailed is null ");
                    }
                    adView = null;
                    startTimer(5 * 1000);
                }

            }
        });
    }

    @Override
    public boolean isReady() {
        // Polling also recovers: states 0 and -1 trigger reload and return false, while loading or
        // any other value just returns false.
        if (state == 2) {
            return true;
        } else if (state == 0) {
            reload();
            return false;
        } else if (state == 1) {
            return false;
        } else if (state == -1) {
            reload();
            return false;
        } else {
            return false;
        }
    }

    @Override
    public void SetListener(MNL l) {
        listener = l;
    }

    @Override
    public void show() {
        // isShow persists, so a show() made before the ad loads takes effect once it arrives.
        isShow = true;
        SetVisible(true);
    }

    @Override
    public void close() {
        // The false flag also keeps ads loaded later from being shown.
        isShow = false;
        SetVisible(false);
    }

    @Override
    public void SetID(String aid, String sid, String adt) {
        appID = aid;
        nativeID = sid;
        adtype = adt;
    }

    @Override
    public boolean isSetListener() {
        return listener!=null;
    }

    public void SetVisible(boolean enabled) {
        // Does nothing until an ad is loaded; the isShow flag carries the request over to the load
        // callback.
        if (state == 2) {
            if (enabled) {
                SetMargins();
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adView != null) {
                            try {
                                // INVISIBLE keeps the view attached and holding its space;
                                // exceptions from the SDK view are ignored.
                                adView.getExpressView().setVisibility(View.INVISIBLE);
                            } catch (Exception e) {

                            }
                        }
                    }
                });
            }
        }
    }
    private void startTimer(int time)
    {
        // Cancelling the old timer means only the latest delay counts, for example a 30-second
        // rotation replaced by a 10-second retry after a dislike.
        if (changeTimer != null) {
            changeTimer.cancel();
            changeTimer = null;
        }
        changeTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                reload();
            }
        };
        if (changeTimer != null) {
            // The task fires once on the Timer's own thread; reload itself posts the work to the
            // UI thread.
            changeTimer.schedule(task, time);
        }
    }
    @Override
    public void reload() {
        // Uses the activity current now rather than the one stored by Load.
        Unity.getInstance().currentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // State 0 is set first so that Load's guard lets the new request through, whatever
                // state came before.
                state = 0;
                if (adView != null) {
                    // The express view is detached before destroy so it does not stay in the
                    // layout.
                    ViewGroup parentViewGroup = (ViewGroup) adView.getExpressView().getParent();
                    if (parentViewGroup != null) {
                        parentViewGroup.removeView(adView.getExpressView());
                    }
                    adView.destroy();
                }
                adView = null;
                if(gmn != null) {
                    gmn.destroy();
                }
                gmn = null;
                Load();
            }
        });
    }

    /**
     * Moves the express view into the activity's content, anchored bottom centre and sized to its
     * content, then renders it. Removing it from any previous parent first is needed because a
     * view that already has a parent cannot be added again.
     */
    private void SetMargins() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (adView != null) {
                        adView.getExpressView().setVisibility(View.VISIBLE);
                        // The white background fills the area behind the rendered template.
                        adView.getExpressView().setBackgroundColor(Color.rgb(255, 255, 255));
                        ViewGroup parentViewGroup = (ViewGroup) adView.getExpressView().getParent();
                        if (parentViewGroup != null) {
                            parentViewGroup.removeView(adView.getExpressView());
                        }
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM|Gravity.CENTER);
                        activity.addContentView(adView.getExpressView(), layoutParams);
                        adView.render();
                    }
                } catch (Exception e) {

                }
            }
        });

    }

    @Override
    public void destroy() {
        // Clears adView and gmn but leaves state unchanged; callers set it themselves, as the
        // dislike callback sets -1 first.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adView != null) {
                    ViewGroup parentViewGroup = (ViewGroup) adView.getExpressView().getParent();
                    if (parentViewGroup != null) {
                        parentViewGroup.removeView(adView.getExpressView());
                    }
                    adView.destroy();
                }
                if(gmn != null) {
                    gmn.destroy();
                }
                gmn = null;
                adView = null;
            }
        });
    }

    /**
     * Returns "app" when the package lookup fails or the label is not a resource.
     */
    public static String getAppName(Context context) {
        String appName ="app";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }
    /**
     * Reports the shown ad's network, placement and pre-ecpm using the stored activity, and sends
     * nothing when the SDK has no ecpm data.
     */
    public void feedback()
    {
        FeedbackProperty property=new FeedbackProperty();
        property.setAdUnitId(nativeID);
        property.setIsVertical(false);
        if(adView!=null &&  adView.getShowEcpm()!=null) {
            property.setAdNetworkPlatformId(adView.getShowEcpm().getAdNetworkPlatformId());
            property.setAdNetworkRitId(adView.getShowEcpm().getAdNetworkRitId());
            property.setPreEcpm(adView.getShowEcpm().getPreEcpm());
        LeopardFeedback.feedback(activity, property);
        }
    }
}
