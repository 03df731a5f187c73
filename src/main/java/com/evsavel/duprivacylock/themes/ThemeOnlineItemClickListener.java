/*
 * When an online theme is tapped, logs event 103503, copies preview_url, theme_url, name and
 * pkgname from the item's JSONObject into extras under the same keys, and opens
 * ThemesDetailActivity.
 */
package com.evsavel.duprivacylock.themes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.ipcs.das.StatisticsAgent;

import org.json.JSONException;
import org.json.JSONObject;

class ThemeOnlineItemClickListener implements AdapterView.OnItemClickListener {
    final ThemeOnlineActivity activity;

    ThemeOnlineItemClickListener(ThemeOnlineActivity activity) {
        this.activity = activity;
    }
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		StatisticsAgent.getInstance().onEvent(103503);
		JSONObject data = (JSONObject) adapterView.getItemAtPosition(position);
		// If any of the four keys is missing, getString throws, the error is only logged and no
		// screen opens.
		try {
			String preview_url = data.getString("preview_url");
			String theme_url = data.getString("theme_url");
			String name = data.getString("name");
			String pkgname = data.getString("pkgname");
			
			Bundle bundle = new Bundle();
			bundle.putString("preview_url", preview_url);
			bundle.putString("theme_url", theme_url);
			bundle.putString("name", name);
			bundle.putString("pkgname", pkgname);			

			Intent intent = new Intent(activity, ThemesDetailActivity.class);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
