/*
 * Throttles video and rewarded loads through a singleton. initTimer builds one CountDownTimer per
 * kind, and each flow call asks ITicktack to load, then blocks further requests of that kind until
 * its timer stops. Status codes passed in through saveReward and saveVideo decide whether a
 * running cycle ends on the next tick or fires one more load at its end. The two kinds share no
 * state besides the callback.
 */
package com.evrimex.base.util;

import android.os.CountDownTimer;

import com.evrimex.base.inter.ITicktack;

/**
 * ✔ 功能 : 视频和激励视频自动加载管理
 */

public final class AutoTimer {

    private CountDownTimer rewardTimer;
    private CountDownTimer videoTimer;
    private ITicktack mTicktack;

    /**
     * The bCanLoad flags block a new load while a timer cycle runs; the nLoad…State fields hold
     * status codes: 5 after a load request, 8 stops the cycle on the next tick, 1 retries once
     * when the cycle ends.
     */
    private boolean bCanLoadRV;
    private int nLoadRVState;

    private boolean bCanLoadVV;
    private int nLoadVVState;

    private static AutoTimer instance;

    private AutoTimer() {
        rewardTimer = null;
        videoTimer = null;
        mTicktack = null;
        bCanLoadRV = true;
        nLoadRVState = 0;
        bCanLoadVV = true;
        nLoadVVState = 0;
    }

    public static AutoTimer getInstance() {
        if (instance == null) {
            instance = new AutoTimer();
        }
        return instance;
    }

    /**
     * initTimer must come first: without it the callback is null, so flow requests load nothing,
     * and no timer exists to set the can-load flag back to true.
     */
    public void initTimer(int nTime,ITicktack ticktack) {
        mTicktack = ticktack;
        // For example, nTime 30 gives a 30000 ms cycle ticking every 300 ms, which is 100 ticks
        // whatever nTime is.
        long onceTime = nTime * 10;
        long completeTime = nTime * 1000;
        setVideoTime(completeTime, onceTime);
        setRewardTime(completeTime, onceTime);
    }

    public void flowReward() {
        if (bCanLoadRV) {
            Logger.myLog("R l");
            realLoadReward();
            bCanLoadRV = false;
            // The flag is cleared before the timer starts, so a second call in the same cycle only
            // logs.
            startRewardTimer();
        }else {
            Logger.myLog("R p");
        }
    }

    public void flowVideo() {
        if (bCanLoadVV) {
            Logger.myLog("V l");
            realLoadVideo();
            bCanLoadVV = false;
            startVideoTimer();
        }else {
            Logger.myLog("V p");
        }
    }

    public void saveReward(int nFlag) {
        nLoadRVState = nFlag;
    }

    public void saveVideo(int nFlag) {
        nLoadVVState = nFlag;
    }

    private void setRewardTime(long completeTime, long onceTime) {
        rewardTimer = new CountDownTimer(completeTime, onceTime) {
            @Override
            public void onTick(long millisUntilFinished) {
                // A status of 8 cancels the timer and re-enables loading on the next tick instead
                // of waiting for the full cycle.
                if (nLoadRVState == 8) {
                    stopRewardTimer();
                }
            }

            @Override
            public void onFinish() {
                if (nLoadRVState == 1) {
                    // The retried load is not timed: stopRewardTimer runs right after it and lets
                    // the next flowReward start another cycle.
                    realLoadReward();
                }
                stopRewardTimer();
            }
        };
    }

    private void setVideoTime(long completeTime,long onceTime) {
        videoTimer = new CountDownTimer(completeTime,onceTime) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (nLoadVVState==8) {
                    stopVideoTimer();
                }
            }

            @Override
            public void onFinish() {
                if (nLoadVVState==1) {
                    realLoadVideo();
                }
                stopVideoTimer();
            }
        };
    }

    private void startRewardTimer() {
        if (rewardTimer != null) {
            rewardTimer.start();
        }
    }

    private void startVideoTimer() {
        if (videoTimer != null) {
            videoTimer.start();
        }
    }

    private void stopRewardTimer() {
        if (rewardTimer != null) {
            rewardTimer.cancel();
        }
        bCanLoadRV = true;
    }

    private void stopVideoTimer() {
        if (videoTimer != null) {
            videoTimer.cancel();
        }
        bCanLoadVV = true;
    }


    private void realLoadReward() {
        if (mTicktack!=null) {
            mTicktack.beginLoadR();
            // This is set after beginLoadR returns, so a status saved from within that call is
            // replaced by 5.
            nLoadRVState = 5;
        }
    }

    private void realLoadVideo() {
        if (mTicktack!=null) {
            mTicktack.beginLoadV();
            nLoadVVState = 5;
        }
    }

}
