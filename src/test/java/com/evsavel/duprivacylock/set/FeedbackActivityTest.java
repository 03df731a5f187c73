package com.evsavel.duprivacylock.set;

import static com.evsavel.duprivacylock.AppStartTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.evsavel.duprivacylock.AppServerProcess;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.LockBaseActivity;
import com.evsavel.duprivacylock.util.ApiEndpoints;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /** An empty text sends nothing; a text with the contact e-mail arrives at the server as one kept post. */
    @Test
    public void feedbackIsPostedToTheServer() throws Exception {
        AppServerProcess server = new AppServerProcess();
        try {
            ApiEndpoints.server = server.url;
            LockBaseActivity.needsPasswordCheck = false;
            FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
            ((EditText) feedback.findViewById(R.id.feedback_contact)).setText("me@example.com");
            feedback.findViewById(R.id.feedback_submit).performClick();
            assertFalse(feedback.isFinishing());

            ((EditText) feedback.findViewById(R.id.feedback_content)).setText("Locks too slowly");
            feedback.findViewById(R.id.feedback_submit).performClick();
            assertTrue(feedback.isFinishing());
            File[] kept = server.kept("feedback");
            assertEquals(1, kept.length);
            String post = new String(Files.readAllBytes(kept[0].toPath()), "UTF-8");
            assertTrue(post, post.startsWith("pkg=com.evsavel.duprivacylock\nversion=")
                    && post.endsWith("content=Locks too slowly me@example.com\n"));
            runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(feedback.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }
}
