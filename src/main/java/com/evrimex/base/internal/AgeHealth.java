/*
 * Shows an age-rating screen. The constructor replaces the activity's content with a black
 * RelativeLayout. showHealth then either goes straight to Kite.getIns().startS(), or first shows a
 * tip image and, after the given number of seconds, clears the layout and calls startS. The image
 * depends on the current orientation. The delay runs through a main-looper Handler, so the removal
 * happens on the UI thread.
 */
package com.evrimex.base.internal;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evrimex.base.Kite;
import com.evrimex.base.R;

/**
 * ✔ 功能 : 防沉迷
 */

public final class AgeHealth {

    private RelativeLayout mZyLayout = null;
    private final Activity mActivity;

    public AgeHealth(Activity activity) {
        mActivity = activity;
        initLayout();
    }

    private void initLayout() {
        mZyLayout = new RelativeLayout(mActivity);
        // From here on this layout is the whole content of the activity, so any views set before
        // it are gone.
        mActivity.setContentView(mZyLayout);
        mZyLayout.setBackgroundColor(Color.BLACK);
    }

    public void showHealth(int nSecTime) {
        // A negative time skips the tip. Zero still shows it and queues its removal with no delay,
        // and 3 gives a 3000 ms delay.
        if (nSecTime < 0) {
            startSplash();
        } else {
            showTipPhoto();
            closeTips(nSecTime);
        }
    }

    private void showTipPhoto() {
        ImageView tipView = new ImageView(mActivity);
        if (checkIsPortrait()) {
            tipView.setImageResource(R.drawable.age_v_12);
        } else {
            tipView.setImageResource(R.drawable.age_h_12);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mZyLayout.addView(tipView, params);
    }

    private boolean checkIsPortrait() {
        return mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    private void startSplash() {
        Kite.getIns().startS();
    }

    private void closeTips(int nSecTime) {
        mHandler.sendEmptyMessageDelayed(1, nSecTime * 1000);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    mZyLayout.removeAllViews();
                    startSplash();
                    break;
                }
            }
        }
    };




}
