/*
 * Drives the ad controller and single ad adapters inside a Robolectric-hosted Unity activity and
 * checks what each one reports back. Frames are advanced so loads, shows and closes complete: 100
 * frames is enough for a load, and 3000 frames covers a show and its close. Each test restarts the
 * host with the config file named by the system property, then loads the ad config into the game
 * controller before any Init call. Results are read from the per-callback message lists in
 * AdJobsTest.sent and the per-unit feedback counts in AdJobsTest.feedbacks.
 */
package com.ralnovia;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralnovia.adb.MV;
import com.ralnovia.adb.MVL;
import com.ralnovia.ctr.AdController;
import com.ralnovia.ctr.GameController;
import com.ralnovia.mbad.MBB;
import com.ralnovia.mbad.MBFV;
import com.ralnovia.mbad.MBN;
import com.ralnovia.mbad.MBV;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.ralnovia.AdJobsTest.feedbacks;
import static com.ralnovia.AdJobsTest.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Full video / icon ad and the rules the ad jobs rest on, with the example's remote config
 * (example/remote-config.json), which turns every ad on for channel xiaomi (full video has no built-in config).
 * Ad unit ids are "unit-" + type.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest
{
    /**
     * A new controller for each test instance, since JUnit builds one instance per test method.
     */
    private final GameController game = new GameController();
    /**
     * A singleton, so unlike game it is the same object in every test of the run rather than
     * rebuilt per test.
     */
    private final AdController ads = AdController.getInstance();

    @Before
    public void start() throws Exception
    {
        // Set before the host starts so the config is read from the example file rather than from
        // a temporary path that ConfigFile.write or another test class left in the property.
        System.setProperty("umeng.remote.config", "example/remote-config.json");
        UnityHostExample.start();
        // Puts the ad config into game so that the Init calls below find the unit ids, which the
        // assertions expect as unit-<type>.
        AdJobsTest.loadAdConfig(game);
    }

    /** Records each video event by name. */
    private static MVL recorder(final List<String> events)
    {
        // Appends to the caller's list so the order of events across several show attempts can be
        // asserted as one sequence; only OnComplete keeps its argument.
        return new MVL()
        {
            public void OnShow(String event) { events.add("show"); }

            public void OnFailed(String event) { events.add("fail"); }

            public void OnComplete(String event) { events.add("complete " + event); }

            public void OnClose(String event) { events.add("close"); }

            public void OnReload(String event) { events.add("reload"); }
        };
    }

    @Test
    public void fullVideoShowsAndClosesAlsoAsIconAd() throws Exception
    {
        game.InitFullVideo();
        UnityHostExample.frames(100);
        assertTrue(game.IsFullVideoReady());
        // The full video also serves as the icon ad, so the icon ad is ready as soon as the full
        // video has loaded.
        assertTrue(ads.isReadyIconAD());
        ads.showFullVideo();
        UnityHostExample.frames(3000);
        // Clicking the icon ad shows the full video a second time, which is why two show/close
        // pairs are expected.
        ads.clickIconAD();
        UnityHostExample.frames(3000);
        assertEquals(Arrays.asList("show", "close", "show", "close"), sent("onChangeFullVideoState"));
    }

    @Test
    public void videoSlotsTakeTurnsWhenBothAreReady() throws Exception
    {
        game.InitVideo();
        UnityHostExample.frames(100);
        game.ShowVideo(); // the first show loads the second slot
        UnityHostExample.frames(3000);
        // Turn-taking is only checked once both slots hold a loaded ad.
        assertTrue(ads.video1.isReady() && ads.video2.isReady());
        game.ShowVideo();
        // Which slot shows first is not fixed, so the slot that currently holds the listener is
        // taken as the first.
        MV first = ads.video1.isSetListener() ? ads.video1 : ads.video2;
        MV other = first == ads.video1 ? ads.video2 : ads.video1;
        // Only the showing slot holds the listener, and the idle slot must not.
        assertFalse(other.isSetListener());
        UnityHostExample.frames(3000);
        // The next show goes to the other slot, and the listener moves with it.
        game.ShowVideo();
        assertTrue(other.isSetListener());
        assertFalse(first.isSetListener());
        UnityHostExample.frames(3000);
        // Three rewarded shows give three show/reward pairs, in order.
        assertEquals(Arrays.asList("show", "reward", "show", "reward", "show", "reward"), sent("onChangeVideoState"));
    }

    @Test
    public void clearedAdsAreRefusedEvenWhenLoaded() throws Exception
    {
        game.InitVideo();
        game.InitFullVideo();
        game.InitInter();
        UnityHostExample.frames(100);
        // Cleared after loading, so the ads are loaded and still must report not ready.
        game.ClearADS();
        assertFalse(game.IsVideoReady());
        assertFalse(game.IsFullVideoReady());
        // Each show is tried while cleared: video and full video answer with fail, and the
        // interstitial gives no feedback.
        game.ShowVideo();
        ads.showFullVideo();
        game.ShowInter();
        UnityHostExample.frames(3000);
        // No frames pass between this call and the last assertion, so RecoverADS makes the loaded
        // video ready again without a new load.
        game.RecoverADS();
        assertEquals(Arrays.asList("fail"), sent("onChangeVideoState"));
        assertEquals(Arrays.asList("fail"), sent("onChangeFullVideoState"));
        assertEquals(0, feedbacks("unit-inter"));
        assertTrue(game.IsVideoReady());
    }

    @Test
    public void interstitialShowsOnlyALoadedAdOnceAndReloadsAfterClose() throws Exception
    {
        game.InitInter();
        game.ShowInter(); // still loading: nothing
        UnityHostExample.frames(100);
        // The ShowInter made during loading queued nothing: there is still no feedback after the
        // load finished.
        assertEquals(0, feedbacks("unit-inter"));
        game.ShowInter();
        UnityHostExample.frames(100);
        game.ShowInter(); // still showing: nothing
        UnityHostExample.frames(3000);
        // Two show calls inside one load-and-show window produce exactly one feedback.
        assertEquals(1, feedbacks("unit-inter"));
        game.ShowInter(); // closed and loaded again
        UnityHostExample.frames(100);
        assertEquals(2, feedbacks("unit-inter"));
    }

    @Test
    public void nativeClosedBeforeItLoadsStaysHiddenUntilShown() throws Exception
    {
        game.InitNative();
        // Closing before the load completes must keep the ad from appearing once it has loaded.
        game.CloseNative();
        UnityHostExample.frames(100);
        assertEquals(0, sent("onChangeNativeState").size());
        // A later ShowNative still shows it, with exactly one show event.
        game.ShowNative();
        UnityHostExample.frames(100);
        assertEquals(Arrays.asList("show"), sent("onChangeNativeState"));
    }

    @Test
    public void rewardVideoShowsOnlyWhenReadyAndRefusesAnUnclosedShow() throws Exception
    {
        List<String> events = new ArrayList<String>();
        MBV video = new MBV();
        video.SetID("5001121", "unit-video", "");
        video.SetListener(recorder(events));
        video.show(); // not loaded
        assertFalse(video.isReady()); // starts the load
        UnityHostExample.frames(100);
        assertTrue(video.isReady());
        // A show of the loaded ad produces the show event.
        video.show();
        UnityHostExample.frames(100);
        video.show(); // the last show has not closed: refused, and a new ad loads
        UnityHostExample.frames(100);
        // The first fail is for the unloaded show and the last for the refused one; there is no
        // close because the shown ad does not close within 100 frames.
        assertEquals(Arrays.asList("fail", "show", "fail"), events);
        // The refused show started a new load, so the adapter is ready again.
        assertTrue(video.isReady());
    }

    @Test
    public void adaptersCalledBeforeAnyAdExistsStartALoad() throws Exception
    {
        MBV video = new MBV();
        video.SetID("5001121", "unit-video", "");
        // checkload on an adapter that holds no ad starts a load.
        video.checkload();
        UnityHostExample.frames(100);
        assertTrue(video.isReady());
        video.destroy();
        // After destroy, reload still starts a load, and the adapter becomes ready again.
        video.reload();
        UnityHostExample.frames(100);
        assertTrue(video.isReady());
        MBN ad = new MBN();
        ad.SetID("5001121", "unit-native", "");
        // For the native adapter, isReady itself starts the load, so it is false now and true
        // after the frames.
        assertFalse(ad.isReady());
        UnityHostExample.frames(100);
        assertTrue(ad.isReady());
        ad.destroy();
    }

    @Test
    public void bannerMovesWhenAttachedAndLoadsAgainAfterDestroy() throws Exception
    {
        // The banner needs a container that is attached to the activity's content so that it can
        // be laid out.
        FrameLayout layout = new FrameLayout(UnityPlayer.currentActivity);
        UnityPlayer.currentActivity.addContentView(layout, new ViewGroup.LayoutParams(-1, -1));
        MBB banner = new MBB();
        banner.SetID("5001121", "unit-banner");
        banner.Load(layout);
        UnityHostExample.frames(100);
        // Changing the margins after the load must leave the banner in the layout as its only
        // child.
        banner.SetMargins(0, 0, 0, 10);
        assertEquals(1, layout.getChildCount());
        banner.destroy();
        banner.Load(layout);
        UnityHostExample.frames(100);
        // The count stays at one after reloading, so the destroyed banner's view does not remain
        // beside the new one.
        assertEquals(1, layout.getChildCount());
        banner.destroy();
    }

    @Test
    public void fullVideoShowsOnlyWhenReadyAndLoadsAnotherAfterClose() throws Exception
    {
        List<String> events = new ArrayList<String>();
        MBFV video = new MBFV();
        video.SetID("5001121", "unit-fullvideo", "");
        video.SetListener(recorder(events));
        video.show(); // not loaded
        assertFalse(video.isReady()); // starts the load
        UnityHostExample.frames(100);
        video.show();
        UnityHostExample.frames(3000);
        assertFalse(video.isReady()); // the closed ad is used up: a new one loads
        UnityHostExample.frames(100);
        assertTrue(video.isReady());
        video.show();
        UnityHostExample.frames(100);
        // Order: fail before the load, then show and close of the first ad, then show of the new
        // one, whose close does not come within 100 frames.
        assertEquals(Arrays.asList("fail", "show", "close", "show"), events);
    }
}
