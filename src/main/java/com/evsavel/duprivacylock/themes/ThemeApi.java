/*
 * Talks to the theme server and to a local file cache. fetchThemes posts paging, locale, version
 * and package parameters and returns the reply's "items" array. For page 1 it also saves the
 * reply's theme version to AppPreferences. downloadThemeFile and getCachedThemeFile both map a
 * remote URL to a file in cacheDir, named by UrlHasher's hash of that URL, so a file downloaded
 * once is found again by either method.
 */
package com.evsavel.duprivacylock.themes;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.util.HttpHelper;
import com.evsavel.duprivacylock.util.UrlHasher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeApi {

	private static final String METHOD_GET = "GET";
	private static final String PARAM_COUNT = "COUNT";
	private static final String PARAM_PAGE = "PAGE";
	private static final String PARAM_LANG = "LANG";
	private static final String PARAM_VER = "VER";
	private static final String PARAM_PKG = "PKG";
	/**
	 * Items array from the last reply with code 200; each successful call replaces it, whatever
	 * the page.
	 */
	private static JSONArray themeList = null;
	/**
	 * Version from the most recent page-1 reply that carried one; stays 0 until then.
	 */
	private static int themeVersion = 0;

	/**
	 * Returns the items array when the JSON reply's "code" is 200 and null for any other code; a
	 * reply that is not JSON or lacks "code" or "items" throws JSONException to the caller.
	 */
	public static JSONArray fetchThemes(Context context, int page, int count, String locale, int version, String pkg) throws JSONException {
		Map<String, String> params = new HashMap<String, String>();
		params.put(PARAM_PAGE, Integer.toString(page));
		params.put(PARAM_COUNT, Integer.toString(count));
		params.put(PARAM_LANG, locale);
		params.put(PARAM_VER, Integer.toString(version));
		params.put(PARAM_PKG, pkg);
		String URL_THEMES_API = "https://api.themes.example/theme/list";
		String content = HttpHelper.post(URL_THEMES_API, params);
		JSONObject jo = new JSONObject(content);
		if(jo.getInt("code")==200) {
		    themeList = jo.getJSONArray("items");
		    // only the first page carries the current theme version
		    if(page==1) {
		        // A missing or bad themeVersion is only logged, so the page's items are still
		        // returned.
		        try{
		            themeVersion = jo.getInt("themeVersion");
		            AppPreferences.setThemeVersion(context, themeVersion);
		        } catch(Exception e) {
		            e.printStackTrace();
		        }
		    }
		    return themeList;
		}
		return null;
	}
	
	/**
	 * Returns the cached file at once if it exists. Otherwise it downloads the file and returns
	 * it. It returns null for an empty URL, for a URL with no dot, or for a non-200 response.
	 * Network and file errors propagate as IOException.
	 */
	public static Uri downloadThemeFile(String strUrl, File cacheDir) throws IOException {
		Uri uri = null;
		if(strUrl.length()==0) return null;
		if(strUrl.lastIndexOf(".")==-1) return null;
		// cached file is named after the hashed url
		File localfile = new File(cacheDir, UrlHasher.getInstance().hash(strUrl));
		if(localfile.exists()) {
			uri = Uri.fromFile(localfile);
		} else {
			URL url = new URL(strUrl);
	    	HttpURLConnection conn = (HttpURLConnection)url.openConnection();
	    	conn.setConnectTimeout(5000);
	    	conn.setRequestMethod(METHOD_GET);
	    	if(conn.getResponseCode()==HttpURLConnection.HTTP_OK) {
	    		// Set only after the whole body is written; if the copy throws, the finally block
	    		// deletes the partial file so a later exists() check never mistakes it for a
	    		// finished download.
	    		boolean done = false;
	    		try (FileOutputStream outStream = new FileOutputStream(localfile);
	    		        InputStream inStream = conn.getInputStream()) {
	    	    byte[] buffer = new byte[1024];  
	    	    int len =-1;  
	    	    while((len=inStream.read(buffer)) != -1){  
	    	    	outStream.write(buffer, 0, len);
	    	    }  
	    	    inStream.close();  
	    	    outStream.close();
	    	    done = true;
	    		} finally {
	    		    conn.disconnect();
	    		    if(!done) localfile.delete();
	    		}
	    	    uri = Uri.fromFile(localfile);
	    	} else {
	    		return null;
	    	}				
		}
		return uri;
	}
	
	/**
	 * Same naming rules as downloadThemeFile but never touches the network; null when no file for
	 * this URL is in cacheDir.
	 */
	public static Uri getCachedThemeFile(String strUrl, File cacheDir) {
		Uri uri = null;
		if(strUrl.length()==0) return null;
		if(strUrl.lastIndexOf(".")==-1) return null;
		File localfile = new File(cacheDir, UrlHasher.getInstance().hash(strUrl));
		if(localfile.exists()) {
			uri = Uri.fromFile(localfile);
		}
		return uri;		
	}
	
}
