/*
 * Static read and write helpers over one private SharedPreferences file, holding the privacy
 * consent flag, a first-run flag and a counter. initSp must run first, since every other method
 * dereferences sp.
 */
package com.evrimex.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * ✔ 功能 : 存储帮助类
 */

public final class SPUtil {

    private static SharedPreferences sp;

    public static void initSp(Activity activity) {
        sp = activity.getSharedPreferences(Letter.SpName, Context.MODE_PRIVATE);
    }

    public static boolean checkAgree() {
        return sp.getBoolean(Letter.PRIVACY_KEY, false);
    }

    public static void userAgree() {
        sp.edit().putBoolean(Letter.PRIVACY_KEY, true).apply();
    }

    public static boolean checkFirst() {
        // Defaults to true, so a fresh install counts as a first run until userFirst stores false.
        return sp.getBoolean(Letter.FIRST_KEY, true);
    }

    public static void userFirst() {
        sp.edit().putBoolean(Letter.FIRST_KEY, false).apply();
    }


    public static boolean checkRecommend(int nCheckCount) {
        int nKeepCount = sp.getInt(Letter.BETTER_KEY, 0);
        // For example, with 2 stored, checkRecommend(3) is true and checkRecommend(2) is false.
        return nCheckCount > nKeepCount;
    }

    public static void addRecCount() {
        int nCurCount = sp.getInt(Letter.BETTER_KEY,0);
        ++nCurCount;
        sp.edit().putInt(Letter.BETTER_KEY, nCurCount).apply();
    }

}
