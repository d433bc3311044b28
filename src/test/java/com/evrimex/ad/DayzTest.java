package com.evrimex.ad;

import static com.evrimex.GameHost.heard;
import static com.evrimex.GameHost.nextStarted;
import static com.evrimex.dev.GameStart.contentView;
import static com.evrimex.dev.GameStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.adnetwork.AdNetwork;
import com.evrimex.GameHost;
import com.evrimex.base.internal.EmptyActivity;
import com.evrimex.base.internal.RealConfig;
import com.evrimex.dev.AdConfig;
import com.evrimex.dev.GameApp;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The game's ad calls through Dayz, as its C# side makes them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApp.class)
public class DayzTest {

    private static final long SHOW = AdNetwork.SHOW_MILLIS;
    /**
     * What every successful ad reports: callback, then changeState(0).
     */
    private static final String DONE = "AdManager.callback(), AdManager.changeState(0)";
    /**
     * One singleton is shared across tests, which is why startGame resets its quotas and failures.
     */
    private final AdSdk ad = AdSdk.getInstance();
    private Activity game;

    @Before
    public void start() {
        game = GameHost.startGame();
    }

    /** Robolectric drops the looper's work between tests: let every ad and load cycle end first. */
    @After
    public void settle() {
        // 60 s covers the 30 s load cycle plus any show still running.
        idle(60000);
    }

    @Test
    public void startReadsTheGameConfig() {
        RealConfig config = RealConfig.getInstance();
        assertTrue(ad.bInitOk);
        assertEquals(AdConfig.REWARD, config.PosReward);
        assertEquals(AdConfig.BANNER, config.PosBanner);
        assertEquals(AdConfig.UNITY_OBJECT, config.UnityObject);
    }

    @Test
    public void rewardVideoTellsTheGameSuccessOrFailure() {
        // Nothing is loaded yet: this check starts a load, and idle(0) completes it.
        assertFalse(Dayz.isRVAdOk());
        idle(0);
        assertTrue(Dayz.isRVAdOk());
        Dayz.showAdReward();
        assertEquals("[AdManager.changeState(9)]", heard());
        // A shown ad is used up; the next one loads only after it closes.
        assertFalse("one ad at a time", Dayz.isRVAdOk());
        idle(SHOW);
        assertEquals("[AdManager.changeState(9), " + DONE + "]", heard());

        UnityPlayer.messages.clear();
        // A forced failure sends af at once, with no changeState before it.
        AdNetwork.fail(AdConfig.REWARD, true);
        Dayz.showAdReward();
        assertEquals("[AdManager.af()]", heard());
        AdNetwork.fail(AdConfig.REWARD, false);

        UnityPlayer.messages.clear();
        // With no reward placement set, the call sends nothing the game can hear.
        RealConfig.getInstance().PosReward = "";
        Dayz.showAdReward();
        assertEquals("[]", heard());
    }

    @Test
    public void interstitialSpendsTheVideoQuotaElseOpensTheEmptyScreen() {
        Dayz.isIVAdOk();
        idle(0);
        // One play left: showing spends it, bringing the quota to 0.
        ad.nVideo2Show = 1;
        Dayz.showAdInter();
        assertEquals(0, ad.nVideo2Show);
        idle(SHOW);
        assertEquals("[AdManager.changeState(7), " + DONE + "]", heard());

        // With the quota spent, the empty screen opens instead and the game hears nothing.
        Dayz.showAdInter();
        Intent empty = nextStarted();
        assertEquals(EmptyActivity.class.getName(), empty.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(EmptyActivity.class, empty).setup().get();
        contentView(screen).performClick();
        assertTrue(screen.isFinishing());

        ad.nVideo2Show = 1;
        AdNetwork.fail(AdConfig.INTER, true);
        UnityPlayer.messages.clear();
        // With the interstitial failing, showCRVideo neither reports anything nor opens the empty
        // screen.
        Dayz.showCRVideo();
        assertEquals("[]", heard());
        assertNull(nextStarted());
        AdNetwork.fail(AdConfig.INTER, false);
    }

    @Test
    public void switchedInterstitialPlaysThroughTheRewardPlacement() {
        // Switched: the interstitial plays through the reward placement. The reward ad is used up
        // and the interstitial stays ready.
        Dayz.setSwitchAd(true);
        Dayz.isIVAdOk();
        Dayz.isRVAdOk();
        idle(0);
        Dayz.showAdInter();
        assertFalse(AdNetwork.isReady(AdConfig.REWARD));
        assertTrue(AdNetwork.isReady(AdConfig.INTER));
        // Keeps the reward placement from reloading after this show.
        AdNetwork.fail(AdConfig.REWARD, true);
        idle(SHOW);
        assertEquals("[AdManager.changeState(7), " + DONE + "]", heard());

        UnityPlayer.messages.clear();
        Dayz.showAdInter();
        // While switched, only a ready reward ad counts; a ready interstitial is ignored.
        assertEquals("a ready interstitial can't play it", "[]", heard());
        assertEquals(EmptyActivity.class.getName(), nextStarted().getComponent().getClassName());

        AdNetwork.fail(AdConfig.REWARD, false);
        Dayz.setSwitchAd(false);
        Dayz.showAdInter();
        AdNetwork.fail(AdConfig.INTER, true);
        // 30 s is one LOAD_TIME cycle.
        idle(30000); // the reward ad loads again, the interstitial can't
        Dayz.setSwitchAd(true);
        UnityPlayer.messages.clear();
        Dayz.showAdInter();
        assertNull("a ready reward ad plays it", nextStarted());
        idle(SHOW);
        assertEquals("[AdManager.changeState(7), " + DONE + "]", heard());
        Dayz.setSwitchAd(false);
    }

    @Test
    public void twiceShowsTwoAdsWithOpenDoubleElseOne() {
        Dayz.showAdFull(); // none ready yet: it loads
        idle(0);
        Dayz.isIVAdOk();
        idle(0);
        UnityPlayer.messages.clear();
        Dayz.setOpenDouble(true);
        Dayz.showAdTwice();
        idle(SHOW);
        // The full-screen ad was used as the second of the pair, and success is reported only
        // after it.
        assertFalse("the full-screen ad follows", AdNetwork.isReady(AdConfig.FULL));
        assertEquals("[AdManager.changeState(7)]", heard());
        idle(SHOW);
        assertEquals("[AdManager.changeState(7), " + DONE + "]", heard());

        Dayz.setOpenDouble(false);
        UnityPlayer.messages.clear();
        // Without openDouble only the interstitial plays, so the loaded full-screen ad stays
        // ready.
        Dayz.showAdTwice();
        idle(SHOW);
        assertEquals("[AdManager.changeState(7), " + DONE + "]", heard());
        assertTrue(AdNetwork.isReady(AdConfig.FULL));
    }

    @Test
    public void fullScreenSpendsThePictureQuotaAndClosesTheBanner() {
        ad.nPicture2Show = 3;
        Dayz.showAdFull();
        idle(0);
        // The first show finds no ad, sends af, and loads one.
        assertEquals("none ready: it loads", "[AdManager.changeState(6), AdManager.af(), AdManager.changeState(0)]", heard());
        Dayz.showAdBanner();
        assertTrue(ad.bBannerShowing);
        UnityPlayer.messages.clear();
        // From 3 this show leaves 1 picture play, and it takes the banner down first.
        Dayz.showAdFull();
        assertFalse(ad.bBannerShowing);
        assertEquals(1, ad.nPicture2Show);
        idle(SHOW);
        assertEquals("[AdManager.changeState(6), " + DONE + "]", heard());

        ad.nPicture2Show = 0;
        UnityPlayer.messages.clear();
        // With no picture plays left, the call is silent.
        Dayz.showAdFull();
        assertEquals("[]", heard());
    }

    @Test
    public void bannerGoesIntoTheGameLayoutAndIsForcedAfterThreeSecondsAtLeast() throws Exception {
        // The banner goes into the Unity player's view, which is the game's content view here.
        ViewGroup player = contentView(game);
        Dayz.showAdBanner();
        assertEquals(1, player.getChildCount());
        Dayz.closeAdBanner();
        assertEquals(0, player.getChildCount());

        // Forced after 1 s, the banner still waits 3 s: it is absent at 2.5 s and present at 3.5
        // s.
        Dayz.forceBanner(1);
        // The force timer runs on real time; idle(0) then runs what it posted.
        Thread.sleep(2500);
        idle(0);
        assertEquals(0, player.getChildCount());
        Thread.sleep(1000);
        idle(0);
        assertEquals(1, player.getChildCount());
        Dayz.closeAdBanner();
    }

    @Test
    public void failedLoadIsTriedOnceMoreAndSuccessEndsTheCycle() {
        // A failed load: the next check starts no new load while the cycle runs. The retry comes
        // with the 30 s timer.
        AdNetwork.fail(AdConfig.REWARD, true);
        assertFalse(Dayz.isRVAdOk());
        idle(0);
        AdNetwork.fail(AdConfig.REWARD, false);
        assertFalse(Dayz.isRVAdOk());
        idle(0);
        assertFalse("no new load while the cycle runs", AdNetwork.isReady(AdConfig.REWARD));
        idle(30000);
        assertTrue(AdNetwork.isReady(AdConfig.REWARD));

        Dayz.showAdReward();
        idle(SHOW);
        assertTrue("closing loads the next one", AdNetwork.isReady(AdConfig.REWARD));
        Dayz.showAdReward();
        idle(SHOW);
        assertTrue("that load ended its cycle", AdNetwork.isReady(AdConfig.REWARD));
    }

    @Test
    public void unityBridgeAndGameClasses() {
        // Messages are recorded as Object.Method(arg).
        Dayz.unitySendMessage("Player", "Jump", "2");
        assertEquals("[Player.Jump(2)]", heard());
        assertSame(AdConfig.class, Dayz.getClass("com.evrimex.dev.AdConfig"));
        // An unknown class name gives null instead of throwing.
        assertNull(Dayz.getClass("com.evrimex.dev.Missing"));

        final List<String> calls = new ArrayList<String>();
        // Makes a dynamic proxy of the named interface that routes every call to the handler.
        Runnable proxy = (Runnable) Dayz.buildProxy("java.lang.Runnable", new InvocationHandler() {
            public Object invoke(Object self, Method method, Object[] args) {
                calls.add(method.getName());
                return null;
            }
        });
        proxy.run();
        assertEquals("[run]", calls.toString());
    }
}
