/*
 * Shows themes fetched online in a grid, with a loading dialog while they load and a no-network
 * panel with a retry button when there is no connection. onCreate records the locale tag and this
 * app's version code and package name, prepares the image cache directory, wires the scroll, retry
 * and item listeners and calls loadThemes. loadThemes checks connectivity and hands the fetch to a
 * background thread running ThemeOnlineLoadTask. mergeThemes joins two JSON arrays of theme
 * objects into one new array.
 */
package com.evsavel.duprivacylock.themes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.evsavel.duprivacylock.R;

import java.io.File;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeOnlineActivity extends Activity {

	JSONArray remoteThemes;
	/**
	 * Static so ThemeActivity can refresh the grid from its onStart; it is null until assigned,
	 * and ThemeActivity checks for that.
	 */
	public static ThemeGridAdapter onlineAdapter;
	GridView gridView;
	/**
	 * Static, so one directory is shared by all instances; it is reassigned on each onCreate.
	 */
	public static File cacheDir;
	ProgressDialog loadingDialog;
	String localeTag;
	
	int versionCode = 0;
	String packageName;
	int columnCount = 4;
	boolean networkAvailable = true;
	
	LinearLayout noNetworkLayout;
	Button retryButton;
	
	boolean hasMore = true;
	boolean loadingMore = false;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.theme_online);
        
        Locale currentLocale = getResources().getConfiguration().locale;
        // Joins language and country with a hyphen, e.g. "en-US" for English in the United States;
        // a locale without a country gives "en-".
        this.localeTag = currentLocale.getLanguage()+"-"+currentLocale.getCountry();
        
        PackageManager manager = this.getPackageManager();
        PackageInfo info;
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
			// If the package lookup fails, versionCode stays 0 and packageName stays null.
			this.versionCode = info.versionCode;
			this.packageName = info.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        gridView = (GridView) this.findViewById(R.id.gridView);
        // The cache is the themeimagecache folder at the external storage root; mkdirs also
        // creates missing parents, and its result is not checked.
        cacheDir = new File(Environment.getExternalStorageDirectory(), "themeimagecache");
        if (!cacheDir.exists()) {
        	cacheDir.mkdirs();
        }

        gridView.setOnScrollListener(new ThemeOnlineScrollListener(this));
        
        // These views must be found before loadThemes runs below, since it hides or shows
        // noNetworkLayout.
        noNetworkLayout = (LinearLayout) findViewById(R.id.no_network);
        retryButton = (Button) findViewById(R.id.retry);
        retryButton.setOnClickListener(new ThemeOnlineRetryListener(this));
        
        loadThemes();
        
        gridView.setOnItemClickListener(new ThemeOnlineItemClickListener(this));
    }

	final void loadThemes() {	
		this.noNetworkLayout.setVisibility(View.GONE);
		// A fresh dialog is created on each call, replacing the reference to any earlier one.
		this.showLoadingDialog();
		ConnectivityManager cm = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // With no active network, or one that is not available, the dialog is dismissed at once
        // and the retry panel is shown instead of starting the thread.
        if ( ni != null && ni.isAvailable() ) {
        	networkAvailable = true;
			Thread infoLoadThread = new Thread(new ThemeOnlineLoadTask(this));
	        infoLoadThread.start();
        } else {
        	networkAvailable = false;
			if(loadingDialog!=null)
				loadingDialog.dismiss();
			noNetworkLayout.setVisibility(View.VISIBLE);
        }
	}
	
	Handler handler = new ThemeOnlineHandler(this);
	
	/**
	 * Builds JSON text by joining each object's toString with commas and wrapping it in brackets,
	 * then parses it: [a,b] with [c] gives "a,b" + "," + "c", parsed as [a,b,c]. Any failure, such
	 * as a null array or an element that is not a JSONObject, is caught and yields null rather
	 * than a partial array.
	 */
	public static JSONArray mergeThemes(JSONArray themes1, JSONArray themes2) {
		StringBuffer sb = new StringBuffer();
		JSONArray themes = null;
		try {
			JSONObject theme = null;
			int length = themes1.length();
			for(int i=0;i<length;i++) {
				theme = (JSONObject)themes1.get(i);
				if(i==length-1) {
					sb.append(theme.toString());
				}
				else {
					sb.append(theme.toString()).append(",");
				}
			}
			length = themes2.length();
			// The separating comma is added only when both arrays have entries, so [a,b] merged
			// with [] stays [a,b], and [] merged with [c] stays [c].
			if(length>0 && themes1.length()>0) {
				sb.append(",");
			}
			for(int i=0;i<length;i++) {
				theme = (JSONObject)themes2.get(i);
				if(i==length-1) {
					sb.append(theme.toString());
				}
				else {
					sb.append(theme.toString()).append(",");
				}
			}
			sb.insert(0, "[").append("]");
			themes = new JSONArray(sb.toString());
		} catch (Exception e) {
			themes = null;
		}
		return themes;
	}
	
	private void showLoadingDialog() {
		 this.loadingDialog = new ProgressDialog(this,R.style.dialogmsg);
		 loadingDialog.setMessage(this.getResources().getString(R.string.themes_loading));
		 // Not cancelable, so the user cannot close it; code dismisses it, as in the offline
		 // branch of loadThemes or in onDestroy.
		 loadingDialog.setCancelable(false);
		 loadingDialog.show();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	    // Dismissing a dialog that is still showing on destroy keeps its window from leaking past
	    // the activity.
	    if(loadingDialog!=null&&loadingDialog.isShowing()) {
	    	loadingDialog.dismiss();
	    }
	}
}
