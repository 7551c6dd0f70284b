/*
 * Activity lifecycle callbacks with two behaviours chosen by mode. Mode 0 maintains
 * AppUtils.activityRefs, a shared list of soft references to live activities. Each created
 * activity is added to it, and on destroy every entry pointing to that activity is removed. Any
 * other mode stores the canonical class name of the most recently resumed activity in
 * AppHelpers.lastResumedActivity. The remaining callbacks do nothing.
 */
package com.prilaren.camcorder.helper;

import com.prilaren.utils.AppUtils;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.common.collect.AppHelpers;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public final int mode;

    public ActivityTracker(int i) {
        this.mode = i;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        switch (this.mode) {
            case 0:
                // Locking on AppUtils.class guards the lazy creation of the shared list and every
                // change to it; other code that uses activityRefs needs the same lock.
                synchronized (AppUtils.class) {
                    if (AppUtils.activityRefs == null) {
                        AppUtils.activityRefs = new LinkedList<>();
                    }
                    AppUtils.activityRefs.add(new SoftReference(activity));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        switch (this.mode) {
            case 0:
                synchronized (AppUtils.class) {
                    List refs = AppUtils.activityRefs;
                    if (refs != null && activity != null) {
                        Iterator iterator = refs.iterator();
                        while (iterator.hasNext()) {
                            SoftReference reference = (SoftReference) iterator.next();
                            // Matching is by identity, and references already cleared by the
                            // garbage collector return null from get, so they are never matched
                            // and stay in the list.
                            if (reference != null && reference.get() == activity) {
                                iterator.remove();
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        switch (this.mode) {
            case 0:
                break;
            default:
                // getCanonicalName returns null for anonymous or local classes, so the stored name
                // can be null.
                AppHelpers.lastResumedActivity = activity.getClass().getCanonicalName();
                break;
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }
}
