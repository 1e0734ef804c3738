/*
 * Drives the bridge through UnityHostExample.call to check three things: the player id that
 * arrives with the ad config, the feedback logged when an ad shows, and the local identity dialog
 * with its resident-ID check. The dialog tests fill the dialog's two text fields through confirm,
 * using numbers that idNumber builds relative to today, so the age cases stay correct whatever the
 * run date. The message log is emptied before each test.
 */
package com.ralnovia;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static com.ralnovia.UnityHostExample.call;
import static com.ralnovia.UnityHostExample.frames;
import static com.ralnovia.UnityHostExample.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Player id, ad-show feedback, the identity dialog and its ID check. */
@RunWith(RobolectricTestRunner.class)
public class LeopardTest
{
    @Before
    public void clear()
    {
        UnityPlayer.messages.clear();
    }

    @Test
    public void playerIdComesWithAdConfigAndIsKept() throws Exception
    {
        Activity activity = start();
        call(activity, "Init:Game");
        // Before any ad config arrives, the uid is empty.
        assertEquals("", call(activity, "GetLeopardUID"));
        call(activity, "GetAdData");
        frames(100);
        String uid = (String) call(activity, "GetLeopardUID");
        // GetAdData delivers a non-empty uid.
        assertNotEquals("", uid);

        // A restarted host gets the same uid without Init, so the id is kept beyond the activity.
        Activity restarted = start();
        call(restarted, "GetAdData");
        frames(100);
        assertEquals(uid, call(restarted, "GetLeopardUID"));
    }

    @Test
    public void adShowIsReportedWithItsValues() throws Exception
    {
        Activity activity = start();
        call(activity, "Init:Game");
        call(activity, "InitUmeng");
        // InitUmeng falls back within 3000 frames, so the built-in config supplies the splash unit
        // used by ShowSplash.
        frames(3000);
        call(activity, "GetAdData");
        frames(100);
        call(activity, "ShowSplash");
        frames(1000);
        // The splash unit of the built-in config; the stand-in's show names it as the rit id, on no network, at eCPM "0".
        List<String> shows = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("unity"))
        {
            shows.add(item.msg);
        }
        // The feedback line lists the unit, whether it is vertical, the platform, the rit id and
        // the eCPM.
        assertTrue(shows.contains("feedback unit=AD_UNIT_ID_02,vertical=true,platform=0,rit=AD_UNIT_ID_02,ecpm=0"));
    }

    @Test
    public void identityDialogRefusesEmptyNameAndPassesAnAdult() throws Exception
    {
        AlertDialog dialog = showAlert();
        // Someone turning 18 today counts as an adult.
        String eighteenToday = idNumber(0);
        // An empty name keeps the dialog open.
        confirm(dialog, "", eighteenToday);
        assertTrue(dialog.isShowing());
        confirm(dialog, "张三", eighteenToday);
        assertFalse(dialog.isShowing());
        // Only the accepted adult produces a reply, and it is 1.
        assertEquals("[Game.onShowAlert(1)]", UnityPlayer.messages.toString());
    }

    /** Exactly 18 today passes (above); one day short closes the dialog and sends nothing; a wrong check digit stays open. */
    @Test
    public void idCheckRefusesBadCheckDigitAndMinor() throws Exception
    {
        AlertDialog dialog = showAlert();
        String minor = idNumber(1);
        // Gives a check digit that is always different: 0 becomes 1, and anything else, including
        // X, becomes 0.
        char bad = minor.charAt(17) == '0' ? '1' : '0';
        confirm(dialog, "张三", minor.substring(0, 17) + bad);
        // A wrong check digit keeps the dialog open.
        assertTrue(dialog.isShowing());
        confirm(dialog, "张三", minor);
        assertFalse(dialog.isShowing());
        // A valid number for a minor closes the dialog but sends no reply.
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    private static AlertDialog showAlert() throws Exception
    {
        Activity activity = start();
        call(activity, "Init:Game");
        // ShowAlert gets an empty JSON object; the dialog appears after frames, and the latest
        // alert is returned once it is checked to be showing.
        call(activity, "ShowAlert:{}");
        frames(100);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void confirm(AlertDialog dialog, String name, String id) throws Exception
    {
        // The dialog's view holds the name field at index 0 and the ID field at index 1;
        // reordering them breaks these tests.
        ViewGroup fields = (ViewGroup) shadowOf(dialog).getView();
        ((EditText) fields.getChildAt(0)).setText(name);
        ((EditText) fields.getChildAt(1)).setText(id);
        // Confirm is pressed and frames run so that any reply or dismissal takes effect.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        frames(100);
    }

    /** A valid resident ID number (GB 11643 check digit) of someone whose 18th birthday is the given days from today. */
    private static String idNumber(int daysTo18)
    {
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -18);
        // Today minus 18 years plus the given days: 0 makes today the 18th birthday, and 1 makes
        // it tomorrow.
        birth.add(Calendar.DAY_OF_MONTH, daysTo18);
        // A six-digit region code, the birth date as yyyyMMdd and the sequence 123 make the 17
        // digits that the check digit covers.
        String id = "110105" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(birth.getTime()) + "123";
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        // Weighted sum of the first 17 digits.
        for (int i = 0; i < 17; i++)
        {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        // The sum mod 11 picks the check character: 0 gives 1, 1 gives 0, 2 gives X, 3 gives 9,
        // and so on down to 10, which gives 2.
        return id + "10X98765432".charAt(sum % 11);
    }
}
