package com.evrimex.dev;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.adnetwork.AdNetwork;
import com.evrimex.ad.AdSdk;
import com.evrimex.ad.Dayz;
import com.evrimex.base.R;
import com.evrimex.base.internal.LongActivity;

import configserver.ConfigServer;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the example under Robolectric, the Android host here, which plays the system's part:
 * the config server stand-in, the launcher with the age notice and the splash, then the calls that
 * the game's C# side makes. Run: mvn -q -B test -Dtest=GameStart (add -Dscreen=land for a
 * landscape screen).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApp.class)
public class GameStart {

    @Test
    public void play() throws Exception {
        // Sends the library's Log output to the console, next to the "==" lines.
        ShadowLog.stream = System.out;
        // With -Dscreen=land the launcher shows the landscape age image instead.
        if ("land".equals(System.getProperty("screen"))) RuntimeEnvironment.setQualifiers("+land");
        ConfigServer.start(0, new File("stubs/configserver/switches.json"));
        // Runs the main-thread work that startup queued.
        idle(0);

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        say("screen: age notice, "
                + (shadowOf(notice(launcher).getDrawable()).getCreatedFromResId() == R.drawable.age_v_12
                ? "portrait image" : "landscape image"));
        // After NOTICE_SECONDS the launcher starts LongActivity. Robolectric only records that
        // intent, so it is built by hand next.
        idle(LauncherActivity.NOTICE_SECONDS * 1000);

        Intent splashIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LongActivity splash = Robolectric.buildActivity(LongActivity.class, splashIntent).setup().get();
        say("screen: " + splashIntent.getComponent().getShortClassName() + " with the splash ad");
        idle(AdNetwork.SHOW_MILLIS);
        say("splash closed: " + splash.isFinishing());

        // -1 marks the switches as not yet applied. The loop below polls for initConfig to replace
        // it, up to 50 × 100 ms = 5 s.
        AdSdk.getInstance().nVideo2Show = -1; // until the switches arrive and the quota flow starts
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        for (int i = 0; i < 50 && AdSdk.getInstance().nVideo2Show == -1; i++) Thread.sleep(100);
        say("switches applied: video plays " + AdSdk.getInstance().nVideo2Show
                + ", picture plays " + AdSdk.getInstance().nPicture2Show);

        // The first check finds nothing ready and starts a load. idle(0) completes that load, so
        // the second check is true.
        say("isRVAdOk: " + Dayz.isRVAdOk());
        idle(0);
        say("isRVAdOk: " + Dayz.isRVAdOk());
        say("showAdReward");
        Dayz.showAdReward();
        idle(AdNetwork.SHOW_MILLIS);
        say("isIVAdOk: " + Dayz.isIVAdOk());
        idle(0);
        say("showAdInter");
        Dayz.showAdInter();
        idle(AdNetwork.SHOW_MILLIS);
        for (int i = 0; i < 2; i++) {
            say("showAdFull");
            Dayz.showAdFull();
            idle(AdNetwork.SHOW_MILLIS);
        }
        // Starts an interstitial load so showAdTwice has one ready.
        Dayz.isIVAdOk();
        idle(0);
        say("showAdTwice");
        Dayz.showAdTwice();
        idle(AdNetwork.SHOW_MILLIS);
        // A second SHOW_MILLIS leaves time for a full-screen ad that may follow the interstitial.
        idle(AdNetwork.SHOW_MILLIS);
        say("showAdBanner");
        Dayz.showAdBanner();
        idle(0);
        say("views in the game's layout: " + contentView(game).getChildCount());
        say("closeAdBanner");
        Dayz.closeAdBanner();
        idle(0);
        say("views in the game's layout: " + contentView(game).getChildCount());
    }

    private static ImageView notice(Activity launcher) {
        // The age notice image is the launcher's first child.
        return (ImageView) contentView(launcher).getChildAt(0);
    }

    /** The activity's own content view. */
    public static ViewGroup contentView(Activity activity) {
        // android.R.id.content is the frame that holds what setContentView set; child 0 is that
        // view.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Runs the main looper's work that is due within the next millis. */
    public static void idle(long millis) {
        // Robolectric's main looper is paused: posted and delayed work runs only when idled, up to
        // the clock moved ahead by millis.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void say(String line) {
        System.out.println("== " + line);
    }
}
