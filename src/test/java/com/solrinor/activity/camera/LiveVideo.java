package com.solrinor.activity.camera;

import android.content.Intent;
import android.widget.ListView;

import com.solrinor.TestSupport;
import com.solrinor.WithServer;
import com.solrinor.activity.HomeActivity;
import com.solrinor.activity.R;
import com.solrinor.bean.VideoWallBean;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the live-video tests: the stand-in server, and a device opened from the camera page.
 */
public abstract class LiveVideo extends WithServer {


    /** Signs in and taps the device on the camera page, as a user does. */
    static ControlActivity open(int position) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, TestSupport.login("demo", "123456")).setup().get();
        ((ListView) home.findViewById(R.id.lvDevices)).performItemClick(null, position, position);
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(ControlActivity.class, intent).setup().get();
    }

    /** Waits until the camera has printed a line that starts with the given text. */
    void waitForCamera(final String line) throws InterruptedException {
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                synchronized (server.received) {
                    for (String received : server.received) {
                        if (received.startsWith(line)) {
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    /** Waits until the window shows the tip. */
    static void waitForTip(final ControlActivity video, final VideoWallBean wall, final int tip) throws InterruptedException {
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return video.getString(tip).equals(wall.getProTv().getText().toString());
            }
        });
    }

    static void waitForPicture(final VideoWallBean wall) throws InterruptedException {
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return wall.isPlay();
            }
        });
    }
}
