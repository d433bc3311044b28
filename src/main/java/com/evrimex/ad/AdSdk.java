package com.evrimex.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.adnetwork.AdNetwork;
import com.evrimex.base.inter.ABaseAd;
import com.evrimex.base.inter.ITicktack;
import com.evrimex.base.internal.LongActivity;
import com.evrimex.base.internal.RealConfig;
import com.evrimex.base.util.AutoTimer;
import com.evrimex.base.util.Worker;

/**
 * ✔ 功能 : 广告实现
 * The ad provider over the ad network: every show ends in adCbk or rvFail, and AutoTimer drives
 * the reward and interstitial loads.
 */

public final class AdSdk extends ABaseAd implements ITicktack {

    // 自动加载周期(秒)
    private static final int LOAD_TIME = 30;

    /**
     * Created on first use, without synchronization.
     */
    private static AdSdk instance;
    /**
     * Kept after closeBanner, so the next showBanner reuses this view instead of loading again.
     */
    private View mBanner = null;
    /**
     * Set by showSplash(activity, layout), which LongActivity calls; loadSplash puts the splash ad
     * into it.
     */
    private RelativeLayout mSplashLayout = null;

    public static AdSdk getInstance() {
        if (instance == null) {
            instance = new AdSdk();
        }
        return instance;
    }

    @Override
    public void initAd(Application application) {
        // The load timer starts only once the network reports it is up; bInitOk tells callers the
        // same.
        AdNetwork.start(application, new Runnable() {
            public void run() {
                bInitOk = true;
                AutoTimer.getInstance().initTimer(LOAD_TIME, AdSdk.this);
            }
        });
    }

    @Override
    public boolean hasReward() {
        // When nothing is ready, a reward load cycle starts and false is returned; a later check
        // may then succeed.
        if (AdNetwork.isReady(RealConfig.getInstance().PosReward)) return true;
        AutoTimer.getInstance().flowReward();
        return false;
    }

    @Override
    public boolean hasInter() {
        if (AdNetwork.isReady(RealConfig.getInstance().PosInter)) return true;
        AutoTimer.getInstance().flowVideo();
        return false;
    }

    @Override
    public void beginLoadR() { loadReward(); }

    @Override
    public void beginLoadV() { loadInter(); }

    @Override
    public void loadReward() {
        AdNetwork.load(RealConfig.getInstance().PosReward, new AdNetwork.Listener() {
            // Each outcome is reported to AutoTimer, which decides when to load next.
            public void onLoaded() { AutoTimer.getInstance().saveReward(8); }
            public void onFailed() { AutoTimer.getInstance().saveReward(1); }
        });
    }

    @Override
    public void loadInter() {
        AdNetwork.load(RealConfig.getInstance().PosInter, new AdNetwork.Listener() {
            public void onLoaded() { AutoTimer.getInstance().saveVideo(8); }
            public void onFailed() { AutoTimer.getInstance().saveVideo(1); }
        });
    }

    @Override
    public void loadFull() {
        // Has no load callbacks; playFull loads again after every show.
        AdNetwork.load(RealConfig.getInstance().PosFull, new AdNetwork.Listener() { });
    }

    // 激励视频: 获得奖励后关闭才算成功
    @Override
    public void showReward() {
        AdNetwork.show(RealConfig.getInstance().PosReward, true, new AdNetwork.Listener() {
            // One listener per show, so the flag starts false for each play.
            private boolean bRewarded = false;
            public void onRewarded() { bRewarded = true; }
            // Closing without the reward counts as failure. Either way the next reward load
            // starts.
            public void onClosed() { if (bRewarded) adCbk(); else rvFail(); AutoTimer.getInstance().flowReward(); }
            public void onFailed() { rvFail(); AutoTimer.getInstance().flowReward(); }
        });
    }

    @Override
    public void showInter() {
        AdNetwork.show(RealConfig.getInstance().PosInter, false, new AdNetwork.Listener() {
            public void onClosed() { adCbk(); AutoTimer.getInstance().flowVideo(); }
            public void onFailed() { rvFail(); AutoTimer.getInstance().flowVideo(); }
        });
    }

    // 插屏用激励位播放
    @Override
    public void showv2r() {
        // Unlike showReward, closing counts as success whether or not a reward was given.
        AdNetwork.show(RealConfig.getInstance().PosReward, true, new AdNetwork.Listener() {
            public void onClosed() { adCbk(); AutoTimer.getInstance().flowReward(); }
            public void onFailed() { rvFail(); AutoTimer.getInstance().flowReward(); }
        });
    }

    @Override
    public void showFull() { playFull(false); }

    // 双倍: 插屏关闭后接全屏
    @Override
    public void showDouble() {
        AdNetwork.show(RealConfig.getInstance().PosInter, false, new AdNetwork.Listener() {
            // Closing hands over to showSec instead of reporting success. The game hears the
            // result only after the second ad.
            public void onClosed() { showSec(); AutoTimer.getInstance().flowVideo(); }
            public void onFailed() { rvFail(); AutoTimer.getInstance().flowVideo(); }
        });
    }

    @Override
    public void showSecond() { playFull(true); }

    // 全屏: 没有时加载; 双倍的第二个没有也算完成
    private void playFull(final boolean bSecond) {
        AdNetwork.show(RealConfig.getInstance().PosFull, false, new AdNetwork.Listener() {
            public void onClosed() { adCbk(); loadFull(); }
            // Loads first, so a later show has an ad. When it is the second ad of a pair, a
            // missing one still counts as done.
            public void onFailed() { loadFull(); if (bSecond) adCbk(); else rvFail(); }
        });
    }

    @Override
    public void loadBanner() {
        // Needs the game activity from Worker. The view is made once and then reused.
        mBanner = AdNetwork.banner(Worker.gameActivity(), RealConfig.getInstance().PosBanner);
    }

    @Override
    public void showBanner() {
        // Finds the mUnityPlayer view of UnityPlayerActivity by name. With no layout, or a banner
        // already up, nothing happens.
        FrameLayout layout = Worker.getLayout("com.unity3d.player.UnityPlayerActivity", "mUnityPlayer");
        if (layout == null || bBannerShowing) return;
        if (mBanner == null) loadBanner();
        // Placed bottom-centre over the Unity view, at the banner's own size.
        layout.addView(mBanner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        bBannerShowing = true;
    }

    @Override
    public void closeBanner() {
        // A banner never shown has no parent. The flag is cleared in either case.
        if (mBanner != null && mBanner.getParent() != null) {
            ((ViewGroup) mBanner.getParent()).removeView(mBanner);
        }
        bBannerShowing = false;
    }

    // 开屏: 打开 LongActivity, 由它放入广告
    @Override
    public void showSplash() {
        Intent intent = new Intent();
        intent.setClass(Worker.gameContext(), LongActivity.class);
        // Starting an activity from a context that may not be an activity needs NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Worker.gameContext().startActivity(intent);
    }

    public void showSplash(Activity activity, RelativeLayout layout) {
        mSplashLayout = layout;
        loadSplash();
    }

    @Override
    public void loadSplash() {
        AdNetwork.splash(mSplashLayout, RealConfig.getInstance().PosSplash, new AdNetwork.Listener() {
            // Closed or failed, the splash screen closes and the game hears success; a failed
            // splash never sends af.
            public void onClosed() { LongActivity.close(); adCbk(); }
            public void onFailed() { LongActivity.close(); adCbk(); }
        });
    }

}
