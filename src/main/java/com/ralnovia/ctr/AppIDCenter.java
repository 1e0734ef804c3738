/*
 * Reads the "GomoreAppID" manifest metadata, strips its "ID" text and passes it to MBCenter, then
 * starts TapCenter and MarketCenter on the current Unity activity. Finally it reports through the
 * callback.
 */
package com.ralnovia.ctr;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ralnovia.mbad.MBCenter;
import com.unity3d.player.UnityPlayer;

public class AppIDCenter {

    /**
     * Holds the callback from the most recent init call.
     */
    private static ADInitResult adr;
    public static String SplashRegion = "0";

    public static void init(Context context, ADInitResult adr) {
        AppIDCenter.adr=adr;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            String gid = appInfo.metaData.getString("GomoreAppID");
            gid = gid.replace("ID", "");
            context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            MBCenter.init(context,gid);
            TapCenter.init(UnityPlayer.currentActivity);
            MarketCenter.init(UnityPlayer.currentActivity);
            if(adr!=null){
                adr.result(true);
            }
        } catch (Exception e) {
            if(adr!=null){
                adr.result(true);
            }
        }
    }

    /**
     * Parses SplashRegion on each call, so "0" gives 0 and a non-numeric value throws
     * NumberFormatException.
     */
    public static int GetSplashRegion(){
        return Integer.parseInt(SplashRegion);
    }
    public interface ADInitResult {
        void result(boolean res);
    }
}
