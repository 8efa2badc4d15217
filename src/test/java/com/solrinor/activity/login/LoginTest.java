/*
 * Tests sign-in through the login screen against the test server, including how the stored account
 * list changes. Accounts are kept as comma-separated name/password/flag entries under
 * "userName_userpass", and the newest successful login moves to the front.
 */
package com.solrinor.activity.login;

import android.content.Intent;

import com.solrinor.TestSupport;
import com.solrinor.WithServer;
import com.solrinor.activity.HomeActivity;
import com.solrinor.activity.R;
import com.solrinor.bean.UserInfoBean;
import com.solrinor.utils.MD5Util;
import com.solrinor.utils.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends WithServer {


    @Test
    public void theRightPasswordOpensHomeWithTheSessionAndStoresTheAccount() throws Exception {
        // The list already holds demo with an outdated password, so this test can check that the
        // entry is replaced rather than added a second time.
        SpUtil.putShareData("userName_userpass", "lite//false,demo/old/true");
        Intent next = TestSupport.login("demo", "123456");
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        UserInfoBean session = UserInfoBean.getInstance();
        assertEquals("demo", session.getUserID());
        // The session keeps the MD5 digest of the password, not the typed text.
        assertEquals(MD5Util.md5("123456"), session.getUserPass());
        // The server's demo account has five devices, and the list keeps the server's order.
        assertEquals(5, session.getDeviceInfoBeanList().size());
        assertEquals("CAM002", session.getDeviceInfoBeanList().get(1).getSid());
        // demo now comes first with the new password, and the older "demo/old/true" entry is gone.
        assertEquals("demo/123456/true,lite//false", SpUtil.getShareData("userName_userpass"));
    }

    @Test
    public void aWrongPasswordStaysWithItsMessage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.edUserName.setText("demo");
        login.edPassword.setText("654321");
        login.btnLogin.performClick();
        TestSupport.waitForToast(login, R.string.login_psd_error);
        assertFalse(login.isFinishing());
        // A refused login leaves the screen open and starts no other activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void theFirstStoredAccountIsFilledInAndEmptyFieldsAreNotSent() {
        // The first entry in the stored list fills both fields when the screen is created.
        SpUtil.putShareData("userName_userpass", "demo/123456/true,lite//false");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("demo", login.edUserName.getText().toString());
        assertEquals("123456", login.edPassword.getText().toString());

        login.edPassword.setText("");
        login.btnLogin.performClick();
        // An empty field is refused on the device with a toast, so no request reaches the server.
        assertEquals(login.getString(R.string.login_input_empty), ShadowToast.getTextOfLatestToast());
    }
}
