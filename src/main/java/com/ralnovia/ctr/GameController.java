/*
 * Exposes native Android services to Unity. It reads manifest and package data and hands ads,
 * login, payment and store features to AdController, WXCenter, ALICenter and MarketCenter.
 * Asynchronous outcomes go back to Unity through UnitySendMessage. Every message targets the
 * static unityObjectName, so Init should run before any method that sends one, or the messages go
 * to an empty object name. Work that touches views is posted with runOnUiThread; most other calls
 * run on the caller's thread against UnityPlayer.currentActivity.
 */
package com.ralnovia.ctr;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.ralnovia.Leopard.CommonUtil;
import com.ralnovia.Leopard.LeopardFeedback;
import com.ralnovia.mbad.MBCenter;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.fm.gq.permissioncheck.PCM;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.unity3d.player.UnityPlayer;

import java.util.List;

public class GameController {

    /**
     * Static, so one name is shared by all GameController instances; it stays empty until Init
     * sets it.
     */
    public static String unityObjectName = "";
    public void Init(String u) {
        unityObjectName = u;
    }

    public void OpenToast(String str) {
        final Activity a = UnityPlayer.currentActivity;
        // Toasts must be created on the UI thread, so the call is posted rather than run on the
        // Unity thread.
        a.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(a.getApplicationContext(), str, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void OpenBrowser(String str) {
        final Activity a = UnityPlayer.currentActivity;
        a.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Whichever activity handles ACTION_VIEW for the parsed URI opens it, typically a
                // browser for http links.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
                a.startActivity(intent);
            }
        });
    }

    /**
     * Returns "" if the package lookup fails; metadata that is null altogether is not caught by
     * this handler.
     */
    public String GetUmengChannel() {
        String channelcode = "";
        Activity a = UnityPlayer.currentActivity;
        try {
            ApplicationInfo appInfo = a.getPackageManager()
                    .getApplicationInfo(a.getPackageName(),
                            PackageManager.GET_META_DATA);
            // Keeps "" when the key is absent, so the log call below gets a message.
            channelcode = appInfo.metaData.getString("UMENG_CHANNEL", channelcode);
            Log.i("unity",channelcode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelcode;
    }

    public String GetVersion() {
        Activity a = UnityPlayer.currentActivity;

        // This fallback is used only when the package lookup throws; a package with no versionName
        // returns null instead.
        String vName = "1.0.0";
        try {
            PackageInfo packageInfo = a.getPackageManager().getPackageInfo(a.getPackageName(), 0);
            vName = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return vName;
    }

    public int GetVersionCode() {
        Activity a = UnityPlayer.currentActivity;

        // Same pattern as GetVersion, with 100 as the fallback code.
        int vCode = 100;
        try {
            PackageInfo packageInfo = a.getPackageManager().getPackageInfo(a.getPackageName(), 0);
            vCode = packageInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return vCode;
    }

    public String GetWXID() {
        Activity a = UnityPlayer.currentActivity;
        String wxid = "";
        try {
            ApplicationInfo appInfo = a.getPackageManager()
                    .getApplicationInfo(a.getPackageName(),
                            PackageManager.GET_META_DATA);
            wxid = appInfo.metaData.getString("WX_APPID", wxid);
            // Strips the "ID" text so a purely numeric id can be stored as a string in the
            // manifest; null metadata here escapes the catch, an absent key gives "".
            wxid = wxid.replace("ID", "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return wxid;
    }

    /**
     * Scans the installed-package list for an exact name match; a null pkgName throws
     * NullPointerException once the list has an entry.
     */
    public boolean IsInstallApp(String pkgName) {
        final PackageManager pm = UnityPlayer.currentActivity.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                if (pkgName.equals(packages.get(i).packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Hands the WeChat SDK response to the WXCenter singleton for handling.
     */
    public void GetWxRespone(BaseResp res) {
        WXCenter.getInstance().respone(res);
    }

    public void GetOAID() {
        // The listener sends the OAID when the supplier exists and is supported, otherwise "none";
        // it may run after GetOAID returns.
        int ret = MdidSdkHelper.InitSdk(UnityPlayer.currentActivity, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean b, final IdSupplier oaidSupplier) {
                if (oaidSupplier != null && b) {
                    String oaid = oaidSupplier.getOAID();
                    Unity.getInstance().UnitySendMessage(unityObjectName, "onGetOAID", oaid);
                } else {
                    Unity.getInstance().UnitySendMessage(unityObjectName, "onGetOAID", "none");
                }
            }
        });
        // init error codes returned by the MSA SDK; 1008614 sends nothing here
        if (ret == 1008612) {
            Unity.getInstance().UnitySendMessage(unityObjectName, "onGetOAID", "none");
        } else if (ret == 1008613) {
            Unity.getInstance().UnitySendMessage(unityObjectName, "onGetOAID", "none");
        } else if (ret == 1008611) {
            Unity.getInstance().UnitySendMessage(unityObjectName, "onGetOAID", "none");
        } else if (ret == 1008615) {
            Unity.getInstance().UnitySendMessage(unityObjectName, "onGetOAID", "none");
        }
    }

    /**
     * The order matters. initParas runs first. AppIDCenter.init then calls its callback
     * synchronously, which registers getParas. Only after that does UMeng init start.
     */
    public void InitUmeng() {
        UMeng.getInstance().initParas();
        AppIDCenter.init(UnityPlayer.currentActivity.getApplication(), (res) -> {
            // The init result res is ignored; "1", "0" and "retry" are forwarded as they are, and
            // any other value sends nothing.
            UMeng.getInstance().getParas((st) -> {
                if (st.equals("1")) {
                    Unity.getInstance().UnitySendMessage(unityObjectName, "onInitUmeng", "1");

                } else if (st.equals("0")) {
                    Unity.getInstance().UnitySendMessage(unityObjectName, "onInitUmeng", "0");
                } else if(st.equals("retry")){
                    Unity.getInstance().UnitySendMessage(unityObjectName, "onInitUmeng", "retry");
                }
            });
        });
        UMeng.getInstance().init();

    }

    /**
     * Looks up a remote config value by key through UMeng.
     */
    public String GetUmengParas(String key) {
        return UMeng.getInstance().getConfigValue(key);
    }

    public void GetAdData() {
        AdController.getInstance().GetData(unityObjectName);
    }

    /**
     * Returns whatever AdController.RetryData produces, synchronously.
     */
    public String RetryAdData() {
        return AdController.getInstance().RetryData();
    }

    public void ShowPrivacy() {
        // onPass sends "1"; onClose sends "0" and then closes the current activity.
        PCM.lunchPC(UnityPlayer.currentActivity.getApplication(), 2, 1, new PCM.Result() {

            @Override
            public void onPass() {
                Unity.getInstance().UnitySendMessage(unityObjectName, "onShowPrivacy", "1");

            }

            @Override
            public void onClose() {
                Unity.getInstance().UnitySendMessage(unityObjectName, "onShowPrivacy", "0");
                UnityPlayer.currentActivity.finish();
            }
        });
    }

    public void OpenFeedBack(String opt) {
        WXCenter.getInstance().openFeedBack(opt);
    }

    public void Login(String opt) {
        WXCenter.getInstance().login(opt);
    }

    public void Logoff() {
        UnityPlayer.currentActivity.finish();
    }

    /**
     * An opt of "wx" sends the order to WXCenter along with optt; any other value goes to
     * ALICenter, which does not receive optt. A null opt throws NullPointerException.
     */
    public void Pay(String id,String wxid,String zfb,String opt,String optt) {

       if(opt.equals("wx")){
           WXCenter.getInstance().pay(id,wxid,zfb,optt);
       }
       else{
           ALICenter.getInstance().pay(id,wxid,zfb);
       }


    }

    public void ShowSplash() {
        AdController.getInstance().showSplash();

    }

    public void ShowBanner() {
        // The banner position is fixed to "TOP".
        AdController.getInstance().showBanner("TOP");

    }

    /**
     * The flag a is ignored; the banner is destroyed in every case.
     */
    public void HideBanner(boolean a) {
        AdController.getInstance().destroyBanner();
    }

    public void InitInter() {
        AdController.getInstance().initInter();
    }

    public void ShowInter() {
        AdController.getInstance().showInter();
    }

    public void InitNative() {
        AdController.getInstance().initNative();
    }

    public void ShowNative() {
        AdController.getInstance().showNative();
    }

    public void CloseNative() {
        AdController.getInstance().closeNative();
    }

    public boolean IsVideoReady() {
        return AdController.getInstance().isVideoReady();
    }

    public void InitVideo() {
        AdController.getInstance().initVideo();
    }

    public void ShowVideo() {
        AdController.getInstance().showVideo();
    }

    public boolean IsFullVideoReady() {
        return AdController.getInstance().isFullVideoReady();
    }

    public void InitFullVideo() {
        AdController.getInstance().initFullVideo();
    }

    public void ClearADS() {
        AdController.getInstance().clearADS();
    }

    public void RecoverADS() {
        AdController.getInstance().recoverADS();
    }

    public void ShowAlert(String data) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With a store SDK active, the store's age check decides and its "0" or "1" is
                // forwarded. Otherwise the identity dialog runs, and only a passing result sends
                // "1"; a failed one sends nothing.
                if(MarketCenter.IsSDKAlert()){
                    MarketCenter.ShowAlert(UnityPlayer.currentActivity, new MarketCenter.MCCallBack() {
                        @Override
                        public void result(String s) {
                            Unity.getInstance().UnitySendMessage(unityObjectName, "onShowAlert", s);
                        }
                    });
                }
                else{
                    LeopardFeedback.popIdentityDialog(UnityPlayer.currentActivity,(res)->{
                        if(res){
                            Unity.getInstance().UnitySendMessage(unityObjectName, "onShowAlert", "1");
                        }
                    });

                }

            }
        });

    }

    public String GetLeopardUID()
    {
        String UID=CommonUtil.getUID(UnityPlayer.currentActivity);
        // Turns a null UID into "" so Unity always gets a string.
        if(UID==null)
        {
            return "";
        }
        return UID;
    }

    public void GetPermission()
    {
        MBCenter.getPermission();
    }

    public void ShowMarketExit(){
        // Forwards MarketCenter's result: "1" when no store SDK is active, "0" when the store
        // handles the exit itself.
        MarketCenter.ShowExit(UnityPlayer.currentActivity, new MarketCenter.MCCallBack() {
            @Override
            public void result(String s) {
                Unity.getInstance().UnitySendMessage(unityObjectName, "onShowMarketExit", s);
            }
        });
    }

    public void RestartAPP(){
        // The background thread starts the launch activity with FLAG_ACTIVITY_CLEAR_TOP and then
        // kills the whole process. Meanwhile, finish() below closes the current activity on the
        // calling thread.
        new Thread(){

            public void run() {
                Intent intent = UnityPlayer.currentActivity.getApplicationContext().getPackageManager()
                        .getLaunchIntentForPackage(UnityPlayer.currentActivity.getApplicationContext().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                UnityPlayer.currentActivity.getApplicationContext().startActivity(intent);
                android.os.Process.killProcess(android.os.Process.myPid());
            };
        }.start();
        UnityPlayer.currentActivity.finish();

    }
}
