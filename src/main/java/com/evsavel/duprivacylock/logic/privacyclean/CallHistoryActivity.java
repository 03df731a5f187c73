/*
 * Screen listing call log entries from CallLogManager in a ListView, with an edit mode, select-all
 * and confirmed deletion of selected entries. onCreate finds the views, loads the list, attaches
 * CallHistoryAdapter and the click, item and touch listeners, each holding this activity, and ends
 * with refreshView. refreshView keeps the title count, the select-all box and the delete button in
 * step with the current selection. CallHistoryHandler is created with this activity, and the
 * finishing flag marks that the screen is being left.
 */
package com.evsavel.duprivacylock.logic.privacyclean;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evsavel.duprivacylock.AppLockerApplication;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.LockBaseActivity;
import com.evsavel.duprivacylock.fileencrypt.ConfirmDialog;
import com.evsavel.duprivacylock.logic.privacyclean.bean.CallLogItem;
import com.evsavel.duprivacylock.logic.privacyclean.helper.CallLogManager;
import com.evsavel.duprivacylock.util.Analytics;

import java.util.List;

public class CallHistoryActivity extends LockBaseActivity {
	
	CallHistoryAdapter adapter;
	List<CallLogItem> items;
	
	private ImageView backImage;
	ImageView editImage;
	private ListView callList;
	ProgressBar loadingBar;
	LinearLayout editLayout;
	private LinearLayout emptyStub;
	boolean editMode = false;
	CheckBox selectAllBox;
	private TextView titleText;
	private TextView deleteText;
	
	private String titleFormat;
	private String deleteFormat;
	
	/**
	 * Plain, not volatile; set by exitPage, onBackPressed and onDestroy.
	 */
	boolean finishing = false;

	Handler handler = new CallHistoryHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_history);
        
        emptyStub = (LinearLayout) findViewById(R.id.no_event_stub);
        
        ((Button)findViewById(R.id.finish_btn)).setOnClickListener(new CallHistoryActionClickListener(this));
        
        backImage = (ImageView) findViewById(R.id.backView);
        editImage = (ImageView) findViewById(R.id.top_edt_img);
        callList = (ListView)findViewById(R.id.list_call);
        editLayout = (LinearLayout) findViewById(R.id.layoutEdit);
        titleText = (TextView)findViewById(R.id.textView);
        // The layout text is reused as a String.format pattern so refreshView can insert the entry
        // count.
        titleFormat = titleText.getText().toString();
        
        deleteText = (TextView) findViewById(R.id.delete);
        Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("CALL_RECORD", "crts", 1);
        // Same pattern approach for the delete label, filled with the number of selected entries.
        deleteFormat = deleteText.getText().toString();
        
	    // Loaded once here; the adapter below is built from this activity alone and gets no list
	    // argument.
	    items = CallLogManager.getInstance(this).getCallList();
        
	    this.adapter = new CallHistoryAdapter(this, this);
        
        backImage.setOnClickListener(new CallHistoryClearClickListener(this));
        
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        
        editImage.setBackgroundResource(R.drawable.main_edit);
        
        editImage.setOnClickListener(new CallHistoryEditToggleListener(this));

        callList.setAdapter(adapter);
        callList.setOnItemClickListener(new ItemClickListener(this));
        
        selectAllBox = (CheckBox) findViewById(R.id.selectAll);
        
        final View selectAllConView = findViewById(R.id.rel);
        selectAllConView.setOnTouchListener(new SelectAllTouchListener(this));
        
        // Runs after selectAllBox is found, because refreshView checks or clears it.
        refreshView();
        
    }
    
	/**
	 * Sets finishing before onBackPressed, which sets it again and records the back event.
	 */
	public void exitPage(){
		finishing = true;
		onBackPressed();
	}

    /**
     * Marks every entry selected or not and does nothing for a null or empty list; views update
     * only on a later refreshView.
     */
    public void setAllChecked(boolean checked){
        if(items != null){
        	if(items.size() > 0){
                for(Object o : items){
                	CallLogItem b = (CallLogItem)o;
    		        b.setSelected(checked);
                }  
        	}
        } 
    }
    
    /**
     * Unlike the browser screen this expects items to be non-null. An empty list hides the edit
     * bar and list and shows the empty stub, then the rest still runs with a count of zero.
     * Select-all is checked only when every entry is selected and there is at least one, e.g. 3 of
     * 3 checks it while 2 of 3 or 0 of 0 clears it; the delete label shows the selected count and
     * turns green above zero.
     */
    final void refreshView(){
    	if(items.size() == 0){
    		editLayout.setVisibility(View.GONE);
    		//show the no console.
    		emptyStub.setVisibility(View.VISIBLE);
    		callList.setVisibility(View.GONE);
    	}
        titleText.setText(String.format(titleFormat, items.size()));

        int count = 0;
        for(Object o : items){
        	CallLogItem b = (CallLogItem)o;
	        if(b.isSelected()){
	        	count = count + 1;
	        }
        }
        if(count == items.size() && items.size() > 0) {
        	this.selectAllBox.setChecked(true);
        } else {
        	this.selectAllBox.setChecked(false);
        }
        this.deleteText.setText(String.format(deleteFormat, count));
		if(count <= 0){
			this.deleteText.setBackgroundResource(R.drawable.button_notice_lock_yes_normal);
		}else{
			this.deleteText.setBackgroundResource(R.drawable.long_green_button);
		}

    }
    

    
    /**
     * Counts selected entries and opens the confirmation dialog only when at least one is
     * selected; otherwise only the analytics event is recorded.
     */
    public void delete(View v){
    	Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("CALL_RECORD", "crcbc", 1);
    	int selCount = 0;
    	if(items!=null){
            for(Object o : items){
            	CallLogItem b = (CallLogItem)o;
		        if(b.isSelected()){
		        	selCount = selCount + 1;
		        }
            }
            if(items.size() > 0 && selCount > 0){
        		confirmDelete();
           	}
        }
    	
    }
    
    @Override
    public void onBackPressed(){
    	finishing = true;
    	super.onBackPressed();
		Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("CALL_RECORD", "crsbc", 1);
    }
    
    //show the delete confirm dialog.
    private void confirmDelete(){
    	// Built without outside-touch or back cancelling, so the choice goes through
    	// DeleteConfirmListener, which also receives the dialog; the show event is recorded after
    	// show.
    	ConfirmDialog dialog = new ConfirmDialog(CallHistoryActivity.this, R.string.delete_restore_many_content);
		dialog.setOnButtonClickListener(new DeleteConfirmListener(this, dialog));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("CALL_RECORD", "crdds", 1);
    }

	
    /**
     * Sets finishing and drops the loadingBar and handler references; unlike the browser screen it
     * does not hide the loading bar first.
     */
    @Override
    protected void onDestroy() {
    	finishing = true;
    	loadingBar = null;
    	handler = null;
    	super.onDestroy();
    	
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    	
    }
}
