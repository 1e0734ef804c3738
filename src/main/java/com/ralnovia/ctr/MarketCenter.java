/*
 * Detects which app store build is running from the package name, starts that store's game SDK,
 * and routes exit and real-name age checks through it. The static Type holds "oppo", "vivo" or
 * "none". init sets it, and ShowExit, IsSDKAlert and ShowAlert branch on it, so before init
 * everything behaves as "none". Results reach the caller through MCCallBack as "1" for pass or "0"
 * for fail.
 */
package com.ralnovia.ctr;

import android.app.Activity;
import android.util.Log;

import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.util.AppUtil;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

public class MarketCenter {
   private static String Type = "none";
   public static void init(Activity a){
      // The nearme check comes first, so a package name containing both markers, such as
      // "a.nearme.gamecenter.vivo", becomes "oppo".
      if(a.getPackageName().contains(".nearme.gamecenter")){
         Type = "oppo";
      }
      else if(a.getPackageName().contains(".vivo")){
         Type = "vivo";

      }
      if(Type.equals("oppo")){
         try{
            // Probing the class first means a build without the SDK ends with Type "none" instead
            // of starting it.
            Class.forName("com.nearme.game.sdk.GameCenterSDK");
            GameCenterSDK.init("YOUR_OPPO_APP_SECRET", a);
            Type = "oppo";
         }
         catch (ClassNotFoundException e){
            Type = "none";
         }

      }
      else if(Type.equals("vivo")){
         try{
            Class.forName("com.vivo.unionsdk.open.VivoUnionSDK");
            VivoConfigInfo vivoConfigInfo = new VivoConfigInfo();
            // Tells the SDK that the privacy step has already been passed.
            vivoConfigInfo.setPassPrivacy(true);
            VivoUnionSDK.initSdk(a.getApplicationContext(), "YOUR_VIVO_APP_ID", true, vivoConfigInfo);
            Type = "vivo";
         }
         catch (ClassNotFoundException e){
            Type = "none";
         }

      }
   }

   /**
    * For a store type, the callback gets "0" before the store's exit dialog opens, leaving the
    * exit to the store; without a store SDK it gets "1".
    */
   public static void ShowExit(Activity a, MCCallBack cb){
      if(Type.equals("oppo")){
         if(cb!=null){
            cb.result("0");
         }
         GameCenterSDK.getInstance().onExit(a, new GameExitCallback() {
            @Override
            public void exitGame() {
               // Confirming in the store's exit dialog ends the game process through the SDK
               // utility.
               AppUtil.exitGameProcess(a);
            }
         });
      }
      else if(Type.equals("vivo")){
         if(cb!=null){
            cb.result("0");
         }
         Log.i("unity", "ShowExit");

         // The vivo exit callbacks only log, so neither cancel nor confirm sends anything further.
         VivoUnionSDK.exit(a, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
               Log.i("unity", "onExitCancel");
            }

            @Override
            public void onExitConfirm() {
               Log.i("unity", "onExitConfirm");
            }
         });
      }
      else{
         if(cb!=null){
            cb.result("1");
         }

      }
   }

   /**
    * True for "oppo" and "vivo", which lets GameController choose the store check over its own
    * identity dialog.
    */
   public static boolean IsSDKAlert(){
      if(Type.equals("none")){
         return false;
      }
      else{
         return true;
      }
   }

   public static void ShowAlert(Activity a, MCCallBack cb){
      if(Type.equals("oppo")){
         GameCenterSDK.getInstance().doGetVerifiedInfo(new ApiCallback() {
            @Override
            public void onSuccess(String s) {
               try{
                  // The success value is read as an age: "17" gives "0", "18" gives "1", and text
                  // that is not a number falls into the catch and gives "0".
                  int ageInt = Integer.parseInt(s);
                  if(ageInt<18){
                     if(cb!=null){
                        cb.result("0");
                     }

                  }
                  else{
                     if(cb!=null){
                        cb.result("1");
                     }
                  }
               }
               catch (Exception e){
                  e.printStackTrace();
                  if(cb!=null){
                     cb.result("0");
                  }
               }
            }

            @Override
            public void onFailure(String msg, int code) {
               // Only code 1012 passes; 1013 and any other failure, such as a network error,
               // report "0".
               if(code==1012){
                  if(cb!=null){
                     cb.result("1");
                  }
               }
               else{
                  if(cb!=null){
                     cb.result("0");
                  }
               }
            }
         });

      }
      else if(Type.equals("vivo")){
         VivoUnionSDK.getRealNameInfo(a, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoFailed() {
               if(cb!=null){
                  cb.result("0");
               }
            }



            @Override
            public void onGetRealNameInfoSucc(boolean is_realname, int age) {
               // Only a verified real name with an age of 18 or more passes; unverified users and
               // failed lookups get "0".
               if (is_realname) {
                  if (age < 18) {
                     if(cb!=null){
                        cb.result("0");
                     }
                  } else {
                     if(cb!=null){
                        cb.result("1");
                     }
                  }
               } else{
                  if(cb!=null){
                     cb.result("0");
                  }
               }
            }
         });

      }
      else{
         // Without a store SDK the check passes at once.
         if(cb!=null){
            cb.result("1");
         }
      }
   }

   public interface MCCallBack {
      void result(String res);
   }
}
