package com.evrimex.dev;

import android.os.Bundle;

import com.evrimex.ad.Dayz;
import com.unity3d.player.UnityPlayerActivity;

/** The Unity game's activity: hands itself to the library and fetches the remote switches. */
public class GameActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is handed over before initConfig, which fetches the remote switches and
        // sets the ad quotas.
        Dayz.initUtil(this);
        Dayz.initConfig(true);
    }
}
