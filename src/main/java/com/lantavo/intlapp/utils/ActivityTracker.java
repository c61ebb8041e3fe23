/*
 * Tracks the app's activities through lifecycle callbacks registered on the Application. Each
 * created activity is kept in a map under a class-name-plus-hash key until it is destroyed or
 * finished here, and the latest created, started or resumed one is remembered as current. On
 * destruction, listeners stored for that activity are notified. Started/stopped counters decide
 * visibility, which is reported to the listener only when it flips, while resumed/paused counters
 * decide foreground. init must run before getInstance returns anything, and until then the static
 * helpers return false.
 */
package com.lantavo.intlapp.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;


public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * These counters only grow, so state comes from comparing pairs, e.g. 3 resumes and 2 pauses
     * means one activity is resumed.
     */
    private int resumedCount;
    private int pausedCount;
    private int startedCount;
    private int stoppedCount;
    private boolean visible;

    private VisibilityListener visibilityListener;
    //获取当前Activity的key
    private String currentActivityKey;
    private String currentActivityName;
    private HashMap<String, Activity> activities = new HashMap<>();
    final Map<Activity, List<ActivityDestroyListener>> destroyListeners = new HashMap<>();

    /**
     * Set only by init and null before it, which the static isApp helpers check for.
     */
    private static ActivityTracker instance;

    private ActivityTracker(Application application, VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Matches keys by identity, runs that activity's listeners, then removes the entry through the
     * iterator so they fire once and the map releases the activity.
     */
    private void dispatchActivityDestroyed(Activity activity) {
        Iterator<Map.Entry<Activity, List<ActivityDestroyListener>>> iterator = destroyListeners.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Activity, List<ActivityDestroyListener>> entry = iterator.next();
            if (entry.getKey() == activity) {
                for (ActivityDestroyListener listener : entry.getValue()) {
                    listener.onActivityDestroyed(activity);
                }
                iterator.remove();
            }
        }
    }

    private void updateVisibility() {
        // When A opens B, the counts go 1/0, then 2/0 when B starts, then 2/1 when A stops, so the
        // app stays visible throughout and no change is reported.
        final boolean visible = startedCount > stoppedCount;
        if (this.visible == visible) {
            return;
        }
        this.visible = visible;
        LogUtils.logDebug("application is in visible: " + visible);
        if (getVisibilityListener() != null) {
            getVisibilityListener().onVisibilityChanged(visible);
        }
    }

    public static ActivityTracker getInstance() {
        return instance;
    }

    /**
     * The hex hash code separates instances of the same class, as long as their hash codes differ.
     */
    public static String getObjectKey(Object object) {
        return object.getClass().getName() + Integer.toHexString(object.hashCode());
    }

    public static void init(Application application, VisibilityListener visibilityListener) {
        instance = new ActivityTracker(application, visibilityListener);
    }

    public static boolean isAppInForeground() {
        return getInstance() != null && getInstance().isInForeground();
    }

    public static boolean isAppVisible() {
        return getInstance() != null && getInstance().isVisible();
    }

    public void finishAllActivities() {
        finishActivitiesExcept(null);
    }

    /**
     * With null every live activity is finished, since no class equals null, and only an exact
     * class match is spared. Activities already finishing are skipped and stay mapped until
     * onActivityDestroyed. Looping over a copy of the keys lets entries be removed mid-loop.
     */
    public void finishActivitiesExcept(Class<? extends Activity> activityClazz) {
        for (String key : activities.keySet().toArray(new String[0])) {
            Activity activity = activities.get(key);
            if (activity == null || activity.isFinishing()) {
                continue;
            }
            if (activity.getClass() != activityClazz) {
                LogUtils.logDebug("finish alive activity : " + activity.getClass().getSimpleName());
                activity.finish();
                activities.remove(key);
            }
        }
    }

    /**
     * With several instances of a class, the one returned depends on HashMap order, and it may
     * already be finishing.
     */
    public Activity findActivity(Class activityClass) {
        for (String key : activities.keySet().toArray(new String[0])) {
            Activity activity = activities.get(key);
            if (activity == null) {
                continue;
            }
            if (activity.getClass() == activityClass) {
                LogUtils.logDebug("find activity : " + activity.getClass().getSimpleName());
                return activity;
            }
        }
        return null;
    }

    /**
     * Hands out the live map itself, so changes made by callers alter the tracker's state.
     */
    public HashMap<String, Activity> getActivities() {
        return activities;
    }

    public VisibilityListener getVisibilityListener() {
        return visibilityListener;
    }

    /**
     * Null once the current activity is destroyed or removed by finishActivitiesExcept.
     */
    public Activity getCurrentActivity() {
        return activities.get(currentActivityKey);
    }

    public boolean hasNoActivities() {
        return activities == null || activities.size() == 0;
    }

    public boolean isInForeground() {
        return resumedCount > pausedCount;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivityKey = getObjectKey(activity);
        activities.put(ActivityTracker.getObjectKey(activity), activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(ActivityTracker.getObjectKey(activity));
        // Only clears the key when the destroyed activity was current, so a newer current one is
        // kept.
        if (ActivityTracker.getObjectKey(activity).equals(currentActivityKey)) {
            currentActivityKey = null;
        }
        dispatchActivityDestroyed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        pausedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedCount++;
        // Going back to an older activity makes it current again here, after a newer one was
        // destroyed.
        currentActivityKey = getObjectKey(activity);
        currentActivityName = activity.getClass().getSimpleName();
        LogUtils.logDebug("Current activity name is " + currentActivityName);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivityKey = getObjectKey(activity);
        startedCount++;
        updateVisibility();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        stoppedCount++;
        updateVisibility();
    }

    public boolean isVisible() {
        return visible;
    }

    public interface ActivityDestroyListener {
        void onActivityDestroyed(Activity activity);
    }

    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }
}
