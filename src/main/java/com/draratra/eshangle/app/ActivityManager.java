/*
 * Keeps one shared list of weak references to live activities so that they can all be closed at
 * once. getActivityManager creates the single instance on first use. pushActivity adds an entry,
 * popActivity drops that activity together with any entries already collected, and
 * finishAllActivity empties the list and finishes what remains. Every method locks the same
 * instance.
 */
package com.draratra.eshangle.app;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 页面栈: 记录存活的页面, 以便一次关闭全部页面
 */
public class ActivityManager {

    /**
     * Created lazily in getActivityManager under the class lock, so two threads never build two
     * instances.
     */
    private static ActivityManager sInstance;

    /**
     * Weak references keep this list from holding a destroyed activity in memory. Entries that
     * have been cleared are pruned in popActivity.
     */
    private final List<WeakReference<Activity>> mActivities = new ArrayList<WeakReference<Activity>>();

    public static synchronized ActivityManager getActivityManager() {
        if (sInstance == null) {
            sInstance = new ActivityManager();
        }
        return sInstance;
    }

    /**
     * Duplicates are allowed: pushing the same activity twice adds two entries, and popActivity
     * removes both of them.
     */
    public synchronized void pushActivity(Activity activity) {
        mActivities.add(new WeakReference<Activity>(activity));
    }

    public synchronized void popActivity(Activity activity) {
        // The loop walks backwards so that removing index i never shifts an entry it has not
        // checked yet.
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            Activity a = mActivities.get(i).get();
            if (a == null || a == activity) {
                mActivities.remove(i);
            }
        }
    }

    /**
     * 关闭全部页面
     */
    public synchronized void finishAllActivity() {
        // Iterating over a copy and clearing the shared list first means that a popActivity call
        // running during the loop cannot change the list being walked.
        List<WeakReference<Activity>> all = new ArrayList<WeakReference<Activity>>(mActivities);
        mActivities.clear();
        for (WeakReference<Activity> ref : all) {
            Activity a = ref.get();
            // Skips collected activities and those already finishing, so finish is not requested
            // twice.
            if (a != null && !a.isFinishing()) {
                a.finish();
            }
        }
    }
}
