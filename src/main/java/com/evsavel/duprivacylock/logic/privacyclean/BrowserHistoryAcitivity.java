/*
 * Screen listing stored bookmarks in an expandable list grouped by a string array resource, where
 * the user can enter edit mode, select items and delete them after confirmation. onCreate loads
 * bookmarks from BookmarkManager, attaches the adapter and the click, group and touch listeners,
 * each holding this activity and reading its package-private fields, then calls refreshView to set
 * the title, delete button and empty state. BrowserHistoryHandler shows the loading bar on message
 * 1 and, on message 2, reloads items and refreshes. The finishing flag is set on exit, back and
 * destroy.
 */
package com.evsavel.duprivacylock.logic.privacyclean;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evsavel.duprivacylock.AppLockerApplication;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.LockBaseActivity;
import com.evsavel.duprivacylock.fileencrypt.ConfirmDialog;
import com.evsavel.duprivacylock.logic.privacyclean.bean.BookmarkItem;
import com.evsavel.duprivacylock.logic.privacyclean.helper.BookmarkManager;
import com.evsavel.duprivacylock.util.Analytics;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrowserHistoryAcitivity extends LockBaseActivity {
	
	BrowserHistoryAdapter adapter;
	List<BookmarkItem> items;
	/**
	 * Raw list of group titles taken from the string array resource in onCreate.
	 */
	List groupItems;
	
	private ImageView backImage;
	ImageView editImage;
	private ExpandableListView expandableList;
	ProgressBar loadingBar;
	LinearLayout editLayout;
	private LinearLayout emptyStub;
	boolean editMode = false;
	CheckBox selectAllBox;
	private TextView titleText;
	private TextView deleteText;
	
	/**
	 * Per-group state maps keyed by Integer, reachable by the adapter and listeners through
	 * package access; this class only creates them.
	 */
	Map<Integer, List<BookmarkItem>> groupChildren = new HashMap<Integer, List<BookmarkItem>>();
	Map<Integer, View> groupViews = new HashMap<Integer, View>();
	Map<Integer, Boolean> groupChecked = new HashMap<Integer, Boolean>();
	Map<Integer, Integer> groupCheckedCounts = new HashMap<Integer, Integer>();
	
	private String titleFormat;
	private String deleteFormat;
	
	/**
	 * Set true by exitPage, onBackPressed and onDestroy; volatile so a read on another thread sees
	 * the latest write.
	 */
	volatile boolean finishing = false;
	//handle the ui thread.
	Handler handler = new BrowserHistoryHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser_history_acitivity);
        
        emptyStub = (LinearLayout) findViewById(R.id.no_event_stub);
        
        ((Button)findViewById(R.id.finish_btn)).setOnClickListener(new BrowserBackClickListener(this));
        
        expandableList = (ExpandableListView)findViewById(R.id.list_browser);
        expandableList.setGroupIndicator(null);
        // Arrays.asList returns a fixed-size list backed by this array, so groupItems cannot grow
        // or shrink.
        String arr[] = getResources().getStringArray(R.array.browser_history_group_items);
        groupItems = Arrays.asList(arr); 
        
        backImage = (ImageView) findViewById(R.id.backView);
        editImage = (ImageView) findViewById(R.id.top_edt_img);
        editLayout = (LinearLayout) findViewById(R.id.layoutEdit);

        titleText = (TextView)findViewById(R.id.textView);
        // The text set in the layout is kept as a String.format pattern, so refreshView can insert
        // the bookmark count into it each time.
        titleFormat = titleText.getText().toString();
        
        deleteText = (TextView) findViewById(R.id.delete);
        // Same pattern approach for the delete label, which later receives the number of selected
        // bookmarks.
        deleteFormat = deleteText.getText().toString();
        
	    items = BookmarkManager.getInstance(this).getBookmarks();
	    
	    Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("browser_history", "bhtd", 1);//entry browser history page.
        
        loadingBar = (ProgressBar)findViewById(R.id.loading);
        
	    // Built only after items and groupItems are set, since both are passed in.
	    adapter = new BrowserHistoryAdapter(this, this, items, groupItems);
        
        backImage.setOnClickListener(new BrowserFinishClickListener(this));
        
        editImage.setBackgroundResource(R.drawable.main_edit);
        
        editImage.setOnClickListener(new BrowserEditClickListener(this));
        	
		//1.bindView to adapter.
		expandableList.setAdapter(adapter);
		expandableList.setOnChildClickListener(new BrowserHistoryChildClickListener(this));
		expandableList.setOnGroupClickListener(new BrowserHistoryGroupClickListener(this));
        
        selectAllBox = (CheckBox) findViewById(R.id.selectAll);
        
        final View selectAllConView = findViewById(R.id.rel);
        selectAllConView.setOnTouchListener(new BrowserHistorySelectAllTouchListener(this));
        
        // Runs last, after every view it touches has been found; it also covers a null or empty
        // bookmark list.
        refreshView();

    }
    
	/**
	 * Leaves the page through onBackPressed, which sets finishing itself before the base back
	 * handling; the flag is written again afterwards.
	 */
	public void exitPage(){
		onBackPressed();
		finishing = true;
	}
    
    @Override
    public void onBackPressed(){
    	// The flag is set before super.onBackPressed so it is already true while the activity
    	// starts finishing.
    	finishing = true;
    	super.onBackPressed();
		Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("browser_history", "bhsbc", 1);
    }
    
    /**
     * Marks every bookmark selected or not and does nothing for a null or empty list; no views
     * change until refreshView or an adapter refresh runs.
     */
    public void setAllChecked(boolean checked){
        if(items != null){
        	if(items.size() > 0){
                for(Object o : items){
                	BookmarkItem b = (BookmarkItem)o;
    		        b.setSelected(checked);
                }  
        	}
        } 
    }
    
    /**
     * Recomputes title and delete button from items. With bookmarks, the title shows the total and
     * the delete label the selected count, e.g. 5 bookmarks with 2 selected show 5 and 2 and the
     * green button; 0 selected keeps the normal background. A null or empty list hides the edit
     * bar and list, shows the empty stub, resets and disables the edit icon, and shows zero in
     * both labels.
     */
    final void refreshView(){
        int count = 0;
        if(items != null && items.size() > 0){
        	titleText.setText(String.format(titleFormat, items.size()));
            for(Object o : items){
            	BookmarkItem b = (BookmarkItem)o;
		        if(b.isSelected()){
		        	count = count + 1;
		        }
            }
            deleteText.setText(String.format(deleteFormat, count));
        	if(count <= 0){
        		deleteText.setBackgroundResource(R.drawable.button_notice_lock_yes_normal);
        	}else{
        		deleteText.setBackgroundResource(R.drawable.long_green_button);
        	}
    		if(items.size() <= 0){
        		editLayout.setVisibility(View.GONE);
        	}
        }else{

    		editLayout.setVisibility(View.GONE);
    		expandableList.setVisibility(View.GONE);
    		//show the no console.
    		emptyStub.setVisibility(View.VISIBLE);
    		
    		editImage.setBackgroundResource(R.drawable.main_edit);
    		//set the edit button unclickable.
    		editImage.setClickable(false);
    		titleText.setText(String.format(titleFormat,0));
    		deleteText.setText(String.format(deleteFormat,0));
    		deleteText.setBackgroundResource(R.drawable.button_notice_lock_yes_normal);
        }
    }
    

    
    /**
     * Counts selected bookmarks and opens the confirmation dialog only if at least one is
     * selected; a null list or no selection records only the analytics event.
     */
    public void delete(View v){
		Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("browser_history", "bhcbc", 1);//clean up browser history page.
    	int selCount = 0;
    	if(items!=null){
            for(Object o : items){
            	BookmarkItem b = (BookmarkItem)o;
		        if(b.isSelected()){
		        	selCount = selCount + 1;
		        }
            }
            if(items != null && items.size() > 0 && selCount > 0){
        		confirmDelete();
           	}
        }
    	
    }
    
    //show the delete confirm dialog.
    private void confirmDelete(){
		Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("browser_history", "bhdds", 1);//show dialog
    	
    	ConfirmDialog dialog = new ConfirmDialog(BrowserHistoryAcitivity.this, R.string.delete_restore_many_content);
		dialog.setOnButtonClickListener(new BrowserHistoryDeleteClickListener(this, dialog));
        // With both outside-touch and back cancelling off, the user must pick a dialog button,
        // handled by BrowserHistoryDeleteClickListener, which also receives the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }
    

	
    /**
     * Sets finishing, hides the loading bar and drops the loadingBar and handler references before
     * the base class teardown.
     */
    @Override
    protected void onDestroy() {
    	finishing = true;
    	loadingBar.setVisibility(View.GONE);
    	loadingBar = null;
    	handler = null;
    	super.onDestroy();
    }
    @Override
    protected void onStop() {
    	super.onStop();
    }
}
