/*
 * Calls GameController's simpler bridge methods directly, as Unity would, and checks their effect
 * on the Robolectric activity: replies sent, toasts, started intents, manifest values, installed
 * packages and finishing. Each test starts a new host activity and clears the message log. Tests
 * whose calls post work to the UI thread run frames before asserting.
 */
package com.ralnovia;

import android.app.Activity;
import android.content.Intent;

import com.ralnovia.ctr.GameController;
import com.ralnovia.mbad.MBB;
import com.ralnovia.mbad.MBI;
import com.ralnovia.mbad.MBN;
import com.ralnovia.mbad.MBS;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The plain bridge jobs, called as Unity calls them. */
@RunWith(RobolectricTestRunner.class)
public class GameControllerTest
{
    private Activity activity;
    private final GameController game = new GameController();

    @Before
    public void start()
    {
        activity = UnityHostExample.start();
        UnityPlayer.messages.clear();
    }

    @Test
    public void initNamesTheObjectThatGetsMessages()
    {
        // The name given to Init is the object every reply is addressed to, seen here as the
        // Bridge prefix.
        game.Init("Bridge");
        game.ShowMarketExit();
        // Outside a store build the market exit answers 1 at once; StoreTest covers the store
        // builds, which answer 0.
        assertEquals("[Bridge.onShowMarketExit(1)]", UnityPlayer.messages.toString());
    }

    @Test
    public void toastShowsTheText() throws Exception
    {
        game.OpenToast("hello");
        // The toast is posted rather than shown at once, so frames run before its text is read.
        UnityHostExample.frames(20);
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void browserOpensTheUrl() throws Exception
    {
        game.OpenBrowser("https://example.com/page");
        UnityHostExample.frames(20);
        // The activity starts a view intent whose data is the given URL.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/page", intent.getDataString());
    }

    @Test
    public void manifestValuesReachTheGame()
    {
        // Channel, version name, version code and the GetWXID value all come from the app's
        // manifest.
        assertEquals("xiaomi", game.GetUmengChannel());
        assertEquals("1.2.0", game.GetVersion());
        assertEquals(3, game.GetVersionCode());
        assertEquals("wx0a1b2c3d4e5f6a7b", game.GetWXID());
    }

    @Test
    public void installedAppsAreFound()
    {
        // The app's own package counts as installed, and an unknown package does not.
        assertTrue(game.IsInstallApp(activity.getPackageName()));
        assertFalse(game.IsInstallApp("com.example.absent"));
    }

    @Test
    public void logoffFinishesTheActivity()
    {
        game.Logoff();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void restartRelaunchesTheApp() throws Exception
    {
        // The activity finishes at once, but the relaunch intent arrives later, so the test polls
        // up to 200 times at 10 ms each (about 2 s) before failing.
        game.RestartAPP();
        assertTrue(activity.isFinishing());
        Intent intent = null;
        for (int i = 0; i < 200 && intent == null; i++)
        {
            Thread.sleep(10);
            intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        }
        assertNotNull(intent);
        // The relaunch targets the Unity player activity.
        assertEquals("com.unity3d.player.UnityPlayerActivity", intent.getComponent().getClassName());
    }

    @Test
    public void appNameIsTheLabel()
    {
        // All four adapters resolve the app name the same way; while labelRes is set, the label
        // resource string is used.
        assertEquals("Ralnovia Game", MBB.getAppName(activity));
        assertEquals("Ralnovia Game", MBS.getAppName(activity));
        assertEquals("Ralnovia Game", MBI.getAppName(activity));
        assertEquals("Ralnovia Game", MBN.getAppName(activity));
        // a label written in the manifest as text, not as a resource
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.labelRes = 0;
        // With labelRes at 0, the plain label text from the manifest, app, is returned instead.
        assertEquals("app", MBB.getAppName(activity));
        assertEquals("app", MBS.getAppName(activity));
        assertEquals("app", MBI.getAppName(activity));
        assertEquals("app", MBN.getAppName(activity));
    }
}
