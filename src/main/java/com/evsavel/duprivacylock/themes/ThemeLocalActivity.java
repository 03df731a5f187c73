/*
 * Lists the installed theme packages, headed by a built-in Default entry, in a grid backed by a
 * ThemeListAdapter. onCreate builds the list and publishes the adapter through the static
 * themeAdapter, which ThemeActivity uses to switch delete mode. onResume rebuilds the items and
 * the selected package each time the page comes back, and onDestroy withdraws the static
 * reference. onActivityResult clears the current-theme preference when the package in
 * pendingPackage is no longer installed.
 */
package com.evsavel.duprivacylock.themes;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Themes setting window.
 * 
 *
 */
public class ThemeLocalActivity extends Activity {
	
	GridView gridView;
	String deleteMessage;
	
	/**
	 * Starts false, so each new adapter opens outside delete mode.
	 */
	Boolean editMode = false;
	
	/**
	 * This is static so ThemeActivity can toggle delete mode and refresh the list. It holds the
	 * adapter of the most recently created instance until that instance is destroyed.
	 */
	public static ThemeListAdapter themeAdapter;
	
	/**
	 * Package that onActivityResult compares with the installed packages and with the stored
	 * current theme.
	 */
	String pendingPackage = null;

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onDestroy() {
		// Only this instance's own adapter is cleared, so if a newer instance has already replaced
		// themeAdapter, that newer reference survives.
		if (gridView != null && themeAdapter == gridView.getAdapter()) {
			themeAdapter = null;
		}
		super.onDestroy();
	}
	
	@Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up theme packages added or removed while the page was
        // hidden.
        if(themeAdapter!=null) {
			themeAdapter.loadSelectedPackage(this);
        	List<ThemeInfo> themeList = loadThemeList();
			themeAdapter.setItems(themeList);
			themeAdapter.notifyDataSetChanged();
        }
    }
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_local);
		
  		gridView = (GridView) findViewById(R.id.grid_view_local);
        
		List<ThemeInfo> themeList = loadThemeList();
		themeAdapter = new ThemeListAdapter(this, themeList, R.layout.themes_lock_item);
		themeAdapter.deleteMode  = editMode;
        gridView.setAdapter(themeAdapter);
        deleteMessage = getString(R.string.themes_delete_default_message);
        
        
        gridView.setOnItemClickListener(new ThemeLocalItemClickListener(this));

	}
	
	@Override
	public void onActivityResult ( int requestCode, int resultCode, Intent resultIntent ) {
		super.onActivityResult(requestCode, resultCode, resultIntent);
		// The request and result codes are ignored, so any return triggers the check. If
		// getApplicationInfo throws NameNotFoundException the package is gone, and the stored
		// theme is reset to null only when it names that same package, so a different chosen theme
		// is kept.
		try {
		    this.getPackageManager().getApplicationInfo(pendingPackage, 0);
		} catch (PackageManager.NameNotFoundException e) {
		    // reset the current theme if its package is not installed
		    if (AppPreferences.getCurThemePkgName(this.getApplicationContext()) != null
		            && AppPreferences.getCurThemePkgName(this.getApplicationContext())
		            .equals(pendingPackage)) {
		        AppPreferences.setCurThemePkgName(this.getApplicationContext(), null);
		    }
		}
	}
	
    /**
     * Always returns at least one entry: index 0 is the Default theme with packageName "Default",
     * followed by one entry per package from ThemePackageUtils in that order. A package whose info
     * cannot be loaded is logged and skipped, so two found packages with one failing give a list
     * of two.
     */
    public List loadThemeList() {
    	List pacakgeList = ThemePackageUtils.getThemePackages(this);
		List list = new ArrayList<ThemeInfo>();
		ThemeInfo defaultThemeInfo = new ThemeInfo();
		defaultThemeInfo.packageName = "Default";
		defaultThemeInfo.name = "Default";
		defaultThemeInfo.thumbnail = this.getResources().getDrawable(R.drawable.default_theme_thumbnail);
		list.add(defaultThemeInfo);
		for(String pkgName : (List<String>)pacakgeList) {
			try {
				list.add(ThemeInfo.loadThemeInfo(this, pkgName, false));
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
    	return list;
    }
    
    /**
     * Shows a short toast centered on screen whose view is the pretend_toast layout, with the
     * message and the icon resource filled in.
     */
    final void showPretendToast(int icon, String message){
        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.pretend_toast, null);
        TextView text = (TextView)view.findViewById(R.id.pretend_toast_text);
        text.setText(message);
        ImageView img = (ImageView)view.findViewById(R.id.pretend_toast_icon);
        img.setImageDrawable(this.getResources().getDrawable(icon));
        toast.setView(view);
        toast.show();
    }
}
