/*
 * Fetches remote ad settings. getNewInfo starts a thread that GETs a JSON object for this package
 * name, and if its pkg_name matches the app's, integer fields are copied into Dayz setters. In
 * every case, end then calls the saved IWebResult.pass once, on that background thread, and clears
 * both static fields, so a listener must post to the UI thread itself. Overlapping calls share
 * these statics.
 */
package com.evrimex.base.util;

import com.evrimex.ad.Dayz;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ✔ 功能 : 获取广告开关类
 */

public final class WebHelper {
    private static JSONObject jsonObject;
    private static IWebResult webResult;

    public static void getNewInfo(IWebResult iWebResult) {
        webResult = iWebResult;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = String.format(Locale.getDefault(), "http://config.example/patch_apkstate.php/?p=%s",
                        Worker.gameContext().getPackageName());
                String webData = getWeb(path);
                // Both an empty object and a failed fetch skip parsing and report straight to the
                // listener.
                if ("{}".equals(webData) || webData == null) {
                    end();
                }else {
                    parseData(webData);
                }
            }
        }).start();
    }

    private static String getWeb(String strUrl) {
        StringBuilder stringBuilder = new StringBuilder();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(strUrl).openConnection();
            conn.setRequestMethod("GET");
            // Three-second connect and read timeouts bound how long the listener waits on a dead
            // network.
            conn.setConnectTimeout(3 * 1000);
            conn.setReadTimeout(3 * 1000);
            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream is = conn.getInputStream();
            byte[] bs = new byte[1024];
            int readLen;
            while ((readLen = is.read(bs)) != -1) {
                stringBuilder.append(new String(bs, 0, readLen));
            }
            is.close();
        } catch (Exception e) {
            return null;
        } finally {
            // Also on a non-200 code or a failed read, which leave the stream open.
            if (conn != null) conn.disconnect();
        }
        // Trimmed so that surrounding whitespace does not defeat the empty-object check in
        // getNewInfo.
        return stringBuilder.toString().trim();
    }

    private static void parseData(String jsonStr) {
        try {
            JSONObject tempObj = new JSONObject(jsonStr);
            String curPkgName = tempObj.getString("pkg_name");
            String myPkgName = Worker.gameContext().getPackageName();
            // A reply for another package is ignored and leaves all Dayz settings untouched.
            if (myPkgName.equals(curPkgName)) {
                jsonObject = tempObj;
                fillIntData();
            }
        } catch (Exception ignored) { }
        // Runs after any parse error too, so the listener is still released.
        end();
    }

    private static void fillIntData() {
        int nTime;

        nTime = getIntData("video_time");
        if (nTime != -3) {
            Dayz.setVideoTime(nTime);
        }

        nTime = getIntData("picture_time");
        if (nTime != -3) {
            Dayz.setPictureTime(nTime);
        }

        nTime = getIntData("video_force");
        if (nTime != -3) {
            Dayz.setVideoForce(nTime);
        }

        nTime = getIntData("picture_force");
        if (nTime != -3) {
            Dayz.setPictureForce(nTime);
        }

        // These three keys only switch a feature on: a value of 0 or below, or a missing key,
        // leaves it as it was rather than turning it off.
        nTime = getIntData("more_ad");
        if (nTime > 0) {
            Dayz.setMoreAd(true);
        }

        nTime = getIntData("open_double");
        if (nTime > 0) {
            Dayz.setOpenDouble(true);
        }

        nTime = getIntData("switch_ad");
        if (nTime > 0) {
            Dayz.setSwitchAd(true);
        }

    }

    private static int getIntData(String key) {
        // -3 marks a missing or non-integer key, so a stored -3 is also treated as absent by
        // fillIntData.
        int nTime = -3;
        try {
            nTime = jsonObject.getInt(key);
        } catch (JSONException ignored) { }
        return nTime;
    }

    private static void end() {
        if (webResult != null) {
            webResult.pass();
            webResult = null;
        }
        jsonObject = null;
    }

    public interface IWebResult {
        void pass();
    }
}
