/*
 * Wraps the analytics and remote-config SDKs behind one shared instance for a Unity player.
 * getParas polls the remote "ad" value on a Handler and reports through a static ParasResult. It
 * sends "1" once remote data exists. It sends "0" after about 2.5 seconds, which also switches
 * getConfigValue to built-in JSON per key. initParas installs the listener that activates fetched
 * config; if activation comes after that timeout, local mode is turned off and the callback hears
 * "retry".
 */
package com.ralnovia.ctr;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.umeng.analytics.MobclickAgent;
import com.umeng.cconfig.RemoteConfigSettings;
import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.cconfig.listener.OnConfigStatusChangedListener;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.UnityPlayer;

import java.util.Timer;
import java.util.TimerTask;

public class UMeng
{
    /**
     * Built when the class loads; its Handler field binds to the Looper of that thread, so the
     * class must first be touched on a thread that has a Looper.
     */
    private static final UMeng single = new UMeng();

    /**
     * Callback for getParas: it receives "1" when remote data is ready, "0" when polling gives up,
     * and "retry" when remote config activates after that.
     */
    public interface ParasResult
    {
        void result(String str);
    }

    /**
     * Holds whichever poll step is pending, so each step can remove its own posts from mHandler.
     */
    private Runnable runnable;
    private Handler mHandler = new Handler();
    private Timer changeTimer;
    /**
     * Poll budget in milliseconds; each empty check takes 200 off it. It is never restored, so a
     * second getParas call starts from whatever the first one left.
     */
    private int DelayMax = 2600;
    /**
     * Set once polling gives up and never cleared, so from then on every config activation sends
     * "retry" when a callback is set.
     */
    private boolean isDelayUpdate = false;
    /**
     * While true, getConfigValue falls back to built-in values for keys the remote config leaves
     * empty.
     */
    private boolean isLocalData = false;
    /**
     * Static and shared by all paths; each getParas call replaces the earlier callback.
     */
    private static ParasResult pr;

    private UMeng()
    {
    }

    public static UMeng getInstance()
    {
        return single;
    }

    public void init()
    {
        UMConfigure.init(UnityPlayer.currentActivity, 1, "");
    }

    public void getParas(ParasResult result)
    {
        pr = result;
        runnable = new Runnable()
        {
            @Override
            public void run()
            {
                mHandler.removeCallbacks(runnable);
                // If data is already present, the short path reports "1" after 1.5 s; otherwise
                // polling starts.
                if (isHasData())
                {
                    updateParasFromUM();
                }
                else
                {
                    getParasFromUM();
                }
            }
        };
        // The first check runs 100 ms after the call.
        mHandler.postDelayed(runnable, 100);
    }

    private void updateParasFromUM()
    {
        runnable = new Runnable()
        {
            @Override
            public void run()
            {
                mHandler.removeCallbacks(runnable);
                if (pr != null)
                {
                    pr.result("1");
                }
            }
        };
        mHandler.postDelayed(runnable, 1500);
    }

    /**
     * Polls every 200 ms after a first check at 100 ms. Starting from 2600, the 13th empty check
     * brings the budget to 0, at about 100 + 12 × 200 = 2500 ms, and "0" is reported. A check that
     * finds data stops the loop with "1".
     */
    private void getParasFromUM()
    {
        runnable = new Runnable()
        {
            @Override
            public void run()
            {
                if (isHasData())
                {
                    mHandler.removeCallbacks(runnable);
                    if (pr != null)
                    {
                        pr.result("1");
                    }
                }
                else
                {
                    DelayMax -= 200;
                    if (DelayMax <= 0)
                    {
                        // Both flags change before the callback. A caller that reads config inside
                        // the callback already gets built-in values, and a later activation knows
                        // to send "retry".
                        isLocalData = true;
                        isDelayUpdate = true;
                        mHandler.removeCallbacks(runnable);
                        if (pr != null)
                        {
                            pr.result("0");
                        }
                    }
                    else
                    {
                        // this is the same object as runnable, so removeCallbacks in a later step
                        // still matches it.
                        mHandler.postDelayed(this, 200);
                    }
                }
            }
        };
        mHandler.postDelayed(runnable, 100);
    }

    /**
     * A non-empty remote value wins, even in local mode. Otherwise the result is "" unless local
     * mode is on. Then a key with a built-in case gets its fixed JSON, and any other key still
     * gets "".
     */
    public String getConfigValue(String key)
    {
        String result = UMRemoteConfig.getInstance().getConfigValue(key);
        if (result != null && !result.equals(""))
        {
            return result;
        }
        result = "";
        if (isLocalData)
        {
            /*
                local data analyse
             */
            String channel = "";
            String packageName = "";
            // If the metadata or channel lookup throws, the channel stays "" and the alert
            // branch below takes its default case.
            try
            {
                packageName = UnityPlayer.currentActivity.getPackageName();
                // The channel comes from the UMENG_CHANNEL entry in the application's manifest
                // metadata.
                channel = UnityPlayer.currentActivity.getPackageManager().getApplicationInfo(UnityPlayer.currentActivity.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
            }
            catch (Exception ignored)
            {
            }
            switch (key)
            {
                case "ad":
                    // The ad block is chosen by the running package name; a name that matches no
                    // branch takes the last one.
                    if (packageName.equals("com.kedou.xqtwo"))
                    {
                        result = "{\"tt_banner\":{\"app_id\":\"APP_ID_B\",\"gm\":\"AD_UNIT_ID_08\",\"on\":\"1\"},\"tt_splash\":{\"app_id\":\"APP_ID_B\",\"gm\":\"AD_UNIT_ID_09\",\"gm_default_appid\":\"APP_ID_B\",\"gm_default_id\":\"AD_UNIT_ID_10\",\"on\":\"1\"},\"tt_video\":{\"app_id\":\"APP_ID_B\",\"gm\":\"AD_UNIT_ID_11\",\"on\":\"1\"},\"tt_inter\":{\"app_id\":\"APP_ID_B\",\"gm\":\"AD_UNIT_ID_12\",\"on\":\"1\"},\"tt_fullvideo\":{\"app_id\":\"APP_ID_B\",\"gm\":\"AD_UNIT_ID_13\",\"on\":\"1\"},\"tt_native\":{\"app_id\":\"APP_ID_B\",\"gm\":\"AD_UNIT_ID_14\",\"on\":\"1\"}}";
                    }
                    // never reached: same package name as the branch above
                    else if (packageName.equals("com.kedou.xqtwo"))
                    {
                        result = "{\"tt_banner\":{\"app_id\":\"APP_ID_C\",\"gm\":\"AD_UNIT_ID_15\",\"on\":\"1\"},\"tt_splash\":{\"app_id\":\"APP_ID_C\",\"gm\":\"AD_UNIT_ID_16\",\"gm_default_appid\":\"APP_ID_C\",\"gm_default_id\":\"AD_UNIT_ID_17\",\"on\":\"1\"},\"tt_video\":{\"app_id\":\"APP_ID_C\",\"gm\":\"AD_UNIT_ID_18\",\"on\":\"1\"},\"tt_inter\":{\"app_id\":\"APP_ID_C\",\"gm\":\"AD_UNIT_ID_19\",\"on\":\"1\"},\"tt_fullvideo\":{\"app_id\":\"APP_ID_C\",\"gm\":\"AD_UNIT_ID_06\",\"on\":\"1\"},\"tt_native\":{\"app_id\":\"APP_ID_C\",\"gm\":\"AD_UNIT_ID_20\",\"on\":\"1\"}}";
                    }
                    else
                    {
                        result = "{\"tt_banner\":{\"app_id\":\"APP_ID_A\",\"gm\":\"AD_UNIT_ID_01\",\"on\":\"1\"},\"tt_splash\":{\"app_id\":\"APP_ID_A\",\"gm\":\"AD_UNIT_ID_02\",\"gm_default_appid\":\"APP_ID_A\",\"gm_default_id\":\"AD_UNIT_ID_03\",\"on\":\"1\"},\"tt_video\":{\"app_id\":\"APP_ID_A\",\"gm\":\"AD_UNIT_ID_04\",\"on\":\"1\"},\"tt_inter\":{\"app_id\":\"APP_ID_A\",\"gm\":\"AD_UNIT_ID_05\",\"on\":\"1\"},\"tt_fullvideo\":{\"app_id\":\"APP_ID_A\",\"gm\":\"AD_UNIT_ID_06\",\"on\":\"1\"},\"tt_native\":{\"app_id\":\"APP_ID_A\",\"gm\":\"AD_UNIT_ID_07\",\"on\":\"1\"}}";
                    }
                    break;
                case "alert":
                    // Only one channel value turns the alert on.
                    if ("lenovo".equals(channel))
                    {
                        result = "{\"on\":\"1\"}";
                    }
                    else
                    {
                        result = "{}";
                    }
                    break;
                case "splash_channel":
                    result = "{\"region\":\"1\",\"tt1\":{\"tt\":\"1\"},\"xiaomi\":{\"tt\":\"1\"},\"vivo\":{\"tt\":\"1\"},\"oppo\":{\"tt\":\"1\"},\"huawei\":{\"tt\":\"1\"}}";
                    break;
                case "video_channel":
                    result = "{\"percent\":\"0\",\"hint\":\"0\",\"pen\":\"0\",\"canvas\":\"1\",\"menu\":\"0\",\"normal\":\"1\",\"seq\":\"tt|tt|tt|tt|tt\",\"tt1\":{\"tt\":\"1\"},\"xiaomi\":{\"tt\":\"1\"},\"vivo\":{\"tt\":\"1\"},\"oppo\":{\"tt\":\"1\"},\"huawei\":{\"tt\":\"1\"}}";
                    break;
                case "banner_channel":
                // These three keys share one value, as do the five extra keys below.
                case "native_channel":
                case "inter_channel":
                    result = "{\"tt1\":{\"tt\":\"1\"},\"xiaomi\":{\"tt\":\"1\"},\"vivo\":{\"tt\":\"1\"},\"oppo\":{\"tt\":\"1\"},\"huawei\":{\"tt\":\"1\"}}";
                    break;
                case "banner_extra":
                case "native_extra":
                case "inter_extra":
                case "video_extra":
                case "splash_extra":
                    result = "{}";
                    break;
            }
        }
        return result;
    }

    /**
     * Reschedules itself every 5 seconds and does nothing else. Each run cancels the Timer it runs
     * on and starts a new one, leaving one pending task.
     */
    public void startTimer()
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
                startTimer();
            }
        };
        changeTimer.schedule(changeTimerTask, 5000);
    }

    public void initParas()
    {
        // Auto-update is off, so a fetched config stays inactive until onFetchComplete activates
        // it.
        UMRemoteConfig.getInstance().setConfigSettings(new RemoteConfigSettings.Builder()
                .setAutoUpdateModeEnabled(false)
                .build());
        UMRemoteConfig.getInstance().setOnNewConfigfecthed(new OnConfigStatusChangedListener()
        {
            @Override
            public void onFetchComplete()
            {
                UMRemoteConfig.getInstance().activeFetchConfig();
            }

            @Override
            public void onActiveComplete()
            {
                // Only after polling has given up: the built-in fallback ends and the caller hears
                // "retry".
                if (isDelayUpdate)
                {
                    isLocalData = false;
                    if (pr != null)
                    {
                        pr.result("retry");
                    }
                }
            }
        });
    }

    /**
     * Only the "ad" key decides readiness; null, "" and "0" all count as missing.
     */
    public boolean isHasData()
    {
        String result = UMRemoteConfig.getInstance().getConfigValue("ad");
        if (result == null || result.equals("") || result.equals("0"))
        {
            return false;
        }
        return true;
    }

    public void onEvent(Activity activity, String eventId, String label)
    {
        MobclickAgent.onEvent(activity, eventId, label);
    }
}
