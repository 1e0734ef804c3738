/*
 * Bridges a Unity scene to a set of Java ad wrappers through one shared controller instance.
 * Config strings for each ad kind are resolved against the app's channel and version name into
 * per-network IDs (myIDs) and numeric type and weight codes, and the results are collected into
 * UnityData and sent to the named Unity object. The show and init methods later read those codes
 * and IDs to create wrappers, load them into a full-screen layout and forward each listener
 * callback back to Unity as a state string. GetData has to run first, because it sets the Unity
 * target, the layout, the channel and the version that everything else depends on. The isPay flag,
 * set by clearADS and cleared by recoverADS, blocks banner, splash, video, full video and
 * interstitial display while it is set.
 */
package com.ralnovia.ctr;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralnovia.Leopard.LeopardFeedback;
import com.ralnovia.adb.MB;
import com.ralnovia.adb.MBL;
import com.ralnovia.adb.MI;
import com.ralnovia.adb.MN;
import com.ralnovia.adb.MNL;
import com.ralnovia.adb.MS;
import com.ralnovia.adb.MSL;
import com.ralnovia.adb.MV;
import com.ralnovia.adb.MVL;
import com.ralnovia.mbad.MBB;
import com.ralnovia.mbad.MBFV;
import com.ralnovia.mbad.MBI;
import com.ralnovia.mbad.MBN;
import com.ralnovia.mbad.MBS;
import com.ralnovia.mbad.MBV;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdController
{
    /**
     * Created eagerly when the class loads, so every caller shares this one instance and every
     * field below acts as state for the whole process.
     */
    private final static AdController single = new AdController();

    public static AdController getInstance()
    {
        return single;
    }

    /**
     * Lifecycle states reported for ads; only the banner keeps its state in a field, while the
     * splash state is passed through setSplashState and not stored.
     */
    public enum ADSTATE
    {
        NONE,
        LOADING,
        READY,
        SHOW,
        FAIL,
    }

    private String sdk_version = "611";

    /**
     * Name of the Unity game object that receives every UnitySendMessage call; it stays null until
     * GetData assigns it.
     */
    private String unityADobject;
    /**
     * Full-screen container added to the activity content once; both banner and splash wrappers
     * load into it, so showBanner and showSplash need GetData to have run first.
     */
    private FrameLayout layout = null;

    /**
     * Channel key used to select the per-channel entry in every config JSON; GetData replaces this
     * default with the manifest metadata value when one is present.
     */
    private String UMChannel = "testad";
    /**
     * Version name matched by substring against each "version" field in the version configs;
     * GetData sets it from the package info.
     */
    private String AppVersion = "1.0.0";
    /**
     * Flat ID table keyed by a prefix such as "tt_banner" plus "_app_id", "_id", "_on" and
     * optionally "_default_appid" or "_default_id"; putIDs fills it from the "ad" config and the
     * build methods then overwrite the app and ad IDs per channel.
     */
    private HashMap<String, String> myIDs = new HashMap<String, String>();

    private MB currentBanner;
    private MS currentSplash;
    public MV fullvideo1;
    public MV fullvideo2;
    /**
     * One-shot retry timer owned by startTimer; showBanner and clearADS cancel it so a stale
     * replay cannot fire after a new request.
     */
    private Timer changeTimer;

    /**
     * Last banner state passed to setBannerState; startTimer only replays a banner while this is
     * NONE.
     */
    public ADSTATE bannerState = ADSTATE.NONE;

    /**
     * Banner network code from setBannerWeight; the shown callers produce only 0 (off) or 5
     * ("tt"), and showBanner can display only code 5.
     */
    private int bannerType = 0;
    /**
     * Set to true by putIDs when the banner entry of the "ad" config carries a "gm2" ID.
     */
    private boolean isNativeBanner = false;
    /**
     * Splash code from setSplashWeight: 4 means "tt" and 0 means off; showSplash builds a wrapper
     * only for 4.
     */
    private int splashType = 0;
    /**
     * Native code from setNativeWeight; 3 ("tt") is the only value that lets initNative create a
     * wrapper and lets RetryData refresh its IDs.
     */
    private int nativeType = 0;
    /**
     * Interstitial weight from buildForInter; any positive value lets initInter and showInter
     * work.
     */
    private int inter_tt = 0;
    private int interType = 0;

    private FrameLayout layout_bg = null;

    private String webviewUA = "";

    /**
     * Last banner position, margin and hide flag, saved so that startTimer can replay the same
     * request; the hide flag starts true, so nothing is replayed until showBanner has been called.
     */
    private String bannerSaveStr = "TOP";
    private int bannerSaveInt = 0;
    private boolean bannerSaveHide = true;
    /**
     * Set by clearADS and cleared by recoverADS; while it is true the show and readiness methods
     * refuse to display ads.
     */
    private boolean isPay = false;

    /**
     * Rewarded video weight; loadVideo creates wrappers only while it is positive, and RetryData
     * pushes new IDs only while it is positive.
     */
    public int video_tt = 0;
    /**
     * Counts picks made while both video slots were ready; its parity decides which slot pickVideo
     * returns.
     */
    public int videoPickCount = 0;
    public int fullvideo_tt = 0;
    public int fullvideoPickCount = 0;

    /**
     * Payload sent to Unity, with one key each for banner, splash, native, inter, video,
     * fullvideo, alert and pay; RetryData starts it over as a new object, while getUMengData adds
     * to the existing one.
     */
    public JSONObject UnityData = new JSONObject();

    /**
     * Set to true only when the alert config has "on" equal to "1"; the two channel-prefix
     * fallbacks in buildForAlert set it to false, and the other branches leave it unchanged.
     */
    public static boolean IsShowAlert = false;
    private MN myNative;

    private MI myInter;

    private AdController()
    {

    }

    /**
     * Stores the Unity target name, hands the same name to WXCenter and ALICenter, then on the UI
     * thread creates the layout, reads the channel and version, and resolves the config. Because
     * getUMengData runs inside the runnable after the metadata read, every build sees the updated
     * channel and version, and the onGetAdData message is sent from the UI thread.
     */
    public void GetData(String unityName)
    {
        unityADobject = unityName;

        WXCenter.getInstance().init(unityName);
        ALICenter.getInstance().init(unityName);

        final Activity activity = Unity.getInstance().currentActivity();

        activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                // The null check keeps repeated GetData calls from stacking extra containers on
                // the activity.
                if (layout == null)
                {
                    layout = new FrameLayout(activity);
                    activity.addContentView(layout, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    layout.setFocusable(true);
                    layout.setFocusableInTouchMode(true);
                }

                // Any failure here, such as an app without metadata, is swallowed and leaves the
                // previous channel and version in place; so does metadata without a channel.
                try
                {
                    ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
                    // The two-argument getString keeps the current channel when the key is absent,
                    // so the "testad" default survives metadata that has no channel entry.
                    UMChannel = appInfo.metaData.getString("UMENG_CHANNEL", UMChannel);

                    PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                    AppVersion = info.versionName;

                    Log.i("unity", UMChannel);
                    Log.i("unity", AppVersion);
                } catch (Exception e)
                {
                }


                // Runs last, so the config is resolved with the channel and version read just
                // above.
                getUMengData();
            }
        });
    }

    /**
     * Rebuilds the payload at once from the current config values and returns it as a string
     * instead of sending it. After the build it pushes the freshly resolved IDs into any video,
     * full video and native wrappers that already exist, so later loads use the new IDs. Starting
     * from an empty UnityData means keys from an earlier build cannot linger in the result.
     */
    public String RetryData()
    {
        UnityData = new JSONObject();

        Activity activity = Unity.getInstance().currentActivity();
        // buildForAD must run before the per-kind builders: it stores the base IDs and "_on" flags
        // that the later builders overwrite and read.
        buildForAD(UMeng.getInstance().getConfigValue("ad"));
        buildForBanner(UMeng.getInstance().getConfigValue("banner_channel"), UMeng.getInstance().getConfigValue("banner_extra"));
        buildForNative(UMeng.getInstance().getConfigValue("native_channel"), UMeng.getInstance().getConfigValue("native_extra"));
        buildForInter(UMeng.getInstance().getConfigValue("inter_channel"), UMeng.getInstance().getConfigValue("inter_extra"));
        buildForVideo(UMeng.getInstance().getConfigValue("video_channel"), UMeng.getInstance().getConfigValue("video_extra"));
        buildForFullVideo(UMeng.getInstance().getConfigValue("fullvideo_channel"), UMeng.getInstance().getConfigValue("fullvideo_extra"));
        buildForAlert(UMeng.getInstance().getConfigValue("alert"));
        LeopardFeedback.active(activity);
        buildForPay(UMeng.getInstance().getConfigValue("pay"));
        buildForSplash(UMeng.getInstance().getConfigValue("splash_channel"), UMeng.getInstance().getConfigValue("splash_extra"));

        // Existing full video wrappers get new IDs only while the resolved weight is still
        // positive; otherwise they keep whatever IDs they were created with.
        if (fullvideo_tt > 0)
        {
            if (fullvideo1 != null)
            {
                String appid = myIDs.get("tt_fullvideo_app_id");
                String adid = myIDs.get("tt_fullvideo_id");
                fullvideo1.SetID(appid, adid, "");
            }

            if (fullvideo2 != null)
            {
                String appid = myIDs.get("tt_fullvideo_app_id");
                String adid = myIDs.get("tt_fullvideo_id");
                fullvideo2.SetID(appid, adid, "");
            }
        }
        if (video_tt > 0)
        {
            if (video1 != null)
            {
                String appid = myIDs.get("tt_video_app_id");
                String adid = myIDs.get("tt_video_id");
                video1.SetID(appid, adid, "");
            }

            if (video2 != null)
            {
                String appid = myIDs.get("tt_video_app_id");
                String adid = myIDs.get("tt_video_id");
                video2.SetID(appid, adid, "");
            }
        }

        // Code 3 is the "tt" native type, the only type whose wrapper initNative creates.
        if(nativeType==3)
        {
            String appid = myIDs.get("tt_native_app_id");
            String adid = myIDs.get("tt_native_id");

            if(myNative!=null){
                myNative.SetID(appid, adid, "");
            }
        }

        return UnityData.toString();
    }

    /**
     * Runs the same build sequence as RetryData, but adds onto the existing UnityData and delivers
     * the result to Unity through the onGetAdData message instead of returning it.
     */
    public void getUMengData()
    {
        final Activity activity = Unity.getInstance().currentActivity();

        buildForAD(UMeng.getInstance().getConfigValue("ad"));
        buildForBanner(UMeng.getInstance().getConfigValue("banner_channel"), UMeng.getInstance().getConfigValue("banner_extra"));
        buildForNative(UMeng.getInstance().getConfigValue("native_channel"), UMeng.getInstance().getConfigValue("native_extra"));
        buildForInter(UMeng.getInstance().getConfigValue("inter_channel"), UMeng.getInstance().getConfigValue("inter_extra"));
        buildForVideo(UMeng.getInstance().getConfigValue("video_channel"), UMeng.getInstance().getConfigValue("video_extra"));
        buildForFullVideo(UMeng.getInstance().getConfigValue("fullvideo_channel"), UMeng.getInstance().getConfigValue("fullvideo_extra"));
        buildForAlert(UMeng.getInstance().getConfigValue("alert"));
        LeopardFeedback.active(activity);
        buildForPay(UMeng.getInstance().getConfigValue("pay"));
        buildForSplash(UMeng.getInstance().getConfigValue("splash_channel"), UMeng.getInstance().getConfigValue("splash_extra"));

        UnityPlayer.UnitySendMessage(unityADobject, "onGetAdData", UnityData.toString());
    }

    /**
     * Parses the "ad" config and calls putIDs for each of the six known prefixes that appears in
     * it. It returns false for a null, empty, "0" or unparsable string, and true once parsing
     * succeeds even if none of the keys is present. Entries already in myIDs stay in place unless
     * a prefix overwrites them.
     */
    private boolean buildForAD(String ad)
    {
        if (ad == null || ad == "" || ad.equals("0") || ad.equals(""))
        {
            return false;
        }

        try
        {
            JSONObject adobject = new JSONObject(ad);

            if (adobject.has("tt_inter"))
            {
                putIDs("tt_inter", adobject);
            }
            if (adobject.has("tt_banner"))
            {
                putIDs("tt_banner", adobject);
            }
            if (adobject.has("tt_splash"))
            {
                putIDs("tt_splash", adobject);
            }
            if (adobject.has("tt_native"))
            {
                putIDs("tt_native", adobject);
            }

            if (adobject.has("tt_video"))
            {
                putIDs("tt_video", adobject);
            }
            if (adobject.has("tt_fullvideo"))
            {
                putIDs("tt_fullvideo", adobject);
            }
            return true;

        } catch (JSONException ex)
        {
        }
        return false;
    }

    /**
     * Copies one prefix's IDs from the config into myIDs. "app_id", "gm" and "on" are all
     * required, and a missing one throws and is swallowed, keeping whatever was stored before the
     * failure; for example, a missing "gm" leaves "_app_id" stored but not "_id". For tt_banner
     * with {"app_id":"A","gm":"G","on":"1","gm2":"H"} the result is tt_banner_app_id=A,
     * tt_banner_id=H, tt_banner_on=1 and isNativeBanner=true.
     */
    private void putIDs(String key, JSONObject config)
    {
        try
        {
            JSONObject adobject = config.getJSONObject(key);
            myIDs.put(key + "_app_id", adobject.getString("app_id"));
            myIDs.put(key + "_id", adobject.getString("gm"));
            myIDs.put(key + "_on", adobject.getString("on"));

            // The default pair is stored only when both keys are present; showSplash reads the
            // splash defaults under the same both-present rule.
            if (adobject.has("gm_default_appid") && adobject.has("gm_default_id"))
            {
                myIDs.put(key + "_default_appid", adobject.getString("gm_default_appid"));
                myIDs.put(key + "_default_id", adobject.getString("gm_default_id"));
            }

            if (adobject.has("gm2"))
            {
                if (key.contains("banner"))
                {
                    isNativeBanner = true;
                }

                // When "gm2" is present it replaces the "gm" value just stored, so "gm2" wins as
                // the ad ID.
                myIDs.remove(key + "_id");
                myIDs.put(key + "_id", adobject.getString("gm2"));
            }

        } catch (JSONException e)
        {

        }
    }

    /**
     * Resolves the banner weight in two stages. First the version config is checked: in the array
     * under the current channel, the first entry whose "version" contains AppVersion counts as a
     * match and its "tt" gives the weight. Only without a match does the id config's channel
     * object supply "tt". The id config can also replace the banner app and ad IDs. A positive
     * weight is then forced to 0 when tt_banner_on is "0". Any nonzero result becomes "tt" and
     * banner code 5; otherwise the code is 0.
     */
    private boolean buildForBanner(String id, String version)
    {
        if (id == null)
        {
            setBannerWeight("none");
            return false;
        }

        if (version != null && version.equals("close"))
        {
            setBannerWeight("none");
            return false;
        }

        if (id == "" && version == "")
        {
            setBannerWeight("none");
            return false;
        }

        int networkweight = 0;

        try
        {
            boolean ismatch = false;
            // A version string of null, "0" or "" skips the version stage, so the weight can come
            // only from the id config.
            if (version != null && !version.equals("0") && !version.equals(""))
            {
                JSONObject versionobj = new JSONObject(version);
                if (versionobj.has(UMChannel))
                {
                    JSONArray jsonarray = versionobj.getJSONArray(UMChannel);

                    // The loop index runs from 1 and each access uses i - 1, so it visits every
                    // entry once in array order and stops at the first match.
                    for (int i = 1; i <= jsonarray.length(); i++)
                    {
                        String vd = jsonarray.getJSONObject(i - 1).getString("version");
                        // This is a substring test, so an entry "1.10" matches AppVersion "1.1",
                        // and an entry "1.0.0,1.1.0" matches either version.
                        if ((vd.contains(AppVersion)))
                        {
                            ismatch = true;

                            // A matched entry without "tt" still counts as a match, which leaves
                            // the weight at 0 and blocks the fallback to the id config.
                            if (jsonarray.getJSONObject(i - 1).has("tt"))
                            {
                                networkweight = Integer.parseInt(jsonarray.getJSONObject(i - 1).getString("tt"));
                            }
                            break;
                        }
                    }
                }
            }

            if (id != null && !id.equals("0") && !id.equals(""))
            {
                JSONObject ids = new JSONObject(id);

                if (ids.has(UMChannel))
                {
                    JSONObject network = ids.getJSONObject(UMChannel);

                    // Both keys must be present for an override; with only one, the IDs from the
                    // "ad" config stay in place.
                    if (network.has("tt_app_id") && network.has("tt_gm"))
                    {
                        if (myIDs.containsKey("tt_banner_app_id"))
                        {
                            myIDs.remove("tt_banner_app_id");
                        }
                        myIDs.put("tt_banner_app_id", network.getString("tt_app_id"));
                        if (myIDs.containsKey("tt_banner_id"))
                        {
                            myIDs.remove("tt_banner_id");
                        }
                        myIDs.put("tt_banner_id", network.getString("tt_gm"));
                    }

                    // Example: with AppVersion "1.2", version {"ch":[{"version":"1.2","tt":"0"}]}
                    // and id {"ch":{"tt":"3"}}, the version entry matches, the weight stays 0, and
                    // the id's "3" is ignored.
                    if (!ismatch)
                    {
                        if (network.has("tt"))
                        {
                            networkweight = Integer.parseInt(network.getString("tt"));
                        }
                    }
                }
            }

            //最终权重
            if (networkweight > 0 && myIDs.containsKey("tt_banner_on") && myIDs.get("tt_banner_on").equals("0"))
            {
                networkweight = 0;
            }

            // The "_on" override zeroes only positive weights, and setAdTypeBanner maps any
            // nonzero value, negatives included, to "tt".
            String bannertype = setAdTypeBanner(networkweight);
            setBannerWeight(bannertype);

            return true;

        } catch (JSONException e)
        {
            // Parse failure disables the banner, but any IDs already overwritten in myIDs before
            // the failure remain.
            setBannerWeight("none");
            return false;
        }
    }

    /**
     * Uses the same two-stage weight resolution as buildForBanner, producing splash code 4 or 0.
     * It also stores a top-level "region" string into AppIDCenter.SplashRegion. Unlike the other
     * builders it has no check for both strings being empty, and a parse failure falls through the
     * catch to setSplashWeight("none").
     */
    private void buildForSplash(String id, String version)
    {
        if (id == null)
        {
            setSplashWeight("none");
            return;
        }

        if (version != null && version.equals("close"))
        {
            setSplashWeight("none");
            return;
        }

        try
        {
            int networkweight = 0;

            boolean ismatch = false;
            if (version != null && !version.equals("0") && !version.equals(""))
            {
                JSONObject versionobj = new JSONObject(version);
                if (versionobj.has(UMChannel))
                {
                    JSONArray jsonarray = versionobj.getJSONArray(UMChannel);

                    for (int i = 1; i <= jsonarray.length(); i++)
                    {
                        String vd = jsonarray.getJSONObject(i - 1).getString("version");
                        if ((vd.contains(AppVersion)))
                        {
                            ismatch = true;
                            if (jsonarray.getJSONObject(i - 1).has("tt"))
                            {
                                networkweight = Integer.parseInt(jsonarray.getJSONObject(i - 1).getString("tt"));
                            }
                            break;
                        }
                    }
                }
            }

            if (id != null && !id.equals("0") && !id.equals(""))
            {
                JSONObject ids = new JSONObject(id);

                // The region is read from the root of the id config whether or not the current
                // channel has an entry.
                if (ids.has("region"))
                {
                    AppIDCenter.SplashRegion = ids.getString("region");
                }

                if (ids.has(UMChannel))
                {
                    JSONObject network = ids.getJSONObject(UMChannel);

                    if (network.has("tt_app_id") && network.has("tt_gm"))
                    {
                        if (myIDs.containsKey("tt_splash_app_id"))
                        {
                            myIDs.remove("tt_splash_app_id");
                        }
                        myIDs.put("tt_splash_app_id", network.getString("tt_app_id"));
                        if (myIDs.containsKey("tt_splash_id"))
                        {
                            myIDs.remove("tt_splash_id");
                        }
                        myIDs.put("tt_splash_id", network.getString("tt_gm"));
                    }

                    if (!ismatch)
                    {
                        if (network.has("tt"))
                        {
                            networkweight = Integer.parseInt(network.getString("tt"));
                        }
                    }
                }
            }

            //最终权重
            if (networkweight > 0 && myIDs.containsKey("tt_splash_on") && myIDs.get("tt_splash_on").equals("0"))
            {
                networkweight = 0;
            }

            // A nonzero weight becomes "tt", which setSplashWeight turns into code 4.
            String splashtype = setAdTypeSplash(networkweight);
            setSplashWeight(splashtype);

            return;

        } catch (JSONException e)
        {
        }
        setSplashWeight("none");
    }

    /**
     * Uses the same weight resolution as the banner builder and also reads a top-level "time"
     * string. The result is sent as "weight|time"; for example, weight 2 and time "30" give
     * "2|30". Every disabled or failed path sends "0|0".
     */
    private boolean buildForInter(String id, String version)
    {
        if (id == null)
        {
            setInterWeight(0, "0");
            return false;
        }

        if (version != null && version.equals("close"))
        {
            setInterWeight(0, "0");
            return false;
        }

        if (id == "" && version == "")
        {
            setInterWeight(0, "0");
            return false;
        }

        int networkweight = 0;

        String time = "0";

        try
        {
            boolean ismatch = false;
            if (version != null && !version.equals("0") && !version.equals(""))
            {
                JSONObject versionobj = new JSONObject(version);

                if (versionobj.has(UMChannel))
                {
                    JSONArray jsonarray = versionobj.getJSONArray(UMChannel);

                    for (int i = 1; i <= jsonarray.length(); i++)
                    {
                        String vd = jsonarray.getJSONObject(i - 1).getString("version");
                        if ((vd.contains(AppVersion)))
                        {
                            ismatch = true;

                            if (jsonarray.getJSONObject(i - 1).has("tt"))
                            {
                                networkweight = Integer.parseInt(jsonarray.getJSONObject(i - 1).getString("tt"));
                            }
                            break;
                        }
                    }
                }
            }

            if (id != null && !id.equals("0") && !id.equals(""))
            {
                JSONObject ids = new JSONObject(id);

                if (ids.has(UMChannel))
                {
                    JSONObject network = ids.getJSONObject(UMChannel);

                    if (network.has("tt_app_id") && network.has("tt_gm"))
                    {
                        if (myIDs.containsKey("tt_inter_app_id"))
                        {
                            myIDs.remove("tt_inter_app_id");
                        }
                        myIDs.put("tt_inter_app_id", network.getString("tt_app_id"));
                        if (myIDs.containsKey("tt_inter_id"))
                        {
                            myIDs.remove("tt_inter_id");
                        }
                        myIDs.put("tt_inter_id", network.getString("tt_gm"));
                    }

                    if (!ismatch)
                    {
                        if (network.has("tt"))
                        {
                            networkweight = Integer.parseInt(network.getString("tt"));
                        }
                    }

                    // "time" is read from the root of the id config, not the channel object, and
                    // only when the current channel has an entry.
                    if (ids.has("time"))
                    {
                        time = ids.getString("time");
                    }
                }
            }

            //最终权重
            if (networkweight > 0 && myIDs.containsKey("tt_inter_on") && myIDs.get("tt_inter_on").equals("0"))
            {
                networkweight = 0;
            }

            // The weight stored here becomes inter_tt, which alone gates initInter and showInter.
            setInterWeight(networkweight, time);

            return true;

        } catch (JSONException e)
        {
            setInterWeight(0, "0");
            return false;
        }
    }

    /**
     * Uses the same two-stage weight resolution as buildForBanner; a nonzero result becomes "tt"
     * and native code 3, which enables initNative.
     */
    private boolean buildForNative(String id, String version)
    {
        if (id == null)
        {
            setNativeWeight("none");
            return false;
        }

        if (version != null && version.equals("close"))
        {
            setNativeWeight("none");
            return false;
        }

        if (id == "" && version == "")
        {
            setNativeWeight("none");
            return false;
        }

        int networkweight = 0;

        try
        {
            boolean ismatch = false;
            if (version != null && !version.equals("0") && !version.equals(""))
            {
                JSONObject versionobj = new JSONObject(version);
                if (versionobj.has(UMChannel))
                {
                    JSONArray jsonarray = versionobj.getJSONArray(UMChannel);

                    for (int i = 1; i <= jsonarray.length(); i++)
                    {
                        String vd = jsonarray.getJSONObject(i - 1).getString("version");
                        if ((vd.contains(AppVersion)))
                        {
                            ismatch = true;

                            if (jsonarray.getJSONObject(i - 1).has("tt"))
                            {
                                networkweight = Integer.parseInt(jsonarray.getJSONObject(i - 1).getString("tt"));
                            }
                            break;
                        }
                    }
                }
            }

            if (id != null && !id.equals("0") && !id.equals(""))
            {
                JSONObject ids = new JSONObject(id);

                if (ids.has(UMChannel))
                {
                    JSONObject network = ids.getJSONObject(UMChannel);

                    if (network.has("tt_app_id") && network.has("tt_gm"))
                    {
                        if (myIDs.containsKey("tt_native_app_id"))
                        {
                            myIDs.remove("tt_native_app_id");
                        }
                        myIDs.put("tt_native_app_id", network.getString("tt_app_id"));
                        if (myIDs.containsKey("tt_native_id"))
                        {
                            myIDs.remove("tt_native_id");
                        }
                        myIDs.put("tt_native_id", network.getString("tt_gm"));
                    }

                    if (!ismatch)
                    {
                        if (network.has("tt"))
                        {
                            networkweight = Integer.parseInt(network.getString("tt"));
                        }
                    }
                }
            }

            //最终权重
            if (networkweight > 0 && myIDs.containsKey("tt_native_on") && myIDs.get("tt_native_on").equals("0"))
            {
                networkweight = 0;
            }

            // Nonzero maps to "tt"; setNativeWeight then stores 3 and reports it as "3".
            String nativetype = setAdTypeNative(networkweight);
            setNativeWeight(nativetype);

            return true;

        } catch (JSONException e)
        {
            setNativeWeight("none");
            return false;
        }
    }

    /**
     * Uses the same weight resolution as the other builders and also collects seven string extras
     * from the root of the id config into the "video" value. A null id gives a package-dependent
     * fallback: two specific package names get weight 1 with canvas and normal set to "1", and
     * every other package gets all zeros.
     */
    private boolean buildForVideo(String id, String version)
    {
        if (id == null)
        {
            String packagename = Unity.getInstance().currentActivity().getPackageName();
            if (packagename.equals("com.doding.httleyuan"))
            {
                // Weight 1 and these extras produce the video string "1|0|0|0|1|1|0", so rewarded
                // video stays enabled for these packages without a config.
                setVideoWeight(1, "0", "0", "0", "1", "1", "0", "0");
            } else if (packagename.equals("com.doding.scrawlplus"))
            {
                setVideoWeight(1, "0", "0", "0", "1", "1", "0", "0");
            } else
            {
                setVideoWeight(0, "0", "0", "0", "0", "0", "0", "0");
            }
            return false;
        }

        if (version != null && version.equals("close"))
        {
            setVideoWeight(0, "0", "0", "0", "0", "0", "0", "0");
            return false;
        }

        // Any other combination is resolved below; the else branch sends all zeros.
        if (!(id == "" && version == ""))
        {
            int networkweight = 0;

            String video_percent = "0";
            String video_hint = "0";
            String video_pen = "0";
            String video_canvas = "0";
            String video_normal = "0";
            String video_seq = "0";
            String video_menu = "0";

            try
            {
                boolean ismatch = false;
                if (version != null && !version.equals("0") && !version.equals(""))
                {
                    JSONObject versionobj = new JSONObject(version);
                    if (versionobj.has(UMChannel))
                    {
                        JSONArray jsonarray = versionobj.getJSONArray(UMChannel);

                        for (int i = 1; i <= jsonarray.length(); i++)
                        {
                            String vd = jsonarray.getJSONObject(i - 1).getString("version");
                            if ((vd.contains(AppVersion)))
                            {
                                ismatch = true;

                                if (jsonarray.getJSONObject(i - 1).has("tt"))
                                {
                                    networkweight = Integer.parseInt(jsonarray.getJSONObject(i - 1).getString("tt"));
                                }
                                break;
                            }
                        }
                    }
                }

                if (id != null && !id.equals("0") && !id.equals(""))
                {
                    JSONObject ids = new JSONObject(id);

                    if (ids.has(UMChannel))
                    {
                        JSONObject network = ids.getJSONObject(UMChannel);

                        if (network.has("tt_app_id") && network.has("tt_gm"))
                        {
                            if (myIDs.containsKey("tt_video_app_id"))
                            {
                                myIDs.remove("tt_video_app_id");
                            }
                            myIDs.put("tt_video_app_id", network.getString("tt_app_id"));
                            if (myIDs.containsKey("tt_video_id"))
                            {
                                myIDs.remove("tt_video_id");
                            }
                            myIDs.put("tt_video_id", network.getString("tt_gm"));
                        }

                        if (!ismatch)
                        {
                            if (network.has("tt"))
                            {
                                networkweight = Integer.parseInt(network.getString("tt"));
                            }
                        }

                        // Each extra defaults to "0" and is overwritten only when the key exists
                        // at the root of the id config, and only when the current channel has an
                        // entry.
                        if(ids.has("percent") ){ video_percent = ids.getString("percent");}
                        if(ids.has("hint") ){ video_hint = ids.getString("hint");}
                        if(ids.has("pen") ){ video_pen = ids.getString("pen");}
                        if(ids.has("canvas") ){ video_canvas = ids.getString("canvas");}
                        if(ids.has("normal") ){ video_normal = ids.getString("normal");}
                        if(ids.has("seq") ){ video_seq = ids.getString("seq");}
                        if(ids.has("menu") ){ video_menu = ids.getString("menu");}
                    }
                }

                //最终权重
                if (networkweight > 0 && myIDs.containsKey("tt_video_on") && myIDs.get("tt_video_on").equals("0"))
                {
                    networkweight = 0;
                }

                // The weight becomes video_tt, which controls whether loadVideo creates wrappers.
                setVideoWeight(networkweight, video_percent,video_hint,video_pen,video_canvas,video_normal,video_seq,video_menu);

                return true;

            } catch (JSONException e)
            {
                setVideoWeight(0, "0", "0", "0", "0", "0", "0", "0");
                return false;
            }
        } else
        {
            setVideoWeight(0, "0", "0", "0", "0", "0", "0", "0");
        }
        return false;
    }

    /**
     * Mirrors buildForInter: same weight resolution, the same channel-gated root "time", and a
     * "fullvideo" value of "weight|time", or "0|0" when disabled or on failure.
     */
    private boolean buildForFullVideo(String id, String version)
    {
        if (id == null)
        {
            setFullVideoWeight(0, "0");
            return false;
        }

        if (version != null && version.equals("close"))
        {
            setFullVideoWeight(0, "0");
            return false;
        }

        if (id == "" && version == "")
        {
            setFullVideoWeight(0, "0");
            return false;
        }

        int networkweight = 0;

        String time = "0";

        try
        {
            boolean ismatch = false;
            if (version != null && !version.equals("0") && !version.equals(""))
            {
                JSONObject versionobj = new JSONObject(version);
                if (versionobj.has(UMChannel))
                {
                    JSONArray jsonarray = versionobj.getJSONArray(UMChannel);

                    for (int i = 1; i <= jsonarray.length(); i++)
                    {
                        String vd = jsonarray.getJSONObject(i - 1).getString("version");
                        if ((vd.contains(AppVersion)))
                        {
                            ismatch = true;

                            if (jsonarray.getJSONObject(i - 1).has("tt"))
                            {
                                networkweight = Integer.parseInt(jsonarray.getJSONObject(i - 1).getString("tt"));
                            }
                            break;
                        }
                    }
                }
            }

            if (id != null && !id.equals("0") && !id.equals(""))
            {
                JSONObject ids = new JSONObject(id);

                if (ids.has(UMChannel))
                {
                    JSONObject network = ids.getJSONObject(UMChannel);

                    if (network.has("tt_app_id") && network.has("tt_gm"))
                    {
                        if (myIDs.containsKey("tt_fullvideo_app_id"))
                        {
                            myIDs.remove("tt_fullvideo_app_id");
                        }
                        myIDs.put("tt_fullvideo_app_id", network.getString("tt_app_id"));
                        if (myIDs.containsKey("tt_fullvideo_id"))
                        {
                            myIDs.remove("tt_fullvideo_id");
                        }
                        myIDs.put("tt_fullvideo_id", network.getString("tt_gm"));
                    }

                    if (!ismatch)
                    {
                        if (network.has("tt"))
                        {
                            networkweight = Integer.parseInt(network.getString("tt"));
                        }
                    }

                    if (ids.has("time"))
                    {
                        time = ids.getString("time");
                    }
                }
            }

            //最终权重
            if (networkweight > 0 && myIDs.containsKey("tt_fullvideo_on") && myIDs.get("tt_fullvideo_on").equals("0"))
            {
                networkweight = 0;
            }

            // The weight becomes fullvideo_tt, which gates loadFullVideo and the ID refresh in
            // RetryData.
            setFullVideoWeight(networkweight, time);

            return true;

        } catch (JSONException e)
        {
            setFullVideoWeight(0, "0");
            return false;
        }
    }

    /**
     * Writes "pay" as "1" only when the config parses and its "on" is exactly "1"; a null, "close"
     * or empty string, a missing "on", or bad JSON all write "0". It returns false only for a null
     * config.
     */
    private boolean buildForPay(String id)
    {
        if (id == null)
        {
            // All three package branches write the same "0", so a null pay config disables pay for
            // every package.
            try
            {
                String packagename = Unity.getInstance().currentActivity().getPackageName();
                if (packagename.equals("com.doding.httleyuan"))
                {
                    UnityData.put("pay", "0");
                } else if (packagename.equals("com.doding.scrawlplus"))
                {
                    UnityData.put("pay", "0");
                } else
                {
                    UnityData.put("pay", "0");
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }

            return false;
        }

        if (id.equals("close") || id.equals(""))
        {
            try
            {
                UnityData.put("pay", "0");
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        } else
        {
            try
            {
                JSONObject ids = new JSONObject(id);
                if (ids.has("on"))
                {
                    if (ids.getString("on").equals("1"))
                    {
                        UnityData.put("pay", "1");
                    } else
                    {
                        UnityData.put("pay", "0");
                    }
                } else
                {
                    UnityData.put("pay", "0");
                }
            } catch (JSONException e)
            {
                try
                {
                    UnityData.put("pay", "0");
                } catch (JSONException ee)
                {
                    ee.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * With a null config, a channel starting with "lenovo" gets alert "1" and a channel starting
     * with "tt" gets "0", and both clear IsShowAlert. Otherwise it follows the same "on" rule as
     * buildForPay, and only an "on" of "1" sets IsShowAlert to true. It returns true on every
     * path.
     */
    private boolean buildForAlert(String id)
    {
        if (id == null && UMChannel.startsWith("lenovo"))
        {
            IsShowAlert = false;

            try
            {
                UnityData.put("alert", "1");
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            return true;
        } else if (id == null && UMChannel.startsWith("tt"))
        {
            IsShowAlert = false;

            try
            {
                UnityData.put("alert", "0");
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            return true;
        }

        // id can still be null here when the channel matches neither prefix, which gives "0".
        if (id == null || id.equals("close") || id.equals(""))
        {
            try
            {
                UnityData.put("alert", "0");
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        } else
        {
            try
            {
                JSONObject ids = new JSONObject(id);
                if (ids.has("on"))
                {
                    if (ids.getString("on").equals("1"))
                    {
                        IsShowAlert = true;
                        UnityData.put("alert", "1");
                    } else
                    {
                        UnityData.put("alert", "0");
                    }
                } else
                {
                    UnityData.put("alert", "0");
                }
            } catch (JSONException e)
            {
                try
                {
                    UnityData.put("alert", "0");
                } catch (JSONException ee)
                {
                    ee.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Any nonzero weight, including a negative one, selects "tt"; zero selects "none".
     */
    private String setAdTypeSplash(int weight)
    {
        String splashtype = "none";
        if (weight != 0)
        {
            splashtype = "tt";
        }

        return splashtype;
    }

    private String setAdTypeBanner(int weight)
    {
        String bannertype = "none";
        if (weight != 0)
        {
            bannertype = "tt";
        }

        return bannertype;
    }

    private String setAdTypeNative(int weight)
    {
        String nativetype = "none";
        if (weight != 0)
        {
            nativetype = "tt";
        }

        return nativetype;
    }

    /**
     * Maps a network name to a splash code and writes it into UnityData as a string. The shown
     * callers pass only "tt" or "none", so the stored value is "4" or "0".
     */
    private void setSplashWeight(String typename)
    {
        if (typename.equals("gdt"))
        {
            splashType = 1;
        } else if (typename.equals("bd"))
        {
            splashType = 2;
        } else if (typename.equals("oppo"))
        {
            splashType = 3;
        } else if (typename.equals("tt"))
        {
            splashType = 4;
        } else
        {
            splashType = 0;
        }
        try
        {
            UnityData.put("splash", "" + splashType);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Maps a network name to a banner code and writes it as a string; from the shown callers the
     * value is "5" for "tt" or "0" otherwise.
     */
    private void setBannerWeight(String typename)
    {
        if (typename.equals("gdt"))
        {
            bannerType = 1;
        } else if (typename.equals("bd"))
        {
            bannerType = 2;
        } else if (typename.equals("oppo"))
        {
            bannerType = 3;
        } else if (typename.equals("gdt2"))
        {
            bannerType = 4;
        } else if (typename.equals("tt"))
        {
            bannerType = 5;
        } else
        {
            bannerType = 0;
        }
        try
        {
            UnityData.put("banner", "" + bannerType);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Maps a network name to a native code and writes it as a string; "tt" gives "3" and "none"
     * gives "0".
     */
    private void setNativeWeight(String typename)
    {
        if (typename.equals("bd"))
        {
            nativeType = 2;
        } else if (typename.equals("gdt"))
        {
            nativeType = 1;
        } else if (typename.equals("tt"))
        {
            nativeType = 3;
        } else
        {
            nativeType = 0;
        }
        try
        {
            UnityData.put("native", "" + nativeType);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Stores the weight for initInter and showInter and reports it with its time, such as "0|0"
     * when disabled.
     */
    private void setInterWeight(int weight, String time)
    {
        inter_tt = weight;
        try
        {
            UnityData.put("inter", inter_tt + "|" + time);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Stores the weight for loadVideo and writes "video" as
     * weight|percent|hint|pen|canvas|normal|menu, seven pipe-separated fields, for example
     * "1|0|0|0|1|1|0".
     */
    private void setVideoWeight(int weight, String video_percent,String video_hint,String video_pen,String video_canvas,String video_normal,String video_seq,String video_menu)
    {
        video_tt = weight;

        try
        {
            UnityData.put("video", video_tt + "|" + video_percent+ "|" + video_hint+ "|" + video_pen+ "|" + video_canvas+ "|" + video_normal+ "|" + video_menu);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Stores the weight for loadFullVideo and reports it with its time as "weight|time".
     */
    private void setFullVideoWeight(int weight, String time)
    {
        fullvideo_tt = weight;
        try
        {
            UnityData.put("fullvideo", fullvideo_tt + "|" + time);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Uses a bottom margin of 0.
     */
    public void showBanner(String position)
    {
        showBanner(position, 0);
    }

    /**
     * Cancels any pending replay, saves the request for startTimer, and fails at once when the
     * banner is off or isPay is set. Otherwise it destroys any current banner and builds a new
     * wrapper, so each call reloads from scratch. The wrapper's events arrive through the listener
     * and are mapped onto setBannerState.
     */
    public void showBanner(final String position, final int bottommargin)
    {
        if (changeTimer != null)
        {
            changeTimer.cancel();
            changeTimer = null;
        }

        // Saved before the early-fail checks, so a later replay repeats this request even if this
        // call failed.
        bannerSaveStr = position;
        bannerSaveInt = bottommargin;
        bannerSaveHide = false;

        Log.i("unity", "showBanner " + bannerType);
        if (bannerType == 0 || isPay)
        {
            // Height -1 is sent to Unity as "-1", which separates a failed request from a close,
            // which is sent as "0".
            setBannerState(ADSTATE.FAIL, -1);
            return;
        }

        if (currentBanner != null)
        {
            currentBanner.destroy();
            currentBanner = null;
        }

        if (bannerType == 5)
        {
            currentBanner = new MBB();

            // Uses the tt banner IDs resolved by buildForAD and buildForBanner; if neither stored
            // them, the map lookups return null.
            currentBanner.SetID(myIDs.get("tt_banner_app_id"), myIDs.get("tt_banner_id"));
            currentBanner.SetAlign(position, bottommargin);
            currentBanner.SetListener(new MBL()
            {

                @Override
                public void OnShow(String event, int height)
                {
                    Log.i("unity", event + height);
                    setBannerState(ADSTATE.SHOW, height);
                }

                @Override
                public void OnReady(String event)
                {
                    Log.i("unity", event);
                    setBannerState(ADSTATE.READY, 0);
                }

                @Override
                public void OnFailed(String event)
                {
                    Log.i("unity", event);
                    setBannerState(ADSTATE.FAIL, -1);
                }

                @Override
                public void OnClose(String event)
                {
                    Log.i("unity", event);
                    // A close is reported as FAIL with height 0, so Unity receives "0" and the
                    // banner state leaves SHOW.
                    setBannerState(ADSTATE.FAIL, 0);
                }

                @Override
                public void OnClick(String event)
                {
                    Log.i("unity", event);
                }
            });

            // Loads into the container from GetData; with no layout yet it gets null.
            currentBanner.Load(layout);
        }else{
            // Any nonzero code other than 5 has no banner wrapper here, so it is reported as a
            // failure.
            setBannerState(AdController.ADSTATE.FAIL, -1);
        }
    }

    /**
     * Schedules a one-shot check 20 seconds (20 * 1000 ms) later on the Timer's own thread. If no
     * banner is active and banners are enabled, it replays the saved request when it is not
     * hidden, or schedules another 20-second check when it is. In every other case the retry chain
     * stops.
     */
    private void startTimer()
    {
        if (changeTimer != null)
        {
            changeTimer.cancel();
            changeTimer = null;
        }

        changeTimer = new Timer();
        TimerTask timertask = new TimerTask()
        {
            @Override
            public void run()
            {
                // Cleared first, so the nested showBanner or startTimer call sees no pending timer
                // to cancel.
                changeTimer = null;
                if (bannerState == ADSTATE.NONE && currentBanner == null && bannerType != 0)
                {
                    if (!bannerSaveHide)
                    {
                        Log.i("unity", "auto showBanner " + bannerType);
                        showBanner(bannerSaveStr, bannerSaveInt);
                    }
                    else
                    {
                        startTimer();
                    }
                }
            }

        };

        if (changeTimer != null)
        {
            changeTimer.schedule(timertask, 20 * 1000);
        }
    }

    /**
     * The hide wish is saved even when no banner exists, so a later replay respects it; it is
     * forwarded only when the state is not NONE and a banner exists.
     */
    public void hideBanner(boolean hide)
    {
        bannerSaveHide = hide;

        if (bannerState == ADSTATE.NONE)
        {
            return;
        }

        if (currentBanner != null)
        {
            currentBanner.hide(hide);
        }
    }

    /**
     * Only the wrapper is released; bannerState and the saved request stay as they are.
     */
    public void destroyBanner()
    {
        if (currentBanner != null)
        {
            currentBanner.destroy();
            currentBanner = null;
        }
    }

    /**
     * Fails at once when the splash is off or isPay is set. Code 4 builds a fresh wrapper with the
     * tt splash IDs and optional default IDs, then attaches a listener and loads it into the
     * layout. Listener events reach Unity through setSplashState.
     */
    public void showSplash()
    {
        Log.i("unity", "showSplash " + splashType);
        if (splashType == 0 || isPay)
        {
            setSplashState(ADSTATE.FAIL);
            return;
        }

        if (splashType == 4)
        {
            currentSplash = new MBS();
            currentSplash.SetID(myIDs.get("tt_splash_app_id"), myIDs.get("tt_splash_id"));

            if (myIDs.containsKey("tt_splash_default_appid") && myIDs.containsKey("tt_splash_default_id"))
            {
                currentSplash.SetID_default(myIDs.get("tt_splash_default_appid"), myIDs.get("tt_splash_default_id"));
            }
        }

        // This can be reached with a null wrapper when the code is nonzero but not 4 and no
        // earlier splash is still held; resetting splashType to 0 makes later calls fail at the
        // first check.
        if (currentSplash == null)
        {
            setSplashState(ADSTATE.FAIL);
            splashType = 0;
            return;
        }

        currentSplash.SetListener(new MSL()
        {

            @Override
            public void OnShow(String event)
            {
                Log.i("unity", event);

                setSplashState(ADSTATE.SHOW);
            }

            @Override
            public void OnClose(String event)
            {
                Log.i("unity", event);
                setSplashState(AdController.ADSTATE.NONE);
            }

            @Override
            public void OnFailed(String event)
            {
                Log.i("unity", event);
                setSplashState(AdController.ADSTATE.FAIL);
            }

            // A rotation event is reported on the splash channel as "portrait".
            @Override
            public void OnRotation(String event)
            {
                Unity.getInstance().UnitySendMessage(unityADobject, "onChangeSplashState", "portrait");
            }
        });

        currentSplash.Load(layout);
    }

    /**
     * Works only for native code 3. It destroys any existing native wrapper and creates a new one
     * from the tt native IDs, then forwards show, fail and close to Unity as "show", "fail" and
     * "close". Reload events are ignored.
     */
    public void initNative()
    {
        if (nativeType != 3)
        {
            return;
        }

        String appid = myIDs.get("tt_native_app_id");
        String adid = myIDs.get("tt_native_id");

        if (myNative != null)
        {
            myNative.destroy();
            myNative = null;
        }

        myNative = new MBN();
        myNative.SetID(appid, adid,"");

        myNative.SetListener(new MNL()
        {
            @Override
            public void OnShow(String event)
            {
                Unity.getInstance().UnitySendMessage(unityADobject, "onChangeNativeState", "show");
                Log.i("unity", event);
            }

            @Override
            public void OnFailed(String event)
            {
                Unity.getInstance().UnitySendMessage(unityADobject, "onChangeNativeState", "fail");
                Log.i("unity", event);
            }

            @Override
            public void OnClose(String event)
            {
                Unity.getInstance().UnitySendMessage(unityADobject, "onChangeNativeState", "close");
                Log.i("unity", event);
            }

            @Override
            public void OnReload(String event)
            {

            }
        });

        myNative.Load();
    }

    /**
     * Does nothing until initNative has created a wrapper.
     */
    public void showNative()
    {
        if (myNative != null)
        {
            myNative.show();
        }
    }

    public void closeNative()
    {
        if (myNative != null)
        {
            myNative.close();
        }
    }

    /**
     * Stores the new state; only FAIL and SHOW send the height string to Unity, while READY,
     * LOADING and NONE are silent.
     */
    public void setBannerState(ADSTATE event, int height)
    {
        bannerState = event;

        if (bannerState == ADSTATE.FAIL)
        {
            Unity.getInstance().UnitySendMessage(unityADobject, "onChangeBannerState", "" + height);
        } else if (bannerState == ADSTATE.READY)
        {
            // READY is not reported to Unity
        } else if (bannerState == ADSTATE.SHOW)
        {
            Unity.getInstance().UnitySendMessage(unityADobject, "onChangeBannerState", "" + height);
        } else if (bannerState == ADSTATE.LOADING)
        {

        }
    }

    /**
     * Forwards show, fail and close to Unity. Dropping currentSplash on FAIL and NONE makes the
     * next showSplash path start clean; SHOW keeps the wrapper alive. The state itself is not
     * stored.
     */
    public void setSplashState(ADSTATE event)
    {
        if (event == ADSTATE.SHOW)
        {
            Unity.getInstance().UnitySendMessage(unityADobject, "onChangeSplashState", "show");
        }
        else if (event == ADSTATE.FAIL)
        {
            Unity.getInstance().UnitySendMessage(unityADobject, "onChangeSplashState", "fail");
            currentSplash = null;
        } else if (event == ADSTATE.NONE)
        {
            Unity.getInstance().UnitySendMessage(unityADobject, "onChangeSplashState", "close");
            currentSplash = null;
        }
    }

    /**
     * Two rewarded video slots: initVideo fills the first, and the second is created once the
     * first has shown, so the two can alternate.
     */
    public MV video1;
    public MV video2;

    public void initVideo()
    {
        loadVideo(1);
    }

    /**
     * Creates a wrapper only while video_tt is positive and only into an empty slot, so repeated
     * calls never replace a loaded wrapper.
     */
    private void loadVideo(int index)
    {
        if (video_tt > 0)
        {
            if (index == 1 && video1 == null)
            {
                video1 = new MBV();
                String appid = myIDs.get("tt_video_app_id");
                String adid = myIDs.get("tt_video_id");
                video1.SetID(appid, adid, "");
                video1.Load();
            } else if (index == 2 && video2 == null)
            {
                video2 = new MBV();
                String appid = myIDs.get("tt_video_app_id");
                String adid = myIDs.get("tt_video_id");
                video2.SetID(appid, adid, "");
                video2.Load();
            }
        }
    }

    /**
     * Ready when either slot reports ready, unless isPay is set.
     */
    public boolean isVideoReady()
    {
        if (isPay) return false;

        if (video1 != null && video1.isReady()) return true;
        if (video2 != null && video2.isReady()) return true;
        return false;
    }

    /**
     * When both slots are ready the counter alternates them: from 0 it becomes 1, which is odd, so
     * video2 is returned; the next both-ready pick makes it 2, so video1 is returned. When only
     * one slot is ready, that slot is returned and the counter does not change.
     */
    private MV pickVideo()
    {
        if (video1 != null && video1.isReady() && video2 != null && video2.isReady())
        {
            videoPickCount++;
            if (videoPickCount % 2 == 1)
            {
                return video2;
            } else
            {
                return video1;
            }
        }
        if (video1 != null && video1.isReady())
        {
            return video1;
        }
        if (video2 != null && video2.isReady())
        {
            return video2;
        }
        return null;
    }

    /**
     * After one slot shows, this prepares the other: it is created if still empty, otherwise its
     * checkload is called.
     */
    private void checkVideo(MV video)
    {
        if (video == video1)
        {
            if (video2 == null)
            {
                loadVideo(2);
            }
            else
            {
                video2.checkload();
            }
        }
        else if (video == video2)
        {
            if (video1 == null)
            {
                loadVideo(1);
            }else{
                video1.checkload();
            }
        }
    }

    /**
     * Picks a ready slot and shows it, reporting "fail" when nothing is ready. Before showing, it
     * detaches the listener of the slot not chosen, so only the playing ad reports to Unity.
     */
    public void showVideo()
    {
        if (isVideoReady())
        {
            final MV video = pickVideo();
            if (video == null)
            {
                Unity.getInstance().UnitySendMessage(unityADobject, "onChangeVideoState", "fail");
                return;
            }

            //没展示时不要覆盖原来的listener
            if (video == video1)
            {
                if (video2 != null)
                {
                    video2.SetListener(null);
                }
            }
            else
            {
                if (video1 != null)
                {
                    video1.SetListener(null);
                }
            }

            // A listener is attached only when isSetListener reports false, so a slot keeps its
            // existing listener across shows.
            if (!video.isSetListener())
            {
                video.SetListener(new MVL()
                {
                    @Override
                    public void OnShow(String event)
                    {
                        Unity.getInstance().UnitySendMessage(unityADobject, "onChangeVideoState", "show");

                        // Showing one slot triggers preparation of the other, so a second ad can
                        // be ready for the next call.
                        checkVideo(video);
                    }

                    @Override
                    public void OnFailed(String event)
                    {
                        Unity.getInstance().UnitySendMessage(unityADobject, "onChangeVideoState", "fail");
                    }

                    @Override
                    public void OnComplete(String event)
                    {
                        // An OnComplete event of "1" is reported as "reward"; any other value is
                        // reported as "close".
                        if (event.equals("1"))
                        {
                            Unity.getInstance().UnitySendMessage(unityADobject, "onChangeVideoState", "reward");
                        }
                        else
                        {
                            Unity.getInstance().UnitySendMessage(unityADobject, "onChangeVideoState", "close");
                        }
                    }

                    @Override
                    public void OnClose(String event)
                    {
                        Unity.getInstance().UnitySendMessage(unityADobject, "onChangeVideoState", "close");
                    }

                    @Override
                    public void OnReload(String event)
                    {
                        // The wrapper reloads itself when it asks to.
                        video.reload();
                    }
                });
            }

            video.show();

        } else
        {
            Unity.getInstance().UnitySendMessage(unityADobject, "onChangeVideoState", "fail");
        }
    }

    /**
     * Fills the first full video slot; the second is created after the first one shows.
     */
    public void initFullVideo()
    {
        loadFullVideo(1);
    }

    /**
     * Same lazy two-slot rule as loadVideo, gated by fullvideo_tt and using the full video IDs.
     */
    private void loadFullVideo(int index)
    {
        if (fullvideo_tt > 0)
        {
            if (index == 1 && fullvideo1 == null)
            {
                fullvideo1 = new MBFV();
                String appid = myIDs.get("tt_fullvideo_app_id");
                String adid = myIDs.get("tt_fullvideo_id");
                fullvideo1.SetID(appid, adid, "");
                fullvideo1.Load();
            } else if (index == 2 && fullvideo2 == null)
            {
                fullvideo2 = new MBFV();
                String appid = myIDs.get("tt_fullvideo_app_id");
                String adid = myIDs.get("tt_fullvideo_id");
                fullvideo2.SetID(appid, adid, "");
                fullvideo2.Load();
            }
        }
    }

    /**
     * Ready when either full video slot reports ready, unless isPay is set.
     */
    public boolean isFullVideoReady()
    {
        if (isPay) return false;

        if (fullvideo1 != null && fullvideo1.isReady()) return true;
        if (fullvideo2 != null && fullvideo2.isReady()) return true;
        return false;
    }

    /**
     * Same alternation as pickVideo with its own counter: the first pick with both slots ready
     * returns fullvideo2, and the next returns fullvideo1.
     */
    private MV pickFullVideo()
    {
        //权重轮循
        if (fullvideo1 != null && fullvideo1.isReady() && fullvideo2 != null && fullvideo2.isReady())
        {
            fullvideoPickCount++;
            if (fullvideoPickCount % 2 == 1)
            {
                return fullvideo2;
            } else
            {
                return fullvideo1;
            }
        }
        if (fullvideo1 != null && fullvideo1.isReady())
        {
            return fullvideo1;
        }
        if (fullvideo2 != null && fullvideo2.isReady())
        {
            return fullvideo2;
        }
        return null;
    }

    /**
     * After one full video slot shows, this creates the other if it is empty, otherwise calls its
     * checkload.
     */
    private void checkFullVideo(MV fullvideo)
    {
        if (fullvideo == fullvideo1)
        {
            if (fullvideo2 == null)
            {
                loadFullVideo(2);
            }
            else
            {
                fullvideo2.checkload();
            }
        }
        else if (fullvideo == fullvideo2)
        {
            if (fullvideo1 == null)
            {
                loadFullVideo(1);
            }
            else
            {
                fullvideo1.checkload();
            }
        }
    }

    /**
     * Picks a ready full video slot and shows it, after detaching the other slot's listener.
     * Playback failure and close are both reported to Unity as "close". A close also reloads the
     * same wrapper so that slot can be shown again.
     */
    public void showFullVideo()
    {
        if (isFullVideoReady())
        {
            final MV fullvideo = pickFullVideo();

            if (fullvideo == null)
            {
                Unity.getInstance().UnitySendMessage(unityADobject, "onChangeFullVideoState", "fail");
                return;
            }

            //没展示时不要覆盖原来的listener
            if (fullvideo == fullvideo1)
            {
                if (fullvideo2 != null)
                {
                    fullvideo2.SetListener(null);
                }
            }
            else
            {
                if (fullvideo1 != null)
                {
                    fullvideo1.SetListener(null);
                }
            }

            if (!fullvideo.isSetListener())
            {
                fullvideo.SetListener(new MVL()
                {
                    @Override
                    public void OnShow(String event)
                    {
                        Unity.getInstance().UnitySendMessage(unityADobject, "onChangeFullVideoState", "show");

                        checkFullVideo(fullvideo);
                    }

                    @Override
                    public void OnFailed(String event)
                    {
                        Unity.getInstance().UnitySendMessage(unityADobject, "onChangeFullVideoState", "close");
                    }

                    @Override
                    public void OnComplete(String event)
                    {

                    }

                    @Override
                    public void OnClose(String event)
                    {
                        Unity.getInstance().UnitySendMessage(unityADobject, "onChangeFullVideoState", "close");

                        // Reloading after the close report lets this slot become ready again
                        // without a new init call.
                        fullvideo.reload();
                    }

                    @Override
                    public void OnReload(String event)
                    {

                    }
                });
            }

            fullvideo.show();

        } else
        {
            Unity.getInstance().UnitySendMessage(unityADobject, "onChangeFullVideoState", "fail");
        }
    }

    /**
     * Sets isPay, cancels any banner replay, destroys the banner and resets its state to NONE.
     * Splash, native and video wrappers are left alone, but isPay makes their show and readiness
     * checks fail.
     */
    public void clearADS()
    {
        isPay = true;

        if (changeTimer != null)
        {
            changeTimer.cancel();
            changeTimer = null;
        }

        if (currentBanner != null)
        {
            currentBanner.destroy();
        }
        currentBanner = null;
        bannerState = ADSTATE.NONE;
    }

    /**
     * Clears the flag only; no banner is recreated until showBanner is called again.
     */
    public void recoverADS()
    {
        isPay = false;
    }

    /**
     * Creates and loads an interstitial when the weight is positive; each call replaces any
     * earlier wrapper.
     */
    public void initInter()
    {
        if (inter_tt > 0)
        {
            myInter = new MBI();
            myInter.SetID(myIDs.get("tt_inter_app_id"), myIDs.get("tt_inter_id"));
            myInter.Load();
        }
    }

    /**
     * Readiness depends only on the weight and isPay, not on whether the wrapper has finished
     * loading.
     */
    private boolean isInterReady()
    {
        if (isPay) return false;

        return (inter_tt > 0);
    }

    /**
     * Without a prior initInter, the first call only creates and starts loading a wrapper and
     * shows nothing; later calls show that same wrapper.
     */
    public void showInter()
    {
        if (!isInterReady())
        {
            return;
        }

        // show a loaded ad, otherwise start loading one
        if (myInter != null)
        {
            myInter.show();
        }
        else
        {
            myInter = new MBI();
            myInter.SetID(myIDs.get("tt_inter_app_id"), myIDs.get("tt_inter_id"));
            myInter.Load();
        }
    }

    /**
     * Does nothing.
     */
    public void initIconAD()
    {

    }

    /**
     * Icon ad readiness and display both delegate to the full video path.
     */
    public boolean isReadyIconAD()
    {
        return isFullVideoReady();
    }

    public void clickIconAD()
    {
        showFullVideo();
    }

    public void destroyIconAD()
    {

    }

    public void showIconADReport()
    {

    }
}
