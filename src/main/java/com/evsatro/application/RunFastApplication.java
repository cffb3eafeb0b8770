/*
 * Keeps the process's Application in a static field for helpers that need a context but take none
 * (the Room database, toasts, resources, system services). It also counts started activities by
 * registering itself as its own lifecycle callback. The count rises in onActivityStarted and falls
 * in onActivityStopped, so it is 0 once every started activity has stopped; the other callbacks do
 * nothing.
 */
package com.evsatro.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class RunFastApplication extends Application implements Application.ActivityLifecycleCallbacks {
    private static RunFastApplication appInstance;
    // 已启动的 Activity 数，0 表示应用在后台
    public static int mActivityCount = 0;

    public static RunFastApplication getAppInstance() {
        return appInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, getAppInstance returns null.
        appInstance = this;
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mActivityCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mActivityCount--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
