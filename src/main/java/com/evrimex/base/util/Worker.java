/*
 * Static holder for the Application and the game Activity, plus reflection helpers. setApplication
 * must run before gameContext, and setupGameActivity before any class lookup, since clazzForName
 * loads through the activity's class loader. setupGameActivity also reflectively runs createConfig
 * on a new AdConfig. Unity messages and private FrameLayout fields of the game activity are
 * reached by reflection, with failures logged and turned into null or no effect.
 */
package com.evrimex.base.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Timer;

/**
 * ✔ 功能 : 全局帮助类
 */

public final class Worker {

    private static Activity mGameActivity;
    private static Application mApplication;
    private static Method mUnitySendMethod;

    public static Context gameContext() {
        return mApplication.getApplicationContext();
    }

    public static Activity gameActivity() {
        return mGameActivity;
    }

    public static Application myApplication() {
        return mApplication;
    }

    public static void setApplication(Application application) {
        mApplication = application;
    }

    public static void setupGameActivity(Activity gameActivity) {
        mGameActivity = gameActivity;
        loadConfig();
    }

    /**
     * True only when a process named exactly as the package is at foreground importance, so it
     * returns false while the app runs in the background.
     */
    public static boolean isMainProcess() {
        Context context = Worker.gameContext();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) return false;
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) return false;
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance ==
                    ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public static void unitySendMessage(final String objectName, final String methodName, final String paramsData) {
        try {
            // The Method is looked up once and cached; invoke gets a null receiver because
            // UnitySendMessage is called as a static method.
            if (mUnitySendMethod == null) {
                Class clazz = clazzForName("com.unity3d.player.UnityPlayer");
                mUnitySendMethod = clazz.getDeclaredMethod("UnitySendMessage", String.class, String.class, String.class);
            }
            mUnitySendMethod.invoke(null, objectName, methodName, paramsData);
        }catch (Exception e) {
            Logger.myException(e);
        }
    }

    public static Class<?> clazzForName(String strClazz) {
        Class<?> result = null;
        try {
            ClassLoader loader = mGameActivity.getClassLoader();
            // initialize is false, so this lookup does not run the class's static initialisers.
            result = Class.forName(strClazz,false,loader);
        } catch (ClassNotFoundException e) {
            Logger.myException(e);
        }
        return result;
    }

    public static void destroyTimer(Timer timer) {
        if (timer != null){
            timer.cancel();
            timer.purge();
        }
    }


    private static void loadConfig() {
        Class<?> clazz = Worker.clazzForName("com.evrimex.dev.AdConfig");
        try {
            // If AdConfig is absent, clazzForName logs and returns null, and the resulting
            // exception is swallowed here, so no config is created.
            Object instance = clazz.newInstance();
            Method method = clazz.getDeclaredMethod("createConfig");
            method.invoke(instance);
        } catch (Exception ignored) {
        }
    }

    public static FrameLayout getLayout(String gamePkg, String layoutName) {
        FrameLayout tempLayout = null;
        Class<?> curClazz = Worker.clazzForName(gamePkg);
        try {
            Field field = curClazz.getDeclaredField(layoutName);
            field.setAccessible(true);
            // The field is read from mGameActivity, so gamePkg must name a class that
            // mGameActivity is an instance of and that declares the field.
            tempLayout = (FrameLayout) field.get(mGameActivity);
        }catch (Exception e) {
            Logger.myError("getGameLayout " + e);
        }
        return tempLayout;
    }


}
