package com.evrimex.dev;

import android.app.Activity;
import android.os.Bundle;

import com.evrimex.ad.Dayz;
import com.evrimex.base.internal.AgeHealth;

/** The game's first screen: the age notice for NOTICE_SECONDS, then the splash ad. */
public class LauncherActivity extends Activity {

    public static final int NOTICE_SECONDS = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Dayz.initUtil(this);
        // Shows the notice for NOTICE_SECONDS. AgeHealth then clears it and starts LongActivity
        // for the splash.
        new AgeHealth(this).showHealth(NOTICE_SECONDS);
    }
}
