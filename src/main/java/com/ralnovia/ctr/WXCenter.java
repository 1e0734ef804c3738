/*
 * Bridges WeChat's open SDK and the Unity game through one shared instance that holds the target
 * object name and the api. init stores the name and registers an IWXAPI under the app id from
 * GameController.GetWXID; login, pay and openFeedBack then send requests through it. Login and pay
 * answers arrive later through respone, which turns them into onLogin and onPay messages. A
 * request that cannot be sent, or a bad pay order, gets "0" at once.
 */
package com.ralnovia.ctr;

import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat login, pay and feedback; results go to the Unity object given in init.
 */
public class WXCenter
{
    private static final WXCenter single = new WXCenter();

    private String unityWXobject = "";
    /**
     * Null until init runs.
     */
    private IWXAPI api;

    private WXCenter()
    {
    }

    public static WXCenter getInstance()
    {
        return single;
    }

    /**
     * Registers with the manifest's WeChat app id; must run before login, pay and openFeedBack.
     */
    public void init(String unityName)
    {
        unityWXobject = unityName;

        // A fresh GameController is made here only to read the app id, which both the API object
        // and its registration use.
        String appId = new GameController().GetWXID();
        api = WXAPIFactory.createWXAPI(Unity.getInstance().currentActivity().getApplicationContext(), appId, true);
        boolean registered = api.registerApp(appId);
        Log.i("unity", "wx register " + registered);
    }

    public void login(String opt)
    {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = opt;
        // WeChat refuses the request when it is missing or too old, and then no response comes.
        if (!api.sendReq(req))
        {
            Unity.getInstance().UnitySendMessage(unityWXobject, "onLogin", "0");
        }
    }

    /**
     * wxid is the order the game's server made, as JSON.
     */
    public void pay(String id, String wxid, String zfb, String optt)
    {
        try
        {
            // A missing key or text that is not JSON throws JSONException, which ends in the onPay
            // "0" below.
            JSONObject order = new JSONObject(wxid);
            PayReq req = new PayReq();
            req.appId = order.getString("appid");
            req.partnerId = order.getString("partnerid");
            req.prepayId = order.getString("prepayid");
            req.packageValue = order.getString("package");
            req.nonceStr = order.getString("noncestr");
            req.timeStamp = order.getString("timestamp");
            req.sign = order.getString("sign");
            // When the send succeeds the answer comes later through respone; a refused send falls
            // through to onPay "0".
            if (api.sendReq(req))
            {
                return;
            }
        } catch (JSONException e)
        {
            Log.i("unity", "wx order " + e.getMessage());
        }
        Unity.getInstance().UnitySendMessage(unityWXobject, "onPay", "0");
    }

    /**
     * Called with the response the app's WeChat callback activity received.
     */
    public void respone(BaseResp resp)
    {
        // Only auth and pay responses reach Unity; a response of any other type sends nothing.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH)
        {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK)
            {
                // Success sends the auth code itself rather than "1", so the game receives either
                // the code or "0".
                Unity.getInstance().UnitySendMessage(unityWXobject, "onLogin", ((SendAuth.Resp) resp).code);
            }
            else
            {
                Unity.getInstance().UnitySendMessage(unityWXobject, "onLogin", "0");
            }
        }
        else if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX)
        {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK)
            {
                Unity.getInstance().UnitySendMessage(unityWXobject, "onPay", "1");
            }
            else
            {
                Unity.getInstance().UnitySendMessage(unityWXobject, "onPay", "0");
            }
        }
    }

    /**
     * opt names the feedback mini program.
     */
    public void openFeedBack(String opt)
    {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = opt;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        // Only the send result is logged; no message goes to Unity for feedback.
        boolean sent = api.sendReq(req);
        Log.i("unity", "wx feedback " + sent);
    }
}
