package com.evrimex.base;

import com.evrimex.ad.AdSdk;

/**
 * ✔ 功能 : 开屏启动
 */

public final class Kite {

    private static Kite instance;

    public static Kite getIns() {
        if (instance == null) {
            instance = new Kite();
        }
        return instance;
    }

    public void startS() {
        // Starts the splash through the ad provider's showSP.
        AdSdk.getInstance().showSP();
    }

}
