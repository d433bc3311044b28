package com.evrimex.base.internal;

import static com.evrimex.GameHost.heard;
import static com.evrimex.GameHost.nextStarted;
import static com.evrimex.dev.GameStart.contentView;
import static com.evrimex.dev.GameStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.adnetwork.AdNetwork;
import com.evrimex.base.R;
import com.evrimex.dev.GameApp;
import com.evrimex.dev.LauncherActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The age notice, then LongActivity with the splash ad, from the example's launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApp.class)
public class StartScreensTest {

    @Test
    public void noticeThenSplashUntilItsAdEnds() {
        UnityPlayer.messages.clear();
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(R.drawable.age_v_12, noticeImage(launcher));
        // Half a second before the notice ends, nothing has started yet.
        idle(LauncherActivity.NOTICE_SECONDS * 1000 - 500);
        assertNull(nextStarted());
        idle(500);
        // The notice leaves the launcher when the splash starts.
        assertEquals(0, contentView(launcher).getChildCount());
        Intent intent = nextStarted();
        assertEquals(LongActivity.class.getName(), intent.getComponent().getClassName());

        LongActivity splash = Robolectric.buildActivity(LongActivity.class, intent).setup().get();
        // LongActivity puts the splash ad into its layout when it is created.
        assertEquals("the splash ad", 1, contentView(splash).getChildCount());
        idle(AdNetwork.SHOW_MILLIS);
        // The splash finishes itself when its ad ends, and the game hears success.
        assertTrue(splash.isFinishing());
        assertEquals("[AdManager.changeState(1), AdManager.callback(), AdManager.changeState(0)]", heard());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeNoticeAndANegativeTimeStartsTheSplashAtOnce() {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(R.drawable.age_h_12, noticeImage(launcher));
        // A negative time skips the wait: the notice goes and the splash starts at once.
        new AgeHealth(launcher).showHealth(-1);
        assertEquals(0, contentView(launcher).getChildCount());
        assertEquals(LongActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private static int noticeImage(Activity activity) {
        return shadowOf(((ImageView) contentView(activity).getChildAt(0)).getDrawable()).getCreatedFromResId();
    }
}
