/*
 * Tests the live picture of a device: an online device streams and stops, and an offline one shows
 * a message. The second test drives an answer straight into requestSuccess to reach the error that
 * appears when no relay server is known.
 */
package com.solrinor.activity.camera;

import android.view.View;

import com.solrinor.activity.R;
import com.solrinor.bean.UserInfoBean;
import com.solrinor.constants.HttpConstants;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class VideoTest extends LiveVideo {

    @Test
    public void anOnlineDeviceShowsItsPictureEnablesTheControlsAndStopsOnLeaving() throws Exception {
        final ControlActivity video = open(0);
        // The screenshot button stays disabled until the first frame has arrived.
        assertFalse(video.findViewById(R.id.screenshotImg_V).isEnabled());
        waitForPicture(video.videoWallBean_1);
        assertTrue(video.isPlayStart);
        assertTrue(video.findViewById(R.id.screenshotImg_V).isEnabled());
        assertEquals(View.GONE, video.findViewById(R.id.proView_ll_1).getVisibility());
        // A decoded frame must have reached the drawing surface, not just the playing flag.
        assertTrue(video.controlUDPSocket.mDrawImage.getBitmap() != null);
        waitForCamera("CAM001 play");

        // Leaving through the title's back button must also tell the camera to stop.
        video.findViewById(R.id.title_left_ll).performClick();
        waitForCamera("CAM001 stop");
        assertTrue(video.isFinishing());
    }

    @Test
    public void anOfflineDeviceShowsTheOfflineMessage() throws Exception {
        ControlActivity video = open(2);
        waitForTip(video, video.videoWallBean_1, R.string.media_not_online);
        assertFalse(video.isPlayStart);
    }

    @Test
    public void anAnswerWithoutItsServerPartShowsTheErrorWhileNoRelayIsKnown() throws Exception {
        ControlActivity video = open(2);
        waitForTip(video, video.videoWallBean_1, R.string.media_not_online);
        UserInfoBean.getInstance().setZZ_server_ip(null); // as on the app's first start
        // The answer holds only a status, with none of the server details the screen needs to
        // connect.
        video.requestSuccess(HttpConstants.Paths.current, "{\"status\":\"OK\"}", "OK", video.videoWallBean_1);
        waitForTip(video, video.videoWallBean_1, R.string.media_error);
    }
}
