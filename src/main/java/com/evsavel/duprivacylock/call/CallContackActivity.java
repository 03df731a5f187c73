/*
 * Lets the user pick entries from either the call log or the contact list, chosen by the "call"
 * intent extra. onCreate builds the matching adapter and row listener, registers a
 * CallContackListener with the LockManager and starts the load. The listener then fills calls or
 * contacts and hides the loading dialog. Row taps toggle names in selectedNames, and the done and
 * cancel buttons have their own listeners.
 */
package com.evsavel.duprivacylock.call;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.LockBaseActivity;
import com.evsavel.duprivacylock.logic.LogicRegistry;
import com.evsavel.duprivacylock.logic.lock.api.LockCallback;
import com.evsavel.duprivacylock.logic.lock.api.LockManager;

import java.util.ArrayList;

public class CallContackActivity extends LockBaseActivity {
    ListView listView;
    /**
     * Holds FileInfo call-log rows added by CallContackListener. It is created only in call mode
     * and stays null otherwise.
     */
    ArrayList calls;
    /**
     * Holds AppInfo contact rows. It is created only in contact mode and stays null otherwise.
     */
    ArrayList contacts;
    CallHistoryAdapter callAdapter;
    ContactPickAdapter contactAdapter;
    /**
     * Names the user has ticked. A tap on a row adds the name, or removes it if it is already
     * present.
     */
    ArrayList selectedNames;
    private String callType = "contact";
    private int modeNone = 0;
    private int modeCall = 1;
    private int modeContact = 2;
    private ProgressDialog progressDialog;
    LockManager callLogic = null;
    private LockCallback logicListener = null;
    private TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        callType = getIntent().getStringExtra("call");

        // Without the extra there is nothing to list, so the screen closes at once with RESULT_OK
        // and no layout is set.
        if(callType == null){
            setResult(RESULT_OK);
            finish();
        }else{
            setContentView(R.layout.call_add_from_system_layout);
            initViews();
            setupAdapter();

            callLogic = (LockManager) LogicRegistry.getInstance().resolve(LockManager.class);
            logicListener = new CallContackListener(this);
            // The listener is registered before setVersion below so that it receives the result of
            // that load.
            callLogic.onEvent(logicListener);
            // The dialog cannot be cancelled by the user. It closes only through dismissLoading,
            // which CallContackListener.onProgress and onDestroy call.
            showLoading();
            titleView.setText(callType.equals("call")?getResources().getString(R.string.phone_add):getResources().getString(R.string.contact_add));
            // 1 loads the call log, 4 loads the contacts
            callLogic.setVersion(callType.equals("call") ? 1 : 4);
        }
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        super.onDestroy();
        // Hands back the listener that onCreate passed to onEvent. callLogic is null when onCreate
        // ended early because the extra was missing.
        if (callLogic != null)
            callLogic.onError(logicListener);
    }

    private void setupAdapter(){
        selectedNames = new ArrayList();
        // Only the adapter, list and click listener for the current mode are created.
        if(callType.equals("call")){
            callAdapter = new CallHistoryAdapter(this, getApplicationContext(), null);
            calls = new ArrayList();
            listView.setAdapter(callAdapter);
            listView.setOnItemClickListener(new CallItemClickListener(this));
        }else if(callType.equals("contact")){
            contactAdapter = new ContactPickAdapter(this, getApplicationContext(), null);
            contacts = new ArrayList();
            listView.setAdapter(contactAdapter);
            listView.setOnItemClickListener(new ContactItemClickListener(this));
        }
    }

    private void showLoading() {
        progressDialog = new ProgressDialog(this, R.style.dialogmsg);
        progressDialog.setMessage(getResources().getString(R.string.themes_loading));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * The field is cleared after dismissing, so a second call does nothing.
     */
    final void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Shows str in the custom centred toast layout, with the drawable resId as its icon.
     */
    void showToast(int resId, String str) {
        Toast toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);

        View view = getLayoutInflater().inflate(R.layout.pretend_toast, null);
        TextView text = (TextView) view.findViewById(R.id.pretend_toast_text);
        text.setText(str);

        ImageView icon = (ImageView) view.findViewById(R.id.pretend_toast_icon);
        icon.setImageDrawable(getResources().getDrawable(resId));

        toast.setView(view);
        toast.show();
    }

    private void initViews() {
        listView =( ListView)findViewById(R.id.dateList);
        findViewById(R.id.btn_ok).setOnClickListener(new CallContactDoneListener(this));
        titleView = (TextView)findViewById(R.id.textView1);

        findViewById(R.id.imageView1).setOnClickListener(new CallContactCancelListener(this));
    }

    @Override
    public void onBackPressed() {
        // Back reports RESULT_OK, the same code used when the extra is missing.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
