/*
 * Polls the foreground package every 100 ms on the loop thread and decides whether to show the
 * unlock screen, a quit toast, or nothing. It shares static state with ActvityInterceptService:
 * tempName holds the package just read and tempPackage the one from the previous pass, so each
 * pass compares the two to detect a switch. While service.checking is set, a pass only checks the
 * idle timeout. The loop runs until owner.running is cleared, and an interrupted sleep restarts
 * the service.
 */
package com.evsavel.duprivacylock.service;

import android.content.Intent;
import android.util.Log;

import com.evsavel.duprivacylock.applock.AppLockCache;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.lock.AppLockController;
import com.evsavel.duprivacylock.lock.LockSettings;
import com.evsavel.duprivacylock.systemLock.SystemLockManager;
import com.evsavel.duprivacylock.util.AppLockStore;

class InterceptLoopTask implements Runnable {
    
    final ActvityInterceptService service;
    final InterceptServiceLoop owner;
    
    InterceptLoopTask(InterceptServiceLoop owner, ActvityInterceptService service) {
        this.owner = owner;
        this.service = service;
    }

    @Override
    public void run() {
        while (owner.running) {
            try {
                Thread.sleep(100);
                // The screen-off receiver sets this when the foreground app was locked or was this
                // app; while it is set, foreground detection is skipped until screen-on clears it.
                if (owner.service.checking) {
                    owner.service.checkIdleTimeout();
                    continue;
                }
                try {
                    // Reports the package read on the previous pass, before tempName is refreshed;
                    // failures are caught so one bad call cannot end the loop.
                    SystemLockManager.getInstance(owner.service).onPackageChanged(
                          ActvityInterceptService.tempName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ActvityInterceptService.tempName = 
                        ActvityInterceptService.getForegroundPackage(owner.service.activityManager
                                , owner.service);
                
                if (ActvityInterceptService.tempName != null) {
                    if (!ActvityInterceptService.tempName.equals(
                            ActvityInterceptService.tempPackage)) {
                        Log.i(owner.service.logTag, "发生了包名切换:从" 
                                + ActvityInterceptService.tempPackage + "到" 
                                + ActvityInterceptService.tempName);
                    }
                    // Keeps the old value before tempPackage is overwritten, because the checks
                    // below compare the current package with it.
                    String previousPackage = ActvityInterceptService.tempPackage;
                    ActvityInterceptService.tempPackage = ActvityInterceptService.tempName;
                    
                    // The tracking above still runs, so tempPackage stays current even while lock
                    // handling is switched off.
                    if (AppPreferences.isCloseShown(owner.service.getApplicationContext())) {
                        continue;
                    }
                    
                    // A package that isWhitelisted accepts falls into one of three cases. If
                    // AppLockCache's white list holds it, it is marked unlocked in AppLockStore
                    // and the rest of the pass is skipped. If it is not yet in AppLockController's
                    // whitelist, it gets the unlock screen. If it is already there, it gets a quit
                    // toast only when it was just switched to from a package other than
                    // ownPackage.
                    if (owner.service.isWhitelisted(ActvityInterceptService.tempName)) {
                        if (AppLockCache.getInstance().isInWhiteList(
                                ActvityInterceptService.tempName)) {
                            Log.d("ActvityInterceptService", 
                                    ActvityInterceptService.tempName 
                                    + " has been locked by Example Locker");
                            Log.i(owner.service.logTag, ActvityInterceptService.tempName 
                                    + " has been locked by Example Locker");
                            AppLockStore.setLocked(owner.service.getApplicationContext(), 
                                    ActvityInterceptService.tempName, false);
                            continue;
                        } else if (!AppLockController.getInstance().isInWhitelist(ActvityInterceptService.tempName)) {
                            
                            owner.service.launchUnlock(ActvityInterceptService.tempName);
                        } else if (!ActvityInterceptService.tempName.equals(previousPackage) 
                                && !owner.service.ownPackage.equals(previousPackage)) {
                            
                            owner.service.postQuitToast(
                                    ActvityInterceptService.tempName);
                        }
                    }
                    
                    // In high relock mode, leaving a package that isWhitelisted accepts drops it
                    // from AppLockController's whitelist, so returning to it launches the unlock
                    // screen again; a quit toast follows unless the new package is
                    // com.evsavel.duprivacylock.
                    if (previousPackage != null
                            && owner.service.isWhitelisted(previousPackage) 
                            && !ActvityInterceptService.tempName.equals(previousPackage) 
                            && LockSettings.getRelockMode().equals("high")) {
                        AppLockController.getInstance().removeFromWhitelist(previousPackage);

                        if (!"com.evsavel.duprivacylock".equals(ActvityInterceptService.tempName)) {
                            owner.service.postQuitToast(ActvityInterceptService.tempName);
                        }
                    }
                    
                    // Publishes the previous package unless it was ownPackage, so this app's own
                    // screens never overwrite the recorded value.
                    if (!owner.service.ownPackage.equals(previousPackage)) {
                        ActvityInterceptService.setForegroundPackage(previousPackage);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                // After the restart request the loop keeps going for as long as running is set.
                owner.service.startService(new Intent(owner.service, ActvityInterceptService.class));
            }
        }
    }
}
