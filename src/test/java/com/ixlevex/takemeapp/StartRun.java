/*
 * A single JUnit method that starts the app by hand and asserts nothing. Its output is the printed
 * server URL, the final activity's name and the screenshot path.
 */
package com.ixlevex.takemeapp;

import com.ixlevex.takemeapp.gl.activity.StartActivity;
import com.ixlevex.takemeapp.testsupport.Backend;
import com.ixlevex.takemeapp.testsupport.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README, "Start"), not a test: it starts the stand-in server on loopback,
 * points takeme.server at it, launches the app at its launcher StartActivity under Robolectric,
 * lets it run as a device would for the time given in -Dtakeme.run.ms (default 8000), and writes
 * the screen reached to target/start-screen.png.
 * Run: mvn test -Dtest=StartRun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: " + Backend.reset().baseUrl());
        Device device = new Device().launch(StartActivity.class);
        // Long.getLong reads the system property, so -Dtakeme.run.ms=20000 runs for twenty
        // seconds. If the property is absent or not a number, it falls back to 8000.
        device.run(Long.getLong("takeme.run.ms", 8000));
        File png = device.screenshot(new File("target/start-screen.png"));
        // device.top() is the activity in front when the run ends.
        System.out.println("screen reached: " + device.top().getClass().getSimpleName() + " -> " + png.getAbsolutePath());
    }
}
