/*
 * Checks that Dayz.initConfig(true) applies only the switches served for this package. Each test
 * writes a JSON file, and a local ConfigServer answers from it, reached through the JVM proxy
 * settings. fetch then waits for AdSdk's nVideo2Show to leave -1 as the sign that the quota flow
 * began. The Before and After methods give every test a fresh game start, data file and server.
 */
package com.evrimex.base.util;

import static com.evrimex.GameHost.dayz;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.evrimex.GameHost;
import com.evrimex.ad.AdSdk;
import com.evrimex.ad.Dayz;
import com.evrimex.dev.GameApp;
import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Dayz.initConfig(true): this package's switches from the config server, then the quota flow. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApp.class)
public class WebHelperTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File data;
    private HttpServer server;

    @Before
    public void start() throws Exception {
        GameHost.startGame();
        data = folder.newFile("switches.json");
        // Port 0 lets the server take a free port, and start points http.proxyHost and
        // http.proxyPort at it, so the config request lands here.
        server = ConfigServer.start(0, data);
    }

    @After
    public void stop() {
        // A delay of 0 ends the server at once, before the next test starts its own.
        server.stop(0);
    }

    @Test
    public void thisPackagesSwitchesReachDayz() throws Exception {
        // Here pkg_name matches the key, so every switch applies: the 0/1 flags read back as
        // booleans, and switch_ad shows up as VturnR.
        fetch("{\"com.evrimex.base\": {\"pkg_name\": \"com.evrimex.base\", \"video_time\": 200, \"picture_time\": 10,"
                + " \"video_force\": 400, \"picture_force\": 500, \"more_ad\": 1, \"open_double\": 1, \"switch_ad\": 1}}");
        assertEquals(200, dayz("VideoTime"));
        assertEquals(10, dayz("PictureTime"));
        assertEquals(400, dayz("VideoForce"));
        assertEquals(500, dayz("PictureForce"));
        assertEquals(true, dayz("MoreAd"));
        assertEquals(true, dayz("OpenDouble"));
        assertEquals(true, dayz("VturnR"));
        // With these switches, the flow leaves the video quota at 0 and the picture quota at 99.
        assertEquals(0, AdSdk.getInstance().nVideo2Show);
        assertEquals(99, AdSdk.getInstance().nPicture2Show);
    }

    @Test
    public void anEmptyOrForeignAnswerOrNoServerKeepsTheValues() throws Exception {
        // These preset values are what every rejected answer below must leave unchanged.
        Dayz.setVideoTime(30);
        Dayz.setMoreAd(false);
        // The file has no com.evrimex.base key, so the server answers {}.
        fetch("{\"com.other.game\": {\"pkg_name\": \"com.other.game\", \"video_time\": 5, \"more_ad\": 1}}");
        assertEquals(30, dayz("VideoTime"));
        // The key matches but pkg_name names another package, so the entry changes nothing.
        fetch("{\"com.evrimex.base\": {\"pkg_name\": \"com.other.game\", \"video_time\": 5, \"more_ad\": 1}}");
        assertEquals(30, dayz("VideoTime"));
        // With no server the request fails, yet fetch still requires the quota flow to start.
        server.stop(0);
        fetch("{}");
        assertEquals(30, dayz("VideoTime"));
        assertEquals(false, dayz("MoreAd"));
    }

    /** Serves the data, asks for the switches and waits until the quota flow has started. */
    private void fetch(String json) throws Exception {
        Files.write(data.toPath(), json.getBytes(StandardCharsets.UTF_8));
        // -1 is the marker that fetch waits to see replaced.
        AdSdk.getInstance().nVideo2Show = -1;
        Dayz.initConfig(true);
        // Polls at most 100 times at 50 ms, about 5 seconds, because the flow may finish after
        // initConfig returns.
        for (int i = 0; i < 100 && AdSdk.getInstance().nVideo2Show == -1; i++) Thread.sleep(50);
        assertNotEquals("the flow started", -1, AdSdk.getInstance().nVideo2Show);
    }
}
