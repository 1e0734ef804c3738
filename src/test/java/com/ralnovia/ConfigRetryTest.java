/*
 * Runs InitUmeng twice. The first run has no config, so the game falls back and sends 0. Then a
 * config file is written, the second fetch delivers it, and the game receives retry instead of 1.
 * GetUmengParas then returns the fetched ad value, so the fallback does not lock the built-in
 * values in place.
 */
package com.ralnovia;

import com.ralnovia.ctr.GameController;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** UMeng's server answers only after the game fell back to the built-in values. */
@RunWith(RobolectricTestRunner.class)
public class ConfigRetryTest
{
    @Test
    public void configAfterFallbackSendsRetry() throws Exception
    {
        GameController game = new GameController();
        System.clearProperty("umeng.remote.config");
        UnityHostExample.start();
        UnityPlayer.messages.clear();
        game.Init("Game");
        game.InitUmeng();
        UnityHostExample.frames(3000);
        assertEquals("[Game.onInitUmeng(0)]", UnityPlayer.messages.toString());

        String ad = ConfigFile.ad("");
        ConfigFile.write("ad", ad);
        // The second InitUmeng reads the file that was just written.
        game.InitUmeng();
        UnityHostExample.frames(2000);
        assertTrue(UnityPlayer.messages.toString(), UnityPlayer.messages.contains("Game.onInitUmeng(retry)"));
        assertEquals(ad, game.GetUmengParas("ad"));
    }
}
