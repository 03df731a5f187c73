// Stand-in for the lock9 library's number-keypad controller (that library is not served); written
// from its callers. The keypad keys are the views tagged "key_0".."key_9" and "key_del" in the
// activity's layout (or under the given root); typed digits go into the last EditText of the list,
// and the digit boxes before it show one dot per digit.
package com.takwolf.android.lock9;

import android.app.Activity;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

public class e implements View.OnClickListener, TextWatcher {
    private final View root;
    private final ArrayList<View> keys = new ArrayList<View>();
    private ArrayList<EditText> boxes;
    private EditText text;
    private Vibrator vibrator;
    private boolean enabled = true;

    public e(Activity activity, boolean resetMode, View rootOrNull) {
        root = rootOrNull != null ? rootOrNull : activity.getWindow().getDecorView();
        for (int i = 0; i <= 10; i++) {
            View key = root.findViewWithTag(i < 10 ? "key_" + i : "key_del");
            if (key != null) {
                key.setOnClickListener(this);
                keys.add(key);
            }
        }
    }

    /** The digit boxes, then the EditText that holds the whole input. */
    public void a(ArrayList<EditText> views) {
        boxes = new ArrayList<EditText>(views.subList(0, views.size() - 1));
        text = views.get(views.size() - 1);
        text.addTextChangedListener(this);
    }

    public void a(Vibrator vibrator) {
        this.vibrator = vibrator;
    }

    public void a(boolean enabled) {
        this.enabled = enabled;
        for (View key : keys) {
            key.setEnabled(enabled);
        }
    }

    /** Releases the views. */
    public void a() {
        for (View key : keys) {
            key.setOnClickListener(null);
        }
        if (text != null) {
            text.removeTextChangedListener(this);
        }
        vibrator = null;
    }

    @Override
    public void onClick(View key) {
        if (!enabled || text == null) {
            return;
        }
        String tag = (String) key.getTag();
        Editable input = text.getText();
        if (tag.equals("key_del")) {
            if (input.length() > 0) {
                input.delete(input.length() - 1, input.length());
            }
        } else if (input.length() < boxes.size()) {
            if (vibrator != null) {
                vibrator.vibrate(30);
            }
            input.append(tag.substring(4));
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = text.getText().length();
        for (int i = 0; i < boxes.size(); i++) {
            boxes.get(i).setText(i < length ? "\u2022" : "");
        }
    }
}
