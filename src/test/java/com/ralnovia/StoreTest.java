/*
 * Starts the game under package names that mark a store build and checks that the exit and
 * real-name calls go through the store SDKs rather than the local handling. StoreActivity differs
 * only in returning a package name from a static field. startStoreBuild therefore sets that field
 * before building the activity, then runs InitUmeng before the calls under test. A separate test
 * switches the manifest channel to taptap and checks that the Tap SDK received its client id.
 */
package com.ralnovia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Process;

import com.nearme.game.sdk.GameCenterSDK;
import com.ralnovia.ctr.GameController;
import com.tapsdk.bootstrap.TapBootstrap;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Store builds (OPPO: ".nearme.gamecenter", vivo: ".vivo" in the package) go through their store SDK. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest
{
    /** The game's activity in a store build: only its package name differs. */
    public static class StoreActivity extends UnityPlayerActivity
    {
        /**
         * Static because Robolectric creates the activity itself; it must be set before
         * buildActivity and stays set across tests.
         */
        static String packageName;

        @Override
        public String getPackageName()
        {
            return packageName;
        }
    }

    private final GameController game = new GameController();

    @Before
    public void start()
    {
        UnityPlayer.messages.clear();
        game.Init("Game");
    }

    private StoreActivity startStoreBuild(String packageName)
    {
        StoreActivity.packageName = packageName;
        // setup() takes the activity through its full lifecycle to resumed.
        StoreActivity activity = Robolectric.buildActivity(StoreActivity.class).setup().get();
        game.InitUmeng();
        return activity;
    }

    @Test
    public void storeExitShowsItsDialog() throws Exception
    {
        StoreActivity oppo = startStoreBuild("com.ralnovia.game.nearme.gamecenter");
        // With the .nearme.gamecenter package, the exit call opens a dialog; confirming it
        // finishes the activity and kills the process.
        game.ShowMarketExit();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        UnityHostExample.frames(20);
        assertTrue(oppo.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // The same controller is reused for the .vivo package, where the negative button dismisses
        // the dialog and leaves the activity running.
        StoreActivity vivo = startStoreBuild("com.ralnovia.game.vivo");
        game.ShowMarketExit();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        UnityHostExample.frames(20);
        assertFalse(dialog.isShowing());
        assertFalse(vivo.isFinishing());
        // Both store exits answer 0 to the game, whether the player confirmed or cancelled.
        assertEquals("[Game.onShowMarketExit(0), Game.onShowMarketExit(0)]", UnityPlayer.messages.toString());
    }

    @Test
    public void storeRealNameCheckAnswersForAnUnverifiedPlayer() throws Exception
    {
        // Each store package answers onShowAlert with 0 for a player who is not verified.
        for (String packageName : new String[] {"com.ralnovia.game.nearme.gamecenter", "com.ralnovia.game.vivo"})
        {
            startStoreBuild(packageName);
            game.ShowAlert("");
            UnityHostExample.frames(20);
        }
        // The failure code is a static field, so 1004 must be set before the build and replaced
        // afterwards (with 1013) so that later tests do not see it.
        GameCenterSDK.verifiedInfoFailureCode = 1004; // a failure such as no network
        startStoreBuild("com.ralnovia.game.nearme.gamecenter");
        game.ShowAlert("");
        UnityHostExample.frames(20);
        GameCenterSDK.verifiedInfoFailureCode = 1013;
        // no local identity dialog: the answers came from the store SDKs
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Three zeros: one for each store package in the loop, and one for the failed check.
        assertEquals("[Game.onShowAlert(0), Game.onShowAlert(0), Game.onShowAlert(0)]", UnityPlayer.messages.toString());
    }

    @Test
    public void tapTapBuildStartsTapSdk() throws Exception
    {
        Activity activity = UnityHostExample.start();
        // The channel is changed in the manifest meta-data before InitUmeng reads it.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "taptap");
        game.InitUmeng();
        // TapBootstrap records the client id it was initialised with, which proves the Tap SDK was
        // started.
        assertEquals("YOUR_TAPTAP_CLIENT_ID", TapBootstrap.clientId);
    }
}
