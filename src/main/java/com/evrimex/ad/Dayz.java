/*
 * Static entry points that a game calls to show ads through the AdSdk singleton, and the timers
 * that ration those ads. Each video or picture show spends one unit of the nVideo2Show or
 * nPicture2Show quota on mAd. startFlow sets the starting quotas from the configured times and
 * arms Timer tasks that add shows back later. validVideoTimer and validPictureTimer re-arm the
 * one-shot timers once a quota is spent. The setters matter only if called before initConfig
 * reaches startFlow, because startFlow reads the values then. Timer tasks run on background
 * threads.
 */
package com.evrimex.ad;

import android.app.Activity;
import android.app.Application;

import com.evrimex.base.util.WebHelper;
import com.evrimex.base.util.Worker;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Timer;
import java.util.TimerTask;

public final class Dayz {

    // 广告管理
    private static final AdSdk mAd = AdSdk.getInstance();

    // 视频计时器
    private static boolean bVideoTiming = false;
    /**
     * Like bVideoTiming, true only while a one-shot refill timer is pending, so the valid checks
     * never stack a second timer.
     */
    private static boolean bPictureTiming = false;
    // 视频时间
    private static int VideoTime = 180;
    /**
     * Seconds between forced video shows; zero or less arms none, and videoAdRepeat raises
     * anything under 45 to 45.
     */
    private static int VideoForce = -1;
    private static int PictureTime = 180;
    private static int PictureForce = -1;
    /**
     * When set, videos refill on a repeating timer and validVideoTimer never arms the one-shot
     * timer.
     */
    private static boolean MoreAd = false;
    private static boolean OpenDouble = false;
    // rv替换
    private static boolean VturnR = false;



    // 设置视频定时
    public static void setVideoTime(int second) { VideoTime = second; }
    public static void setVideoForce(int second) { VideoForce = second; }
    public static void setPictureTime(int second) { PictureTime = second; }
    public static void setPictureForce(int second) { PictureForce = second; }

    public static void setMoreAd(boolean mad) { MoreAd = mad; }
    public static void setOpenDouble(boolean twice) { OpenDouble = twice; }
    public static void setSwitchAd(boolean iv2rv) { VturnR = iv2rv; }
    /**
     * With bGet false the flow starts at once; with true it starts only when WebHelper.getNewInfo
     * calls pass, so no quota timers run before that.
     */
    public static void initConfig(boolean bGet) {
        if (!bGet)
            startFlow();
        else
            WebHelper.getNewInfo(
                new WebHelper.IWebResult() {
                    public void pass() { startFlow(); }
                }
            );
    }


    // 开始初始化
    public static void beginAd(Application _app) {
        mAd.initAd(_app);
        Worker.setApplication(_app);
    }
    public static void initUtil(Activity _act) {
        Worker.setupGameActivity(_act);
    }

    // 耗时N秒添加横幅广告
    public static void forceBanner(int time) {
        // Clamps the delay to at least three seconds, e.g. 1 becomes 3 and the banner is tried
        // after 3000 ms.
        if (time < 3) time = 3;
        bannerOnce(time);
    }

    // 显示激励视频
    public static void showAdReward() { mAd.showRV(); }

    // 显示插屏（开启替换时改为视频）
    public static void showAdInter() {
        // With VturnR set, the interstitial request is served from the reward slot through
        // showIVR.
        if (!VturnR) mAd.showIV();
        else mAd.showIVR();
    }

    // 显示全屏
    public static void showAdFull( )  { mAd.showFU(); }
    // 显示横幅
    public static void showAdBanner() { mAd.showBR(); }
    // 关闭横幅
    public static void closeAdBanner(){ mAd.closeBR(); }

    // 显示视频 / 双倍
    public static void showCRVideo()  {
        if (!VturnR) mAd.showCR();
        else mAd.showCVR();
    }
    public static void showAdTwice( ) {
        // OpenDouble picks the double-reward show; otherwise a plain interstitial is shown.
        if (OpenDouble) mAd.showDB();
        else mAd.showIV();
    }

    // 广告可否用
    public static boolean isRVAdOk() {  return mAd.checkRVAdOk(); }
    public static boolean isIVAdOk() {  return mAd.checkIVAdOk(); }








    // unity发送消息
    public static void unitySendMessage(String objectName, String methodName, String paramsData) {
        Worker.unitySendMessage(objectName, methodName, paramsData);
    }

    // 使用接口调用游戏内类
    public static Class<?> getClass(String clazzName) {
        return Worker.clazzForName(clazzName);
    }
    public static Object buildProxy(String interFace, InvocationHandler instanceProxy) {
        Class<?> cls = getClass(interFace);
        // Resolves the interface through Worker and builds a dynamic proxy with the game context's
        // class loader, so every call on it reaches instanceProxy.
        return Proxy.newProxyInstance(Worker.gameContext().getClassLoader(), new Class[] { cls }, instanceProxy);
    }





    // 视频计时器检查使用
    public static void validVideoTimer() {
        // Re-arms only once the quota is spent and no timer is pending; with MoreAd the repeating
        // timer already refills.
        if (!MoreAd && !bVideoTiming && mAd.nVideo2Show < 1) fullAdTimer();
    }
    public static void validPictureTimer() {
        if (bPictureTiming) return;
        if (mAd.nPicture2Show < 1) picAdTimer();
    }






    // 开始广告流程
    protected static void startFlow() {
        // A time of zero or less leaves the quota at zero with no timer, and fullAdTimer's
        // two-second guard keeps later checks from arming one.
        if (VideoTime <= 0) mAd.nVideo2Show = 0;
        else                videoTimerFlow();

        if (PictureTime <= 0) mAd.nPicture2Show = 0;
        else                  pictureTimerFlow();

        // Forced repeats are armed on their own, whatever the quota settings.
        if (VideoForce > 0) videoAdRepeat();
        if (PictureForce> 0)pictureRepeat();
    }


    // 视频间隔、逻辑
    protected static void videoTimerFlow() {
        // Intervals of 20 s or less grant 99 shows up front; once spent, validVideoTimer arms
        // fullAdTimer, e.g. 15 s gives a 14000 ms refill.
        if (VideoTime <= 20) {
            mAd.nVideo2Show = 99;
        } else {
            mAd.nVideo2Show = 0;
            if (MoreAd) moreAdTimer();
            else        fullAdTimer();
        }
    }

    // 图片间隔、逻辑
    protected static void pictureTimerFlow() {
        if (PictureTime <= 20) {
            mAd.nPicture2Show = 99;
        } else {
            mAd.nPicture2Show = 0;
            picAdTimer();
        }
    }



    // 循环累加视频次数
    private static void moreAdTimer() {
        // Fires every VideoTime seconds, first after one interval, e.g. 180 gives 180000 ms; the
        // timer is never cancelled, so the quota keeps growing while in the main process.
        int time = VideoTime*1000;
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                if (Worker.isMainProcess()) mAd.nVideo2Show++;
            }
        }, time, time);
    }

    // 指定时间播放
    private static void fullAdTimer() {
        // Intervals of 2 s or less arm nothing. The delay is one second short of the interval,
        // e.g. 180 gives 179000 ms; the task then adds one show and clears the flag so the next
        // spend can re-arm.
        if (VideoTime <= 2) return;
        bVideoTiming = true;
        int time = (VideoTime-1)*1000;
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                mAd.nVideo2Show++;
                bVideoTiming = false;
                Worker.destroyTimer(timer);
            }
        }, time);
    }
    /**
     * Same one-shot scheme as fullAdTimer, applied to the picture quota.
     */
    private static void picAdTimer() {
        if (PictureTime <= 2) return;
        bPictureTiming = true;
        int time = (PictureTime-1)*1000;
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                mAd.nPicture2Show++;
                bPictureTiming = false;
                Worker.destroyTimer(timer);
            }
        }, time);
    }


    // 定时banner
    private static void bannerOnce(int time) {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                // The banner is only requested in the main process, but the timer is released
                // either way.
                if (Worker.isMainProcess()) {
                    mAd.showBR();
                }
                Worker.destroyTimer(timer);
            }
        }, time*1000);
    }



    // 视频定时
    private static void videoAdRepeat() {
        // The 45-second floor is written back to VideoForce. Each tick adds a show and spends it
        // through showCRVideo, so forced shows leave timer-earned quota alone; if the ad is not
        // ready, the added show stays.
        if (VideoForce < 45) VideoForce = 45;
        int time = VideoForce*1000;
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                mAd.nVideo2Show++;
                showCRVideo();
            }
        }, time, time);
    }
    // 图片定时
    private static void pictureRepeat() {
        // Same as videoAdRepeat for full-screen pictures; showFU spends the added unit only when
        // it can play.
        if (PictureForce < 45) PictureForce = 45;
        int time = PictureForce*1000;
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                mAd.nPicture2Show++;
                showAdFull();
            }
        }, time, time);
    }

}
