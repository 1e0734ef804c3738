/*
 * Drives GameController's ad calls under Robolectric as Unity would, checking the messages sent to
 * the Game object, the views added to the window and the unity log lines. Each test starts a new
 * launcher activity and reruns the start-up calls, whose messages are then cleared so that sent()
 * sees only the test's own. Time moves only through UnityHostExample.frames, so every call is
 * followed by frames before its effects are checked. Tests that show a banner hide it before
 * ending, so the next test starts with none on host.
 */
package com.ralnovia;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralnovia.ctr.GameController;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ad jobs as Unity calls them, with the built-in config of channel xiaomi (no remote values). */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest
{
    /** AdController adds its banner overlay once, to the activity of the first GetAdData of this class. */
    private static Activity host;
    /**
     * JUnit makes a new instance per test, so each test gets its own controller.
     */
    private final GameController game = new GameController();

    @Before
    public void start() throws Exception
    {
        Activity activity = UnityHostExample.start();
        // Only the first activity is kept; each later start still replaces
        // UnityPlayer.currentActivity.
        if (host == null)
        {
            host = activity;
        }
        loadAdConfig(game);
    }

    /** Init, InitUmeng and GetAdData as the game makes them at start, then a clean message list. */
    static void loadAdConfig(GameController game) throws Exception
    {
        game.Init("Game");
        game.InitUmeng();
        // Three seconds of frames run between the start-up calls and GetAdData, and one 20 ms
        // frame after it, before the clear.
        UnityHostExample.frames(3000);
        game.GetAdData();
        UnityHostExample.frames(20);
        UnityPlayer.messages.clear();
    }

    /** The messages sent to Game.method, in order. */
    static List<String> sent(String method)
    {
        List<String> args = new ArrayList<String>();
        // Iterates over an array copy of the list rather than the list itself.
        for (String m : UnityPlayer.messages.toArray(new String[0]))
        {
            // The "(" keeps a longer method name from matching. Cutting the method length plus 6
            // skips "Game." and "(", so "Game.onChangeVideoState(show)" yields "show".
            if (m.startsWith("Game." + method + "("))
            {
                args.add(m.substring(method.length() + 6, m.length() - 1));
            }
        }
        return args;
    }

    /** How many "unity" log lines name the ad unit, as LeopardFeedback.feedback writes one per show. */
    static int feedbacks(String adUnitId)
    {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("unity"))
        {
            // Any unity line containing the id counts, whatever else it says.
            n += item.msg.contains(adUnitId) ? 1 : 0;
        }
        return n;
    }

    /** The height MBB reports for a banner: 100/640 of the screen width. */
    private static String bannerHeight()
    {
        // A 1080 px wide screen gives 1080 * 100 / 640 = 168.75, which is cut to "168".
        return "" + (int) (host.getResources().getDisplayMetrics().widthPixels * 100.0f / 640.0f);
    }

    private static int views(View view)
    {
        // Counts the view itself plus every descendant; a plain view counts 1.
        int n = 1;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            n += views(((ViewGroup) view).getChildAt(i));
        }
        return n;
    }

    @Test
    public void splashShowsThenCloses() throws Exception
    {
        game.ShowSplash();
        UnityHostExample.frames(5000);
        assertEquals(Arrays.asList("portrait", "show", "close"), sent("onChangeSplashState"));
    }

    /** Presses the ad's own close button, as the player would. */
    private static void pressClose(View view)
    {
        // Clicks every Button labelled exactly Close, and still searches below it afterwards.
        if (view instanceof Button && "Close".contentEquals(((Button) view).getText()))
        {
            view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            pressClose(((ViewGroup) view).getChildAt(i));
        }
    }

    @Test
    public void bannerReportsItsHeightAndHideOrCloseRemovesIt() throws Exception
    {
        View root = host.getWindow().getDecorView();
        // Counted on host, not on this test's activity.
        int before = views(root);
        game.ShowBanner();
        UnityHostExample.frames(100);
        assertEquals(Arrays.asList(bannerHeight()), sent("onChangeBannerState"));
        assertTrue(views(root) > before);
        game.HideBanner(true);
        UnityHostExample.frames(100);
        assertEquals(before, views(root));
        game.ShowBanner();
        UnityHostExample.frames(100);
        // The ad's own close button reports height "0" and removes the banner views, as the last
        // two assertions check.
        pressClose(root);
        UnityHostExample.frames(100);
        game.HideBanner(true); // no reload after this test
        assertEquals(Arrays.asList(bannerHeight(), bannerHeight(), "0"), sent("onChangeBannerState"));
        assertEquals(before, views(root));
    }

    @Test
    public void interstitialLoadsThenShows() throws Exception
    {
        game.InitInter();
        UnityHostExample.frames(100);
        // Loading alone logs no line for the interstitial unit; the show then logs exactly one.
        assertEquals(0, feedbacks("AD_UNIT_ID_05"));
        game.ShowInter();
        UnityHostExample.frames(100);
        assertEquals(1, feedbacks("AD_UNIT_ID_05"));
    }

    @Test
    public void nativeShowsOnLoadCloseNativeHidesItAndItsCloseRemovesIt() throws Exception
    {
        game.InitNative();
        UnityHostExample.frames(100);
        assertEquals(Arrays.asList("show"), sent("onChangeNativeState"));
        ViewGroup content = UnityPlayer.currentActivity.findViewById(android.R.id.content);
        // The native ad is taken to be the last child of the content view.
        View ad = content.getChildAt(content.getChildCount() - 1);
        game.CloseNative();
        UnityHostExample.frames(100);
        // CloseNative only hides the view: it stays attached and no close message is sent.
        assertEquals(View.INVISIBLE, ad.getVisibility());
        game.ShowNative();
        UnityHostExample.frames(100);
        assertEquals(View.VISIBLE, ad.getVisibility());
        pressClose(ad);
        UnityHostExample.frames(100);
        assertEquals(Arrays.asList("show", "close"), sent("onChangeNativeState"));
        assertEquals(null, ad.getParent());
    }

    @Test
    public void videoFailsWhenNoneReadyThenShowsAndRewards() throws Exception
    {
        // Called before InitVideo, with nothing loaded, so it reports "fail" first.
        game.ShowVideo();
        game.InitVideo();
        UnityHostExample.frames(100);
        assertTrue(game.IsVideoReady());
        game.ShowVideo();
        UnityHostExample.frames(3000);
        assertEquals(Arrays.asList("fail", "show", "reward"), sent("onChangeVideoState"));
    }

    @Test
    public void clearedAdsAreRefusedUntilRecovered() throws Exception
    {
        // While cleared, the splash answers "fail" and the banner "-1"; after RecoverADS the
        // banner shows and reports its height.
        game.ClearADS();
        game.ShowSplash();
        game.ShowBanner();
        game.RecoverADS();
        game.ShowBanner();
        UnityHostExample.frames(100);
        game.HideBanner(true); // leaves no banner behind for the other tests
        assertEquals(Arrays.asList("fail"), sent("onChangeSplashState"));
        assertEquals(Arrays.asList("-1", bannerHeight()), sent("onChangeBannerState"));
    }

    @Test
    public void permissionRequestAsksForTheAdPermissionsNotYetGranted()
    {
        Activity activity = UnityPlayer.currentActivity;
        // One permission is granted beforehand, so the request must leave it out.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        game.GetPermission();
        // No frames run: the request is already recorded when GetPermission returns.
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
    }
}
