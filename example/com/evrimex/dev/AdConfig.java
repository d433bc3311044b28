package com.evrimex.dev;

import com.evrimex.base.internal.RealConfig;

/**
 * The game's own ad settings, which Worker.loadConfig finds by name when the game activity starts.
 */
public class AdConfig {

    public static final String REWARD = "reward-main";
    public static final String INTER = "inter-main";
    public static final String SPLASH = "splash-main";
    public static final String FULL = "full-main";
    public static final String BANNER = "banner-main";
    public static final String UNITY_OBJECT = "AdManager";

    /**
     * Copies these names into the shared RealConfig singleton, so later ad calls and Unity
     * messages use them.
     */
    public void createConfig() {
        RealConfig config = RealConfig.getInstance();
        config.PosReward = REWARD;
        config.PosInter = INTER;
        config.PosSplash = SPLASH;
        config.PosFull = FULL;
        config.PosBanner = BANNER;
        config.UnityObject = UNITY_OBJECT;
    }
}
