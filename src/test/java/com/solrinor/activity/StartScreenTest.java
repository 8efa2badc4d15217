/*
 * Robolectric tests of MainActivity, the launch screen. After a two-second delay it either
 * forwards to LoginActivity and finishes, when a stored account is marked to be remembered, or
 * shows the login and register buttons. Accounts are read from SpUtil's store, as comma-separated
 * "name/password/flag" entries, or from an older encrypted preference. With the "isStartUp" extra
 * the buttons appear at once.
 */
package com.solrinor.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.solrinor.activity.login.LoginActivity;
import com.solrinor.activity.login.RegisterActivity;
import com.solrinor.utils.AESEncryptor;
import com.solrinor.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    /**
     * Takes the activity through its lifecycle, then advances the paused main looper by two
     * seconds so the delayed check runs.
     */
    private MainActivity startAndWait() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        return controller.get();
    }

    @Test
    public void withoutAccountsTheButtonsShowAfterTwoSeconds() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Before the delay the button is INVISIBLE rather than GONE, so it keeps its place in the
        // layout.
        assertEquals(View.INVISIBLE, activity.btnLogin.getVisibility());
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, activity.btnLogin.getVisibility());
        assertEquals(View.VISIBLE, activity.btnRegister.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aRememberedAccountInEitherStoreGoesToLogin() throws Exception {
        // The flag "true" after name and password is what sends the app to the login screen.
        SpUtil.putShareData("userName_userpass", "demo/123456/true");
        MainActivity activity = startAndWait();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The older store, encrypted as ChangePassActivity writes it.
        SpUtil.putShareData("userName_userpass", "");
        activity.getSharedPreferences("userName_userpass", Context.MODE_PRIVATE).edit()
                .putString("userName_userpass", AESEncryptor.encrypt("YOUR_SECRET_KEY", "lite//true")).commit();
        activity = startAndWait();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAccountNotRememberedShowsTheButtons() {
        SpUtil.putShareData("userName_userpass", "demo//false,lite/x/true");
        MainActivity activity = startAndWait();
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.btnLogin.getVisibility());
    }

    @Test
    public void startUpShowsTheButtonsAtOnceAndTheyOpenTheirScreens() {
        // This extra skips the delay: the buttons are visible right after setup.
        Intent intent = new Intent().putExtra("isStartUp", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.btnRegister.getVisibility());

        activity.btnRegister.performClick();
        // Register leaves the start screen open, while Login below finishes it.
        assertEquals(RegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isFinishing());
        activity.btnLogin.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // the delayed check was never scheduled
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
