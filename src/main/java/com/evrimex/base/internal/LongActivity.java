/*
 * Splash screen activity: onCreate builds a full-screen black RelativeLayout as the content and
 * hands it, with this activity, to AdSdk.getInstance().showSplash. The static close lets other
 * code clear and finish whichever instance was created last.
 */
package com.evrimex.base.internal;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evrimex.ad.AdSdk;

/**
 * ✔ 功能 : 开屏界面
 */

public class LongActivity extends Activity {
    /**
     * Holds only the most recently created activity; close() sets it back to null, so a second
     * close does nothing.
     */
    private static LongActivity instance;
    private RelativeLayout mLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        initView();
        showAd();
    }

    private void initView() {
        mLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        );
        mLayout.setLayoutParams(params);
        mLayout.setBackgroundColor(Color.BLACK);
        setContentView(mLayout);
    }

    private void showAd() {
        AdSdk.getInstance().showSplash(this, mLayout);
    }

    public static void close() {
        if (instance == null) return;
        if (instance.mLayout != null) {
            instance.mLayout.removeAllViews();
        }
        instance.finish();
        instance = null;
    }

}
