/*
 * Two static entry points around the GroMore mediation SDK: init passes the context and app id to
 * the SDK's initializer, and getPermission asks the current Unity activity for the ad permissions
 * it still lacks. getPermission keeps each entry of AD_PERMISSIONS that the manifest declares and
 * that is not yet granted, and requests them all in one batch.
 */
package com.ralnovia.mbad;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ralnovia.ctr.Unity;
import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the GroMore ad SDK and asks for the runtime permissions it uses.
 */
public class MBCenter
{
    /**
     * The dangerous permissions the ad SDK uses; only those the manifest declares are asked for.
     */
    private static final String[] AD_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    public static void init(Context context, String appId)
    {
        GMMediationAdSdk.initialize(context, new GMAdConfig.Builder()
                .setAppId(appId)
                .build());
    }

    public static void getPermission()
    {
        // Runtime permissions exist from Android 6.0 (API 23); before that the manifest grants them.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            return;
        }
        Activity activity = Unity.getInstance().currentActivity();
        try
        {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest declares none; an empty list then
            // makes every check fail, and nothing is asked.
            List<String> declared = info.requestedPermissions == null ? new ArrayList<String>() : Arrays.asList(info.requestedPermissions);
            List<String> ask = new ArrayList<String>();
            for (String permission : AD_PERMISSIONS)
            {
                if (declared.contains(permission) && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                {
                    ask.add(permission);
                }
            }
            if (ask.size() > 0)
            {
                // Request code 1; with all three declared and READ_PHONE_STATE already granted,
                // the batch holds the other two.
                activity.requestPermissions(ask.toArray(new String[0]), 1);
            }
        } catch (PackageManager.NameNotFoundException e)
        {
            // If the package lookup fails, the stack trace is printed and nothing is asked.
            e.printStackTrace();
        }
    }
}
