/*
 * Calls the bridge by method name through UnityHostExample.call and checks the OAID reply and the
 * remembered answer of the privacy dialog. Each test starts a host, names Game as the receiver and
 * then empties the message log, so only the test's own replies are compared.
 */
package com.ralnovia;

import static com.ralnovia.UnityHostExample.call;
import static com.ralnovia.UnityHostExample.frames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

/** The device id and the privacy dialog. */
@RunWith(RobolectricTestRunner.class)
public class DevicePrivacyTest
{
    private Activity activity;

    @Before
    public void setUp() throws Exception
    {
        activity = UnityHostExample.start();
        call(activity, "Init:Game");
        UnityPlayer.messages.clear();
    }

    @Test
    public void oaidComesFromTheDevicesAndroidIdOnce() throws Exception
    {
        // No Android id is set yet, so this call answers none.
        call(activity, "GetOAID");
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // With the id now set, the second call answers with a UUID derived from it, and the frames
        // let that reply arrive.
        call(activity, "GetOAID");
        frames(100);
        // nameUUIDFromBytes builds a version 3 name-based UUID from the id's UTF-8 bytes; the
        // bridge's reply must equal it.
        String id = UUID.nameUUIDFromBytes("9774d56d682e549c".getBytes(StandardCharsets.UTF_8)).toString();
        assertEquals(Arrays.asList("Game.onGetOAID(none)", "Game.onGetOAID(" + id + ")"), UnityPlayer.messages);
    }

    @Test
    public void agreeIsRememberedOnTheDevice() throws Exception
    {
        call(activity, "ShowPrivacy");
        frames(100);
        // Agreeing answers 1 and stores the choice.
        click(DialogInterface.BUTTON_POSITIVE);
        call(activity, "ShowPrivacy");
        frames(100);
        // The second ShowPrivacy still answers 1 but opens no dialog, so only one dialog was ever
        // shown.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(Arrays.asList("Game.onShowPrivacy(1)", "Game.onShowPrivacy(1)"), UnityPlayer.messages);
    }

    @Test
    public void refuseOnAFreshInstallEndsTheGame() throws Exception
    {
        call(activity, "ShowPrivacy");
        frames(100);
        // Refusing with no stored agreement answers 0 and finishes the activity.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("Game.onShowPrivacy(0)"), UnityPlayer.messages);
        assertTrue(activity.isFinishing());
    }

    private static void click(int button) throws Exception
    {
        // Presses a button on the latest alert after checking that it is showing, then runs frames
        // so the reply reaches the message log.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        frames(100);
    }
}
