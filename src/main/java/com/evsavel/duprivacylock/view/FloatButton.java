package com.evsavel.duprivacylock.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Floating add button: a tap on the main button opens or closes the list of entries above it, and
 * a tap on an entry passes its tag to the listener. The menu stays open until collapse().
 */
public class FloatButton extends LinearLayout implements View.OnClickListener {
    private final Button mainButton;
    private MenuActionListener listener;
    private boolean expanded = false;

    public FloatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.RIGHT);
        mainButton = new Button(context);
        mainButton.setText("+");
        mainButton.setOnClickListener(this);
        addView(mainButton);
    }

    public void addItem(int iconRes, String label, String tag) {
        TextView item = new TextView(getContext());
        item.setText(label);
        item.setTag(tag);
        item.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        item.setCompoundDrawablePadding(8);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setPadding(16, 8, 16, 8);
        item.setBackgroundColor(Color.DKGRAY);
        item.setTextColor(Color.WHITE);
        item.setVisibility(expanded ? VISIBLE : GONE);
        item.setOnClickListener(this);
        addView(item, getChildCount() - 1);
    }

    public void setListener(MenuActionListener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void collapse() {
        setItemsVisible(false);
        if (listener != null)
            listener.onDismiss();
    }

    private void setItemsVisible(boolean visible) {
        expanded = visible;
        for (int i = 0; i < getChildCount() - 1; i++)
            getChildAt(i).setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == mainButton) {
            if (listener != null)
                listener.toggleMode();
            if (expanded)
                collapse();
            else
                setItemsVisible(true);
        } else if (listener != null) {
            listener.onMenuSelected((String) v.getTag());
        }
    }
}
