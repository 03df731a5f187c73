/*
 * Keeps the apps content provider in step with package installs and removals, and tracks call
 * state. When a new package appears that the AppLockStore knows, its row is inserted. When a
 * package is removed, its row is deleted, after first checking a state column to decide whether to
 * decrement the stored appPageCount. Both paths broadcast the package name to the refresh
 * receiver. Phone-state broadcasts update a static in-call flag that other code reads through
 * isInCall.
 */
package com.evsavel.duprivacylock.obj;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.telephony.TelephonyManager;

import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.util.AppLockStore;
import com.evsavel.duprivacylock.util.PackageValuesBuilder;

import java.util.HashMap;

public class GeneralBroadcastReceiver extends BroadcastReceiver
{
	/**
	 * Static, so it holds the last phone state seen by any instance of this receiver.
	 */
	private static boolean inCall = false;
	private static HashMap cache = null;

	public static boolean isInCall()
	{
		return inCall;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		AppLockStore store = new AppLockStore(context);
		if(action.equalsIgnoreCase("android.intent.action.PACKAGE_ADDED"))
		{
			boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
			if(!replacing)
			{
				// The data string has the form "package:<name>". "package:" is 8 characters, so
				// for example "package:com.example.app" becomes "com.example.app".
				String packageName = intent.getDataString().substring(8);
				AppInfo appInfo = store.getAppInfo(packageName);
				// The row is inserted only if the store knows the app and getAppInfos(0) already
				// returns entries.
				if(appInfo != null && store.getAppInfos(0).size() != 0)
				{
					ContentValues values = PackageValuesBuilder.build(appInfo);
					context.getContentResolver().insert(
							AppPreferences.getAppsProviderUri(context), values);
					Intent intent_send = new Intent(AppPreferences.getRefreshReceiverName(context));
					intent_send.putExtra("packageName", packageName);
					intent_send.putExtra("type", -1);
					context.sendBroadcast(intent_send);
				}
			}
		}
		else if(action.equalsIgnoreCase("android.intent.action.PACKAGE_REMOVED"))
		{
			boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
			if(!replacing)
			{
				String packageName = intent.getDataString().substring(8);
				// The state must be read before the delete below. Once the row is gone,
				// queryPackageState would fall back to its default of 1 and the page count would
				// not be adjusted.
				int state = queryPackageState(context, packageName);
				if(state == 0)
				{
					resetAppPageCount(context);
				}
				context.getContentResolver().delete(AppPreferences.getAppsProviderUri(context),
						"packageName=?",
						new String[] { packageName });
				Intent intent_send = new Intent(AppPreferences.getRefreshReceiverName(context));
				intent_send.putExtra("packageName", packageName);
				intent_send.putExtra("type", -1);
				context.sendBroadcast(intent_send);
			}
		}
		else if(action.equalsIgnoreCase("android.intent.action.PHONE_STATE"))
		{
			String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
			if(state == null)
			{
				inCall = false;
			}
			else
			{
				// inCall is true for ringing or off-hook and false for idle or any other value.
				inCall = state.equals(TelephonyManager.EXTRA_STATE_RINGING) ? true
						: state
								.equals(TelephonyManager.EXTRA_STATE_OFFHOOK) ? true
								: false;
			}
		}
	}

	/**
	 * Returns the integer in column 7 of the first provider row whose packageName matches. It
	 * returns 1 when there is no such row, the cursor is null, or the query throws. The cursor is
	 * always closed in the finally block.
	 */
	public int queryPackageState(Context context, String packageName)
	{
		Cursor cursor = null;
		int result = 1;
		try
		{
			cursor = context.getContentResolver().query(
					AppPreferences.getAppsProviderUri(context),
					null,
					"packageName=?",
					new String[] { packageName }, null);
			if(cursor != null && cursor.moveToFirst())
			{
				result = cursor.getInt(7);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(cursor != null)
			{
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Clamps a negative count to 0 and lowers a positive count by one, then saves the result.
	 * Examples: 3 becomes 2, 0 stays 0, and -2 becomes 0.
	 */
	private void resetAppPageCount(Context context)
	{
		int result = AppPreferences.getHomePageCount(context, "appPageCount");
		if(result < 0)
		{
			result = 0;
		}
		if(result > 0)
		{
			result--;
		}
		AppPreferences.setHomePageCount(context, "appPageCount", result);
	}
}
