package com.solrinor.activity.camera;

import android.view.View;
import android.widget.TextView;

import com.solrinor.TestSupport;
import com.solrinor.activity.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class VideoTest extends LiveVideo {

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
