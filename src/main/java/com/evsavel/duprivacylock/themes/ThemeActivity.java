/*
 * Hosts the two theme pages in one swipeable screen: onCreate starts ThemeOnlineActivity and
 * ThemeLocalActivity as embedded child activities and adds their windows as pages 0 and 1 of a
 * SwipeView tied to a PageControl. The edit button works through ThemeLocalActivity's static
 * themeAdapter, flipping its deleteMode and redrawing the icon, so it needs the local page to have
 * been created first. onStart opens the password check when LockBaseActivity.needsPasswordCheck is
 * set, and refreshes the online grid through ThemeOnlineActivity's static adapter. onStop updates
 * the verify state unless keepUnlocked was set.
 */
package com.evsavel.duprivacylock.themes;

import android.app.ActivityGroup;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsavel.duprivacylock.MainActivity;
import com.evsavel.duprivacylock.MainStep;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.LockBaseActivity;
import com.evsavel.duprivacylock.view.PageControl;
import com.evsavel.duprivacylock.view.SwipeView;

/**
 * Activity group that shows the online and local theme pages.
 * 
 *
 */
public class ThemeActivity extends ActivityGroup {
	
    /** When set, the next onStop skips updating the verify state. */
    boolean keepUnlocked;
    
	/**
	 * Flipped in step with the adapter's deleteMode by onEditClicked; the icon itself is chosen
	 * from deleteMode, not from this flag.
	 */
	Boolean editing = false;
	
	ImageView backButton;
	ImageView localLine;
	ImageView onlineLine;
	
	FrameLayout localTitle;
	FrameLayout onlineTitle;
	
	TextView onlineText;
	TextView localText;
	
	SwipeView swipeView;
	
	ImageView editButton;
	
	ColorStateList titleColor1;
	ColorStateList titleColor2;
	
	@Override
	public void onStart() {
	    super.onStart();
	    // MainActivity is opened at the VERIFY_PASSWORD step, passed as the enum's ordinal under
	    // the "index" extra; this activity does not finish here.
	    if (LockBaseActivity.needsPasswordCheck) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                    Intent.FLAG_ACTIVITY_CLEAR_TOP|
                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.putExtra("index", MainStep.VERIFY_PASSWORD.ordinal());
            startActivity(intent);
        }
	    
	    // The static adapter is null until the online page assigns it, so the refresh is skipped
	    // before then; the current theme is reloaded into it before the redraw, so the grid
	    // matches the stored theme each time this screen starts again.
	    if(ThemeOnlineActivity.onlineAdapter!=null) {
	    	ThemeOnlineActivity.onlineAdapter.loadCurrentTheme(this);
	    	ThemeOnlineActivity.onlineAdapter.notifyDataSetChanged();
	    }
	}
	
	@Override
    protected void onStop() {
        super.onStop();
        if (!keepUnlocked) {
            LockBaseActivity.updateVerifyRequired(this);
        }
        // The flag covers only one stop: it is cleared every time, so it has to be set again
        // before each stop that should skip the verify update.
        keepUnlocked = false;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.themes_lock_online);
		
		editButton = (ImageView) findViewById(R.id.edit);
		
		backButton = (ImageView) findViewById(R.id.themes_backbutton);
		backButton.setOnClickListener(new ThemeActivityFinishListener(this));
		
		onlineLine = (ImageView) findViewById(R.id.online_line);
		localLine = (ImageView) findViewById(R.id.local_line);
		
		onlineTitle = (FrameLayout) findViewById(R.id.online_title);
        localTitle = (FrameLayout) findViewById(R.id.local_title);
        
        onlineText = (TextView) findViewById(R.id.online_text);
        localText = (TextView) findViewById(R.id.local_text);
        
        titleColor1 = getBaseContext().getResources().getColorStateList(R.color.themes_title_color1);
        titleColor2 = getBaseContext().getResources().getColorStateList(R.color.themes_title_color2);
        
        localTitle.setOnClickListener(new ThemeOnlineTabListener(this));
        onlineTitle.setOnClickListener(new ThemeLocalTabListener(this));
		
        swipeView = (SwipeView) findViewById(R.id.swipeView);
        swipeView.setOnPageChangedListener(new ThemeTabChangeListener(this));
        pageControl = (PageControl) findViewById(R.id.pageControl);
        
        
        // Each child is started under a fixed id in the local activity manager and only its decor
        // view is kept; the insert indexes 0 and 1 put the online page first and the local page
        // second.
        View hotImages = getLocalActivityManager().startActivity("view1",
                new Intent(this, ThemeOnlineActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
        View friendsImages = getLocalActivityManager().startActivity("view2",
                new Intent(this, ThemeLocalActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                .getDecorView();
        swipeView.addView(hotImages, 0);
        swipeView.addView(friendsImages, 1);
        
        swipeView.setPageControl(pageControl);
	}
	
	/**
	 * Requires ThemeLocalActivity.themeAdapter to be non-null, which holds once the local page has
	 * been created in onCreate and not yet destroyed; the notify call redraws the grid in the new
	 * mode.
	 */
	public void onEditClicked(View v) {
		ThemeLocalActivity.themeAdapter.deleteMode = !ThemeLocalActivity.themeAdapter.deleteMode;
		editing = !editing;
		ThemeLocalActivity.themeAdapter.notifyDataSetChanged();
		updateEditIcon();
	}
	
	protected void updateEditIcon() {
		if(ThemeLocalActivity.themeAdapter.deleteMode) {
			editButton.setImageResource(R.drawable.highlight_cancel_green);
		}
		else {
			editButton.setImageResource(R.drawable.highlight_green);
		}
	}
	
	private PageControl pageControl;
	
}
