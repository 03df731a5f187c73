/*
 * Keeps a single self-protect binding in static state shared by all callers and guarded by the
 * class lock. toggleBinding resolves the provider package on first use and then binds or unbinds.
 * resolvePackage chooses the provider in order: the given default package, then the protection
 * app, then the first service answering the protection action. While enabled, it moves the binding
 * to a new provider by calling toggleBinding off and on again, which the reentrant class lock
 * allows.
 */
package com.evsavel.advancedprotection.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import java.util.List;

public class SelfProtectManager {
	static String packageName;
	static boolean enabled;
	static SelfProtectBinding binding;

	public static synchronized boolean toggleBinding(Context context, boolean on) {
		if (packageName == null) {
			// Resolved while disabled, so resolvePackage only records the package it finds.
			enabled = false;
			resolvePackage(context, null);
		}
		// Set after resolution so the lookup above only records a package and cannot rebind; the
		// requested state is kept even when no provider is found.
		enabled = on;

		boolean success;
		if (packageName == null) {
			success = false;
		} else {
			if (on) {
				// One binding object is reused; its package is refreshed because resolvePackage
				// may have switched providers since it was built.
				if (binding == null) {
					binding = new SelfProtectBinding(context, packageName,
							"com.evsavel.advancedprotection.service.ADVANCED_PROTECTION", null);
				}
				binding.packageName = packageName;
				success = binding.startAndBind();
			} else {
				// Turning off reports success even when nothing was ever bound.
				success = true;
				if (binding != null) {
					binding.packageName = packageName;
					binding.unbindAndStop();
				}
			}
		}

		return success;
	}

	public static synchronized boolean resolvePackage(Context context, String defaultPackage) {
		boolean success;
		String newPackage;
		// A default that already is the current package needs no lookup.
		if (defaultPackage != null
				&& equalStrings(packageName, defaultPackage)) {
			success = true;
		} else {
			if (hasComponent(context, defaultPackage,
					"com.evsavel.advancedprotection.sdk.SelfProtectService")) {
				newPackage = defaultPackage;
			} else if (hasComponent(context, "com.evsavel.advancedprotection",
					"com.evsavel.advancedprotection.sdk.SelfProtectService")) {
				newPackage = "com.evsavel.advancedprotection";
			} else {

				newPackage = null;
				Intent intent = new Intent("com.evsavel.advancedprotection.service.ADVANCED_PROTECTION");
				PackageManager manager = context.getPackageManager();
				List<ResolveInfo> list = manager
						.queryIntentServices(intent, 0x000);
				int count = list.size();
				if (count > 0) {
					// Only the first match is taken, in the order PackageManager returns them.
					ServiceInfo info = list.get(0).serviceInfo;
					newPackage = info.packageName;
				}
			}

			// equalStrings treats two nulls as equal, so finding nothing when nothing was resolved
			// before still returns true. Finding nothing after a provider was known returns false
			// and keeps the old package.
			if (equalStrings(newPackage, packageName)) {
				success = true;
			} else if (newPackage == null) {
				success = false;
			} else {
				// Unbinds from the old package before switching, then binds to the new one.
				if (enabled) {
					toggleBinding(context, false);
					packageName = newPackage;
					toggleBinding(context, true);
					success = true;
				} else {
					// While disabled the new package is only recorded and false is returned.
					packageName = newPackage;
					success = false;
				}
			}
		}

		return success;
	}

	public static boolean hasProtectionService(Context context) {
		boolean has;

		Intent intent = new Intent("com.evsavel.advancedprotection.service.ADVANCED_PROTECTION");
		PackageManager manager = context.getPackageManager();
		List<ResolveInfo> list = manager.queryIntentServices(intent, 0x000);
		has = list.size() > 0;

		return has;
	}

	public static boolean hasComponent(Context context,
			String componentPackage, String componentName) {
		boolean has;

		PackageManager manager = context.getPackageManager();
		try {
			// 0xf combines GET_ACTIVITIES, GET_RECEIVERS, GET_SERVICES and GET_PROVIDERS so the
			// component arrays below are filled; with no component name only the package's
			// presence matters.
			PackageInfo packageInfo = manager.getPackageInfo(componentPackage,
					componentName != null ? 0xf : 0);
			if (componentName != null) {
				has = false;

				if (!has && packageInfo.services != null) {
					for (ServiceInfo info : packageInfo.services) {
						if (info.name.equals(componentName)) {
							has = true;
							break;
						}
					}
				}
				if (!has && packageInfo.activities != null) {
					for (ActivityInfo info : packageInfo.activities) {
						if (info.name.equals(componentName)) {
							has = true;
							break;
						}
					}
				}
				if (!has && packageInfo.receivers != null) {
					for (ActivityInfo info : packageInfo.receivers) {
						if (info.name.equals(componentName)) {
							has = true;
							break;
						}
					}
				}
				if (!has && packageInfo.providers != null) {
					for (ProviderInfo info : packageInfo.providers) {
						if (info.name.equals(componentName)) {
							has = true;
							break;
						}
					}
				}
			} else {
				has = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			has = false;
		}

		return has;
	}

	static boolean equalStrings(String lhs, String rhs) {
		return lhs == rhs || (lhs != null && lhs.equals(rhs));
	}
}
