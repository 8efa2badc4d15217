package com.solrinor.activity.camera;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solrinor.TestSupport;
import com.solrinor.activity.HomeActivity;
import com.solrinor.activity.R;
import com.solrinor.bean.VideoWallBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.CloudStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    CloudStandIn server;

    @Before
    public void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Signs in and taps the device on the camera page, as a user does. */
    ControlActivity open(int position) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, TestSupport.login("demo", "123456")).setup().get();
        ((ListView) home.findViewById(R.id.lvDevices)).performItemClick(null, position, position);
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(ControlActivity.class, intent).setup().get();
    }

    void waitForCamera(final String line) throws InterruptedException {
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return server.received.contains(line);
            }
        });
    }

    void waitForPicture(final VideoWallBean wall) throws InterruptedException {
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return wall.isPlay();
            }
        });
    }

    @Test
    public void anOnlineDeviceShowsItsPictureEnablesTheControlsAndStopsOnLeaving() throws Exception {
        final ControlActivity video = open(0);
        assertFalse(video.findViewById(R.id.screenshotImg_V).isEnabled());
        waitForPicture(video.videoWallBean_1);
        assertTrue(video.isPlayStart);
        assertTrue(video.findViewById(R.id.screenshotImg_V).isEnabled());
        assertEquals(View.GONE, video.findViewById(R.id.proView_ll_1).getVisibility());
        assertTrue(video.controlUDPSocket.mDrawImage.getBitmap() != null);
        waitForCamera("CAM001 play");

        video.findViewById(R.id.title_left_ll).performClick();
        waitForCamera("CAM001 stop");
        assertTrue(video.isFinishing());
    }

    @Test
    public void anOfflineDeviceShowsTheOfflineMessage() throws Exception {
        final ControlActivity video = open(2);
        final TextView tip = (TextView) video.findViewById(R.id.proTv);
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return video.getString(R.string.media_not_online).equals(tip.getText().toString());
            }
        });
        assertFalse(video.isPlayStart);
    }
}
