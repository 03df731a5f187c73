package com.evsavel.duprivacylock.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evsavel.duprivacylock.R;

/**
 * Dialog with a title, a message or an edit form (name and number fields) and two buttons. The
 * buttons only call their listeners; the callers dismiss the dialog.
 */
public class ConfirmDialog extends Dialog {
    private TextView titleView;
    private TextView messageView;
    private View editForm;
    private EditText nameEdit;
    private EditText numberEdit;
    private Button confirmButton;
    private Button cancelButton;

    public ConfirmDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.confirm_edit_dialog);
        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.message);
        editForm = findViewById(R.id.edit_form);
        nameEdit = (EditText) findViewById(R.id.name_edit);
        numberEdit = (EditText) findViewById(R.id.number_edit);
        confirmButton = (Button) findViewById(R.id.btnOK);
        cancelButton = (Button) findViewById(R.id.btnCancel);
    }

    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the name and number fields in place of the message.
     */
    public void setEditable(boolean editable) {
        editForm.setVisibility(editable ? View.VISIBLE : View.GONE);
        messageView.setVisibility(editable ? View.GONE : View.VISIBLE);
    }

    public void setNameEditable(boolean editable) {
        nameEdit.setEnabled(editable);
    }

    /**
     * When false, neither back nor a touch outside closes the dialog.
     */
    public void setDismissible(boolean dismissible) {
        setCancelable(dismissible);
        setCanceledOnTouchOutside(dismissible);
    }

    public void setConfirmButton(String text, View.OnClickListener listener) {
        confirmButton.setText(text);
        confirmButton.setOnClickListener(listener);
    }

    public void setCancelButton(String text, View.OnClickListener listener) {
        cancelButton.setText(text);
        cancelButton.setOnClickListener(listener);
    }

    public String getName() {
        return nameEdit.getText().toString();
    }

    public void setName(String name) {
        nameEdit.setText(name);
    }

    public String getNumber() {
        return numberEdit.getText().toString();
    }

    public void setNumber(String number) {
        numberEdit.setText(number);
    }
}
