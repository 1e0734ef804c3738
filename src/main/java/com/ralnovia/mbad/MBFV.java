/*
 * Wraps one full-screen video ad from the com.bytedance.msdk GM API behind the inherited Load,
 * show, isReady, reload and checkload calls. The inherited state field works as a small state
 * machine: 0 idle, 1 loading, 2 loaded, -1 used up or failed. Load builds the ad and its slot on
 * the UI thread of the current activity, and the load callback then sets the state. show plays a
 * loaded ad, and the close callback sets -1 so that the next isReady or checkload starts a fresh
 * load. The isShow flag records that the current ad is on screen, and feedback reports the shown
 * ad's ecpm data through LeopardFeedback once the show callback fires.
 */
package com.ralnovia.mbad;

import android.app.Activity;
import android.util.Log;

import com.ralnovia.Leopard.FeedbackProperty;
import com.ralnovia.Leopard.LeopardFeedback;
import com.ralnovia.adb.MV;
import com.ralnovia.ctr.Unity;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdListener;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;

public class MBFV extends MV {
    /**
     * The ad object for the current load cycle. Each run of Load replaces it, and the reload paths
     * set it to null first, destroying it beforehand in reload, checkload and the -1 branch of
     * isReady.
     */
    private GMFullVideoAd mttRewardVideoAd;
    /**
     * True from the show callback until the close callback, or until show finds it still set; show
     * uses it to refuse replaying an ad that is already on screen.
     */
    private boolean isShow = false;

    @Override
    public void Load() {
        // 0: init, 1: loading, 2: loaded, -1: failed
        if (state == 1 || state == 2 || ( state != 0 && state != -1 ) ){
            return;
        }
        // State goes to 1 before the UI-thread task runs, so a second Load made meanwhile returns
        // at the guard instead of creating a second ad.
        state = 1;
        // This activity is only used to post the task; run() asks for the current activity again
        // when it executes.
        Activity activity = Unity.getInstance().currentActivity();
        final Runnable runnable =
                new Runnable() {
                    @Override
                    public void run() {
                        // Any exception while building or requesting the ad sets state -1, which
                        // lets a later isReady or checkload retry.
                        try {
                            Activity activity = Unity.getInstance().currentActivity();
                            // videoID is the ad unit stored by SetID, so SetID has to run before
                            // the first Load.
                            mttRewardVideoAd = new GMFullVideoAd(activity, videoID);
                            // The slot asks for orientation 1, an empty user id and a reward of
                            // one unit under the name given below.
                            GMAdSlotFullVideo adSlot =
                                    new GMAdSlotFullVideo.Builder()
                                            .setUserID("") //用户id
                                            .setOrientation(1) //期望视频的播放方向
                                            .setRewardName("金币") //奖励的名称
                                            .setRewardAmount(1)  //奖励的数量
                                            .build();

                            mttRewardVideoAd.setFullVideoAdListener(
                                    new GMFullVideoAdListener() {
                                        @Override
                                        public void onFullVideoAdShow() {
                                            // Set from the SDK's confirmation that the ad appeared
                                            // rather than in show(), so the flag only turns true
                                            // once the ad is really on screen.
                                            isShow=true;
                                            if(listener!=null) {
                                                listener.OnShow("MBFullVideo:OnShow");
                                            }
                                            // Reports the network, placement and pre-ecpm of the
                                            // ad that was just shown.
                                            feedback();
                                        }

                                        @Override
                                        public void onFullVideoAdShowFail(AdError adError) {

                                        }

                                        @Override
                                        public void onFullVideoAdClick() {

                                        }

                                        @Override
                                        public void onFullVideoAdClosed() {
                                            // A closed ad is used up: state -1 makes the next
                                            // isReady() or checkload() load a new one.
                                            isShow=false;
                                            state = -1;
                                            if(listener!=null) {
                                                listener.OnClose("MBFullVideo:OnClose");
                                            }
                                        }

                                        @Override
                                        public void onVideoComplete() {

                                        }

                                        @Override
                                        public void onVideoError() {

                                        }

                                        @Override
                                        public void onRewardVerify(RewardItem rewardItem) {

                                        }

                                        @Override
                                        public void onSkippedVideo() {

                                        }
                                    });

                                    //触发广告的请求
                                    mttRewardVideoAd.loadAd(adSlot,new GMFullVideoAdLoadCallback() {

                                        @Override
                                        public void onFullVideoAdLoad() {
                                            //视频广告加载完成的回调
                                            Log.i("unity","MBFullVideoReady");
                                            // Only this callback makes isReady return true and
                                            // lets show play the ad.
                                            state = 2;
                                        }

                                        // A failed load keeps the ad object; isReady or checkload
                                        // destroys it before loading again.
                                        @Override
                                        public void onFullVideoLoadFail(AdError adError) {
                                            //视频广告加载失败的回调
                                            state = -1;
                                        }

                                        @Override
                                        public void onFullVideoCached() {

                                        }
                                    });

                        }catch(Exception ex) {
                            state = -1;
                        }
                    }
                };

        // The SDK objects are created and loaded on the UI thread, while Load itself returns at
        // once with state 1.
        activity.runOnUiThread(runnable);
    }

    @Override
    public void show() {
        // show plays only a loaded ad; in any other state it just reports OnFailed and starts no
        // load.
        if(state == 2) {
            if (mttRewardVideoAd != null) {
                // An ad already on screen is not shown twice: the listener gets OnFailed, the ad
                // reference is dropped, and state -1 lets the Load call below start a new request
                // at once.
                if (isShow == true) {
                    if(listener!=null) {
                        listener.OnFailed("MBFullVideo:OnFailed");
                    }
                    isShow=false;
                    state = -1;
                    mttRewardVideoAd=null;
                    Load();
                } else {
                    Activity activity = Unity.getInstance().currentActivity();
                    final Runnable runnable =
                            new Runnable() {
                                @Override
                                public void run() {
                                    // Runs on the UI thread with whatever activity is current at
                                    // that moment.
                                    mttRewardVideoAd.showFullAd(Unity.getInstance().currentActivity());
                                }
                            };

                    activity.runOnUiThread(runnable);
                }
            } else {
                // A loaded state without an ad object is treated as used up, so the next isReady
                // or checkload reloads.
                state = -1;
                if(listener!=null) {
                    listener.OnFailed("MBFullVideo:OnFailed");
                }

            }
        } else {
            if(listener!=null) {
                listener.OnFailed("MBFullVideo:OnFailed");
            }
        }
    }

    @Override
    public void destroy() {
        // Releases the ad but leaves state and isShow as they are.
        if (mttRewardVideoAd != null) {
            mttRewardVideoAd.destroy();
        }
        mttRewardVideoAd=null;
    }

    @Override
    public void SetID(String aid, String sid,String sid2) {
        appID = aid;
        videoID = sid;
        videoID2 = sid2;
    }

    @Override
    public boolean isReady() {
        // Besides answering, isReady drives reloading: states 0 and -1 start a new load and return
        // false, so callers that poll it keep an ad coming, while state 1 or any other value just
        // returns false.
        if(state == 2) {
            return true;
        } else if ( state == 0) {
            // From state 0 the old object is dropped without destroy, while the -1 branch destroys
            // it first.
            mttRewardVideoAd =null;
            Load();
            return false;
        } else if(state == 1) {
            return false;
        } else if(state == -1) {
            if (mttRewardVideoAd != null) {
                mttRewardVideoAd.destroy();
            }
            mttRewardVideoAd =null;
            Load();
            return false;
        } else {
            return false;
        }
    }

    @Override
    public boolean isSetListener() {
        return listener!=null;
    }

    @Override
    public void reload() {
        // Resetting to 0 first lets Load pass its guard even while an ad is loading or loaded, so
        // reload always discards the current ad and requests a new one.
        state = 0;
        if (mttRewardVideoAd != null) {
            mttRewardVideoAd.destroy();
        }
        mttRewardVideoAd=null;
        Load();
    }

    @Override
    public void checkload() {
        // Unlike reload, checkload leaves a loading or loaded ad alone and only restarts from 0 or
        // -1.
        if(state == 0 ||state == -1) {
            if (mttRewardVideoAd != null) {
                mttRewardVideoAd.destroy();
            }
            mttRewardVideoAd=null;
            Load();
        }
    }
    /**
     * Sends feedback only when the SDK has ecpm data for the shown ad; the ad unit is videoID and
     * the vertical flag is always false here.
     */
    public void feedback()
    {
        FeedbackProperty property=new FeedbackProperty();
        property.setAdUnitId(videoID);
        property.setIsVertical(false);
        if(mttRewardVideoAd!=null &&  mttRewardVideoAd.getShowEcpm()!=null) {
            property.setAdNetworkPlatformId(mttRewardVideoAd.getShowEcpm().getAdNetworkPlatformId());
            property.setAdNetworkRitId(mttRewardVideoAd.getShowEcpm().getAdNetworkRitId());
            property.setPreEcpm(mttRewardVideoAd.getShowEcpm().getPreEcpm());
            LeopardFeedback.feedback(Unity.getInstance().currentActivity(), property);
        }
    }
}
