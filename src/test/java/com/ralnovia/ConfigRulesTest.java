/*
 * Checks how per-version extra entries, the on flag of each ad and the word close combine with
 * channel weights to give the ad data fields. Each test writes its own config and reads the result
 * through adData, which writes the file, runs the fetch, waits for it to arrive and then reads
 * RetryAdData.
 */
package com.ralnovia;

import com.ralnovia.ctr.GameController;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** AdController's config rules, for this app's channel (xiaomi) and version (1.2.0), as RetryAdData gives them. */
@RunWith(RobolectricTestRunner.class)
public class ConfigRulesTest
{
    private final GameController game = new GameController();

    @Before
    public void start()
    {
        UnityHostExample.start();
        UnityPlayer.messages.clear();
        game.Init("Game");
    }

    /** UMeng's server sends this config; the game fetches it, then reads its ad config. */
    private JSONObject adData(String... config) throws Exception
    {
        ConfigFile.write(config);
        game.InitUmeng();
        // Sleep first and then frames, as in ConfigJobsTest, so the fetched config is in place
        // before GetAdData reads it.
        Thread.sleep(200);
        UnityHostExample.frames(2000);
        game.GetAdData();
        return new JSONObject(game.RetryAdData());
    }

    @Test
    public void versionEntryBeatsChannelWeight() throws Exception
    {
        JSONObject data = adData("ad", ConfigFile.ad(""),
                "banner_channel", "{\"xiaomi\":{\"tt\":\"1\"}}",
                "banner_extra", "{\"xiaomi\":[{\"version\":\"1.2.0\",\"tt\":\"0\"}]}",
                "splash_channel", "{\"xiaomi\":{\"tt\":\"0\"}}",
                "splash_extra", "{\"xiaomi\":[{\"version\":\"1.1.9|1.2.0\",\"tt\":\"1\"}]}",
                "native_channel", "{\"xiaomi\":{\"tt\":\"1\"}}",
                "native_extra", "{\"xiaomi\":[{\"version\":\"1.1.0\",\"tt\":\"0\"}]}");
        // The extra entry matches version 1.2.0 with tt 0, so banner is 0 even though its channel
        // entry is 1.
        assertEquals("0", data.getString("banner"));
        // The pipe list 1.1.9|1.2.0 contains this version, so splash is on (4) although its
        // channel entry is 0.
        assertEquals("4", data.getString("splash"));
        // an entry for another version leaves the channel weight in force
        assertEquals("3", data.getString("native"));
    }

    @Test
    public void onZeroVetoesAndCloseTurnsOff() throws Exception
    {
        // Only tt_inter gets on 0 in the ad value.
        JSONObject data = adData("ad", ConfigFile.ad("tt_inter"),
                "inter_channel", "{\"xiaomi\":{\"tt\":\"1\"}}",
                "fullvideo_channel", "{\"xiaomi\":{\"tt\":\"1\"}}",
                "banner_channel", "{\"xiaomi\":{\"tt\":\"1\"}}",
                "banner_extra", "close",
                "native_channel", "{\"xiaomi\":{\"tt\":\"1\"}}",
                "pay", "close");
        // On 0 zeroes inter despite a channel entry of 1; the time part is 0 because inter_channel
        // sets no time.
        assertEquals("0|0", data.getString("inter"));
        // Fullvideo stays on, and with no time in its entry its second part is 0.
        assertEquals("1|0", data.getString("fullvideo"));
        // close in banner_extra turns banner off even though its channel entry is 1.
        assertEquals("0", data.getString("banner"));
        // Native has no extra entry, so it keeps channel weight 3.
        assertEquals("3", data.getString("native"));
        // close as the pay value gives 0.
        assertEquals("0", data.getString("pay"));
    }
}
