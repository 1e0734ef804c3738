/*
 * Drives one interstitial full-screen ad from the GM API with its own state field: 0 idle, 1
 * loading, 2 loaded, 3 showing, 4 load failed. Load does all the work: from 2 it shows the loaded
 * ad, from 1 or 3 it does nothing, and from 0 or 4 it builds a new ad and slot on the activity's
 * UI thread and requests it. show simply calls Load. The listener callbacks move the state and
 * destroy the ad on the UI thread. Closing the ad also starts the next load, while a show failure,
 * video error or load failure leave it idle until the next Load or show call. feedback reports the
 * shown ad's ecpm data.
 */
package com.ralnovia.mbad;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.ralnovia.Leopard.FeedbackProperty;
import com.ralnovia.Leopard.LeopardFeedback;
import com.ralnovia.adb.MI;
import com.ralnovia.ctr.Unity;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

public class MBI extends MI {
    /**
     * Created on each new load; it is destroyed and set to null on the UI thread after a show
     * failure, a video error, a close or a load failure.
     */
    private GMInterstitialFullAd adView;
    String appID;
    String InterstitialID;
    /**
     * 0 idle, 1 loading, 2 loaded, 3 showing, 4 load failed.
     */
    private int state = 0;
    /**
     * Captured by Load and used by every UI-thread post, the showAd call and feedback, so Load
     * must have run before any of them.
     */
    private Activity activity;

    @Override
    public void Load() {
        // Repeat calls while loading or while the ad is on screen return at once, so a show call
        // cannot stack a second ad.
        if(state==1||state==3){
            return;
        } else if( state==2) {
            if(adView!=null) {
                activity.runOnUiThread  (new Runnable() {
                    @Override
                    public void run() {
                        adView.showAd(activity);
                    }
                });
            }
        } else {
            // States 0 and 4 both start a load, so a failed load is retried by the next Load or
            // show call.
            state = 1;
            // The activity is stored once per load and reused by all later callbacks and
            // feedback().
            activity = Unity.getInstance().currentActivity();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // InterstitialID comes from SetID, which therefore has to be called before the
                    // first Load.
                    adView = new GMInterstitialFullAd(activity,InterstitialID);

                    DisplayMetrics outMetrics = new DisplayMetrics();
                    WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                    wm.getDefaultDisplay().getRealMetrics(outMetrics);
                    float density = activity.getResources().getDisplayMetrics().density;
                    // Dividing by 0.5 doubles the pixel count before the dp conversion: a
                    // 1920-pixel-high screen at density 3.0 gives 1920 / 0.5 / 3.0 + 0.5 = 1280.5,
                    // truncated to 1280 dp, and the width is computed the same way.
                    int pieceHeightDp = (int) ((outMetrics.heightPixels / 0.5f / density) + 0.5f);
                    int pieceWidthDp = (int) ((outMetrics.widthPixels /0.5) / density + 0.5);

                    // The slot asks for an image of that size, orientation 1, an empty user id and
                    // a reward of one unit.
                    GMAdSlotInterstitialFull adSlot = new GMAdSlotInterstitialFull.Builder()
                            .setImageAdSize(pieceWidthDp, pieceHeightDp)
                            .setUserID("") //用户id
                            .setRewardName("金币") //奖励的名称
                            .setRewardAmount(1)  //奖励的数量
                            .setOrientation(1)//期望视频的播放方向
                            .build();

                    adView.setAdInterstitialFullListener(new GMInterstitialFullAdListener() {
                        @Override
                        public void onInterstitialFullShow() {
                            // The showing state makes Load return early until the ad is closed or
                            // fails.
                            state=3;
                            feedback();

                        }

                        @Override
                        public void onInterstitialFullShowFail(AdError adError) {
                            // Back to 0 so the next Load or show requests a new ad; destroy and
                            // the reset to null run on the UI thread like the other SDK calls.
                            state = 0;
                            if(adView!=null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adView.destroy();
                                        adView = null;
                                    }
                                });
                            }
                        }

                        @Override
                        public void onInterstitialFullClick() {

                        }

                        @Override
                        public void onInterstitialFullClosed() {
                            // Unlike the failure paths, closing reloads at once, so a new ad is
                            // usually loaded by the time show is called again.
                            state = 0;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adView.destroy();
                                    adView = null;
                                    Load();
                                }
                            });
                        }

                        @Override
                        public void onAdOpened() {

                        }

                        @Override
                        public void onAdLeftApplication() {

                        }

                        @Override
                        public void onRewardVerify(RewardItem rewardItem) {

                        }

                        @Override
                        public void onVideoComplete() {

                        }

                        @Override
                        public void onVideoError() {
                            // A video error ends the ad the same way as a show failure, leaving
                            // state 0 without an automatic reload.
                            state = 0;
                            if(adView!=null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adView.destroy();
                                        adView = null;
                                    }
                                });
                            }
                        }

                        @Override
                        public void onSkippedVideo() {

                        }

                    });

                    //触发广告的请求
                    adView.loadAd(adSlot,new GMInterstitialFullAdLoadCallback() {
                        @Override
                        public void onInterstitialFullAdLoad() {
                            // Reaching 2 does not display the ad by itself; the next Load or show
                            // call does.
                            state=2;
                        }

                        @Override
                        public void onInterstitialFullCached() {

                        }

                        @Override
                        public void onInterstitialFullLoadFail(AdError adError) {
                            // State 4 differs from 0 but Load treats both alike and starts a new
                            // request on the next call.
                            state = 4;
                            if(adView!=null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adView.destroy();
                                        adView = null;
                                    }
                                });
                            }
                        }
                    });
                }
            });
        }
    }



    @Override
    public void SetID(String aid,String sid) {
        appID = aid;
        InterstitialID = sid;
    }

    @Override
    public void show() {
        // show never waits for a load: from 0 or 4 it only starts one, and the ad appears on a
        // later show call.
        Load();
    }

    /**
     * Returns "app" when the package lookup fails or the label is not a resource.
     */
    public static String getAppName(Context context) {
        String appName ="app";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // The application's label resource id is resolved through the context's resources.
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }
    /**
     * Uses the activity stored by Load and sends nothing when the SDK has no ecpm data for the
     * shown ad.
     */
    public void feedback()
    {
        FeedbackProperty property=new FeedbackProperty();
        property.setAdUnitId(InterstitialID);
        property.setIsVertical(false);
        if(adView!=null &&  adView.getShowEcpm()!=null) {
            property.setAdNetworkPlatformId(adView.getShowEcpm().getAdNetworkPlatformId());
            property.setAdNetworkRitId(adView.getShowEcpm().getAdNetworkRitId());
            property.setPreEcpm(adView.getShowEcpm().getPreEcpm());
            LeopardFeedback.feedback(activity, property);
        }
    }
}
