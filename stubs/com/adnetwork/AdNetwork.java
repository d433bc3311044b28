/*
 * Stand-in for the ad network SDK that AdSdk runs on (the real one is a closed service): just the
 * calls AdSdk makes. Every answer comes on the main looper, every non-empty placement fills, and a
 * shown ad ends after SHOW_MILLIS; only a test's own fail() call makes a placement fail.
 */
package com.adnetwork;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class AdNetwork {

    public static final long SHOW_MILLIS = 2000;
    private static final String TAG = "AdNetwork";
    private static final Set<String> loaded = Collections.synchronizedSet(new HashSet<String>());
    private static final Set<String> failing = Collections.synchronizedSet(new HashSet<String>());

    public abstract static class Listener {
        public void onLoaded() { }
        public void onFailed() { }
        public void onRewarded() { }
        public void onClosed() { }
    }

    public static void start(Context context, Runnable ready) {
        Log.i(TAG, "start " + context.getPackageName());
        post(ready, 0);
    }

    public static void load(final String placement, final Listener listener) {
        post(new Runnable() {
            public void run() {
                if (fills(placement)) {
                    loaded.add(placement);
                    listener.onLoaded();
                } else {
                    listener.onFailed();
                }
            }
        }, 0);
    }

    public static boolean isReady(String placement) {
        return loaded.contains(placement);
    }

    /** Plays a loaded ad: a rewarded one grants its reward before it closes. */
    public static void show(String placement, final boolean rewarded, final Listener listener) {
        if (!loaded.remove(placement)) {
            Log.i(TAG, "nothing loaded for " + placement);
            post(new Runnable() { public void run() { listener.onFailed(); } }, 0);
            return;
        }
        Log.i(TAG, "show " + placement);
        post(new Runnable() {
            public void run() {
                if (rewarded) listener.onRewarded();
                listener.onClosed();
            }
        }, SHOW_MILLIS);
    }

    public static View banner(Context context, String placement) {
        return adView(context, "AD " + placement, Color.parseColor("#FFC107"));
    }

    /** Loads a splash ad into the container, shows it for SHOW_MILLIS and then closes it. */
    public static void splash(final ViewGroup container, String placement, final Listener listener) {
        if (!fills(placement)) {
            post(new Runnable() { public void run() { listener.onFailed(); } }, 0);
            return;
        }
        Log.i(TAG, "splash " + placement);
        container.addView(adView(container.getContext(), "SPLASH AD", Color.parseColor("#7B1FA2")),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        post(new Runnable() { public void run() { listener.onClosed(); } }, SHOW_MILLIS);
    }

    /** For tests: loads, splashes and shows of this placement fail while on. */
    public static void fail(String placement, boolean on) {
        if (on) failing.add(placement);
        else failing.remove(placement);
        loaded.remove(placement);
    }

    private static boolean fills(String placement) {
        return placement != null && !placement.isEmpty() && !failing.contains(placement);
    }

    private static View adView(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private static void post(Runnable runnable, long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delay);
    }
}
