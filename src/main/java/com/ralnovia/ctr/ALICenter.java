package com.ralnovia.ctr;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Alipay pay; the result goes to the Unity object given in init.
 */
public class ALICenter
{
    private static final ALICenter single = new ALICenter();

    private String unityALIobject = "";

    private ALICenter()
    {
    }

    public static ALICenter getInstance()
    {
        return single;
    }

    public void init(String unityName)
    {
        unityALIobject = unityName;
    }

    /**
     * zfb is the signed order string the game's server made.
     */
    public void pay(String id, String wxid, final String zfb)
    {
        final Activity activity = Unity.getInstance().currentActivity();
        // Alipay blocks until the player is done, so it must not run on the main thread.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                Map<String, String> result = new PayTask(activity).payV2(zfb, true);
                // 9000 is Alipay's paid status; anything else counts as not paid.
                if ("9000".equals(result.get("resultStatus")))
                {
                    Unity.getInstance().UnitySendMessage(unityALIobject, "onPay", "1");
                }
                else
                {
                    Unity.getInstance().UnitySendMessage(unityALIobject, "onPay", "0");
                }
            }
        }).start();
    }
}
