/*
 * Lists the number folders held by the LockManager, reloading them into items on each resume and
 * showing an empty view when there are none. A floating menu offers three ways to add entries: by
 * hand, from contacts or from the call log. Numbers returned by those screens are stripped of
 * whitespace and passed to updateLocked while a loading dialog blocks the screen. Edit mode swaps
 * the menu for a bottom bar whose delete and hide buttons act on selectedItems only after a
 * ConfirmDialog.
 */
package com.evsavel.duprivacylock.call;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evsavel.duprivacylock.AppLockerApplication;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.base.LockBaseActivity;
import com.evsavel.duprivacylock.logic.LogicRegistry;
import com.evsavel.duprivacylock.logic.lock.api.FolderInfo;
import com.evsavel.duprivacylock.logic.lock.api.LockCallback;
import com.evsavel.duprivacylock.logic.lock.api.LockManager;
import com.evsavel.duprivacylock.util.Analytics;
import com.evsavel.duprivacylock.util.ConfirmDialog;
import com.evsavel.duprivacylock.view.FloatButton;

import java.util.ArrayList;
import java.util.List;

public class CallMainActivity extends LockBaseActivity implements View.OnClickListener {
    CallMainAdapter adapter;
    private ListView listView;
    List items;
    LockManager callLogic;

    /**
     * True while the bottom delete/hide bar replaces the float button.
     */
    boolean editMode = false;
    private boolean firstResume = true;
    FloatButton floatButton = null;
    View bottomView;
    /**
     * Entries ticked in edit mode. Delete and hide open no dialog while it is empty.
     */
    List selectedItems = new ArrayList();
    ImageView editImage;
    private Button cancelButton;
    private Button deleteButton;
    private ProgressDialog progressDialog;
    ConfirmDialog dialog;
    /**
     * Set when a started screen returns no data, so the next onResume skips one refresh.
     */
    private boolean skipResume = false;
    boolean refreshOnResume = true;
    private LockCallback logicListener = null;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_edt_img:
                if(dialog!=null&&dialog.isShowing())
                    dialog.dismiss();
                // Each toggle rebuilds the adapter and clears the selection, so entering or
                // leaving edit mode starts with nothing ticked.
                editMode = !editMode;
                adapter = new CallMainAdapter(this,this,null);
                listView.setAdapter(adapter);
                selectedItems.clear();
                if(editMode){
                    floatButton.setVisibility(View.GONE);
                    bottomView.setVisibility(View.VISIBLE);
                    editImage.setImageResource(R.drawable.corrort_bg);
                }else{
                    editImage.setImageResource(R.drawable.main_edit);
                    floatButton.setVisibility(View.VISIBLE);
                    bottomView.setVisibility(View.GONE);
                }
                break;
            case R.id.delete_forver_btn:
                if(selectedItems.size() == 0){

                }else{
                    showConfirmDialog(getResources().getString(R.string.content2_delete), getResources().getString(R.string.delete_confirm), getResources().getString(R.string.no_delete),new CallMainDeleteListener(this),new CallMainDismissListener(this));
                }
                break;
            case R.id.cancel_hide_btn:
                if(selectedItems.size() == 0){

                }else{
                    showConfirmDialog(getResources().getString(R.string.content2_hide), getResources().getString(R.string.hide_confirm), getResources().getString(R.string.no_hide),new CallMainBatchRemoveListener(this),new CallMainCancelListener(this));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Leaves edit mode: closes any confirm dialog, shows the float button again, restores the edit
     * icon and sets a fresh adapter. It does not clear selectedItems.
     */
    final void resetList(){
        if(dialog!=null)
            dialog.dismiss();
        floatButton.setVisibility(View.VISIBLE);
        editMode = false;
        adapter = new CallMainAdapter(this,this,null);
        listView.setAdapter(adapter);
        bottomView.setVisibility(View.GONE);
        editImage.setImageResource(R.drawable.main_edit);
    }

    /**
     * str1 is the message, str2 the confirm label and str3 the cancel label. The new dialog
     * replaces the field, which resetList and onDestroy later dismiss.
     */
    private void showConfirmDialog(String str1, String str2, String str3,View.OnClickListener ok,View.OnClickListener cancel){
        dialog = new ConfirmDialog(this);
        dialog.setMessage(str1);
        dialog.setCancelButton(str3, cancel);
        dialog.setConfirmButton(str2, ok);
        dialog.setDismissible(false);
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_main_layout);
        Analytics.getInstance(getApplicationContext()).recordEvent("call_phone", "mps", 1);
        initViews();
        initAdapter();


        callLogic = (LockManager) LogicRegistry.getInstance().resolve(LockManager.class);
        logicListener = new CallMainAddCallback(this);
        callLogic.onEvent(logicListener);
    }

    /**
     * getVersion is used as the folder count, and each index below it is read with getFolderAt.
     * For a count of 3, items receives folders 0, 1 and 2 and the empty view is hidden.
     */
    final void refreshList() {
        items.clear();
        int version = callLogic.getVersion();
        for (int i = 0; i < version; i++) {
            FolderInfo fi = callLogic.getFolderAt(i);
            items.add(fi);
        }
        adapter.notifyDataSetChanged();
        updateEmptyView(version);
        // submit every 24h
        if(System.currentTimeMillis() - AppPreferences.getReportContactTime(getApplicationContext()) > 24*60*60*1000){
			// The event name carries the count, for example "contact counts3". The day is
			// 24*60*60*1000 = 86,400,000 ms, well inside int range. The stored time is updated
			// only when an event is sent, so the next report waits another full day.
			Analytics.getInstance(getApplicationContext()).recordEvent("call_phone", "contact counts" + version, 1);
            AppPreferences.setReportContactTime(getApplicationContext(), System.currentTimeMillis());
        }
    }

    /**
     * A count of 0 shows the empty view and hides the edit icon; any other count does the reverse.
     */
    void updateEmptyView(int version) {
        if(version == 0){
            findViewById(R.id.no_show).setVisibility(View.VISIBLE);
            findViewById(R.id.normal_show).setVisibility(View.GONE);
            editImage.setVisibility(View.GONE);
        }else{
            findViewById(R.id.no_show).setVisibility(View.GONE);
            findViewById(R.id.normal_show).setVisibility(View.VISIBLE);
            editImage.setVisibility(View.VISIBLE);
        }
    }

    final void showLoading() {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(dialog!=null && dialog.isShowing()){
            dialog.dismiss();
            dialog = null;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // Hands back the listener that onCreate passed to onEvent.
        callLogic.onError(logicListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // One resume is skipped after a result with no data. Otherwise the list reloads, unless a
        // loading dialog is still up, as it is after updateLocked in onActivityResult.
        if(skipResume){
            skipResume = false;
        }else
            if (progressDialog == null
                    || !progressDialog.isShowing()) {
                refreshList();
            }
    }

    private void initAdapter(){
        adapter = new CallMainAdapter(this,this,null);
        items = new ArrayList();
        listView.setAdapter(adapter);
    }

    private void initViews() {
        listView =( ListView)findViewById(R.id.dateList);
        bottomView = findViewById(R.id.lv_below);
        editImage = (ImageView)findViewById(R.id.top_edt_img);
        editImage.setOnClickListener(this);

        cancelButton = (Button)findViewById(R.id.cancel_hide_btn);
        deleteButton = (Button)findViewById(R.id.delete_forver_btn);
        deleteButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        listView.setOnItemClickListener(new CallMainItemClickListener(this));

        findViewById(R.id.imageView1).setOnClickListener(new CallMainCloseListener(this));

        //menu
        Resources res =getResources();
        floatButton = (FloatButton)findViewById(R.id.fb);
        // The tags "contact" and "call" match the values CallContackActivity checks in its "call"
        // extra.
        floatButton.addItem(R.drawable.float_button_custom, res.getString(R.string.self_item), "custom");
        floatButton.addItem(R.drawable.float_button_contact, res.getString(R.string.contact_add), "contact");
        floatButton.addItem(R.drawable.float_button_call, res.getString(R.string.phone_add), "call");
        floatButton.setListener(new CallMainMenuListener(this));
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an open float menu. Only a press with the menu closed reloads the
        // logic and leaves.
        if (floatButton.isExpanded())
            floatButton.collapse();
        else{
            callLogic.reload();
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // reload runs every time the screen stops, including when a child screen covers it.
        if(callLogic != null)
            callLogic.reload();
        if (floatButton.isExpanded())
            floatButton.collapse();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (floatButton != null && floatButton.isExpanded())
            floatButton.collapse();

        // With no data nothing changed, so skipResume makes the next onResume keep the current
        // list.
        if(data == null){
            skipResume = true;
        }else{
            // Only RESULT_CANCELED results are read for a "list" extra. A missing or empty list
            // returns before the analytics event.
            if(resultCode == RESULT_CANCELED){

                ArrayList<String> list = data.getStringArrayListExtra("list");
                if(list == null || list.size() == 0)
                    return;
                showLoading();
                // All whitespace is removed, so "12 34\t56" becomes "123456".
                for(int i=0;i<list.size();i++)
                    list.set(i, list.get(i).replaceAll("\\s", "").replaceAll(" ", ""));
                // The loading dialog stays up until dismissLoading is called, and onResume does
                // not refresh while it shows.
                callLogic.updateLocked(list,null);
            }
            // Recorded for every non-null result, except a canceled one whose list is missing or
            // empty.
            Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("call_phone", "sasc", 1);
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

}
