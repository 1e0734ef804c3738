/*
 * Wraps the mediation SDK's rewarded video ad around the inherited integer state: 0 or -1 means a
 * load is needed, 1 means loading, 2 means ready. Load sets 1 and, on the UI thread, creates the
 * ad, registers its callbacks and requests it; the load callback moves state to 2 or -1. show
 * plays only in state 2. isReady and checkload start a new load from 0 or -1, and reload forces
 * one from any state. On close the caller receives "1" or "0" depending on whether the reward was
 * verified, followed by a reload request.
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
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

public class MBV extends MV {

	private GMRewardAd mRewardVideoAd;
	/**
	 * True between onRewardedAdShow and the close callback; show treats an ad still flagged this
	 * way as already used.
	 */
	private boolean isShow = false;
	/**
	 * Set by onRewardVerify and read when the ad closes.
	 */
	private boolean isReward = false;
	
	@Override
	public void Load() {
		// Cleared on every call, even when the state checks below return early.
		isReward = false;
		// Returning while loading or ready prevents a duplicate request; the next check also
		// ignores any value other than 0 or -1.
		if(state==1 || state == 2)return;
		
		if(state!=0 && state!=-1){
			return;
		}
		// Set before posting to the UI thread, so a second Load in the meantime returns early.
		state = 1;
		Unity.getInstance().currentActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Activity activity = Unity.getInstance().currentActivity();
					mRewardVideoAd = new GMRewardAd(activity,videoID);
					
					//设置广告参数
					GMAdSlotRewardVideo adSlot = new GMAdSlotRewardVideo.Builder()
							.setRewardName("金币") // 奖励的名称
							.setRewardAmount(1)  //奖励的数量
							.setUserID("")//用户id
							.setOrientation(1)//视频播放方向
							.build();
					
					//设置广告交互回调监听
					mRewardVideoAd.setRewardAdListener(new GMRewardedAdListener() {
						@Override
						public void onRewardedAdShow() {//视频广告展示
							isShow = true;
							if(listener!=null)
								listener.OnShow("MBVideo:OnShow");
							feedback();
						}

						@Override
						public void onRewardClick() {//视频广告点击
						}

						@Override
						public void onRewardedAdClosed() {//视频广告关闭
							// On close, the caller gets "1" if the reward was verified and "0"
							// otherwise. The flag is then reset and a reload is requested; the
							// used ad is marked failed, so isReady or checkload loads a new one.
							isShow = false;
							state = -1;
							if(listener!=null){
								if(isReward){
									listener.OnComplete("1");
								}else{
									listener.OnComplete("0");
								}
								isReward = false;
								listener.OnReload("MBVideo:OnReload");
							}
						}

						@Override
						public void onVideoComplete() {//激励视频播放完毕
						}

						@Override
						public void onVideoError() {//激励视频错误回调
							// Marks the ad failed without requesting a reload; the next isReady or
							// checkload call starts one.
							state = -1;
							if(listener!=null)
								listener.OnFailed("MBVideo:OnFailed");
						}

						@Override
						public void onRewardVerify(RewardItem rewardItem) {// 视频播放达到激励条件回调
							isReward = true;
						}

						@Override
						public void onRewardedAdShowFail(AdError adError) {//视频广告展示错误回调
							state = -1;
							if(listener!=null)
								listener.OnFailed("MBVideo:OnFailed");
						}

						@Override
						public void onSkippedVideo() {//视频播放跳过回调
							state = -1;
						}
					});
					
					//加载回调
					mRewardVideoAd.loadAd(adSlot, new GMRewardedAdLoadCallback() {
						@Override
						public void onRewardVideoAdLoad() {// 激励视频广告加载回调
							// State 2 lets isReady return true and show play the ad.
							state = 2;
							Log.i("unity","MBVideoReady");
						}

						@Override
						public void onRewardVideoCached() {// 激励视频广告加载缓存回调
						}

						@Override
						public void onRewardVideoLoadFail(AdError adError) {// 激励视频广告加载失败回调
							state = -1;
							Log.i("unity","MBVideoFail"+adError.toString());
						}
						
					 });

				} catch (Exception e) {
					state = -1;
				}
			}
	});
	}

	@Override
	public void show() {
		if (state == 2) {
			if (mRewardVideoAd != null){
				// A ready ad still flagged as shown is reported failed, dropped and reloaded;
				// state -1 lets Load pass its checks.
				if(isShow){
					if(listener!=null)
						listener.OnFailed("MBVideo:OnFailed");
					isShow = false;
					state = -1;
					mRewardVideoAd = null;
					Load();
				}
				else{
					Unity.getInstance().currentActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The ad field is read when the UI thread runs, not when show is
							// called.
							mRewardVideoAd.showRewardAd(Unity.getInstance().currentActivity());
						}
					});
				}
			}
			else
			{
				// State 2 with no ad object, for example after destroy, is turned into a failure.
				state = -1;
				if(listener!=null)
					listener.OnFailed("MBVideo:OnFailed");
			}
		}
		else
		{
			// When not ready, show fails at once and does not start a load.
			if(listener!=null)
				listener.OnFailed("MBVideo:OnFailed");
		}
	}

	@Override
	public void destroy() {
		// Releases the SDK ad but leaves state as it is.
		if (mRewardVideoAd != null)
			mRewardVideoAd.destroy();
		mRewardVideoAd = null;
	}

	@Override
	public void SetID(String ID, String SSPID_Video, String SSPID_Video_default) {
		appID = ID;
		videoID = SSPID_Video;
		// fallback ad unit ids for specific packages
		if(videoID==null){
			String packageName = Unity.getInstance().currentActivity().getPackageName();
			
			if(packageName.equals("com.doding.httleyuan")){
				videoID="VIDEO_AD_UNIT_ID_A";
			}else if(packageName.equals("com.doding.scrawlplus")){
				videoID="VIDEO_AD_UNIT_ID_B";
			}
		
		}
	}

	@Override
	public boolean isReady() {
		// States 0 and -1 drop the old ad and start a load, but still return false; only state 2
		// returns true.
		if(state==2){
			return true;
		}else if(state==0)
		{
			mRewardVideoAd = null;
			Load();
			return false;
		}else if(state==1){
			return false;
		}else if(state==-1){
			mRewardVideoAd = null;
			Load();
			return false;
		}else{
			return false;
		}
  }

	@Override
	public boolean isSetListener() {
		if(listener==null)
			return false;
		return true;
	}

	@Override
	public void reload() {
		// Forcing state 0 lets Load run even while loading or ready, after the current ad is
		// destroyed.
		state = 0;
		if (mRewardVideoAd != null)
			mRewardVideoAd.destroy();
		mRewardVideoAd = null;
		Load();
	}

	@Override
	public void checkload() {
		// Starts a load only when idle or failed; a loading or ready ad is left alone.
		if(state==0 || state==-1 )
		{
			if (mRewardVideoAd != null)
				mRewardVideoAd.destroy();
			mRewardVideoAd = null;
			Load();
		}
	}
	/**
	 * Same record as the splash feedback but with the vertical flag false, sent only when the
	 * shown ad reports eCPM data.
	 */
	public void feedback()
	{
		FeedbackProperty p = new FeedbackProperty();
		p.setAdUnitId(videoID);
		p.setIsVertical(false);
		if (mRewardVideoAd != null && mRewardVideoAd.getShowEcpm() != null){

			p.setAdNetworkPlatformId(mRewardVideoAd.getShowEcpm().getAdNetworkPlatformId());//广告平台ID
			p.setAdNetworkRitId(mRewardVideoAd.getShowEcpm().getAdNetworkRitId());//广告代码位ID
			p.setPreEcpm(mRewardVideoAd.getShowEcpm().getPreEcpm());//广告展示价格

			LeopardFeedback.feedback(Unity.getInstance().currentActivity(), p);
		}
	}
}
