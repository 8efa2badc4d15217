/*
 * Robolectric tests of the home screen against the server that WithServer starts for each test.
 * Each test signs in through TestSupport.login with password "123456" and starts HomeActivity with
 * the intent the login screen produced. Account "demo" gets five tabs and "lite" three. The tests
 * check that tabs select pages, that the camera page's device list opens ControlActivity, that the
 * mine page opens About and Change password, and that two quick back presses close the screen.
 */
package com.solrinor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.solrinor.TestSupport;
import com.solrinor.WithServer;
import com.solrinor.activity.camera.ControlActivity;
import com.solrinor.activity.mine.AboutActivity;
import com.solrinor.activity.mine.ChangePassActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends WithServer {


    private HomeActivity home(String uid) throws Exception {
        // This intent carries the extras LoginActivity set, so HomeActivity starts as it would
        // after a real sign-in.
        Intent intent = TestSupport.login(uid, "123456");
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    @Test
    public void fiveTabsEachShowingItsPage() throws Exception {
        HomeActivity home = home("demo");
        assertEquals(5, home.mViewPager.getAdapter().getCount());
        assertEquals(View.VISIBLE, home.rb_05.getVisibility());
        home.rb_05.performClick();
        // Runs the posted work so the pager has moved before getCurrentItem is read.
        ShadowLooper.idleMainLooper();
        assertEquals(4, home.mViewPager.getCurrentItem());
        home.rb_02.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, home.mViewPager.getCurrentItem());

        // The camera page lists the devices; a tap opens the live video of that device.
        ListView devices = (ListView) home.findViewById(R.id.lvDevices);
        // This account's server data yields five devices. Position 2 is the third, "CAM003", and
        // its index also travels as "position".
        assertEquals(5, devices.getAdapter().getCount());
        devices.performItemClick(null, 2, 2);
        // getNextStartedActivity takes the intent off Robolectric's queue, so each check sees only
        // what the latest click started.
        Intent video = shadowOf(home).getNextStartedActivity();
        assertEquals(ControlActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("CAM003", video.getStringExtra("sid"));
        assertEquals(2, video.getIntExtra("position", -1));

        // The mine page opens About and Change password.
        home.rb_05.performClick();
        home.findViewById(R.id.tvAbout).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.tvChangePass).performClick();
        assertEquals(ChangePassActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutHomeAndGatewayThreeTabs() throws Exception {
        HomeActivity home = home("lite");
        assertEquals(3, home.mViewPager.getAdapter().getCount());
        // Tabs four and five are hidden rather than removed, and the third tab still maps to page
        // index 2.
        assertEquals(View.GONE, home.rb_04.getVisibility());
        assertEquals(View.GONE, home.rb_05.getVisibility());
        home.rb_03.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, home.mViewPager.getCurrentItem());
    }

    @Test
    public void backTwiceWithinTwoSecondsCloses() throws Exception {
        HomeActivity home = home("demo");
        home.onBackPressed();
        // The first press only shows the hint toast. The second, made at once, falls inside the
        // two-second window and finishes the screen.
        assertEquals(home.getString(R.string.double_click_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
