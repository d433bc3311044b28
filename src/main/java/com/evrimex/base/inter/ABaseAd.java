/*
 * Base for an ad backend that subclasses complete with load and show hooks plus hasReward and
 * hasInter. The public show methods check the slot id from RealConfig, readiness and the shared
 * quotas, and mark playback with adStart. They then post the abstract show call to the game
 * activity's UI thread, since Dayz calls some of them from Timer threads. bPlaying is cleared only
 * by adOver, reached through rvFail or adCbk; until one runs, checkAble blocks every later show.
 * Spending a show decrements nVideo2Show or nPicture2Show and lets Dayz re-arm its refill timer.
 */
package com.evrimex.base.inter;

import android.app.Application;
import android.content.Intent;

import com.evrimex.ad.Dayz;
import com.evrimex.base.internal.EmptyActivity;
import com.evrimex.base.internal.RealConfig;
import com.evrimex.base.util.Logger;
import com.evrimex.base.util.Worker;

public abstract class ABaseAd {

    /**
     * checkAble, and so every readiness check, stays false until this is true.
     */
    public boolean bInitOk = false;
    // 横幅显示
    public boolean bBannerShowing = false;
    // 广告播放中
    public boolean bPlaying = false;

    // 后期需要 视频 / 图片(次数)
    public int nVideo2Show = 99;
    /**
     * Both quotas start at 99 until Dayz.startFlow replaces them; a show needs the quota above
     * zero.
     */
    public int nPicture2Show = 99;

    // 初始化
    abstract public void initAd(Application application);

    // 是否有已加载的广告
    abstract public boolean hasReward();
    abstract public boolean hasInter();

    public void showRV() {
        String rvAd = RealConfig.getInstance().PosReward;
        // "".equals(null) is false, so a null id still reaches the second test; empty and null ids
        // both log and return.
        if ("".equals(rvAd) || rvAd == null) {
            Logger.myError("rv is null!!!");
            return;
        }
        // An unready reward ad is reported through af without marking playback.
        if (!checkRVAdOk()) {
            RealConfig.getInstance().af();
            return;
        }
        // Setting bPlaying first makes a second request fail checkAble until this ad ends.
        adStart(9);
        Worker.gameActivity().runOnUiThread(
            new Runnable() {
                public void run() {
                    showReward();
                }
            }
        );
    }

    public void showIV() {
        String ivAd = RealConfig.getInstance().PosInter;
        if ("".equals(ivAd) || ivAd == null) {
            Logger.myError("iv is null!!!");
            return;
        }
        // When unready or out of quota, EmptyActivity is started instead.
        if (!checkIVAdOk() || nVideo2Show <= 0) { showEpt(); return; }
        adStart(7);
        // Decrementing before validVideoTimer means spending the last show, 1 to 0, arms the
        // refill.
        nVideo2Show--;
        Dayz.validVideoTimer();
        Worker.gameActivity().runOnUiThread(
            new Runnable() {
                public void run() {
                    showInter();
                }
            }
        );
    }

    public void showSP() {
        String spAd = RealConfig.getInstance().PosSplash;
        if ("".equals(spAd) || spAd == null) {
            Logger.myError("sp is null!!!");
            return;
        }
        // Splash skips the readiness and quota checks but still marks playback.
        adStart(1);
        Worker.gameActivity().runOnUiThread(
            new Runnable() {
                public void run() {
                    showSplash();
                }
            }
        );
    }

    public void showFU() {
        String fuAd = RealConfig.getInstance().PosFull;
        if ("".equals(fuAd) || fuAd == null) {
            Logger.myError("fu is null!!!");
            return;
        }
        // Does nothing when the picture quota is empty or an ad is playing; an open banner is
        // closed first.
        if (checkAble() && nPicture2Show > 0) {
            if (bBannerShowing) {
                closeBR();
            }
            adStart(6);
            nPicture2Show--;
            Dayz.validPictureTimer();
            Worker.gameActivity().runOnUiThread(
                new Runnable() {
                    public void run() {
                        showFull();
                    }
                }
            );
        }
    }

    public void showCR() {
        // Unlike showIV there is no slot id check and no EmptyActivity fallback; it just returns.
        if (!checkIVAdOk() || nVideo2Show <= 0) return;
        adStart(2);
        nVideo2Show--;
        Dayz.validVideoTimer();
        Worker.gameActivity().runOnUiThread(
            new Runnable() {
                public void run() {
                    showInter();
                }
            }
        );
    }

    public void showBR() {
        String brAd = RealConfig.getInstance().PosBanner;
        if ("".equals(brAd) || brAd == null) {
            Logger.myError("br is null!!!");
            return;
        }
        // This class never sets bBannerShowing, so repeat filtering relies on the subclass
        // updating it.
        if (bBannerShowing) return;
        Worker.gameActivity().runOnUiThread(
            new Runnable() {
                public void run() {
                    showBanner();
                }
            }
        );
    }

    abstract public void showBanner();
    public void closeBR() {
        Worker.gameActivity().runOnUiThread(
            new Runnable() {
                public void run() {
                    closeBanner();
                }
            }
        );
    }
    abstract public void closeBanner();

    public void showDB() {
        if (!checkIVAdOk() || nVideo2Show <= 0) { showEpt(); return; }
        if (bBannerShowing) {
            closeBR();
        }
        adStart(7);
        nVideo2Show--;
        Dayz.validVideoTimer();
        Worker.gameActivity().runOnUiThread(
            new Runnable() {
                public void run() {
                    showDouble();
                }
            }
        );
    }

    public void showSec() {
        Worker.gameActivity().runOnUiThread(
            new Runnable() {
                public void run() {
                    showSecond();
                }
            }
        );
    }


    public void showIVR() {
        // Serves the interstitial path from the reward slot, with reward readiness and the video
        // quota.
        String irvAd = RealConfig.getInstance().PosReward;
        if ("".equals(irvAd) || irvAd == null) {
            Logger.myError("not have iv");
            return;
        }
        if (!checkRVAdOk() || nVideo2Show <= 0) { showEpt(); return; }
        adStart(7);
        nVideo2Show--;
        Dayz.validVideoTimer();
        Worker.gameActivity().runOnUiThread(
            new Runnable() {
                public void run() {
                    showv2r();
                }
            }
        );
    }
    public void showCVR() {
        // Like showCR, but shown through the reward slot.
        if (!checkRVAdOk() || nVideo2Show <= 0) return;
        adStart(2);
        nVideo2Show--;
        Dayz.validVideoTimer();
        Worker.gameActivity().runOnUiThread(
            new Runnable() {
                public void run() {
                    showv2r();
                }
            }
        );
    }

    abstract public void showFull();
    abstract public void loadFull();
    abstract public void showInter();
    abstract public void loadInter();
    abstract public void showSplash();
    abstract public void loadSplash();
    abstract public void showReward();
    abstract public void loadReward();
    abstract public void showv2r();
    abstract public void loadBanner();
    abstract public void showDouble();
    abstract public void showSecond();

    // 检查可否播放
    public boolean checkAble() {
        return (bInitOk && !bPlaying);
    }
    // 检查可否用
    public boolean checkRVAdOk() {
        return (checkAble() && hasReward());
    }
    public boolean checkIVAdOk() {
        return (checkAble() && hasInter());
    }
    private void showEpt() {
        Intent intent = new Intent();
        intent.setClass(Worker.gameContext(), EmptyActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the start succeed when gameContext is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Worker.gameContext().startActivity(intent);
    }

    // 广告播放失败/完成
    public void rvFail() {
        // Both the failure and completion paths end in adOver, which frees checkAble for the next
        // show.
        RealConfig.getInstance().af(); adOver();
    }
    public void adCbk() { RealConfig.getInstance().callback(); adOver(); }
    /**
     * State codes passed: 9 reward, 7 interstitial-type, 6 full, 2 timed video, 1 splash; adOver
     * restores 0.
     */
    private void adStart(int which) { bPlaying = true;  RealConfig.getInstance().changeState(which); }
    private void adOver() {           RealConfig.getInstance().changeState(0); bPlaying = false; }
}
