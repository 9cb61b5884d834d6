package com.ralberio.svtrack;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import trackserver.TrackServer;

/** Starts the stand-in tracking server for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected TrackServer server;

    @Before
    public void startServer() throws Exception {
        server = TrackServer.start(0);
        System.setProperty("svtrack.server", server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty("svtrack.server");
        server.stop();
    }

    /** Runs the main looper until the condition holds (Volley replies arrive on it). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }
}
