/*
 * Robolectric tests of ControlActivity, the live-video screen, using helpers from LiveVideo.
 * open(n) gives the screen for the device at list position n, waitForPicture waits on one wall
 * slot, and waitForCamera takes the expected camera command as text, such as "CAM001
 * changeDirection turnLeft". The tests cover pan/tilt by rocker and by landscape buttons, audio,
 * push-to-talk, the definition choice and its lock, screenshots and recording into the album
 * folder, panorama modes, full screen and the four-slot video wall. Network type, permissions,
 * storage state and free space are set through Robolectric shadows before the screen opens.
 */
package com.solrinor.activity.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kongqw.rockerlibrary.view.RockerView;
import com.solrinor.TestSupport;
import com.solrinor.activity.R;
import com.solrinor.utils.ScreenShot;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ControlsTest extends LiveVideo {

    private static String tip() {
        // This toast carries its own view, so its text is read from the view's last child.
        ViewGroup view = (ViewGroup) ShadowToast.getLatestToast().getView();
        return ((TextView) view.getChildAt(view.getChildCount() - 1)).getText().toString();
    }

    /** The view with this id in a window on screen, such as a popup's. */
    private static View shown(int id) {
        // Popups are separate window roots, so every root the window manager holds is searched.
        // The first shown root holding the id wins, which skips hidden layouts that reuse the id.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.findViewById(id) != null && root.isShown()) {
                return root.findViewById(id);
            }
        }
        throw new AssertionError("not on screen");
    }

    private static void touch(View view, int action, float x, float y) {
        // Event and down times are both now, and the last argument is the meta state. Coordinates
        // are local to the view, since the event goes straight to it.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is what gives the HD label below. Without it the label reads
        // smooth, as the next test shows.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void panTiltListenAndDefinitionReachTheCamera() throws Exception {
        onWifi();
        ControlActivity video = open(0);
        waitForPicture(video.videoWallBean_1);
        TextView label = (TextView) video.findViewById(R.id.bitRateTv_V);
        assertEquals(video.getString(R.string.hd), label.getText().toString());

        video.findViewById(R.id.shake_LL_V).performClick();
        assertEquals(View.VISIBLE, video.findViewById(R.id.controlBar_03).getVisibility());
        RockerView rocker = (RockerView) video.findViewById(R.id.rockerView);
        // Giving the rocker explicit 200x200 bounds puts its centre at (100, 100), where the touch
        // starts. The move to (10, 100) lies straight left, so the camera is told turnLeft.
        rocker.layout(0, 0, 200, 200);
        touch(rocker, MotionEvent.ACTION_DOWN, 100, 100);
        touch(rocker, MotionEvent.ACTION_MOVE, 10, 100);
        waitForCamera("CAM001 changeDirection turnLeft");
        touch(rocker, MotionEvent.ACTION_UP, 10, 100);
        // in landscape, the direction buttons of the top bar's pan/tilt entry
        video.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        video.findViewById(R.id.title_right_ll).performClick();
        video.showControllerPopWindow();
        // The direction buttons live in the popup window, so they are found through shown rather
        // than the activity.
        shown(R.id.direction_LL_H).performClick();
        shown(R.id.btnTurnUp).performClick();
        waitForCamera("CAM001 changeDirection turnUp");
        // Back leaves landscape rather than closing the screen, as the panorama test checks.
        video.onBackPressed();

        // sound on plays the camera's tone; sound off stops it
        final AtomicInteger played = new AtomicInteger();
        // The listener counts bytes written to any AudioTrack, which serves as proof that the
        // camera's sound is playing.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.addAndGet(data.length));
        video.findViewById(R.id.voiceSwitch_LL_V).performClick();
        waitForCamera("CAM001 changeAudio running");
        TestSupport.waitUntil(() -> played.get() > 0);
        video.findViewById(R.id.voiceSwitch_LL_V).performClick();
        waitForCamera("CAM001 changeAudio pause");
        // The 200 ms let writes already under way finish. The count must then hold still over a
        // further 300 ms.
        Thread.sleep(200);
        int afterOff = played.get();
        Thread.sleep(300);
        assertEquals(afterOff, played.get());

        video.findViewById(R.id.bitRate_LL_V).performClick();
        PopupWindow choice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // tv_bq requests a bit rate of 480000, and the label turns to SD.
        choice.getContentView().findViewById(R.id.tv_bq).performClick();
        waitForCamera("CAM001 resetBitRate 480000");
        assertEquals(video.getString(R.string.sd), label.getText().toString());
        // the choice is locked for five seconds
        video.findViewById(R.id.bitRate_LL_V).performClick();
        assertEquals(video.getString(R.string.normal_wait), ShadowToast.getTextOfLatestToast());
        // Advancing the looper by five seconds runs the delayed unlock, after which the label is
        // enabled again.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(label.isEnabled());
    }

    @Test
    public void withoutWifiTheDefinitionStaysSmooth() throws Exception {
        ControlActivity video = open(0);
        waitForPicture(video.videoWallBean_1);
        assertEquals(video.getString(R.string.smooth), ((TextView) video.findViewById(R.id.bitRateTv_V)).getText().toString());
    }

    @Test
    public void pushToTalkSendsTheMicrophoneWhileHeld() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ControlActivity video = open(0);
        waitForPicture(video.videoWallBean_1);
        View mic = video.findViewById(R.id.pushTalkMicImg_V);
        // Holding the mic sends talk. Releasing it clears canSendAudio, and the camera is told to
        // resume playing audio.
        touch(mic, MotionEvent.ACTION_DOWN, 1, 1);
        waitForCamera("CAM001 talk");
        touch(mic, MotionEvent.ACTION_UP, 1, 1);
        assertFalse(video.canSendAudio);
        waitForCamera("CAM001 changeAudio running");
    }

    @Test
    public void screenshotAndRecordingGoIntoTheAlbum() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Only 10 blocks are available, so the first record tap below only shows the memory-low
        // tip. Registering 100000 blocks afterwards lifts free space enough to record.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 10, 10);
        // getAlbumDir creates DCIM/techko/demo, so list() returns an array even before anything is
        // saved.
        final File album = ScreenShot.getAlbumDir("demo");
        final ControlActivity video = open(0);
        waitForPicture(video.videoWallBean_1);

        video.findViewById(R.id.recordView_rt_img_V).performClick();
        assertEquals(video.getString(R.string.video_record_memory_low), tip());
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);

        video.findViewById(R.id.screenshotImg_V).performClick();
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                // The tip and the file may arrive in either order, so both are polled together.
                return album.list().length == 1 && video.getString(R.string.media_live_screenshot_succeed).equals(tip());
            }
        });
        assertTrue(album.list()[0].endsWith(".jpg"));

        // The second tap starts recording now that space suffices. The wait lasts until an .mp4
        // with data exists, and the third tap stops it.
        video.findViewById(R.id.recordView_rt_img_V).performClick();
        assertTrue(video.videoWallBean_temp.isRecordingVideo);
        TestSupport.waitUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                for (File f : album.listFiles()) {
                    if (f.getName().endsWith(".mp4") && f.length() > 0) {
                        return true;
                    }
                }
                return false;
            }
        });
        video.findViewById(R.id.recordView_rt_img_V).performClick();
        assertFalse(video.videoWallBean_temp.isRecordingVideo);
    }

    @Test
    public void panoramaModesAndFullScreen() throws Exception {
        ControlActivity video = open(3);
        waitForPicture(video.videoWallBean_1);
        View mode = video.findViewById(R.id.mode_LL_V);
        assertEquals(View.VISIBLE, mode.getVisibility());
        mode.performClick();
        // Each tap moves to the next mode, so starting from the first the order is cylinder, flat,
        // ball.
        assertEquals(DrawImage.CYLINDER, video.controlUDPSocket.mDrawImage.mode);
        mode.performClick();
        assertEquals(DrawImage.FLAT, video.controlUDPSocket.mDrawImage.mode);
        mode.performClick();
        assertEquals(DrawImage.BALL, video.controlUDPSocket.mDrawImage.mode);

        // as the manifest asks (Robolectric leaves it unspecified)
        video.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        video.findViewById(R.id.title_right_ll).performClick();
        // The title-bar button switches to landscape for full screen.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        // this camera's version, 1.0, is too old to change the definition
        video.showControllerPopWindow();
        shown(R.id.bitRate_LL_H).performClick();
        assertEquals(video.getString(R.string.media_live_action_no_open), tip());
        // Back from landscape restores portrait instead of finishing.
        video.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.getRequestedOrientation());
        assertFalse(video.isFinishing());
    }

    @Test
    public void theVideoWallConnectsTheNextDevicesAndSwitchingBackLeavesOne() throws Exception {
        final ControlActivity video = open(0);
        waitForPicture(video.videoWallBean_1);
        // The wall shows four slots filled with devices in list order. Slot 3's device is offline
        // and shows the not-online tip.
        video.findViewById(R.id.videoWallSwitch_ll_v).performClick();
        waitForPicture(video.videoWallBean_2);
        waitForPicture(video.videoWallBean_4);
        waitForTip(video, video.videoWallBean_3, R.string.media_not_online);
        video.findViewById(R.id.video_rl_2).performClick();
        // Tapping a slot makes its socket the one the controls act on.
        assertSame(video.videoWallBean_2.getControlUDPSocket(), video.controlUDPSocket);

        video.findViewById(R.id.videoWallSwitch_ll_v).performClick();
        // Switching back stops the other online devices and keeps only the selected slot 2 on
        // screen.
        waitForCamera("CAM004 stop");
        waitForCamera("CAM001 stop");
        assertEquals(View.GONE, video.findViewById(R.id.video_rl_1).getVisibility());
        assertEquals(View.VISIBLE, video.findViewById(R.id.video_rl_2).getVisibility());
    }
}
