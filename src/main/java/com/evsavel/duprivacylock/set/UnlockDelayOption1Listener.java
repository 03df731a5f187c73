/*
 * Handles a click on one unlock-delay radio button. It stores that button's label in the
 * activity's selectedDelay, shows the label without its suffix in delayValueText, calls
 * applyDelayChange, and then unchecks the five other buttons passed in. All six button references
 * are fixed at construction.
 */
package com.evsavel.duprivacylock.set;

import android.view.View;
import android.widget.RadioButton;

class UnlockDelayOption1Listener implements View.OnClickListener {
    private final UnlockDelaySettingActivity activity;
    private final RadioButton selectedButton;
    private final RadioButton optionButton2;
    private final RadioButton optionButton3;
    private final RadioButton optionButton4;
    private final RadioButton optionButton5;
    private final RadioButton optionButton6;

    UnlockDelayOption1Listener(UnlockDelaySettingActivity activity, RadioButton selectedButton, RadioButton optionButton2, RadioButton optionButton3, RadioButton optionButton4, RadioButton optionButton5, RadioButton optionButton6) {
        this.activity = activity;
        this.selectedButton = selectedButton;
        this.optionButton2 = optionButton2;
        this.optionButton3 = optionButton3;
        this.optionButton4 = optionButton4;
        this.optionButton5 = optionButton5;
        this.optionButton6 = optionButton6;
    }

    public void onClick(View v) {
        // selectedDelay is assigned before the display and apply steps, so the text view shows the
        // label just picked rather than the previous one.
        activity.selectedDelay = selectedButton.getText().toString();
        activity.delayValueText.setText(activity.stripLabelSuffix(activity.selectedDelay));
        activity.applyDelayChange();
        // Only the five buttons given to the constructor are cleared; selectedButton stays in the
        // checked state that its own click gave it.
        this.optionButton2.setChecked(false);
        this.optionButton3.setChecked(false);
        this.optionButton4.setChecked(false);
        this.optionButton5.setChecked(false);
        this.optionButton6.setChecked(false);
    }
}
