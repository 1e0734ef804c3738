/*
 * Exercises the game's WeChat and Alipay bridges under Robolectric, with WeChat not installed.
 * Each test starts a Unity host, sends requests through call or GameController, then compares the
 * messages the game received, in order, against UnityPlayer.messages. WeChat requests are refused
 * at once and answer 0. Alipay answers later, off the main thread, so that test polls.
 */
package com.ralnovia;

import static com.ralnovia.UnityHostExample.call;
import static com.ralnovia.UnityHostExample.frames;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ralnovia.ctr.GameController;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/** WeChat login, pay and feedback, and Alipay pay; WeChat is not installed here. */
@RunWith(RobolectricTestRunner.class)
public class WeChatPayTest
{
    private static final String ORDER = "{\"appid\":\"wx0a1b2c3d4e5f6a7b\",\"partnerid\":\"1900000109\","
            + "\"prepayid\":\"wx2017033010242291fcfe0db70013231072\",\"package\":\"Sign=WXPay\","
            + "\"noncestr\":\"5K8264ILTKCH16CQ2502SI8ZNMTM67VS\",\"timestamp\":\"1490840662\",\"sign\":\"C380BEC2BFD727A4B6845133519F3AD6\"}";

    private Activity activity;
    /**
     * The tests in this file reach the same UnityPlayer.messages list through this controller and
     * through call on the activity.
     */
    private final GameController game = new GameController();

    @Before
    public void setUp() throws Exception
    {
        activity = UnityHostExample.start();
        call(activity, "Init:Game");
        call(activity, "GetAdData");
        frames(100);
        // The list still holds the start-up messages, so it is cleared here; each test then
        // asserts only its own answers.
        UnityPlayer.messages.clear();
    }

    @Test
    public void refusedRequestsAnswerNoAtOnce() throws Exception
    {
        call(activity, "Login:state1");
        game.Pay("gold1", ORDER, "", "wx", "");
        call(activity, "OpenFeedBack:gh_0a1b2c3d4e5f");
        // OpenFeedBack adds no message, though its refused request still counts in the log check
        // below.
        assertEquals(Arrays.asList("Game.onLogin(0)", "Game.onPay(0)"), UnityPlayer.messages);
        // Each of the three requests reached WeChat's SDK, which refused it.
        assertEquals(3, ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .filter(log -> log.msg.startsWith("sendReq failed")).count());
    }

    @Test
    public void otherPayGoesToAlipayOffTheMainThread() throws Exception
    {
        // The "zfb" channel goes to PayTask, whose payV2 always answers 6001, so the expected
        // result is onPay(0).
        game.Pay("gold1", ORDER, "app_id=2021000000000000&biz_content=%7B%7D&sign=abc", "zfb", "");
        // Waits for at most 50 rounds of frames(100), stopping at the first message, because the
        // answer comes from another thread.
        for (int i = 0; i < 50 && UnityPlayer.messages.isEmpty(); i++)
        {
            frames(100);
        }
        assertEquals(Arrays.asList("Game.onPay(0)"), UnityPlayer.messages);
    }

    @Test
    public void responsesAnswerAsWeChatSays()
    {
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.errCode = BaseResp.ErrCode.ERR_OK;
        auth.code = "abc";
        game.GetWxRespone(auth);
        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        denied.code = "abc";
        game.GetWxRespone(denied);
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        game.GetWxRespone(paid);
        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        game.GetWxRespone(cancelled);
        // Login passes the code on success and 0 otherwise; pay maps success to 1 and a cancel to
        // 0.
        assertEquals(Arrays.asList("Game.onLogin(abc)", "Game.onLogin(0)", "Game.onPay(1)", "Game.onPay(0)"),
                UnityPlayer.messages);
    }
}
