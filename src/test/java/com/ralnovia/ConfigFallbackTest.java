/*
 * Checks what the game reports when no remote config file is set. InitUmeng answers 0 after the
 * wait, and GetUmengParas and the ad data then come from the built-in config for this package and
 * the manifest channel. Setup clears the property, restarts the host and empties the message log
 * before the fetch, so only this run's messages are compared.
 */
package com.ralnovia;

import android.app.Activity;

import com.ralnovia.ctr.GameController;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** No answer from UMeng's server: the built-in config for this package (com.ralnovia.game) and channel. */
@RunWith(RobolectricTestRunner.class)
public class ConfigFallbackTest
{
    private final GameController game = new GameController();
    private Activity activity;

    @Before
    public void start() throws Exception
    {
        System.clearProperty("umeng.remote.config");
        activity = UnityHostExample.start();
        UnityPlayer.messages.clear();
        game.Init("Game");
        game.InitUmeng();
        // 3000 frames cover the wait before the game falls back to the built-in values.
        UnityHostExample.frames(3000);
    }

    @Test
    public void initUmengWithoutConfigSendsZeroAndTheBuiltInValues()
    {
        assertEquals("[Game.onInitUmeng(0)]", UnityPlayer.messages.toString());
        assertTrue(game.GetUmengParas("ad").startsWith("{\"tt_banner\":{\"app_id\":\"APP_ID_A\",\"gm\":\"AD_UNIT_ID_01\""));
        // Alert and pay come back in different forms, an empty object and an empty string, so
        // callers must handle both.
        assertEquals("{}", game.GetUmengParas("alert"));
        assertEquals("", game.GetUmengParas("pay"));
    }

    @Test
    public void builtInAlertFollowsTheChannel() throws Exception
    {
        game.GetAdData();
        assertEquals("0", new JSONObject(game.RetryAdData()).getString("alert"));
        // The channel is changed in the manifest at runtime, and the next GetAdData picks it up,
        // turning the built-in alert from 0 to 1.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "lenovo");
        game.GetAdData();
        assertEquals("1", new JSONObject(game.RetryAdData()).getString("alert"));
    }
}
