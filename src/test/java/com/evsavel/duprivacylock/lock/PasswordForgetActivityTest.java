package com.evsavel.duprivacylock.lock;

import static com.evsavel.duprivacylock.AppStartTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.evsavel.duprivacylock.AppServerProcess;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.util.ApiEndpoints;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswordForgetActivityTest {
    AppServerProcess server;

    /**
     * Signing in as another account is refused with the mismatch notice; the stored account's
     * token then opens the new-pattern screen, which skips the old pattern.
     */
    @Test
    public void onlyTheStoredAccountsTokenResetsThePassword() throws Exception {
        server = new AppServerProcess();
        try {
            ApiEndpoints.server = server.url;
            LockSettings.setAccountName("owner@example.com");
            PasswordForgetActivity forget = Robolectric.buildActivity(PasswordForgetActivity.class).setup().get();
            assertNull(signIn(forget, "other@example.com"));
            assertEquals(String.format(forget.getString(R.string.forgot_password_email_mismatch), "other@example.com",
                    "owner@example.com"), ((TextView) forget.dialog.findViewById(R.id.notice_msg)).getText().toString());

            Intent reset = signIn(forget, "owner@example.com");
            assertEquals(ResetGuidePasswordActivity.class.getName(), reset.getComponent().getClassName());
            assertTrue(reset.getBooleanExtra("SkipVerifyOldPassword", false));
        } finally {
            server.stop();
        }
    }

    /**
     * Clicks "yes" on the notice, then does the browser's part: opens the sign-in page it loads as
     * account and hands the redirect to the page's client. Returns the screen started, if any.
     */
    Intent signIn(PasswordForgetActivity forget, String account) throws Exception {
        forget.dialog.findViewById(R.id.notice_lock_btn_yes).performClick();
        WebView web = (WebView) forget.findViewById(R.id.webv);
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.startsWith(server.url + "/o/oauth2/auth?"));
        HttpURLConnection conn = (HttpURLConnection) new URL(page.replaceAll("login_hint=[^&]*", "login_hint=" + account)).openConnection();
        conn.setInstanceFollowRedirects(false);
        shadowOf(web).getWebViewClient().onPageStarted(web, conn.getHeaderField("Location"), null);
        runUntil(() -> forget.dialog.isShowing() || shadowOf(forget).peekNextStartedActivity() != null);
        return shadowOf(forget).getNextStartedActivity();
    }
}
