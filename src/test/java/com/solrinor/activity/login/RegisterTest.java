/*
 * Tests registration: a new name signs up and can then log in, while a taken name and badly filled
 * fields are refused. register fills the three fields, taps the button and waits for the expected
 * toast. It returns the screen so that callers can check whether it closed.
 */
package com.solrinor.activity.login;

import android.content.Intent;
import android.widget.ListView;

import com.solrinor.TestSupport;
import com.solrinor.WithServer;
import com.solrinor.activity.HomeActivity;
import com.solrinor.activity.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RegisterTest extends WithServer {

    private RegisterActivity register(String name, String pass, String again, int message) throws Exception {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        screen.edUserName.setText(name);
        screen.edPassword.setText(pass);
        screen.edPassword_again.setText(again);
        screen.btnRegister.performClick();
        TestSupport.waitForToast(screen, message);
        return screen;
    }

    @Test
    public void aNewNameRegistersAndLogsInAndATakenNameIsRefused() throws Exception {
        assertTrue(register("newcomer", "abcdef", "abcdef", R.string.register_succeed).isFinishing());
        Intent next = TestSupport.login("newcomer", "abcdef");
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // A newly registered account starts with no devices.
        assertEquals(0, ((ListView) home.findViewById(R.id.lvDevices)).getAdapter().getCount());

        // demo already exists on the server, so the screen stays open.
        assertFalse(register("demo", "abcdef", "abcdef", R.string.register_name_taken).isFinishing());
    }

    @Test
    public void theFieldsAreCheckedBeforeAnythingIsSent() throws Exception {
        assertFalse(register("newcomer", "", "", R.string.login_input_empty).isFinishing());
        // Five characters break the password rule, while the six-character "abcdef" used above
        // passes it.
        register("newcomer", "abcde", "abcde", R.string.register_pass_format);
        // The two password fields differ in their last character.
        register("newcomer", "abcdef", "abcdeg", R.string.edit_account_pass_not_same);
    }
}
