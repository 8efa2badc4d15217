package com.solrinor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrinor.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.CloudStandIn;

/**
 * The README's start command: the stand-in server on this machine's loopback, and the app's
 * launcher, MainActivity, run under Robolectric; it prints what the screen shows.
 * Not a test: surefire runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        CloudStandIn server = CloudStandIn.start(18086, 18087, "stubs/server/cloud-data.txt", "YOUR_SECRET_KEY");
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            System.out.println("MainActivity started; after the two-second check it shows:");
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            print(activity.getWindow().getDecorView(), "  ");
        } finally {
            server.stop();
        }
    }

    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println(indent + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
