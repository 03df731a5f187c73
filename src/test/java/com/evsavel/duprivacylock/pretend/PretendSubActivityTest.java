package com.evsavel.duprivacylock.pretend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PretendSubActivityTest {

    private static Dialog openChoice(PretendSubActivity activity) {
        activity.findViewById(R.id.pretend_finger_btn_finger1).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void scannerButtonOpensChoiceThatSetsTheCover() {
        PretendSubActivity activity = Robolectric.buildActivity(PretendSubActivity.class).setup().get();
        openChoice(activity).findViewById(R.id.pretend_sub_option_one).performClick();
        assertEquals(1, AppPreferences.getSelectedPretendMode(activity));
        assertFalse(activity.isFinishing());

        openChoice(activity).findViewById(R.id.pretend_sub_option_two).performClick();
        assertEquals(2, AppPreferences.getSelectedPretendMode(activity));
        assertTrue(activity.isFinishing());
    }
}
