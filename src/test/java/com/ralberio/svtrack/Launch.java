/*
 * Starts SplashActivity, advances the main looper three seconds so it moves on to its next screen,
 * opens that screen and prints its class name with the server's address.
 */
package com.ralberio.svtrack;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start: SplashActivity under Robolectric against the stand-in server; prints the screen reached. */
public class Launch extends ServerTest {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity screen = open(shadowOf(splash).getNextStartedActivity());
        System.out.println("svtrack started against " + server.url() + ": showing "
                + screen.getClass().getSimpleName());
    }
}
