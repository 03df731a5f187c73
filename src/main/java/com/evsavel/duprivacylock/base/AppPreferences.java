/*
 * Static accessors over the app's SharedPreferences files ("lock", "phone", "stars",
 * "homePageCount" and others), plus lazily cached identifiers and component names built from the
 * running package name. Most getters return a fixed default when a key is absent, and most setters
 * write synchronously with commit(), while a few use apply(). The uuid, clientId and installStatus
 * fields are process-wide caches that share one lock object, and storing uuid or installStatus for
 * the first time triggers a StatisticsAgent refresh. Several methods share the "lock" and "phone"
 * files, so each key name must stay unique within its file.
 */
package com.evsavel.duprivacylock.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.baidu.device.id.common.util.ClientIdProvider;
import com.baidu.device.id.common.util.UuidProvider;
import com.baidu.ipcs.das.BuildChannel;
import com.baidu.ipcs.das.StatisticsAgent;
import com.baidu.ipcs.das.common.Logger;
import com.baidu.ipcs.das.common.PrefStore;
import com.evsavel.advancedprotection.sdk.SelfProtectManager;
import com.evsavel.duprivacylock.db.ContentUriHelper;

import java.util.HashSet;

public class AppPreferences {
	/**
	 * Filled by getUuid. volatile lets a value written under the lock be seen by threads that
	 * check it outside the lock.
	 */
	private static volatile String uuid = null;
	private static volatile String clientId = null;
	private static volatile String installStatus = null;

	/**
	 * One monitor for getUuid, getClientId and initInstallStatus, so these three serialise against
	 * each other.
	 */
	private static Object lock = new Object();
	
	public static String getPackageName( Context context )
	{
		return context.getPackageName();
	}
	
	public static String getRefreshReceiverName( Context context )
	{
		// Name follows the package, e.g. package "a.b" gives "a.b.obj.RefreshReceiver".
		return String.format("%s.obj.RefreshReceiver", getPackageName(context) );
	}
	
	public static String getSwitchReceiverName( Context context )
	{
		return String.format("%s.SwitchReceiver", getPackageName(context) );
	}

	/**
	 * Unlike the receiver names, the two action strings are constants and do not change with the
	 * package name.
	 */
	public static String getSetThemeAction( Context context )
	{
		return "com.evsavel.duprivacylock.action.settheme" ;
	}
	
	public static String getThemeAction( Context context )
	{
		return "com.evsavel.duprivacylock.action.theme" ;
	}

	public static String getRemotePasswordSettingsActivityName( Context context )
	{
		return String.format("%s.set.RemotePasswordSettingsActivity", getPackageName(context) );
	}

	public static Uri getAppsProviderUri( Context context )
	{
        // Uri assembled by ContentUriHelper from the package name, the ".AppsProvider" suffix and
        // the "apps_lock" path.
        return ContentUriHelper.getInstance().buildUri( getPackageName( context ), ".AppsProvider", "apps_lock");
	}

	public static String getUuid(Context context) {
		// t is set only in debug mode, where the log below reports how long the lookup took.
		long t = 0;
		if (BuildChannel.debugMode) {
			Logger.debug("BasePreferences", "initUUID start");
			t = System.currentTimeMillis();
		}
		
		// Lookup order: in-memory cache, then the copy in PrefStore, then a new value from
		// UuidProvider. The repeated check inside the lock keeps two threads from both generating
		// and storing an ID.
		if (uuid == null || uuid.isEmpty()) {
			PrefStore prefStore = PrefStore.getInstance(context);	
			// A stored UUID found here is cached without taking the lock.
			uuid = prefStore.getUuid();
			if (uuid == null || uuid.isEmpty()) {
				synchronized (lock) {
					if (uuid == null || uuid.isEmpty()) {
						uuid = UuidProvider.get(context);
						prefStore.setUuid(uuid);
						// The refresh runs only when a new UUID was generated and saved, not when
						// it came from the cache or PrefStore.
						StatisticsAgent.getInstance().refresh();
					}
				}
			}
		}
		
		if (BuildChannel.debugMode) {
			Logger.debug("BasePreferences", "getUUID: " + uuid);
			Logger.debug("BasePreferences", "getUUID take millis: " + (System.currentTimeMillis() - t));
		}
		return uuid;
	}
	
	public static String getClientId(Context context){
		// Unlike getUuid, every call takes the lock. This class keeps the value only in memory, so
		// it is fetched from ClientIdProvider again after the process restarts.
		synchronized (lock) {
			if(clientId == null || clientId.isEmpty()) {			
				clientId = ClientIdProvider.get(context);
			}
		}
		return clientId;
	}
	
	public static void initInstallStatus(Context context){
		// Same pattern as getUuid: on first run "installed" is written to PrefStore and the
		// refresh fires once.
		if(installStatus == null || installStatus.isEmpty()){
			installStatus = PrefStore.getInstalled(context);
			if(installStatus == null || installStatus.isEmpty()){
				synchronized (lock) {
					// Re-reads under the lock, so a value another thread stored in the meantime is
					// used rather than written again.
					installStatus = PrefStore.getInstalled(context);
					if(installStatus == null || installStatus.isEmpty()){
						PrefStore.setInstalled(context, "installed");
						installStatus = "installed";
						StatisticsAgent.getInstance().refresh();						
					}
				}
			}
		}
	}

	public static boolean isReminderEnabled(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences("NewAppReminder", Context.MODE_PRIVATE);
		// The fallback equals the key default, so true comes back whether or not anything was
		// stored.
		if( prefs != null )
			return prefs.getBoolean("reminder", true) ;

		return true ;
	}

	public static void setReminderEnabled(Context context, boolean enabled)
	{
		SharedPreferences prefs = context.getSharedPreferences("NewAppReminder", Context.MODE_PRIVATE);
		if( prefs != null )
		{
			Editor editor = prefs.edit() ;
			editor.putBoolean("reminder", enabled) ;
			// commit() blocks the calling thread until the write finishes.
			editor.commit();
		}
	}

	public static int getSelectedPretendMode(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences("PretendMode", Context.MODE_PRIVATE);
		// 0 when no mode has been selected.
		if( prefs != null )
			return prefs.getInt("Selected", 0) ;

		return 0;
	}

	public static void setSelectedPretendMode(Context context, int id)
	{
		SharedPreferences prefs = context.getSharedPreferences("PretendMode", Context.MODE_PRIVATE);
		if( prefs != null )
		{
			Editor editor = prefs.edit() ;
			editor.putInt("Selected", id) ;
			editor.commit();
		}
	}

	public static int getPretendAppMode(Context context, String packageName)
	{
		SharedPreferences prefs = context.getSharedPreferences("PretendAppMode", Context.MODE_PRIVATE);
		// Keys in "PretendAppMode" are package names, so each app keeps its own mode; a package
		// never set reads as 0.
		if( prefs != null )
			return prefs.getInt(packageName, 0) ;

		return 0;
	}

	public static void setPretendAppMode(Context context, String packageName, int id)
	{
		SharedPreferences prefs = context.getSharedPreferences("PretendAppMode", Context.MODE_PRIVATE);
		if( prefs != null )
		{
			Editor editor = prefs.edit() ;
			editor.putInt(packageName, id) ;
			editor.commit();
		}
	}

	public static String getFeedbackEmail(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences("FeedbackEmail", Context.MODE_PRIVATE);
		// Empty string when no email is stored.
		if( prefs != null )
			return prefs.getString("Email", "") ;

		return "";
	}

	public static boolean isCloseShown( Context context )
	{
        SharedPreferences sp = context.getSharedPreferences( "lock", Context.MODE_PRIVATE ) ;
        if( sp != null )
        	return sp.getBoolean( "IsCloseSHOW", false );

        return false;
	}

	public static void setCloseShown( Context context, boolean bl )
	{
		SharedPreferences sp = context.getSharedPreferences( "lock",Context.MODE_PRIVATE ) ;
		if( sp != null ) {
			Editor editor = sp.edit() ;
			editor.putBoolean( "IsCloseSHOW",bl ) ;
			editor.commit();
		}
	}

	// 是否已取得GOOGLE账号
	public static boolean isGoogleAccountObtained( Context context ) {
        // Defaults to true when the key is absent, unlike most flags in "lock".
        SharedPreferences sp = context.getSharedPreferences("lock",
                Context.MODE_PRIVATE);
        if( sp != null )
        	return sp.getBoolean("alreadyGetGoogleAccount", true );
        
        return true;
    }
	
	public static void setGoogleAccountObtained( Context context, boolean ret )
	{
		SharedPreferences sp = context.getSharedPreferences("lock",
                Context.MODE_PRIVATE);
		if( sp != null )
			sp.edit().putBoolean("alreadyGetGoogleAccount", ret ).commit();
	}
	
	// 第一次添加桌面图标
	public static boolean isFirstTimeAddDesktopIcon( Context context )
	{
        SharedPreferences sp = context.getSharedPreferences("lock",
                Context.MODE_PRIVATE);
        if( sp != null )
        	return sp.getBoolean("firstTimeAddDesktopIcon", true);
        
        return true;
	}
	
	public static void setFirstTimeAddDesktopIcon( Context context, boolean ret )
	{
		SharedPreferences sp = context.getSharedPreferences("lock",
                Context.MODE_PRIVATE);
		if( sp != null )
			sp.edit().putBoolean("firstTimeAddDesktopIcon", ret ).commit();
	}

	/**
	 * Reads counts stored by setHomePageCount, and the "appPageCount" key stored by
	 * AppPageCounter; 0 when absent.
	 */
	public static int getHomePageCount(Context context, String pageCountName) {
		SharedPreferences prefs = context.getSharedPreferences("homePageCount", Context.MODE_PRIVATE);
		if( prefs != null )
			return prefs.getInt(pageCountName, 0) ;

		return 0;
	}
	
	public static void refreshAppPageCount(final Context context) {
		// AppPageCounter recounts locked launcher apps and stores the result under "appPageCount".
		new Thread(new AppPageCounter(context)).run();
	}
	
	public static boolean isSelfDefenceEnabled( Context context ) {
		// Stored as an int with default 1, so self-defence reads as enabled until it is turned
		// off.
		return 1 == context.getSharedPreferences("selfdefencestatus", 
				Context.MODE_PRIVATE).getInt("defencestatus", 1);
	}
	
	public static void setSelfDefenceEnabled( Context context, boolean enabled ) {
		if(enabled) {
			// Event 108004 is sent only when enabling; disabling writes the flag without an event.
			StatisticsAgent.getInstance().onEvent(108004);
		}
		context.getSharedPreferences("selfdefencestatus",
				Context.MODE_PRIVATE).edit().putInt("defencestatus", enabled ? 1 : 0).commit();
	}

	/** Stores the flag as on again, without the "switched on" event. */
	public static void resetSelfDefence( Context context ) {
		// Writes the same value as setSelfDefenceEnabled(context, true).
		context.getSharedPreferences("selfdefencestatus",
				Context.MODE_PRIVATE).edit().putInt("defencestatus", 1).commit();
	}

	/**
	 * The same file holds the "appPageCount" key from AppPageCounter, so passing that name here
	 * replaces its value.
	 */
	public static void setHomePageCount(Context context, String pageCountName, int pageCount) {
		SharedPreferences sp = context.getSharedPreferences("homePageCount",
				Context.MODE_PRIVATE);
		if( sp != null )
		{
			Editor editor = sp.edit() ;
			editor.putInt(pageCountName, pageCount) ;
			editor.commit();
		}
	}

	// 第一次弹出推荐界面
	public static boolean isFirstShowRecommend( Context context )
	{
	    SharedPreferences sp = context.getSharedPreferences("lock",
	                                                        Context.MODE_PRIVATE);
	    if( sp != null )
	        return sp.getBoolean("firstShowRecommend", false);
	    
	    return false;
	}
	
	public static void setFirstShowRecommend( Context context, boolean ret )
	{
	    SharedPreferences sp = context.getSharedPreferences("lock",
	                                                        Context.MODE_PRIVATE);
	    if( sp != null )
		{
			Editor editor = sp.edit() ;
			editor.putBoolean("firstShowRecommend", ret) ;
			editor.commit();
		}
	}

	public static String getCurThemePkgName( Context context ) {
	    // null when no theme has been chosen.
	    String packageName = context.getSharedPreferences( "lock", Context.MODE_PRIVATE ).getString("curThemePkgName", null );
	    // Each read also passes the name, possibly null, to SelfProtectManager.resolvePackage
	    // before returning it.
	    SelfProtectManager.resolvePackage(context, packageName);
	    return packageName;
	}
	
	public static void setCurThemePkgName( Context context, String pkgName ) {
	    // LockAttemptState is reset before the new theme name is stored.
	    LockAttemptState.reset();
	    // apply() here, so the write may still be pending when resolvePackage runs.
	    context.getSharedPreferences( "lock",Context.MODE_PRIVATE).edit()
	           .putString("curThemePkgName", pkgName).apply();
		SelfProtectManager.resolvePackage(context, pkgName);
	}

	public static int getThemeVersion( Context context ) {
		SharedPreferences sp = context.getSharedPreferences( "theme", Context.MODE_PRIVATE ) ;
		if( sp != null )
			return sp.getInt( "themeVersion", 0 );
		
		return 0;
	}
	
	public static void setThemeVersion( Context context, int version ) {
		SharedPreferences sp = context.getSharedPreferences( "theme",Context.MODE_PRIVATE ) ;
		if( sp != null ) {
			Editor editor = sp.edit() ;
			editor.putInt( "themeVersion", version) ;
			editor.commit();
		}
	}

	public static int getLockType( Context context )
	{
		SharedPreferences sp = context.getSharedPreferences("lock",
				Context.MODE_PRIVATE);

		// Lock type 0 when none is stored.
		return sp.getInt( "setlocktype", 0 );
	}

	public static void setLockType( Context context, int type )
	{
		SharedPreferences sp = context.getSharedPreferences("lock",
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt("setlocktype", type);
		editor.commit();
	}

	public static int getOpenHomeActivityCount( Context context )
	{
		SharedPreferences sp = context.getSharedPreferences( "stars", Context.MODE_PRIVATE ) ;
		// The getter and setter must use this key exactly as spelled, or the count would read as
		// 0.
		if( sp != null )
			return sp.getInt( "openHomeActiviyCount", 0 );
		
		return 0;
	}
	
	public static void setOpenHomeActivityCount( Context context, int count ) {
		SharedPreferences sp = context.getSharedPreferences( "stars", Context.MODE_PRIVATE ) ;
		if( sp != null ) {
			Editor editor = sp.edit() ;
			editor.putInt("openHomeActiviyCount", count ) ;
			editor.commit();
		}
	}
		
	public static boolean isGive5Stars(Context context) {
		SharedPreferences sp = context.getSharedPreferences( "stars", Context.MODE_PRIVATE ) ;
		if( sp != null )
			return sp.getBoolean( "give5starsBool", false );
		
		return false;
	}
	
	public static void setGive5Stars( Context context, boolean bool ) {
		SharedPreferences sp = context.getSharedPreferences( "stars", Context.MODE_PRIVATE ) ;
		if( sp != null ) {
			Editor editor = sp.edit() ;
			editor.putBoolean( "give5starsBool", bool ) ;
			editor.commit();
		}
	}
	
	public static int getComplainVersion(Context context) {
		SharedPreferences sp = context.getSharedPreferences( "stars", Context.MODE_PRIVATE ) ;
		// 0 when no version is stored.
		if( sp != null )
			return sp.getInt("complainVersion", 0 );
		
		return 0;
	}
	
	public static void setComplainVersion( Context context, int version ) {
		SharedPreferences sp = context.getSharedPreferences( "stars", Context.MODE_PRIVATE ) ;
		if( sp != null ) {
			Editor editor = sp.edit() ;
			editor.putInt("complainVersion", version) ;
			editor.commit();
		}
	}

	public static int getFirstShowCoverGuide(Context context) {
		SharedPreferences sp = context.getSharedPreferences( "lock", Context.MODE_PRIVATE ) ;
		if( sp != null )
			return sp.getInt("firstShowCoverGuide", 0 );
		return 0;
	}
	
	public static void setFirstShowCoverGuide( Context context, int nRet ) {
		SharedPreferences sp = context.getSharedPreferences( "lock", Context.MODE_PRIVATE ) ;
		if( sp != null ) {
			Editor editor = sp.edit() ;
			editor.putInt("firstShowCoverGuide", nRet ) ;
			editor.commit();
		}
	}

	public static long getInstallTime(Context context) {
		SharedPreferences sp = context.getSharedPreferences( "notice", Context.MODE_PRIVATE ) ;
		if( sp != null )
			return sp.getLong("installTime", 0 );
		return 0;
	}
	
	public static void setInstallTime( Context context, long lTime ) {
		SharedPreferences sp = context.getSharedPreferences( "notice", Context.MODE_PRIVATE ) ;
		if( sp != null ) {
			Editor editor = sp.edit() ;
			editor.putLong("installTime", lTime ) ;
			editor.commit();
		}
	}

	public static boolean isUnlockBlurredBkEnabled(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			// Reads the "EnableUnlockBlurredBK" flag from the application's manifest meta-data.
			ApplicationInfo ai = pm.getApplicationInfo(getPackageName(context), PackageManager.GET_META_DATA);
			// Bundle.getBoolean returns false when the key is missing.
			return ai.metaData.getBoolean("EnableUnlockBlurredBK");
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		// Reached when the package lookup throws NameNotFoundException.
		return false;
	}

	public static int getLastDasAlarmRegisterDate( Context context ) {
		SharedPreferences sp = context.getSharedPreferences( "alarm", Context.MODE_PRIVATE ) ;
		// -1 means no registration date has been stored yet.
		if( sp != null )
			return sp.getInt("lastDateDasAlarmRegister", -1 );
		
		return 0;
	}

	public static void setLastDasAlarmRegisterDate(Context context, int date) {
		SharedPreferences sp = context.getSharedPreferences( "alarm", Context.MODE_PRIVATE ) ;
		if( sp != null ) {
			Editor editor = sp.edit() ;
			editor.putInt("lastDateDasAlarmRegister", date ) ;
			editor.commit();
		}
	}

	public static boolean isPhoneShow(Context context) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("phone",
					Context.MODE_PRIVATE);
			if (sp != null)
				return sp.getBoolean("isPhoneShow", false);
		}
		return false;
	}

	public static void setPhoneShow(Context context, boolean bool) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("phone",
					Context.MODE_PRIVATE);
			if (sp != null) {
				Editor editor = sp.edit();
				editor.putBoolean("isPhoneShow", bool);
				editor.commit();
			}
		}
	}
	
	public static boolean isShowReminder(Context context) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("phone",
					Context.MODE_PRIVATE);
			if (sp != null)
				return sp.getBoolean("isShowReminder", true);
		}
		return false;
	}

	public static void setShowReminder(Context context, boolean bool) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("phone",
					Context.MODE_PRIVATE);
			if (sp != null) {
				Editor editor = sp.edit();
				editor.putBoolean("isShowReminder", bool);
				editor.commit();
			}
		}
	}
	
	public static long getReportContactTime(Context context) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("phone",
					Context.MODE_PRIVATE);
			if (sp != null)
				return sp.getLong("isReportContact", 0);
		}
		return 0;
	}

	public static void setReportContactTime(Context context, long bool) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("phone",
					Context.MODE_PRIVATE);
			if (sp != null) {
				Editor editor = sp.edit();
				editor.putLong("isReportContact", bool);
				editor.commit();
			}
		}
	}
	
	public static long getReportImageTime(Context context) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("phone",
					Context.MODE_PRIVATE);
			if (sp != null)
				return sp.getLong("isReportImage", 0);
		}
		return 0;
	}

	public static void setReportImageTime(Context context, long bool) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("phone",
					Context.MODE_PRIVATE);
			if (sp != null) {
				Editor editor = sp.edit();
				editor.putLong("isReportImage", bool);
				editor.commit();
			}
		}
	}
	
	public static long getReportVideoTime(Context context) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("phone",
					Context.MODE_PRIVATE);
			if (sp != null)
				return sp.getLong("isReportVideo", 0);
		}
		return 0;
	}

	public static void setReportVideoTime(Context context, long bool) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("phone",
					Context.MODE_PRIVATE);
			if (sp != null) {
				Editor editor = sp.edit();
				editor.putLong("isReportVideo", bool);
				editor.commit();
			}
		}
	}
	
	public static int getTipOnce(Context context) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("phone",
					Context.MODE_PRIVATE);
			if (sp != null)
				return sp.getInt("isTipOnce", 0);
		}
		return 0;
	}

	public static void setTipOnce(Context context, int bool) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("phone",
					Context.MODE_PRIVATE);
			if (sp != null) {
				Editor editor = sp.edit();
				editor.putInt("isTipOnce", bool);
				editor.commit();
			}
		}
	}
	
	public static int getSetNumberValue(Context context) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("phone",
					Context.MODE_PRIVATE);
			if (sp != null)
				return sp.getInt("setnumbervalue", 0);
		}
		return 0;
	}

	public static void setSetNumberValue(Context context, int bool) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("phone",
					Context.MODE_PRIVATE);
			if (sp != null) {
				Editor editor = sp.edit();
				editor.putInt("setnumbervalue", bool);
				editor.commit();
			}
		}
	}
	
	public static HashSet getPackageSetValues(Context context) {
		// Reads keys "pgksetvalue1" up to "pgksetvalueN", where N is getSetNumberValue. For
		// example, a count of 3 reads keys 1, 2 and 3.
		HashSet viewIds = new HashSet();
		SharedPreferences sp = context.getSharedPreferences("phone",
				Context.MODE_PRIVATE);
		int settedNumber = getSetNumberValue(context);
		for (int i=1; i < settedNumber + 1; i++) {
			// A missing key adds "" to the set, and equal values collapse, so the set can be
			// smaller than the count.
			viewIds.add(sp.getString("pgksetvalue" + i, ""));
		}

		return viewIds;
	}
	
	public static void addPackageSetValue(Context context, String value) {
		SharedPreferences sp = context.getSharedPreferences("phone",
				Context.MODE_PRIVATE);
		if (sp != null) {
			Editor editor = sp.edit();
			// Appends after the current count: with a count of 2, the value goes to "pgksetvalue3"
			// and the count becomes 3.
			int settedNumber = getSetNumberValue(context);
			settedNumber = settedNumber + 1;
			editor.putString("pgksetvalue" + settedNumber, value);
			// The value is committed before the count, so a reader in between still sees the old
			// count and skips the new entry.
			editor.commit();
			setSetNumberValue(context, settedNumber);
		}
	}

	public static int getUpdateStamp( Context context ) {
        SharedPreferences sp = context.getSharedPreferences("phone",
                Context.MODE_PRIVATE);
        // -1 when no stamp is stored.
        return sp.getInt( "update_stamp", -1 );
	}
	
	public static void setUpdateStamp( Context context, int stamp ) {
        SharedPreferences sp = context.getSharedPreferences("phone",
                Context.MODE_PRIVATE);
        // Written with apply(), so this returns before the value reaches disk.
        sp.edit().putInt( "update_stamp", stamp ).apply();
	}

	public static long getEnterTime(Context context) {
		SharedPreferences sp = context.getSharedPreferences("phone",
				Context.MODE_PRIVATE);
		if (sp != null)
			return sp.getLong("entertime", 0);
		return 0;
	}

	public static void setEnterTime(Context context, long bool) {
		SharedPreferences sp = context.getSharedPreferences("phone",
				Context.MODE_PRIVATE);
		if (sp != null) {
			Editor editor = sp.edit();
			editor.putLong("entertime", bool);
			editor.commit();
		}
	}

	public static boolean isCanChange(Context context) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("phone",
					Context.MODE_PRIVATE);
			if (sp != null)
				return sp.getBoolean("isCanChange", true);
		}
		return false;
	}

	public static void setCanChange(Context context, boolean bool) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("phone",
					Context.MODE_PRIVATE);
			if (sp != null) {
				Editor editor = sp.edit();
				editor.putBoolean("isCanChange", bool);
				editor.commit();
			}
		}
	}

	/**
	 * The prevent-uninstall (device admin) state, as AppsReceiver last saw it.
	 */
	public static boolean isDeviceAdminEnabled(Context context) {
		return context.getSharedPreferences("lock", Context.MODE_PRIVATE)
				.getBoolean("deviceAdmin", false);
	}

	public static void setDeviceAdminEnabled(Context context, boolean enabled) {
		context.getSharedPreferences("lock", Context.MODE_PRIVATE).edit()
				.putBoolean("deviceAdmin", enabled).commit();
	}

	public static boolean isCanSkip(Context context) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("phone",
					Context.MODE_PRIVATE);
			if (sp != null)
				return sp.getBoolean("isCanSkip", false);
		}
		return false;
	}

	public static void setCanSkip(Context context, boolean bool) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("phone",
					Context.MODE_PRIVATE);
			if (sp != null) {
				Editor editor = sp.edit();
				editor.putBoolean("isCanSkip", bool);
				editor.commit();
			}
		}
	}
}
