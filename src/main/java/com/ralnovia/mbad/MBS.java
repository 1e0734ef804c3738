/*
 * Loads and shows a full-screen splash ad through the mediation SDK on the UI thread. Load lays a
 * white LinearLayout over the activity content, builds an ad slot sized to the real display in
 * portrait order, registers show and close callbacks, and then requests the ad. When the load
 * succeeds, the ad is shown inside that overlay. Failure, skip, dismiss and load timeout each
 * report to the inherited listener and detach the overlay. The request reads splashID,
 * default_appid and default_id, so SetID and SetID_default have to run before Load.
 */
package com.ralnovia.mbad;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.InputStream;

import com.ralnovia.Leopard.FeedbackProperty;
import com.ralnovia.Leopard.LeopardFeedback;
import com.ralnovia.adb.MS;
import com.ralnovia.ctr.Unity;
import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

public class MBS extends MS{

	/**
	 * Captured in Load; getSplash, isSetLogo and feedback read it, so they depend on Load having
	 * run first.
	 */
	private Activity activity;
	/**
	 * Overlay that hosts the ad; every close or failure path detaches it and sets it back to null.
	 */
	private LinearLayout layout;
	private GMSplashAd adView;
	/**
	 * Set by SetID_default and passed with default_id as the PangleNetworkRequestInfo of the load
	 * request.
	 */
	private String default_appid = "";
	private String default_id = "";
	@Override
	public void Load (final FrameLayout Layout){
		activity = Unity.getInstance().currentActivity();
		activity.runOnUiThread (new Runnable() {
			@Override
			public void run() {
				// Reports the "gdt" rotation tag before any view is built.
				listener.OnRotation("gdt");
				layout = new LinearLayout(activity);
				layout.setBackgroundColor(Color.rgb(255, 255 , 255));
				// MATCH_PARENT with top gravity makes the white overlay cover the activity content
				// until it is removed.
				FrameLayout.LayoutParams frameParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.TOP);
				frameParam.setMargins(0, 0 , 0, 0);
				activity.addContentView(layout, frameParam);

				try {
					adView = new GMSplashAd(activity,splashID);
					PangleNetworkRequestInfo pangleNetworkRequestInfo = new PangleNetworkRequestInfo(default_appid,default_id);

					DisplayMetrics outMetrics = new DisplayMetrics();
					((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(outMetrics);
					// getRealMetrics gives the full display size; the swap below makes width the
					// shorter side, so a landscape 2340x1080 display gives width 1080 and height
					// 2340.
					int height = outMetrics.heightPixels;
					int width = outMetrics.widthPixels;
					// ad size is passed as (shorter side, longer side)
					if(height < width)
					{
						int h = height;
						height = width;
						width = h;
					}
					GMAdSlotSplash adSlot = new GMAdSlotSplash.Builder()
							.setImageAdSize(width, height)
							.setTimeOut(3000)
							.build();
					adView.setAdSplashListener(new GMSplashAdListener() {
						@Override
						public void onAdShow() {//开屏广告展示
							listener.OnShow("MBSplash:OnShow");
							// Runs after OnShow, once the SDK has a shown ad whose eCPM details
							// feedback can read.
							feedback();
						}
						@Override
						public void onAdShowFail(AdError adError) {
							// A show failure is reported through OnClose, not OnFailed, so the
							// caller handles it like a normal close.
							listener.OnClose("MBSplash:onError");
							try {
								if (layout != null) {
									layout.removeAllViews();
									ViewGroup parent = (ViewGroup) layout.getParent();
									if(parent !=null)
										parent.removeView(layout);
								}
								// Clearing the field makes later callbacks skip the removal
								// through their null check.
								layout = null;
							} catch (Exception e) {
							}
						}
						@Override
						public void onAdClicked() {

						}

						@Override
						public void onAdSkip() {//开屏广告跳过
							listener.OnClose("MBSplash:onAdSkip");
							try {
								if (layout != null) {
									layout.removeAllViews();
									ViewGroup parent = (ViewGroup) layout.getParent();
									if(parent !=null)
										parent.removeView(layout);
								}
								layout = null;
							} catch (Exception e) {
							}
						}
						@Override
						public void onAdDismiss() {//开屏广告关闭
							// A normal dismissal is reported with the onAdTimeOver tag.
							listener.OnClose("MBSplash:onAdTimeOver");
							try {
								if (layout != null) {
									layout.removeAllViews();
									ViewGroup parent = (ViewGroup) layout.getParent();
									if(parent !=null)
										parent.removeView(layout);
								}
								layout = null;
							} catch (Exception e) {
							}
						}

					});
					adView.loadAd(adSlot, pangleNetworkRequestInfo, new GMSplashAdLoadCallback() {

						@Override
						public void onSplashAdLoadFail(AdError adError) {
							// Load failure goes through OnFailed with the SDK error text appended.
							listener.OnFailed("MBSplash:OnFailed :" + adError.toString());
							try {
								if (layout != null) {
									layout.removeAllViews();
									ViewGroup parent = (ViewGroup) layout.getParent();
									if(parent !=null)
										parent.removeView(layout);
								}
								layout = null;
							} catch (Exception e) {
							}
						}

						@Override
						public void onSplashAdLoadSuccess() {
							// Shows the loaded ad inside the overlay created above.
							adView.showAd(layout);
						}

						@Override
						public void onAdLoadTimeout() {
							listener.OnFailed("MBSplash:OnFailed : onTimeout");
							try {
								if (layout != null) {
									layout.removeAllViews();
									ViewGroup parent = (ViewGroup) layout.getParent();
									if(parent !=null)
										parent.removeView(layout);
								}
								layout = null;
							} catch (Exception e) {
							}
						}
					});
				}
				catch(Exception e)
				{
					// Any exception while building or starting the request drops the ad, detaches
					// the overlay and reports a "dex failed" failure.
					adView = null;
					if(layout != null){
						ViewGroup parent = (ViewGroup)layout.getParent();
						if(parent !=null)
							parent.removeView(layout);
					}
					layout = null;
					listener.OnFailed("MBSplash:OnFailed : dex failed");
				}
			}
		});
	}
	@Override
	public void SetID(String ID,String SSPID_Splash){
		// Only splashID is read by Load; appID is kept in the inherited field.
		appID = ID;
		splashID = SSPID_Splash;
	}
	@Override
	public void SetID_default(String default_appID,String SSPID_Splash_default){
		default_appid = default_appID;
		default_id = SSPID_Splash_default;
	}
	@Override
	public void SetID_interstitial(String ID, String SSPID_Interstitial) {
		appID_interstitial = ID;
		interstitialID = SSPID_Interstitial;
	}
	@Override
	public void SetTop(int Top) {
		top = Top;
	}
	/**
	 * Returns the application label. It falls back to "app" when the package lookup fails or the
	 * label is not a resource.
	 */
	public static String getAppName(Context context) {
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			int labelRes = packageInfo.applicationInfo.labelRes;
			return context.getResources().getString(labelRes);
		} catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
			e.printStackTrace();
			return "app";
		}
	}
	/**
	 * Decodes the asset splashd.jpg into an ImageView stretched with FIT_XY; returns null when the
	 * asset cannot be opened or decoded.
	 */
	private ImageView getSplash(){
		Bitmap bitmap = null;
		ImageView imageView = null;
		try {
			InputStream inputStream = activity.getAssets().open(
					"splashd.jpg");
			bitmap = BitmapFactory.decodeStream(inputStream);
			if(bitmap != null)
			{
				imageView = new ImageView(activity);
				imageView.setImageBitmap(bitmap);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				return imageView;
			}
		} catch (Exception e) {
		}
		return null;
	}
	/**
	 * Reads the UMENG_CHANNEL metadata value and returns false when it starts with "tt" or "qtt",
	 * true for any other value.
	 */
	private boolean isSetLogo(){
		String str = "";
		try {
			ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			str = appInfo.metaData.getString("UMENG_CHANNEL");
		} catch (Exception e) {
		}

		if(str.startsWith("tt") || str.startsWith("qtt") )
			return false;
		else
			return true;
	}
	/**
	 * Builds a vertical feedback record for splashID and sends it only when the shown ad reports
	 * eCPM data; otherwise nothing is sent.
	 */
	public void feedback()
	{
		FeedbackProperty p = new FeedbackProperty();
		p.setAdUnitId(splashID);
		p.setIsVertical(true);
		if (adView != null && adView.getShowEcpm() != null){

			p.setAdNetworkPlatformId(adView.getShowEcpm().getAdNetworkPlatformId());//广告平台ID
			p.setAdNetworkRitId(adView.getShowEcpm().getAdNetworkRitId());//广告代码位ID
			p.setPreEcpm(adView.getShowEcpm().getPreEcpm());//广告展示价格

			LeopardFeedback.feedback(activity, p);
		}
	}
}
