/*
 * Tests the pattern lock on a locked device by driving the real screen with synthetic touches and
 * clicks. draw turns a digit string into a finger gesture over a 3x3 grid, and tipText reads the
 * lock's message after each attempt. fiveWrongPatterns spends all five pattern tries, after which
 * enterPassword drives the login-password fallback, which allows three tries. Each test first
 * opens a device through open(position), so the position picks which device from the server's list
 * is shown.
 */
package com.solrinor.activity.camera;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solrinor.TestSupport;
import com.solrinor.activity.R;
import com.solrinor.activity.login.LoginActivity;
import com.solrinor.bean.UserInfoBean;
import com.solrinor.utils.SpUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LockTest extends LiveVideo {

    /** Draws the pattern (cells 1 to 9, row by row) on the lock screen with a finger. */
    private static void draw(ControlActivity video, String pattern) {
        View lock = video.findViewById(R.id.lock_pattern);
        // Giving the view a 300 by 300 box makes each cell 100 px square; an unlaid view has no
        // size, so the coordinates below would match no cell.
        lock.layout(0, 0, 300, 300);
        for (int i = 0; i < pattern.length(); i++) {
            // Digits 1 to 9 map to cells 0 to 8, row by row. For example, '5' gives cell 4, so x =
            // 4 % 3 * 100 + 50 = 150 and y = 4 / 3 * 100 + 50 = 150, the centre of the middle
            // cell.
            int cell = pattern.charAt(i) - '1';
            // Only the first point presses the finger down; each later point is a move, so the
            // whole string is one continuous stroke.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            float x = cell % 3 * 100 + 50;
            float y = cell / 3 * 100 + 50;
            lock.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
            // Lifting the finger at the last point ends the stroke, so the pattern is complete
            // when draw returns and the tip can be read at once.
            if (i == pattern.length() - 1) {
                lock.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    private static String tipText(ControlActivity video) {
        return ((TextView) video.findViewById(R.id.tvLockTip)).getText().toString();
    }

    private static void fiveWrongPatterns(ControlActivity video) {
        // Counting i down from 4 makes it equal the tries left after each wrong draw: the first
        // draw expects 4 and the fourth expects 1. After the fifth draw the screen shows the limit
        // message and the password box instead, so no count is checked for i = 0.
        for (int i = 4; i >= 0; i--) {
            draw(video, "123");
            if (i > 0) {
                assertEquals(String.format(video.getString(R.string.lock_try_again_count), i), tipText(video));
            }
        }
        assertEquals(View.VISIBLE, video.findViewById(R.id.login_div).getVisibility());
        assertEquals(video.getString(R.string.lock_error_limit), tipText(video));
    }

    private static void enterPassword(ControlActivity video, String password) {
        EditText edit = (EditText) video.findViewById(R.id.userLogin_password_edit);
        // Robolectric keeps the focus apart: the field a user types in has it.
        shadowOf(video).setCurrentFocus(edit);
        edit.setText(password);
        video.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void aLockedDeviceOpensWithItsPatternOnly() throws Exception {
        ControlActivity video = open(1);
        draw(video, "14789");
        // A single wrong stroke costs one of the five tries.
        assertEquals(String.format(video.getString(R.string.lock_try_again_count), 4), tipText(video));
        draw(video, "1235789");
        // The second stroke is accepted, so the lock lifts and the stream for the device at
        // position 1 starts.
        waitForPicture(video.videoWallBean_1);
        waitForCamera("CAM002 play");
    }

    @Test
    public void afterFiveWrongPatternsTheLoginPasswordClearsTheLockAtTheServer() throws Exception {
        ControlActivity video = open(1);
        fiveWrongPatterns(video);
        enterPassword(video, "000000");
        // A wrong login password uses one of three password tries, leaving 2.
        assertEquals(String.format(video.getString(R.string.lock_try_again_count), 2), tipText(video));
        enterPassword(video, "123456");
        waitForPicture(video.videoWallBean_1);
        // Unlocking marks the local copy of the device as "-1". The fresh login below reloads the
        // list from the server, and "0" there shows that the server itself cleared the lock.
        assertEquals("-1", UserInfoBean.getInstance().getDeviceInfoBeanList().get(1).getLock());
        TestSupport.login("demo", "123456");
        assertEquals("0", UserInfoBean.getInstance().getDeviceInfoBeanList().get(1).getLock());
    }

    @Test
    public void threeWrongPasswordsEndTheSessionAtTheLoginScreen() throws Exception {
        ControlActivity video = open(1);
        fiveWrongPatterns(video);
        enterPassword(video, "000000");
        enterPassword(video, "000001");
        enterPassword(video, "000002");
        assertTrue(video.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
        // the account stays listed, without its password
        assertEquals("demo//false", SpUtil.getShareData("userName_userpass"));
    }

    @Test
    public void theArrowsStepThroughTheDeviceListAndStopAtItsEnds() throws Exception {
        ControlActivity video = open(1);
        // Position 1 is the second device, so stepping back must switch the window to the first
        // device, CAM001, and start it at the camera.
        video.findViewById(R.id.prev_device_img_btn).performClick();
        waitForPicture(video.videoWallBean_1);
        assertEquals("CAM001", video.videoWallBean_1.getSid());
        waitForCamera("CAM001 play");

        // Position 4 is the end of the five-device list, so the next arrow only shows a toast and
        // switches nothing.
        video = open(4);
        video.findViewById(R.id.next_device_img_btn).performClick();
        assertEquals(video.getString(R.string.last), ShadowToast.getTextOfLatestToast());
    }
}
