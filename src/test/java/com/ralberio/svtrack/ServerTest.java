package com.ralberio.svtrack;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.ralberio.svtrack.activities.LoginActivity;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import trackserver.TrackServer;

/** Starts the stand-in tracking server for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    /** Users of the server's data.json: a regular user (role "2") and a premium one (role "3"). */
    public static final String DRIVER = "driver@svtrack.test", DRIVER_PASSWORD = "drive2026";
    public static final String PREMIUM = "premium@svtrack.test", PREMIUM_PASSWORD = "fleet2026";

    protected TrackServer server;

    @Before
    public void startServer() throws Exception {
        server = TrackServer.start(0);
        // The host and port alone: each request keeps its own scheme, so one sent over plain HTTP fails.
        System.setProperty("svtrack.server", server.url().substring("https://".length()));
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

    /** Signs in through LoginActivity, as a user does, and returns the screen it opened. */
    public static Activity signIn(String email, String password) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtEmail_Login)).setText(email);
        ((EditText) login.findViewById(R.id.edtPassword_Login)).setText(password);
        login.findViewById(R.id.btnSignIn_Login).performClick();
        idleUntil(login::isFinishing);
        return open(shadowOf(login).getNextStartedActivity());
    }

    /** Creates, starts and resumes the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
