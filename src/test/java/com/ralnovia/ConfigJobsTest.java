/*
 * Writes a remote config with every ad on and settings for each channel, runs InitUmeng against
 * it, then checks the values the game hands back. The setup order matters: Init names the object
 * that receives replies, the file must exist before InitUmeng, and the sleep followed by frames
 * gives the asynchronous fetch time to arrive and be delivered.
 */
package com.ralnovia;

import com.ralnovia.ctr.AppIDCenter;
import com.ralnovia.ctr.GameController;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** InitUmeng, GetUmengParas, GetAdData / RetryAdData and GetSplashRegion on a remote config that UMeng's server sends. */
@RunWith(RobolectricTestRunner.class)
public class ConfigJobsTest
{
    private final GameController game = new GameController();
    private String ad;

    @Before
    public void start() throws Exception
    {
        UnityHostExample.start();
        UnityPlayer.messages.clear();
        game.Init("Game");
        // With no type names given, every ad type is on.
        ad = ConfigFile.ad("");
        ConfigFile.write("ad", ad,
                "banner_channel", "{\"xiaomi\":{\"tt\":\"1\"}}",
                "native_channel", "{\"xiaomi\":{\"tt\":\"1\"}}",
                "inter_channel", "{\"time\":\"30\",\"xiaomi\":{\"tt\":\"1\"}}",
                "video_channel", "{\"percent\":\"50\",\"xiaomi\":{\"tt\":\"1\"}}",
                "fullvideo_channel", "{\"time\":\"60\",\"xiaomi\":{\"tt\":\"1\"}}",
                "splash_channel", "{\"region\":\"2\",\"xiaomi\":{\"tt\":\"1\"}}",
                "alert", "{\"on\":\"1\"}",
                "pay", "{\"on\":\"1\"}");
        game.InitUmeng();
        // the server's answer takes real time to arrive, as on a device
        Thread.sleep(200);
        UnityHostExample.frames(2000);
    }

    @Test
    public void initUmengWithConfigSendsOneAndItsValues()
    {
        // The message list is passed as the assertion message so a failure shows what was actually
        // sent.
        assertTrue(UnityPlayer.messages.toString(), UnityPlayer.messages.contains("Game.onInitUmeng(1)"));
        // The ad value comes back exactly as it was written.
        assertEquals(ad, game.GetUmengParas("ad"));
        assertEquals("{\"on\":\"1\"}", game.GetUmengParas("pay"));
        // A key that is missing from the config gives an empty string.
        assertEquals("", game.GetUmengParas("banner_extra"));
        // UMeng's SDK toasts its own init failure when its companion package asms is missing
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adDataFollowsTheConfig()
    {
        // Inter and fullvideo carry the time from their channel entries (30 and 60), and video
        // carries its percent (50); banner 5, native 3 and splash 4 are what an enabled channel
        // entry gives.
        String expected = "{\"banner\":\"5\",\"native\":\"3\",\"inter\":\"1|30\",\"video\":\"1|50|0|0|0|0|0\","
                + "\"fullvideo\":\"1|60\",\"alert\":\"1\",\"pay\":\"1\",\"splash\":\"4\"}";
        game.GetAdData();
        // GetAdData sends the game the same string that RetryAdData returns afterwards.
        assertTrue(UnityPlayer.messages.contains("Game.onGetAdData(" + expected + ")"));
        assertEquals(expected, game.RetryAdData());
    }

    @Test
    public void splashRegionComesFromTheSplashConfig()
    {
        game.GetAdData();
        // GetAdData runs first; the region comes from the region field of splash_channel.
        assertEquals(2, AppIDCenter.GetSplashRegion());
    }
}
