package com.ralnovia.ctr;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tapsdk.bootstrap.TapBootstrap;

/**
 * Starts TapTap's SDK for a TapTap build, which is told apart by the manifest's UMENG_CHANNEL
 * "taptap".
 */
public class TapCenter {
   public static void init(Activity a){
      try{
         ApplicationInfo appInfo = a.getPackageManager().getApplicationInfo(a.getPackageName(), PackageManager.GET_META_DATA);
         if("taptap".equals(appInfo.metaData.getString("UMENG_CHANNEL"))){
            TapBootstrap.init(a, "YOUR_TAPTAP_CLIENT_ID");
            Log.i("unity", "TapCenter init");
         }
      }
      catch (Exception e){
         // A build without the metadata is not a TapTap build.
         Log.i("unity", "TapCenter skipped");
      }
   }
}
