/*
 * Tests the About screen's rows and the intents they start, using Robolectric to capture started
 * activities and dialogs instead of leaving the app. Each row is clicked and the next started
 * intent is read from the activity's shadow. Calling is checked separately because it goes through
 * a confirmation dialog first.
 */
package com.solrinor.activity.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.solrinor.activity.R;
import com.solrinor.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void showsTheVersionAndTheTechkoRowsThatLeadToTheirScreens() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version text shown on the screen is checked as written.
        assertEquals("V1.0.0", about.versionTv.getText().toString());
        assertEquals(View.VISIBLE, about.rlWeb.getVisibility());
        assertEquals(View.VISIBLE, about.rlCall.getVisibility());
        assertEquals(View.VISIBLE, about.rl_backup_2.getVisibility());
        // The web, call and mail rows are shown; the Weibo row is hidden.
        assertEquals(View.GONE, about.rlWeibo.getVisibility());
        assertEquals(about.getString(R.string.mail_value), about.tv_backup_value_2.getText().toString());

        about.rlWeb.performClick();
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        assertEquals("http://" + about.getString(R.string.web_value), shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        about.rl_backup_2.performClick();
        Intent chooser = shadowOf(about).getNextStartedActivity();
        // The mail row opens a chooser, and the real mail intent is carried inside it as
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + about.getString(R.string.mail_value), mail.getDataString());
    }

    @Test
    public void callAsksFirstAndDialsOnlyWhenConfirmed() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.rlCall.performClick();
        // Clicking the call row shows a dialog instead of dialing.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Running the main looper lets any work posted by the button happen before the check, so a
        // dial started late would still be seen.
        ShadowLooper.idleMainLooper();
        // Cancelling must start nothing.
        assertNull(shadowOf(about).getNextStartedActivity());

        about.rlCall.performClick();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent dial = shadowOf(about).getNextStartedActivity();
        // Only confirming starts a dial intent for the stored phone number; it dials rather than
        // calls, so no call is placed.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + about.getString(R.string.call_value), dial.getDataString());
    }
}
