package com.solrinor;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.solrinor.activity.R;
import com.solrinor.activity.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import standin.CloudStandIn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in server for the tests, and the waits for the app's worker threads.
 */
public class TestSupport {

    public interface Condition {
        boolean met();
    }

    public static CloudStandIn startServer() throws IOException {
        return CloudStandIn.start(18086, 18087, "stubs/server/cloud-data.txt", "YOUR_SECRET_KEY");
    }

    /**
     * Runs the main looper, its clock going on with real time, until the condition holds, for up
     * to ten seconds.
     */
    public static void waitUntil(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (condition.met()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /**
     * Waits until the latest toast shows the message.
     */
    public static void waitForToast(final Context context, final int message) throws InterruptedException {
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return context.getString(message).equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Signs in on the login screen as a user does; returns the screen once it has opened the next.
     */
    public static Intent login(String uid, String password) throws InterruptedException {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edUserName)).setText(uid);
        ((EditText) login.findViewById(R.id.edPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        final Intent[] next = new Intent[1];
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return (next[0] = shadowOf(login).getNextStartedActivity()) != null;
            }
        });
        return next[0];
    }
}
