package com.evrimex.dev;

import android.app.Application;

import com.evrimex.ad.Dayz;

/** The game's Application: starts the ads before any activity. */
public class GameApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // This runs in Application.onCreate, so the ad network starts before any activity opens.
        Dayz.beginAd(this);
    }
}
