/*
 * Tests changing the password of the demo account against the test server. The @Before step logs
 * in before each test, so the screen acts on a live session. The change helper fills the old
 * password and the two new ones, taps the button and waits for the toast that names the outcome.
 */
package com.solrinor.activity.mine;

import android.content.Context;

import com.solrinor.TestSupport;
import com.solrinor.WithServer;
import com.solrinor.activity.R;
import com.solrinor.utils.AESEncryptor;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ChangePassTest extends WithServer {

    private ChangePassActivity screen;

    @Before
    public void signIn() throws Exception {
        TestSupport.login("demo", "123456");
        screen = Robolectric.buildActivity(ChangePassActivity.class).setup().get();
    }

    private void change(String old, String new1, String new2, int message) throws Exception {
        screen.edPassword_old.setText(old);
        screen.edPassword_new_01.setText(new1);
        screen.edPassword_new_02.setText(new2);
        screen.btn_initPassword.performClick();
        TestSupport.waitForToast(screen, message);
    }

    @Test
    public void theButtonWaitsForAllThreeFields() {
        // The button stays disabled until all three fields hold text, and turns off again as soon
        // as one of them is emptied.
        assertFalse(screen.btn_initPassword.isEnabled());
        screen.edPassword_old.setText("123456");
        screen.edPassword_new_01.setText("abcdef");
        assertFalse(screen.btn_initPassword.isEnabled());
        screen.edPassword_new_02.setText("abcdef");
        assertTrue(screen.btn_initPassword.isEnabled());
        screen.edPassword_new_01.setText("");
        assertFalse(screen.btn_initPassword.isEnabled());
    }

    @Test
    public void aChangeWithTheRightOldPasswordIsStoredAndNeededAtTheNextLogin() throws Exception {
        change("123456", "abcdef", "abcdef", R.string.set_succeed);
        assertTrue(screen.isFinishing());
        // The account list is kept encrypted in shared preferences, so it has to be decrypted
        // under the app's key before it can be compared.
        String stored = screen.getSharedPreferences("userName_userpass", Context.MODE_PRIVATE).getString("userName_userpass", "");
        // After a change, the stored entry keeps the name and flag but no longer holds the
        // password.
        assertEquals("demo//true", AESEncryptor.decrypt("YOUR_SECRET_KEY", stored));
        // Logging in with the new password reaches the home screen, so the server has stored the
        // change.
        assertEquals("com.solrinor.activity.HomeActivity", TestSupport.login("demo", "abcdef").getComponent().getClassName());
    }

    @Test
    public void refusalsShowTheirMessagesAndChangeNothing() throws Exception {
        // Refusals for format and mismatch are shown before any request is sent; the wrong old
        // password is refused by the server.
        change("123456", "abc", "abc", R.string.register_pass_format);
        change("123456", "abcdef", "abcdeg", R.string.edit_account_pass_not_same);
        change("wrong1", "abcdef", "abcdef", R.string.login_psd_error);
        // With the server stopped, the request fails and the screen reports a network problem and
        // stays open.
        server.stop();
        change("123456", "abcdef", "abcdef", R.string.network_anomalies);
        assertFalse(screen.isFinishing());
        // The restarted server still accepts the old password, so none of the refused attempts
        // changed it.
        server = TestSupport.startServer();
        assertEquals("com.solrinor.activity.HomeActivity", TestSupport.login("demo", "123456").getComponent().getClassName());
    }
}
