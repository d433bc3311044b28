package com.evrimex.base.internal;

import com.evrimex.base.util.Worker;

/**
 * ✔ 功能 : 广告配置, 结果通知游戏
 * The game's AdConfig fills the placement ids and the name of the Unity object that hears the
 * results; an empty id turns that kind of ad off.
 */

public final class RealConfig {

    /**
     * These stay as they are until AdConfig.createConfig fills them.
     */
    public String PosReward = "";
    public String PosInter = "";
    public String PosSplash = "";
    public String PosFull = "";
    public String PosBanner = "";
    // unity接收对象
    public String UnityObject = "";

    private static RealConfig instance;

    public static RealConfig getInstance() {
        if (instance == null) {
            instance = new RealConfig();
        }
        return instance;
    }

    // 广告失败
    public void af() {
        // All results go to the single Unity object named by UnityObject, with the method name as
        // the message.
        Worker.unitySendMessage(UnityObject, "af", "");
    }

    // 广告完成
    public void callback() {
        Worker.unitySendMessage(UnityObject, "callback", "");
    }

    // 广告状态: 0 结束
    public void changeState(int state) {
        // The state is sent as text. In the tests 0 comes right after callback.
        Worker.unitySendMessage(UnityObject, "changeState", String.valueOf(state));
    }

}
