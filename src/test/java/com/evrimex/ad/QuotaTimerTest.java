package com.evrimex.ad;

import static com.evrimex.GameHost.dayz;
import static com.evrimex.GameHost.heard;
import static com.evrimex.dev.GameStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adnetwork.AdNetwork;
import com.evrimex.GameHost;
import com.evrimex.dev.GameApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Dayz's quota timers, on real time: this test takes about 50 seconds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApp.class)
public class QuotaTimerTest {

    private final AdSdk ad = AdSdk.getInstance();

    @Test
    public void intervalsRefillTheQuotasAndForcedRepeatsShowAds() throws Exception {
        GameHost.startGame();
        // Intervals of 20 s or less leave the 99 plays as they were.
        Dayz.setVideoTime(20);
        Dayz.setPictureTime(1);
        Dayz.initConfig(false);
        assertEquals(99, ad.nVideo2Show);
        assertEquals(99, ad.nPicture2Show);
        Dayz.showAdFull(); // none ready: it loads, for the forced one below
        idle(0);

        // Zero and negative intervals zero the quotas and start no timers.
        Dayz.setVideoTime(0);
        Dayz.setPictureTime(-1);
        Dayz.initConfig(false);
        assertEquals(0, ad.nVideo2Show);
        assertEquals(0, ad.nPicture2Show);
        assertEquals(false, dayz("bVideoTiming"));
        assertEquals(false, dayz("bPictureTiming"));

        // a spent quota gets one play a second before its interval ends
        Dayz.setVideoTime(3);
        Dayz.setPictureTime(3);
        Dayz.validVideoTimer();
        Dayz.validPictureTimer();
        Dayz.validVideoTimer(); // a pending timer is not doubled
        // With a 3 s interval the play arrives after 2 s: not there at 1.7 s, there at 2.3 s.
        Thread.sleep(1700);
        assertEquals(0, ad.nVideo2Show);
        Thread.sleep(600);
        assertEquals(1, ad.nVideo2Show);
        assertEquals(1, ad.nPicture2Show);

        // longer intervals start at 0; more_ad adds a play each interval; forced repeats every 45 s at least
        Dayz.isIVAdOk();
        idle(0);
        Dayz.setVideoTime(21);
        Dayz.setPictureTime(21);
        Dayz.setMoreAd(true);
        // Video forced every 10 s and picture every 46 s. Forcing waits at least 45 s, so they
        // fire near 45 s and 46 s.
        Dayz.setVideoForce(10);
        Dayz.setPictureForce(46);
        long start = System.currentTimeMillis();
        Dayz.initConfig(false);
        assertEquals(0, ad.nVideo2Show);
        assertEquals(0, ad.nPicture2Show);
        // Picture gains its play at 20 s, video at 21 s; with more_ad the video gains another by
        // 42 s.
        sleepUntil(start + 20500);
        assertEquals(0, ad.nVideo2Show);
        assertEquals(1, ad.nPicture2Show);
        sleepUntil(start + 21500);
        assertEquals(1, ad.nVideo2Show);
        sleepUntil(start + 42500);
        assertEquals(2, ad.nVideo2Show);

        sleepUntil(start + 45500);
        // At 45 s the video gains a play and the forced show spends it, leaving 2.
        assertEquals("one more play, spent on the forced video", 2, ad.nVideo2Show);
        assertTrue(heard(), heard().endsWith("AdManager.changeState(2)]"));
        idle(AdNetwork.SHOW_MILLIS);
        sleepUntil(start + 46500);
        // The forced full-screen ad at 46 s spends one picture play.
        assertEquals(1, ad.nPicture2Show);
        assertTrue(heard(), heard().endsWith("AdManager.changeState(6)]"));
        idle(AdNetwork.SHOW_MILLIS);
        assertTrue(heard(), heard().endsWith("AdManager.callback(), AdManager.changeState(0)]"));
    }

    /**
     * Sleeps to an absolute time from start, so the checks don't drift with each step's duration.
     */
    private static void sleepUntil(long time) throws InterruptedException {
        Thread.sleep(Math.max(0, time - System.currentTimeMillis()));
    }
}
