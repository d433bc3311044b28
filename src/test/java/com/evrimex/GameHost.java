package com.evrimex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.adnetwork.AdNetwork;
import com.evrimex.ad.AdSdk;
import com.evrimex.ad.Dayz;
import com.evrimex.dev.AdConfig;
import com.evrimex.dev.GameStart;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the Unity game and Android do around the library in the tests (the app is the example's GameApp). */
public final class GameHost {

    /** The game activity starts and hands itself over; the ad network reports ready. */
    public static Activity startGame() {
        // Builds a plain UnityPlayerActivity and hands it over, as the game would.
        Activity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        Dayz.initUtil(game);
        GameStart.idle(0);
        // forget the quotas and the ads of an earlier test
        AdSdk.getInstance().nVideo2Show = 99;
        AdSdk.getInstance().nPicture2Show = 99;
        for (String placement : new String[] { AdConfig.REWARD, AdConfig.INTER, AdConfig.FULL }) {
            // Clears any forced failure that an earlier test left on these placements.
            AdNetwork.fail(placement, false);
        }
        // Tests compare heard() with exact lists, so earlier messages must go.
        UnityPlayer.messages.clear();
        return game;
    }

    /** A private static field of Dayz. */
    public static Object dayz(String name) throws Exception {
        Field field = Dayz.class.getDeclaredField(name);
        // The field is private, so access checks are turned off. get takes null because the field
        // is static.
        field.setAccessible(true);
        return field.get(null);
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String heard() {
        return UnityPlayer.messages.toString();
    }
}
