/*
 * Starts AlarmService on each alarm broadcast, then logs one StatisticsAgent event for each
 * feature that is in use. Those features are apps, images and videos on the home page, each with a
 * stored count above 0, and at least one enabled system lock.
 */
package com.evsavel.duprivacylock.obj;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.ipcs.das.StatisticsAgent;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.service.AlarmService;
import com.evsavel.duprivacylock.systemLock.SystemLockPrefs;

public class AlarmReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Intent aliveIntent = new Intent(context, AlarmService.class);
		// The service is started before the statistics calls, so a failure in statistics does not
		// stop it from starting.
		context.startService(aliveIntent);
		// Each check is independent, so one broadcast can log none, some or all four event codes.
		if(AppPreferences.getHomePageCount(context, "appPageCount") > 0)
		{
			StatisticsAgent.getInstance().onEvent(100012);
		}
		if(AppPreferences.getHomePageCount(context, "imagePageCount") > 0)
		{
			StatisticsAgent.getInstance().onEvent(100014);
		}
		if(AppPreferences.getHomePageCount(context, "videoPageCount") > 0)
		{
			StatisticsAgent.getInstance().onEvent(100015);
		}
		if(SystemLockPrefs.getInstance(context).countEnabledLocks() > 0)
		{
			StatisticsAgent.getInstance().onEvent(100013);
		}
	}
}
