/*
 * Tracks which of the app's activities have started and not yet stopped. One shared instance
 * receives the Application lifecycle callbacks, which arrive only after it is registered through
 * Application.registerActivityLifecycleCallbacks. onActivityStarted adds an activity to the list
 * and onActivityStopped removes it. hasStartedActivities reports whether that list is non-empty.
 * The other callbacks change no state.
 */
package com.evsavel.duprivacylock;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * the singleton to monitor the status of all activities in our application
 */
public class ActivityLifeMonitor implements Application.ActivityLifecycleCallbacks {

    /**
     * Created lazily by getInstance and then shared by every caller.
     */
    private static ActivityLifeMonitor instance;
    
    /**
     * Each start adds one entry and each stop removes one matching entry, so the list stays
     * accurate only while start and stop calls pair up for every activity.
     */
    List startedActivities = new ArrayList();

    public static ActivityLifeMonitor getInstance() {

        // Double-checked creation: the outer test skips locking once the instance exists, and the
        // inner test stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (ActivityLifeMonitor.class) {
                if (instance == null) {
                    instance = new ActivityLifeMonitor();
                }
            }
        }

        return instance;
    }
    
    /**
     * Protected rather than private, so subclasses and same-package code can still construct
     * instances besides the one from getInstance.
     */
    protected ActivityLifeMonitor() {
    }
    
    /**
     * True while at least one activity sits between start and stop. False before any start, or
     * once every start has been matched by a stop.
     */
    public boolean hasStartedActivities() {
        return ! startedActivities.isEmpty();
    }
    
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
       
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities.add(activity);
        Log.d("ActivityLifeMonitor", "activity: " + activity.getComponentName().getShortClassName() + " started");
    }

    @Override
    public void onActivityResumed(Activity activity) {
       
    }

    @Override
    public void onActivityPaused(Activity activity) {
       
    }

    @Override
    public void onActivityStopped(Activity activity) {
         startedActivities.remove(activity);
         Log.d("ActivityLifeMonitor", "activity: " + activity.getComponentName().getShortClassName() + " stopped");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
       
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
      
    }
}
