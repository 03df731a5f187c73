/*
 * Handles taps on installed themes. In delete mode, tapping "Default" shows deleteMessage through
 * showPretendToast, and tapping any other package starts the system uninstall screen for it.
 * Outside delete mode, it logs event 103503 and opens ThemesDetailLocalActivity with the package
 * name as "pkgName".
 */
package com.evsavel.duprivacylock.themes;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.ipcs.das.StatisticsAgent;
import com.evsavel.duprivacylock.R;

class ThemeLocalItemClickListener implements AdapterView.OnItemClickListener {
    final ThemeLocalActivity activity;

    ThemeLocalItemClickListener(ThemeLocalActivity activity) {
        this.activity = activity;
    }
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		ThemeInfo info = (ThemeInfo)adapterView.getItemAtPosition(position);
		if(ThemeLocalActivity.themeAdapter.deleteMode) {
			if(info.packageName.equals("Default")) {
				activity.showPretendToast(R.drawable.toast_info, activity.deleteMessage);
			} else {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.DELETE");
				intent.setData(Uri.parse("package:"+info.packageName));
				// Stored on the activity before the uninstall starts, so the package is known when
				// the result for request code 0 returns.
				activity.pendingPackage = info.packageName;
				activity.startActivityForResult(intent, 0);
			}
		} else {
			StatisticsAgent.getInstance().onEvent(103503);
			Bundle bundle = new Bundle();
			bundle.putString("pkgName", info.packageName);	
			Intent intent = new Intent(activity, ThemesDetailLocalActivity.class);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
	}
}
